// Stand-in for Stripe Android's ApiResultCallback.
package com.stripe.android;

import androidx.annotation.NonNull;

public interface ApiResultCallback<R> {
    void onSuccess(@NonNull R result);

    void onError(@NonNull Exception e);
}
