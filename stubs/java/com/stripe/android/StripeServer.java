// Stand-in for the Stripe service itself, in process, used by the backend stand-in: it creates and
// keeps payment intents. A confirmed intent stays unpaid (RequiresPaymentMethod, as a declined card)
// unless test code sets sApprovePayments.
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class StripeServer {
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom sRandom = new SecureRandom();
    private static final Map<String, PaymentIntent> sIntents = new HashMap<>();

    /**
     * Set only by test code in this package: true makes confirmed payments succeed.
     */
    static volatile boolean sApprovePayments = false;

    /**
     * The currency is accepted for the call's shape; the stand-in keeps amounts only.
     */
    public static synchronized PaymentIntent createPaymentIntent(long amount, String currency) {
        String id = "pi_" + randomText(24);
        PaymentIntent intent = new PaymentIntent(id, id + "_secret_" + randomText(25), amount,
                StripeIntent.Status.RequiresPaymentMethod);
        sIntents.put(id, intent);
        return intent;
    }

    public static synchronized PaymentIntent retrievePaymentIntent(String id) {
        return sIntents.get(id);
    }

    /**
     * Confirms the intent holding clientSecret and returns it as it now stands; null if unknown.
     */
    static synchronized PaymentIntent confirmPaymentIntent(String clientSecret) {
        for (PaymentIntent intent : sIntents.values()) {
            if (intent.getClientSecret().equals(clientSecret)) {
                if (intent.getStatus() == StripeIntent.Status.Succeeded) {
                    return intent;
                }
                PaymentIntent confirmed = new PaymentIntent(intent.getId(), clientSecret, intent.getAmount(),
                        sApprovePayments ? StripeIntent.Status.Succeeded : StripeIntent.Status.RequiresPaymentMethod);
                sIntents.put(intent.getId(), confirmed);
                return confirmed;
            }
        }
        return null;
    }

    private static String randomText(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(sRandom.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
