package com.vallafen.sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.vallafen.sdk.R;
import com.vallafen.sdk.db.Db_SDK;
import com.vallafen.sdk.helper.AppHelper;
import com.vallafen.sdk.helper.RetrofitClient;
import com.vallafen.sdk.model.gift.GiftDataObject;
import com.vallafen.sdk.model.gift.JsonGiftObject;
import com.vallafen.sdk.model.view.LoadingView;
import com.vallafen.sdk.retrofitInterface.RetrofitGet;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows an overlay ad (an AdMob ad or a random gift app) when the broadcast is received.
 * <p/>
 */
public class AdsNotify extends BroadcastReceiver {
    private String userID = "test";
    protected String logTag = "NetworkStateReceiver";
    private Handler handler = new Handler();
    private RetrofitGet retrofitGetData;
    private LinearLayout adsSingle;
    private SharedPreferences sdkGiftPref;
    private NativeExpressAdView adsAdmob;
    private LoadingView loadingView;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(logTag, "onReceive: ngon rồi");
        sdkGiftPref = context.getSharedPreferences("SDKGift", Context.MODE_PRIVATE);

        if (new Db_SDK().getAppFromPackage(context.getPackageName()).getIsShowing().equals("1") && AppHelper.isOnline(context) && sdkGiftPref.getBoolean("checkDraw", false)) {
            int select = new Random().nextInt(2) + 1;
            switch (select) {
                case 1:
                    showAdmobOverlay(context);

                    break;
                case 2:
                    showRandomGift(context);
                    break;
                default:
                    showAdmobOverlay(context);
            }
        }

    }

    protected void showRandomGift(final Context context) {
        try {
            sdkGiftPref = context.getSharedPreferences("SDKGift", Context.MODE_PRIVATE);
            userID = sdkGiftPref.getString("userID", "test");
            Log.e(logTag, "connectData: " + userID);
            retrofitGetData = RetrofitClient.getClient().create(RetrofitGet.class);
            retrofitGetData.getGiftList("api/ads/get/" + userID + "/gift/").enqueue(new Callback<GiftDataObject>() {
                @Override
                public void onResponse(Call<GiftDataObject> call, Response<GiftDataObject> response) {
                    if (response.isSuccessful()) {
                        ArrayList<JsonGiftObject> arr = new ArrayList<>();
                        ArrayList<JsonGiftObject> arrResult = response.body().getArrGiftObject();
                        for (JsonGiftObject object : arrResult) {
                            if (!isPackageInstalled(object.getPack(), context)) {
                                arr.add(object);
                                Log.e(logTag, "connectData0: " + userID);
                            }
                        }
                        if (arr.isEmpty()) {
                            return;
                        }
                        int i = new Random().nextInt(arr.size());
                        showGiftOverlay(context, arr.get(i));
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {100, 300, 100, 500};
                        v.vibrate(pattern, -1);
                        Log.e(logTag, "connectData1: " + userID);
                    }
                }

                @Override
                public void onFailure(Call<GiftDataObject> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void showGiftOverlay(Context context, final JsonGiftObject gift) {
        WindowManager.LayoutParams pl = new WindowManager.LayoutParams(
                // Shrink the window to wrap the content rather
                // than filling the screen
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                // Display it on top of other application windows
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                // Let touches outside the window reach the windows behind it
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                // Make the underlying application window visible
                // through any transparent parts
                PixelFormat.TRANSLUCENT
        );
        pl.gravity = Gravity.TOP;
        pl.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootView = inflater.inflate(R.layout.notify_ads, null);
        LinearLayout layout = rootView.findViewById(R.id.notify_ads);
        TextView tvTitle = rootView.findViewById(R.id.notify_ads_tv_title);
        TextView tvDes = rootView.findViewById(R.id.notify_ads_tv_description);
        ImageView imgLogo = rootView.findViewById(R.id.notify_ads_img_logo);
        final Button btnClose = rootView.findViewById(R.id.notify_ads_btn_close);
        adsSingle = rootView.findViewById(R.id.notify_ads_single);
        adsAdmob = rootView.findViewById(R.id.notify_ads_admob);
        loadingView = rootView.findViewById(R.id.notify_ads_loading_view);
        adsSingle.setVisibility(View.VISIBLE);
        adsAdmob.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        tvTitle.setText(gift.getTitle());
        tvDes.setText(gift.getDescription());
        Glide.with(context).load(gift.getLogo()).placeholder(R.mipmap.place_holder_logo).error(R.mipmap.logo).into(imgLogo);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (!gift.getLink().equals("play.google.com/store/apps/details?id")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gift.getLink()));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gift.getPack()));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                removeOverlay(wm, rootView);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeOverlay(wm, rootView);
            }
        });

        wm.addView(rootView, pl);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnClose.setVisibility(View.VISIBLE);
            }
        }, 20000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wm.removeView(rootView);
            }
        }, 7200000L);

    }

    private void removeOverlay(WindowManager wm, View rootView) {
        wm.removeView(rootView);
        handler.removeCallbacksAndMessages(null);
    }

    protected boolean isPackageInstalled(String packagename, Context context) {

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void showAdmobOverlay(final Context context) {
        WindowManager.LayoutParams pl = new WindowManager.LayoutParams(
                // Shrink the window to wrap the content rather
                // than filling the screen
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                // Display it on top of other application windows
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                // Let touches outside the window reach the windows behind it
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                // Make the underlying application window visible
                // through any transparent parts
                PixelFormat.TRANSLUCENT
        );
        pl.gravity = Gravity.TOP;
        pl.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootView = inflater.inflate(R.layout.notify_ads, null);
        final Button btnClose = rootView.findViewById(R.id.notify_ads_btn_close);
        adsAdmob = rootView.findViewById(R.id.notify_ads_admob);
        adsSingle = rootView.findViewById(R.id.notify_ads_single);
        loadingView = rootView.findViewById(R.id.notify_ads_loading_view);
        adsAdmob.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        adsSingle.setVisibility(View.GONE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeOverlay(wm, rootView);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnClose.setVisibility(View.VISIBLE);
            }
        }, 5000);
        MobileAds.initialize(context);
        loadingView.loadBegin();
        adsAdmob.loadAd(new AdRequest.Builder().build());
        adsAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loadingView.loadError();
                loadingView.setBtnRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeOverlay(wm, rootView);
                        showAdmobOverlay(context);
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                removeOverlay(wm, rootView);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadingView.loadFinish();
                Log.e("showAlertDialog", "onAdLoaded: ok ");

            }
        });
        wm.addView(rootView, pl);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wm.removeView(rootView);
            }
        }, 7200000L);
    }
}
