/*
 * Gson response wrapper whose data object carries the UserModel under user, alongside what
 * BaseModel declares.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponseModel extends BaseModel {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("user")
        public UserModel user;
    }
}
