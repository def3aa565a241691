/*
 * Gson mapping of an order: a string id and an integer amount.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class OrderModel {
    @SerializedName("id")
    public String orderId;
    @SerializedName("amount")
    public int amount;
}
