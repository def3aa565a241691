/*
 * Gson mapping of a category: the JSON key category_id becomes categoryId and name stays name.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class CategoryModel {
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("name")
    public String name;
}
