/*
 * Gson mapping of a purchasable credits product: a string id, its SKU, a number of credits and an
 * integer price.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class ProductModel {
    @SerializedName("id")
    public String productId;
    @SerializedName("product_sku")
    public String productSku;
    @SerializedName("credits")
    public int credits;
    @SerializedName("price")
    public int price;
}
