/*
 * Wraps a response listing user categories under data; unlike the other response wrappers here,
 * categories has no initial value, so it stays null when the key is missing.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserCategoriesResponseModel extends BaseModel {

    @SerializedName("data")
    public Data data;

    public static  class Data {
        @SerializedName("categories")
        public ArrayList<UserCategoryModel> categories;
    }
}
