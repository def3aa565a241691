/*
 * Gson response wrapper whose data object carries two lists: the project categories, each with its
 * subcategories, and the project questions with their options.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectQuestionsResponseModel extends BaseModel {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("categories")
        public ArrayList<ProjectCategoryModel> categories;
        @SerializedName("questions")
        public ArrayList<ProjectQuestionModel> questions;
    }
}
