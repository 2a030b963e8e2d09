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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsNotifyTest extends ServerTest {
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private void sendBroadcast(boolean showing, boolean checkDraw) {
        new Db_SDK().saveApp(new AdsApp(app.getPackageName(), "SDK", "", showing ? "1" : "0"));
        preferences.edit().putBoolean("checkDraw", checkDraw).commit();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void broadcastShowsAnOverlayOnlyWhenTheRecordSaysShowingAndDrawingIsAllowed() throws Exception {
        responses.put("/api/ads/get/334/gift/", giftList(gift("a", "List")));
        sendBroadcast(false, true);
        sendBroadcast(true, false);
        assertEquals(0, windows().size());
        sendBroadcast(true, true);
        waitFor(() -> windows().size() == 1);
    }

    @Test
    public void giftOverlayShowsAnUninstalledGiftVibratesOpensAndCloses() throws Exception {
        responses.put("/api/ads/get/334/gift/", giftList(gift(app.getPackageName(), "List"), gift("a", "Dialog")));
        new AdsNotify().showRandomGift(app);
        waitFor(() -> windows().size() == 1);
        View window = windows().get(0);
        assertEquals("T a", ((TextView) window.findViewById(R.id.notify_ads_tv_title)).getText().toString());
        assertEquals("D a", ((TextView) window.findViewById(R.id.notify_ads_tv_description)).getText().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        window.findViewById(R.id.notify_ads).performClick();
        assertEquals("http://a/", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, window.getVisibility());

        window.setVisibility(View.VISIBLE);
        View close = window.findViewById(R.id.notify_ads_btn_close);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.GONE, window.getVisibility());
    }

    @Test
    public void admobOverlayShowsTheErrorAfterNoFillAndRetryAddsItAgain() {
        new AdsNotify().showAdmobOverlay(app);
        shadowOf(getMainLooper()).idle();
        ViewGroup loadingView = (ViewGroup) windows().get(0).findViewById(R.id.notify_ads_loading_view);
        assertEquals(View.VISIBLE, loadingView.getChildAt(1).getVisibility());
        loadingView.getChildAt(2).performClick();
        assertEquals(2, windows().size());
    }
}
