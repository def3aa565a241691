/*
 * Gson mapping of one credits movement: title, number of credits, creation date and a type code.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PaymentModel {
    /**
     * The values the type field can hold: a purchase, a contact, or free credits.
     */
    public static final int TYPE_BUY = 0;
    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_FREE_CREDITS = 2;

    @SerializedName("title")
    public String title;
    @SerializedName("credits")
    public int credits;
    @SerializedName("creation_date")
    public Date creationDate;
    @SerializedName("type")
    public int type;
}
