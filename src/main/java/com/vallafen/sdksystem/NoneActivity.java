/*
 * Shows the gift_none message as the whole screen in a plain TextView. The tests expect this
 * screen to open when loading the gift list throws.
 */
package com.vallafen.sdksystem;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.vallafen.sdk.R;

public class NoneActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(R.string.gift_none);
        setContentView(textView);
    }
}
