/*
 * Wraps a response whose data object holds one user; data and user stay null if their keys are
 * missing.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class UsersMeResponseModel extends BaseModel {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("user")
        public UserModel user;
    }
}
