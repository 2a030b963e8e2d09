/*
 * A centred vertical bar with a progress spinner, an error text and a retry button. They are added
 * in that order, so callers can reach them as children 0, 1 and 2. loadBegin shows the spinner,
 * loadError swaps it for the text and the button, and loadFinish hides the whole view.
 */
package com.vallafen.sdk.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallafen.sdk.R;

public class LoadingView extends LinearLayout {
    protected ProgressBar progressBar;
    protected TextView tvError;
    protected Button btnRetry;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        tvError = new TextView(context);
        tvError.setText(R.string.load_error);
        btnRetry = new Button(context);
        btnRetry.setText(R.string.retry);
        addView(progressBar);
        addView(tvError);
        addView(btnRetry);
        // show always makes the view visible, so it must run before hiding. Together the two calls
        // start the view hidden, with the spinner as the only visible child.
        show(false);
        setVisibility(GONE);
    }

    public void loadBegin() {
        show(false);
    }

    public void loadError() {
        show(true);
    }

    public void loadFinish() {
        setVisibility(GONE);
    }

    private void show(boolean error) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(error ? GONE : VISIBLE);
        tvError.setVisibility(error ? VISIBLE : GONE);
        btnRetry.setVisibility(error ? VISIBLE : GONE);
    }

    public void setBtnRetryListener(OnClickListener listener) {
        btnRetry.setOnClickListener(listener);
    }
}
