// Stand-in for Stripe Android's EphemeralKeyProvider: the app fetches ephemeral keys from its backend.
package com.stripe.android;

import androidx.annotation.NonNull;

public interface EphemeralKeyProvider {
    void createEphemeralKey(@NonNull String apiVersion, @NonNull EphemeralKeyUpdateListener keyUpdateListener);
}
