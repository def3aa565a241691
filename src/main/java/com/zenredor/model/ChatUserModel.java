/*
 * Gson mapping of a chat participant, read from snake_case JSON keys: a numeric user id, name,
 * surname and profile URL.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class ChatUserModel {
    @SerializedName("user_id")
    public int userId;
    @SerializedName("name")
    public String name;
    @SerializedName("surname")
    public String surname;
    @SerializedName("profile_url")
    public String profileUrl;
}
