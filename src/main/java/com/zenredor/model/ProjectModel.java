/*
 * Gson mapping of a project in compact form: ids, title, description, location, category, expiry,
 * credit cost, status, and bid and chat counters. It lacks the owner details, names and lists that
 * ProjectDetailsModel adds.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ProjectModel {
    @SerializedName("project_id")
    public int projectId;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("location_name")
    public String locationName;
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("city_id")
    public int cityId;
    /**
     * Gson builds this Date from the JSON value, so the accepted format follows the Gson
     * configuration.
     */
    @SerializedName("expiration_date")
    public Date expirationDate;
    @SerializedName("credit_cost")
    public int creditCost;
    @SerializedName("expired")
    public boolean expired;
    @SerializedName("status")
    public int status;
    @SerializedName("bids_count")
    public int bidsCount;
    @SerializedName("chat_counter")
    public int chatCounter;
}
