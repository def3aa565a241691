// Stand-in for Stripe Android's StripeIntent: what payment intents share, with their status.
package com.stripe.android.model;

public interface StripeIntent {
    String getId();

    String getClientSecret();

    Status getStatus();

    enum Status {
        RequiresPaymentMethod, RequiresConfirmation, RequiresAction, Processing, Succeeded, Canceled
    }
}
