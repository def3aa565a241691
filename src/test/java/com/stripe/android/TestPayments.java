package com.stripe.android;

/** Test code's switch of the Stripe stand-in: whether confirmed payments go through. */
public final class TestPayments {
    private TestPayments() {
    }

    public static void approve(boolean approve) {
        StripeServer.sApprovePayments = approve;
    }
}
