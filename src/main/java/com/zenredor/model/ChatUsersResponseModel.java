/*
 * Gson response wrapper whose data object holds the list of ChatUserModel entries under the key
 * users.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatUsersResponseModel extends BaseModel {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("users")
        public ArrayList<ChatUserModel> users;
    }
}
