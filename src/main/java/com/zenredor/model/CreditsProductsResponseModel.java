/*
 * Gson response wrapper whose data object holds the ProductModel list under products; if the key
 * is missing, the list stays null.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreditsProductsResponseModel extends BaseModel {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("products")
        public ArrayList<ProductModel> products;
    }
}
