/*
 * Base for the Robolectric tests that need the ad server. It starts a MockWebServer for each test,
 * answers each request path from the responses map, and points RetrofitClient at it through the
 * "vallafen.server" property. It also grants storage and overlay permissions by default. It offers
 * JSON builders for gifts, plus helpers that wait on the main looper, read row titles and list
 * overlay windows.
 */
package com.vallafen.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public abstract class ServerTest {
    protected MockWebServer server = new MockWebServer();
    /**
     * Maps a request path, such as "/api/ads/get/7/gift/", to the body returned for it.
     */
    protected Map<String, String> responses = new HashMap<>();
    protected Application app = RuntimeEnvironment.getApplication();
    protected SharedPreferences preferences = app.getSharedPreferences("SDKGift", 0);

    @Before
    public void setUp() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = responses.get(request.getPath());
                // Unknown paths get a 404. Single quotes become double quotes so the JSON can be
                // written in Java strings without escapes, which also changes any apostrophe
                // inside a value.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body.replace('\'', '"'));
            }
        });
        System.setProperty("vallafen.server", server.url("/").toString());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    protected String gift(String pack, String displayType) {
        return "{'pack':'" + pack + "','title':'T " + pack + "','description':'D " + pack + "','logo':'" + server.url("/logo")
                + "','link':'http://" + pack + "/','displayType':'" + displayType + "'}";
    }

    protected String giftList(String... gifts) {
        // The schedule always names "List", whatever gifts are passed.
        return "{'arrSchedule':[{'displayType':'List'}],'arrGiftObject':[" + String.join(",", gifts) + "]}";
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times with 25 ms sleeps, about five seconds in all, and idles the main
        // looper each round so enqueued callbacks can run. It then asserts the condition once
        // more.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    public static List<String> rowTitles(RecyclerView list) {
        // Lays the list out in a 1000 by 1000 area so rows get created. Only rows attached after
        // that layout are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.notify_ads_tv_title)).getText().toString());
        return titles;
    }

    public static List<View> windows(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
