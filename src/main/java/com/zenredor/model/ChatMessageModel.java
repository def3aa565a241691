/*
 * Models one chat message for both the Firebase Realtime Database and Gson. @Exclude keeps
 * messageId out of Firebase, and @PropertyName gives the database the same user_id and
 * creation_date keys as the JSON.
 */
package com.zenredor.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.SerializedName;

public class ChatMessageModel {
    @Exclude
    public String messageId;
    @PropertyName("user_id")
    @SerializedName("user_id")
    public int userId;
    @PropertyName("creation_date")
    @SerializedName("creation_date")
    public long creationDate;
    @SerializedName("message")
    public String message;
}
