// Stand-in for Stripe Android's CustomerSession: holds the app's ephemeral key provider.
package com.stripe.android;

import android.content.Context;

import androidx.annotation.NonNull;

public class CustomerSession {
    private static CustomerSession sInstance;
    private final EphemeralKeyProvider mKeyProvider;

    private CustomerSession(EphemeralKeyProvider keyProvider) {
        mKeyProvider = keyProvider;
    }

    /**
     * This stub ignores the context, unlike Stripe's CustomerSession, which uses it to set up the
     * session.
     */
    public static synchronized void initCustomerSession(@NonNull Context context, @NonNull EphemeralKeyProvider keyProvider) {
        sInstance = new CustomerSession(keyProvider);
    }

    public static synchronized CustomerSession getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("CustomerSession non inizializzata");
        }
        return sInstance;
    }

    EphemeralKeyProvider getKeyProvider() {
        return mKeyProvider;
    }
}
