/*
 * Checks AdsListActivity against the mock server. It covers which gifts are listed, what is stored
 * in preferences and gift.db, and the offline fallback. It also covers row taps, the loading error
 * and retry, the fallback to NoneActivity and the back arrow. Finally it checks the delayed user
 * id request and the permission flags and app record saved on leaving.
 */
package com.vallafen.sdksystem;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.vallafen.sdk.ServerTest;
import com.vallafen.sdk.db.Db_SDK;
import com.vallafen.sdk.db.ShortcutGiftDatabase;
import com.vallafen.sdk.model.gift.JsonGiftObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsListActivityTest extends ServerTest {
    /**
     * With no active network, AppHelper.isOnline returns false, and the screen is expected to read
     * the gift.db cache.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void listsUninstalledListGiftsKeepsTheOthersAndCachesThemForOffline() throws Exception {
        // A stored user id "7" makes the gift list path "/api/ads/get/7/gift/".
        preferences.edit().putString("userID", "7").putBoolean("checkWriteStorage", true).commit();
        responses.put("/api/ads/get/7/gift/", giftList(gift("a", "List"), gift(app.getPackageName(), "List"), gift("d", "Dialog"), gift("g", "GooglePlay")));
        responses.put("/logo", "image");
        AdsListActivity activity = Robolectric.setupActivity(AdsListActivity.class);
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        // Only "T a" is listed: this app's own package is installed, and gifts d and g are not of
        // type List.
        assertEquals(asList("T a"), rowTitles(activity.recyclerView));
        // The Dialog gift's title, the GooglePlay gift's package and the schedule's display type
        // are expected in preferences.
        assertEquals("T d", preferences.getString("adsTitle", null));
        assertEquals("g", preferences.getString("adsPackGooglePlay", null));
        assertEquals("List", preferences.getString("checkIntent", null));
        waitFor(() -> new ShortcutGiftDatabase().getGiftByType("List").size() == 1);
        // The cached logo is the downloaded file, and the mock "/logo" body "image" is five bytes
        // long.
        assertEquals(5, new File(new ShortcutGiftDatabase().getGiftByType("List").get(0).getLogo()).length());

        // With the stubs cleared and the network gone, a new screen must show the same row from
        // gift.db.
        responses.clear();
        goOffline();
        assertEquals(asList("T a"), rowTitles(Robolectric.setupActivity(AdsListActivity.class).recyclerView));
    }

    @Test
    public void rowTapOpensTheGiftLinkOrItsStorePage() {
        preferences.edit().putBoolean("checkWriteStorage", true).commit();
        // Rows go straight into gift.db with empty logos. The first link is the bare store prefix
        // and the second a plain address.
        new ShortcutGiftDatabase().insertGift(new JsonGiftObject("a", "A", "", "", "play.google.com/store/apps/details?id", "List", ""), "");
        new ShortcutGiftDatabase().insertGift(new JsonGiftObject("b", "B", "", "", "http://b/", "List", ""), "");
        goOffline();
        AdsListActivity activity = Robolectric.setupActivity(AdsListActivity.class);
        assertEquals(asList("A", "B"), rowTitles(activity.recyclerView));
        activity.recyclerView.getChildAt(0).performClick();
        // The bare prefix becomes the store URI for pack "a".
        assertEquals("market://details?id=a", shadowOf(app).getNextStartedActivity().getDataString());
        activity.recyclerView.getChildAt(1).performClick();
        assertEquals("http://b/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        preferences.edit().putString("userID", "7").commit();
        responses.put("/api/ads/get/7/gift/", giftList());
        // setProperty returns the old value, the mock server's address. It is restored before
        // retrying so the second load succeeds, while the new address is expected to make the
        // first load fail.
        String address = System.setProperty("vallafen.server", "http://localhost:1/");
        AdsListActivity activity = Robolectric.setupActivity(AdsListActivity.class);
        View retry = activity.loadingView.getChildAt(2);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.loadingView.getChildAt(1).getVisibility());
        System.setProperty("vallafen.server", address);
        retry.performClick();
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        // A finished load hides the loading view entirely.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void loadThatThrowsOpensNoneActivity() {
        preferences.edit().putString("userID", "7").commit();
        // Retrofit rejects this as a base URL, so building the client throws, and the screen is
        // expected to start NoneActivity instead.
        System.setProperty("vallafen.server", "no address");
        Robolectric.setupActivity(AdsListActivity.class);
        assertEquals(NoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backArrowClosesTheScreen() {
        AdsListActivity activity = Robolectric.setupActivity(AdsListActivity.class);
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userIdFromTheServerIsStoredFiveSecondsAfterOpening() throws Exception {
        // The stub is keyed by the current FirebaseInstanceId token.
        responses.put("/api/user/get/" + FirebaseInstanceId.getInstance().getToken() + "/", "{'userID':'42'}");
        Robolectric.setupActivity(AdsListActivity.class);
        // At 4.9 seconds no request has reached the server. Another 100 ms crosses the five-second
        // delay, and the request is sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, server.getRequestCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> "42".equals(preferences.getString("userID", null)));
    }

    @Test
    public void leavingStoresTheAppRecordAndWhatTheAppMayDo() throws Exception {
        // The test app's package is com.vallafen.sdk, so its record is fetched from this path when
        // the screen stops.
        responses.put("/api/app/get/com.vallafen.sdk/", "{'pack':'com.vallafen.sdk','isShowing':'1'}");
        ActivityController<AdsListActivity> controller = Robolectric.buildActivity(AdsListActivity.class).setup();
        controller.pause().stop();
        waitFor(() -> new Db_SDK().getAppFromPackage("com.vallafen.sdk").getIsShowing().equals("1"));
        assertTrue(preferences.getBoolean("checkDraw", false));
        assertTrue(preferences.getBoolean("checkWriteStorage", false));
        // An unknown package reads back as isShowing "0".
        assertEquals("0", new Db_SDK().getAppFromPackage("com.unknown").getIsShowing());

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(false);
        // The flags are checked at once, without waitFor, so the back press must write them
        // synchronously.
        controller.get().onBackPressed();
        assertFalse(preferences.getBoolean("checkDraw", true));
        assertFalse(preferences.getBoolean("checkWriteStorage", true));
    }
}
