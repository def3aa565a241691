/*
 * Builds the Retrofit implementation of IApi: each service() call makes a fresh Retrofit and
 * OkHttp client aimed at the base URL constant, with Gson converting bodies.
 */
package com.zenredor.api;

import com.zenredor.utils.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ApiService {
    static IApi service() {
        return new Retrofit.Builder()
                .baseUrl(Constants.API_BASE_URL)
                .client(ApiService.getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IApi.class);
    }

    //metodo che gestisce il timeout
    private static OkHttpClient getHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Only read and connect limits are set; the write timeout keeps the OkHttp default.
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        return builder.build();
    }
}
