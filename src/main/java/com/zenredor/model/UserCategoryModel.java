/*
 * Holds one category read from JSON with its id, name, sort order and a selected flag kept as an
 * int, not a boolean.
 */
package com.zenredor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCategoryModel {

    public static final int CATEGORY_SELECTED = 1;
    public static final int CATEGORY_UNSELECTED = 0;

    @Expose
    @SerializedName("category_id")
    public int categoryId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("order")
    public int order;

    @Expose
    @SerializedName("selected")
    public int selected;
}
