/*
 * Sends requests to the ad server and stores the answers. getUserID saves the server's user id in
 * the "SDKGift" preferences. updateInfor records the overlay and storage permissions there, then
 * saves this app's record through Db_SDK. Both requests are enqueued and the methods return at
 * once. A failure is only logged, and a response that is not successful leaves the stored data
 * unchanged.
 */
package com.vallafen.sdk.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.gson.JsonObject;
import com.vallafen.sdk.db.Db_SDK;
import com.vallafen.sdk.model.ads.AdsApp;
import com.vallafen.sdk.retrofitInterface.RetrofitGet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Config {
    public static void getUserID(String token, final Context context) {
        RetrofitClient.getClient().create(RetrofitGet.class).getUserID("api/user/get/" + token + "/").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a successful response is stored. Its body must hold a "userID" member, and
                // commit writes the value synchronously.
                if (response.isSuccessful())
                    context.getSharedPreferences("SDKGift", Context.MODE_PRIVATE).edit().putString("userID", response.body().get("userID").getAsString()).commit();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Config", "getUserID onFailure: " + t.getMessage());
            }
        });
    }

    public static void updateInfor(Context context) {
        // The permission flags are written before the request is made, so they are updated even
        // when the server cannot be reached.
        context.getSharedPreferences("SDKGift", Context.MODE_PRIVATE).edit()
                .putBoolean("checkDraw", Settings.canDrawOverlays(context))
                .putBoolean("checkWriteStorage", ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                .commit();
        RetrofitClient.getClient().create(RetrofitGet.class).getApp("api/app/get/" + context.getPackageName() + "/").enqueue(new Callback<AdsApp>() {
            @Override
            public void onResponse(Call<AdsApp> call, Response<AdsApp> response) {
                // Only a successful response is saved, and it replaces any earlier record for the
                // same package.
                if (response.isSuccessful())
                    new Db_SDK().saveApp(response.body());
            }

            @Override
            public void onFailure(Call<AdsApp> call, Throwable t) {
                Log.e("Config", "updateInfor onFailure: " + t.getMessage());
            }
        });
    }
}
