// Stand-in for Stripe Android's PaymentIntent: one payment, as StripeServer reports it.
package com.stripe.android.model;

public class PaymentIntent implements StripeIntent {
    private final String mId;
    private final String mClientSecret;
    private final long mAmount;
    private final Status mStatus;

    public PaymentIntent(String id, String clientSecret, long amount, Status status) {
        mId = id;
        mClientSecret = clientSecret;
        mAmount = amount;
        mStatus = status;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getClientSecret() {
        return mClientSecret;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    /**
     * Returns a primitive long here; the Stripe SDK's amount is a nullable Long.
     */
    public long getAmount() {
        return mAmount;
    }
}
