/*
 * Full Gson mapping of one project, as carried by ProjectDetailsResponseModel. It holds the owner,
 * title and description, location, category and subcategory, expiry and credit cost, and status.
 * It also holds bid and chat counters, a phone number, and lists of pros, answers and attachments.
 * Numeric ids sit beside their display names, for example countryId with countryName.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class ProjectDetailsModel {
    /**
     * Codes for the status field: 0 active, 1 deleted, 2 assigned.
     */
    public static final int PROJECT_ACTIVE = 0;
    public static final int PROJECT_DELETED = 1;
    public static final int PROJECT_ASSIGNED = 2;

    @SerializedName("project_id")
    public int projectId;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("user_fullname")
    public String userFullname;
    @SerializedName("user_profile_url")
    public String userProfileUrl;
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
    @SerializedName("subcategory_name")
    public String subcategoryName;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("country_name")
    public String countryName;
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("city_name")
    public String cityName;
    /**
     * Gson turns the expiration_date value into a Date, and the text format it accepts depends on
     * how the Gson instance is configured.
     */
    @SerializedName("expiration_date")
    public Date expirationDate;
    @SerializedName("credit_cost")
    public int creditCost;
    @SerializedName("free_credits_invite")
    public int freeCreditsInvite;
    @SerializedName("expired")
    public boolean expired;
    @SerializedName("status")
    public int status;
    @SerializedName("phone")
    public String phone;
    @SerializedName("bid_id")
    public int bidId;
    @SerializedName("bids_count")
    public int bidsCount;
    @SerializedName("chat_counter")
    public int chatCounter;
    /**
     * The list fields stay null, not empty, when the JSON leaves them out.
     */
    @SerializedName("pros")
    public ArrayList<UserModel> pros;
    @SerializedName("answers")
    public ArrayList<QuestionModel> answers;
    @SerializedName("attachments")
    public ArrayList<AttachmentModel> attachments;
}
