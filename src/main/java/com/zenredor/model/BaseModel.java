package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every backend answer: the app's own result code (utils/Constants ERROR_CODE_*) and
 * a message. The response models add their "data" on top.
 */
public class BaseModel {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    /**
     * Printed by ErrorUtils.logError.
     */
    @Override
    public String toString() {
        return String.format("code: %s, message: %s", code, message);
    }
}
