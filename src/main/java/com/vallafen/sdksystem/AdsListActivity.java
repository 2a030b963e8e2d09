/*
 * Shows a vertical list of gift offers for apps not installed on the device, fetched per user from
 * an ad server with Retrofit or, when that path is not taken, from a local gift database. onCreate
 * builds the views, then connectData reads the "SDKGift" preferences: a saved "userID" selects the
 * network request, while the default "test" schedules a Firebase-token request instead. The server
 * response is split by display type: "List" gifts fill the adapter and start image downloads,
 * while "Dialog" and "GooglePlay" gifts are written to preferences. The "checkWriteStorage" flag
 * gates database use and the "List" gifts. Leaving the screen by back or stop calls
 * Config.updateInfor.
 */
package com.vallafen.sdksystem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.vallafen.sdk.R;
import com.vallafen.sdk.adapter.GiftAdapter;
import com.vallafen.sdk.asynctask.DownloadImageAsynctask;
import com.vallafen.sdk.db.ShortcutGiftDatabase;
import com.vallafen.sdk.helper.AppHelper;
import com.vallafen.sdk.helper.Config;
import com.vallafen.sdk.helper.RetrofitClient;
import com.vallafen.sdk.model.gift.GiftDataObject;
import com.vallafen.sdk.model.gift.JsonGiftObject;
import com.vallafen.sdk.model.gift.ScheduleObject;
import com.vallafen.sdk.model.view.LoadingView;
import com.vallafen.sdk.retrofitInterface.RetrofitGet;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsListActivity extends AppCompatActivity {
    protected RecyclerView recyclerView;
    protected LoadingView loadingView;
    protected ImageView backButton;
    protected String logTag = "AdsListActivity";
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor preferencesEditor;
    protected RetrofitGet giftService;
    /**
     * "test" means no user ID is known yet; connectData compares against it to choose between
     * requesting an ID and loading gifts.
     */
    protected String userId = "test";
    /**
     * Created only when the "checkWriteStorage" preference is true, otherwise it stays null; each
     * use below sits behind that same check.
     */
    protected ShortcutGiftDatabase giftDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because connectData uses loadingView and recyclerView, which
        // are looked up there.
        initView();
        connectData();
    }

    /**
     * Asks PackageManager for the package's info and discards it; NameNotFoundException is the
     * only signal used for "not installed".
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void connectData() {
        try {
            // Reopened here as well, because connectData is also called again from the retry
            // buttons.
            preferences = getSharedPreferences("SDKGift", MODE_PRIVATE);
            preferencesEditor = preferences.edit();
            if (preferences.getBoolean("checkWriteStorage", false))
                giftDatabase = new ShortcutGiftDatabase();
            userId = preferences.getString("userID", "test");
            // No user ID yet: request one with the Firebase token after a short delay
            if (AppHelper.isOnline(getApplicationContext()) && userId.equals("test")) {
                // The Handler posts to the calling thread's looper; 5000 ms later the Firebase
                // token is passed to Config.getUserID together with this activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String userID = FirebaseInstanceId.getInstance().getToken();
                        Config.getUserID(userID, AdsListActivity.this);
                    }
                }, 5000);

            }
            // Read again, but the delayed request runs 5000 ms later, so within this call the
            // value is unchanged, and a first launch without an ID goes to the else branch.
            userId = preferences.getString("userID", "test");
            if (AppHelper.isOnline(getApplicationContext()) && !userId.equals("test")) {
                loadingView.loadBegin();
                giftService = RetrofitClient.getClient().create(RetrofitGet.class);
                Log.e(logTag, "connectData: " + userId + " http://ads-server.example/api/ads/get/" + userId + "/gift/");
                // Relative path built from the ID, e.g. userId "abc" gives
                // "api/ads/get/abc/gift/", resolved against the Retrofit client's base URL.
                Call<GiftDataObject> getJson = giftService.getGiftList("api/ads/get/" + userId + "/gift/");
                // enqueue delivers onResponse or onFailure later, so the surrounding try/catch
                // does not cover code inside the callbacks.
                getJson.enqueue(new Callback<GiftDataObject>() {
                    @Override
                    public void onResponse(Call<GiftDataObject> call, Response<GiftDataObject> response) {
                        if (response.isSuccessful()) {
                            if (preferences.getBoolean("checkWriteStorage", false))
                                giftDatabase.deleteAllDataGift();
                            ArrayList<JsonGiftObject> arrListGift = new ArrayList<JsonGiftObject>();
                            // "checkIntent" takes the display type of the first schedule entry; an
                            // empty schedule list throws here.
                            String result = response.body().getArrSchedule().get(0).getDisplayType();
                            preferencesEditor.putString("checkIntent", result);
                            preferencesEditor.commit();
                            for (JsonGiftObject giftModel : response.body().getArrGiftObject()) {
                                preferencesEditor.putString("checkIntent", response.body().getArrSchedule().get(0).getDisplayType());
                                preferencesEditor.commit();
                                // Gifts for apps already installed are skipped, whatever their
                                // display type.
                                if (!isPackageInstalled(giftModel.getPack(), AdsListActivity.this)) {
                                    // "List" gifts are shown and their image download started only
                                    // when storage writing is allowed; without the flag the
                                    // adapter gets an empty list.
                                    if (preferences.getBoolean("checkWriteStorage", false))
                                        if (giftModel.getDisplayType().equals("List")) {
                                            arrListGift.add(giftModel);
                                            new DownloadImageAsynctask(giftModel, AdsListActivity.this).execute();
                                        }
                                    // Each "Dialog" gift writes the same six keys, so when several
                                    // arrive the last one in the response is the one kept.
                                    if (giftModel.getDisplayType().equals("Dialog")) {
                                        preferencesEditor.putString("adsBanner", giftModel.getBanner());
                                        preferencesEditor.putString("adsLogo", giftModel.getLogo());
                                        preferencesEditor.putString("adsTitle", giftModel.getTitle());
                                        preferencesEditor.putString("adsDescription", giftModel.getDescription());
                                        preferencesEditor.putString("adsLink", giftModel.getLink());
                                        preferencesEditor.putString("adsPackage", giftModel.getPack());
                                        preferencesEditor.commit();
                                    }
                                    if (giftModel.getDisplayType().equals("GooglePlay")) {
                                        preferencesEditor.putString("adsPackGooglePlay", giftModel.getPack());
                                        preferencesEditor.commit();
                                    }
                                }


                            }

                            // Built even when no gift qualified, replacing any earlier adapter; a
                            // non-successful response skips this and leaves the list as it was.
                            GiftAdapter adapter = new GiftAdapter(arrListGift, getApplicationContext());
                            recyclerView.setAdapter(adapter);
                        }

                        // Runs for successful and unsuccessful HTTP responses alike; only
                        // transport-level failures reach onFailure.
                        loadingView.loadFinish();
                    }

                    @Override
                    public void onFailure(Call<GiftDataObject> call, Throwable t) {
                        Log.e(logTag, "connectData onFailure: " + userId + " http://ads-server.example/api/ads/get/" + userId + "/gift/");
                        loadingView.loadError();
                        // Retry calls connectData again, which repeats the whole flow from the
                        // preference reads onward.
                        loadingView.setBtnRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                connectData();
                            }
                        });
                    }
                });
            } else {
                // Offline: show the gifts cached in the local database
                if (preferences.getBoolean("checkWriteStorage", false)) {
                    loadingView.loadBegin();
                    giftDatabase = new ShortcutGiftDatabase();
                    Log.e(logTag, "connectData offline: " + userId + " http://ads-server.example/api/ads/get/" + userId + "/gift/");
                    Log.e(logTag, "connectData: offline");
                    // getGiftByType("List") is queried twice, once for the size check and once for
                    // the adapter.
                    if (giftDatabase != null && (giftDatabase.getGiftByType("List").size() > 0)) {
                        Log.e(logTag, "connectData: getOKData");
                        GiftAdapter adapter = new GiftAdapter(giftDatabase.getGiftByType("List"), getApplicationContext());
                        recyclerView.setAdapter(adapter);
                    }

                    loadingView.loadFinish();
                }

            }
        }catch (Exception e){
            // Any exception thrown while connectData runs synchronously opens NoneActivity; this
            // activity is not finished here.
            Intent intent=new Intent(getApplicationContext(),NoneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Log.e(logTag, "connectData: "+e.getMessage());
        }
    }

    public void initView() {
        setContentView(R.layout.activity_list);
        recyclerView = findViewById(R.id.activity_ads_list_rcv);
        loadingView = findViewById(R.id.loading_view);
        backButton = findViewById(R.id.activity_ads_list_img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AdsListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A fixed size lets RecyclerView skip measuring itself again when adapter contents change.
        recyclerView.setHasFixedSize(true);
        preferences = getSharedPreferences("SDKGift", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // Gives the retry button a handler before any request has failed; onFailure later sets an
        // equivalent one.
        loadingView.setBtnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectData();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A back press normally leads to onStop too, so updateInfor can run twice when leaving
        // this way.
        Config.updateInfor(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Covers leaving the screen by any route, not only the back button.
        Config.updateInfor(this);
        super.onStop();
    }
}
