/*
 * Gson mapping of an option from the keys option_id, option_name and value: its id, its display
 * name and a value string.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class OptionModel {
    @SerializedName("value")
    public String value;
    @SerializedName("option_id")
    public int optionId;
    @SerializedName("option_name")
    public String optionName;
}
