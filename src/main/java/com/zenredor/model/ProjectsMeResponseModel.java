/*
 * Wraps a response whose data object carries a list of projects; the list starts empty, so a
 * missing projects key leaves it empty rather than null.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectsMeResponseModel extends BaseModel {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("projects")
        public ArrayList<ProjectModel> projects = new ArrayList<>();
    }
}
