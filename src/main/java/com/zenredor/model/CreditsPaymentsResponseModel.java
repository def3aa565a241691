/*
 * Gson response wrapper whose data object holds the PaymentModel list under payments; if the key
 * is absent, the list stays null.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreditsPaymentsResponseModel extends BaseModel {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("payments")
        public ArrayList<PaymentModel> payments;
    }
}
