/*
 * Supplies the Stripe SDK with ephemeral keys fetched through ApiUtil.createStripeEphemeralKey,
 * and reports each attempt's outcome to a ProgressListener. A successful response hands its raw
 * body string to Stripe's update listener, then reports true. An error status, a failure reading
 * the body or a network failure reports false.
 */
package com.zenredor.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenredor.api.ApiUtil;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StripeEphemeralKeyProvider implements EphemeralKeyProvider {

    private Context mContext;

    public interface ProgressListener {
        void onStringResponse(boolean status);
    }

    private ProgressListener mProgressListener;

    public StripeEphemeralKeyProvider(Context context, ProgressListener listener) {
        mContext = context;
        mProgressListener = listener;
    }

    @Override
    public void createEphemeralKey(@NonNull String apiVersion, @NonNull final EphemeralKeyUpdateListener keyUpdateListener) {
        ApiUtil.createStripeEphemeralKey(mContext, apiVersion).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try{
                    if (response.isSuccessful()) {
                        // string() reads the whole body once and may throw the IOException caught
                        // below; Stripe parses the text itself.
                        String responseString = response.body().string();
                        keyUpdateListener.onKeyUpdate(responseString);
                        mProgressListener.onStringResponse(true);
                    } else {
                        mProgressListener.onStringResponse(false);
                    }
                } catch (IOException e) {
                    mProgressListener.onStringResponse(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProgressListener.onStringResponse(false);
            }
        });
    }
}
