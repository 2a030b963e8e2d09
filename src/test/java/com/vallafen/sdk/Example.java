/*
 * Runs one pass through the SDK as a host app would and prints what it observes. It grants storage
 * and overlay permissions, opens the gift list twice, triggers the connectivity overlay and opens
 * the app list dialog. Unlike the ServerTest subclasses it installs no mock server, so each
 * waitFor depends on the real server's answers and fails if they do not arrive within about five
 * seconds.
 */
package com.vallafen.sdk;

import static android.os.Looper.getMainLooper;
import static com.vallafen.sdk.ServerTest.rowTitles;
import static com.vallafen.sdk.ServerTest.waitFor;
import static com.vallafen.sdk.ServerTest.windows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallafen.sdk.db.Db_SDK;
import com.vallafen.sdk.dialog.AdsAppListDialog;
import com.vallafen.sdk.model.ads.AdsApp;
import com.vallafen.sdksystem.AdsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The start: plays the host app around the SDK, against the ad server that "vallafen.server" names. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = app.getSharedPreferences("SDKGift", 0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);

        ActivityController<AdsListActivity> first = Robolectric.buildActivity(AdsListActivity.class).setup();
        // The user id is requested five seconds after the screen opens, so the looper clock is
        // first advanced past that delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> preferences.contains("userID"));
        // Leaving the screen fetches this app's record. The wait then requires that record to say
        // "1", which the overlay step below depends on.
        first.pause().stop();
        waitFor(() -> new Db_SDK().getAppFromPackage(app.getPackageName()).getIsShowing().equals("1"));
        System.out.println("User ID " + preferences.getString("userID", null) + ", checkDraw " + preferences.getBoolean("checkDraw", false));

        RecyclerView gifts = Robolectric.setupActivity(AdsListActivity.class).findViewById(R.id.activity_ads_list_rcv);
        waitFor(() -> gifts.getAdapter() != null);
        System.out.println("Gift list: " + rowTitles(gifts));

        int before = windows(app).size();
        // With isShowing "1" and overlay drawing allowed, this broadcast is expected to add one
        // window. Its index is the window count taken just before.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> windows(app).size() > before);
        shadowOf(getMainLooper()).idle();
        View overlay = windows(app).get(before);
        TextView title = overlay.findViewById(R.id.notify_ads_tv_title);
        // Child 1 of the loading view is its error text.
        TextView error = (TextView) ((ViewGroup) overlay.findViewById(R.id.notify_ads_loading_view)).getChildAt(1);
        // A visible single-gift section means a gift overlay was shown. Otherwise the other
        // overlay and its error text are reported.
        System.out.println(overlay.findViewById(R.id.notify_ads_single).getVisibility() == View.VISIBLE
                ? "Overlay, gift: " + title.getText() : "Overlay, AdMob: " + error.getText());

        ArrayList<AdsApp> apps = new ArrayList<>(Arrays.asList(new AdsApp("com.example.a", "App A", "", "1"), new AdsApp("com.example.b", "App B", "", "1")));
        // The dialog reads its apps from the "list" extra as Parcelables.
        Intent intent = new Intent(app, AdsAppListDialog.class).putParcelableArrayListExtra("list", apps);
        RecyclerView list = Robolectric.buildActivity(AdsAppListDialog.class, intent).setup().get().findViewById(R.id.activity_ads_list_rcv);
        System.out.println("App list dialog: " + rowTitles(list));
    }
}
