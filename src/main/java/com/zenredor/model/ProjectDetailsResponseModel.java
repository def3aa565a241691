/*
 * Gson response wrapper whose data object carries one ProjectDetailsModel under the key project.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class ProjectDetailsResponseModel extends BaseModel {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("project")
        public ProjectDetailsModel project;
    }
}
