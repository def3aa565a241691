/*
 * Wraps a signup response whose data object carries a single user; data and user stay null if
 * their keys are missing.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class SignupResponseModel extends BaseModel {

    @SerializedName("data")
    public Data data;

    public static class Data {

        @SerializedName("user")
        public UserModel user;
    }
}
