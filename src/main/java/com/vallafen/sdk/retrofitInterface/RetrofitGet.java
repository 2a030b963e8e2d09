/*
 * Retrofit requests to the ad server. Each takes its path through @Url, resolved against the
 * client's base URL, and the three differ only in how the body is parsed.
 */
package com.vallafen.sdk.retrofitInterface;

import com.google.gson.JsonObject;
import com.vallafen.sdk.model.ads.AdsApp;
import com.vallafen.sdk.model.gift.GiftDataObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RetrofitGet {
    @GET
    Call<GiftDataObject> getGiftList(@Url String url);

    @GET
    Call<JsonObject> getUserID(@Url String url);

    @GET
    Call<AdsApp> getApp(@Url String url);
}
