/*
 * Builds a new Gson-backed Retrofit client on each call and reads the "vallafen.server" system
 * property every time, so changing the property affects the next request.
 */
package com.vallafen.sdk.helper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("vallafen.server", "http://ads-server.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
