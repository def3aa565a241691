/*
 * Holds one question read from JSON with its id, name, sort order and options; options starts
 * empty, so a missing key yields an empty list.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionModel {

    @SerializedName("question_id")
    public int questionId;

    @SerializedName("question_name")
    public String questionName;

    @SerializedName("order")
    public int order;

    @SerializedName("options")
    public ArrayList<OptionModel> options = new ArrayList<>();
}
