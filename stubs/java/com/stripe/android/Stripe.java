// Stand-in for Stripe Android's Stripe: confirms a payment intent with StripeServer, the in-process
// Stripe service, after getting an ephemeral key through the CustomerSession. Callbacks run on the
// main thread.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.stripe.android.model.PaymentIntent;

import java.io.IOException;

public class Stripe {
    static final String API_VERSION = "2020-03-02";

    /**
     * The context is ignored and no publishable key is taken, unlike the Stripe SDK, whose
     * constructor needs one.
     */
    public Stripe(@NonNull Context context) {
    }

    /**
     * Confirms by client secret alone and reports through the callback, while the Stripe SDK
     * confirms with an activity and confirmation params and reports through onActivityResult.
     */
    public void confirmPayment(@NonNull final String clientSecret, @NonNull final ApiResultCallback<PaymentIntentResult> callback) {
        CustomerSession session;
        try {
            session = CustomerSession.getInstance();
        } catch (IllegalStateException e) {
            deliverError(callback, e);
            return;
        }
        session.getKeyProvider().createEphemeralKey(API_VERSION, new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(@NonNull String stripeResponseJson) {
                String secret = null;
                try {
                    JsonElement element = JsonParser.parseString(stripeResponseJson).getAsJsonObject().get("secret");
                    secret = element != null && element.isJsonPrimitive() ? element.getAsString() : null;
                } catch (RuntimeException e) {
                    // Not a JSON object: handled as a missing key below
                }
                if (secret == null || secret.isEmpty()) {
                    deliverError(callback, new IOException("Chiave effimera non valida"));
                    return;
                }
                final PaymentIntent intent = StripeServer.confirmPaymentIntent(clientSecret);
                if (intent == null) {
                    deliverError(callback, new IllegalArgumentException("Pagamento sconosciuto"));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new PaymentIntentResult(intent));
                    }
                });
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, @NonNull String message) {
                deliverError(callback, new IOException(responseCode + ": " + message));
            }
        });
    }

    private static void deliverError(final ApiResultCallback<PaymentIntentResult> callback, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
