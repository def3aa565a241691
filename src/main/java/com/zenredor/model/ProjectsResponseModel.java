/*
 * Wraps a response whose data object carries both projects and categories; each list starts empty,
 * so a key missing from the JSON leaves that list empty rather than null.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectsResponseModel extends BaseModel {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("projects")
        public ArrayList<ProjectModel> projects = new ArrayList<>();

        @SerializedName("categories")
        public ArrayList<CategoryModel> categories = new ArrayList<>();
    }
}
