// Stand-in for Stripe Android's EphemeralKeyUpdateListener: receives the backend's ephemeral key JSON.
package com.stripe.android;

import androidx.annotation.NonNull;

public interface EphemeralKeyUpdateListener {
    void onKeyUpdate(@NonNull String stripeResponseJson);

    void onKeyUpdateFailure(int responseCode, @NonNull String message);
}
