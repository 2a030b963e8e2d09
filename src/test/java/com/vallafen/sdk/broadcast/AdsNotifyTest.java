/*
 * Checks AdsNotify's overlays against the mock server. The connectivity broadcast must add an
 * overlay only when the stored app record says "1" and drawing is allowed. A gift overlay must
 * skip this app's own package, vibrate, open the gift link on tap and close. The other overlay
 * must show its error and be able to retry and close.
 */
package com.vallafen.sdk.broadcast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallafen.sdk.R;
import com.vallafen.sdk.ServerTest;
import com.vallafen.sdk.db.Db_SDK;
import com.vallafen.sdk.model.ads.AdsApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsNotifyTest extends ServerTest {
    private void sendBroadcast(String isShowing, boolean checkDraw) {
        // Each call saves this app's record with the given isShowing and sets the checkDraw flag
        // before broadcasting.
        new Db_SDK().saveApp(new AdsApp(app.getPackageName(), "SDK", "", isShowing));
        preferences.edit().putBoolean("checkDraw", checkDraw).commit();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void broadcastShowsAnOverlayOnlyWhenTheRecordSaysShowingAndDrawingIsAllowed() throws Exception {
        // The list is stubbed under the user id "test", and no userID is stored in this test.
        responses.put("/api/ads/get/test/gift/", giftList(gift("a", "List")));
        sendBroadcast("0", true);
        sendBroadcast("1", false);
        // Neither a record with "0" nor a denied overlay permission may add a window.
        assertEquals(0, windows(app).size());
        sendBroadcast("1", true);
        waitFor(() -> windows(app).size() == 1);
    }

    @Test
    public void giftOverlayShowsAnUninstalledGiftVibratesOpensAndCloses() throws Exception {
        preferences.edit().putString("userID", "7").commit();
        // This app's own package is installed, so only gift "a" is expected on the overlay, even
        // though its type is Dialog.
        responses.put("/api/ads/get/7/gift/", giftList(gift(app.getPackageName(), "List"), gift("a", "Dialog")));
        new AdsNotify().showRandomGift(app);
        waitFor(() -> windows(app).size() == 1);
        View window = windows(app).get(0);
        assertEquals("T a", ((TextView) window.findViewById(R.id.notify_ads_tv_title)).getText().toString());
        assertEquals("D a", ((TextView) window.findViewById(R.id.notify_ads_tv_description)).getText().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        window.findViewById(R.id.notify_ads).performClick();
        assertEquals("http://a/", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, windows(app).size());
        // Advances the clock two hours so delayed main-looper tasks run before the next overlay is
        // requested.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(2));

        new AdsNotify().showRandomGift(app);
        waitFor(() -> windows(app).size() == 1);
        windows(app).get(0).findViewById(R.id.notify_ads_btn_close).performClick();
        assertEquals(0, windows(app).size());
    }

    @Test
    public void admobOverlayShowsTheErrorAfterNoFillAndRetryReplacesIt() {
        new AdsNotify().showAdmobOverlay(app);
        shadowOf(getMainLooper()).idle();
        ViewGroup loadingView = windows(app).get(0).findViewById(R.id.notify_ads_loading_view);
        // Child 1 is the error text, shown when no ad arrives, and child 2 is the retry button.
        assertEquals(View.VISIBLE, loadingView.getChildAt(1).getVisibility());
        loadingView.getChildAt(2).performClick();
        // Retry keeps exactly one overlay rather than adding a second.
        assertEquals(1, windows(app).size());
        windows(app).get(0).findViewById(R.id.notify_ads_btn_close).performClick();
        assertEquals(0, windows(app).size());
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(2));
    }
}
