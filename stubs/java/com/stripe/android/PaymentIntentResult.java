// Stand-in for Stripe Android's PaymentIntentResult: the intent as it stands after a confirmation.
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public class PaymentIntentResult {
    private final PaymentIntent mIntent;

    PaymentIntentResult(PaymentIntent intent) {
        mIntent = intent;
    }

    public PaymentIntent getIntent() {
        return mIntent;
    }
}
