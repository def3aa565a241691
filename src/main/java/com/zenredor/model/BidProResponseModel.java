/*
 * Gson response wrapper whose data object carries a single UserModel under the key user, in
 * addition to what BaseModel declares.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class BidProResponseModel extends BaseModel {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("user")
        public UserModel user;
    }
}
