/*
 * Gson mapping of a payment intent reply: its id and client secret, read directly with no data
 * wrapper or BaseModel.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class PaymentIntentResponseModel {
    @SerializedName("id")
    public String paymentIntentID;
    @SerializedName("client_secret")
    public String clientSecret;
}
