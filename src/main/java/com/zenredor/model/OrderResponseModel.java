/*
 * Gson response wrapper whose data object carries one OrderModel under the key order.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class OrderResponseModel extends BaseModel {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("order")
        public OrderModel order;
    }
}
