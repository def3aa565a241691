/*
 * Holds a user profile as read from and written to JSON by Gson. Most fields carry @Expose, so a
 * Gson built to honour that annotation both reads and writes them. The two token fields are read
 * but never written back. The fields from country_name through verified have no @Expose and are
 * skipped both ways by such a Gson, while a plain Gson handles every field alike.
 */
package com.zenredor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class UserModel {

    /**
     * Named 0/1 values for the int-coded fields below; Gson leaves these alone because static
     * fields are excluded by default.
     */
    public static int USER_TYPE_USER = 0;
    public static int USER_TYPE_PRO = 1;

    public static int PROJECT_ASSIGNED = 1;
    public static int PROJECT_NOT_ASSIGNED = 0;

    public static int NOTIFICATION_EMAIL_ENABLED = 1;
    public static int NOTIFICATION_EMAIL_DISABLED = 0;

    public static int NOTIFICATION_PUSH_ENABLED = 1;
    public static int NOTIFICATION_PUSH_DISABLED = 0;

    @Expose(serialize = false)
    @SerializedName("token")
    public String token;

    @Expose(serialize = false)
    @SerializedName("firebase_custom_token")
    public String firebaseCustomToken;

    @Expose
    @SerializedName("fe_code")
    public String feCode;

    @Expose
    @SerializedName("user_id")
    public int userID;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("surname")
    public String surname;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("company")
    public String company;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("country_id")
    public int countryID;

    @Expose
    @SerializedName("city_id")
    public int cityID;

    @Expose
    @SerializedName("tax_code")
    public String taxCode;

    @Expose
    @SerializedName("vat_info")
    public String vatInfo;

    @Expose
    @SerializedName("credits")
    public int credits;

    /**
     * Gson parses these Date fields with the date format set on the Gson instance that reads them,
     * so a mismatched format fails the whole parse.
     */
    @Expose
    @SerializedName("creation_date")
    public Date creationDate;

    @Expose
    @SerializedName("privacy_policy_date")
    public Date privacyPolicyDate;

    @Expose
    @SerializedName("linkedin_url")
    public String linkedinUrl;

    @Expose
    @SerializedName("profile_url")
    public String profileUrl;

    @Expose
    @SerializedName("business_name")
    public String businessName;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("website_url")
    public String websiteUrl;

    @Expose
    @SerializedName("pec_email")
    public String pecEmail;

    @Expose
    @SerializedName("near_projects_email")
    public int nearProjectsEmail;

    @Expose
    @SerializedName("near_projects_push")
    public int nearProjectsPush;

    @SerializedName("country_name")
    public String countryName;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("bid_id")
    public int bidId;

    @SerializedName("chat_counter")
    public int chatCounter;

    @SerializedName("bid_status")
    public int bidStatus;

    @SerializedName("status")
    public int status;

    @SerializedName("verified")
    public int verified;

    /**
     * Starts empty, so a response without categories yields an empty list instead of null.
     */
    @Expose
    @SerializedName("categories")
    public ArrayList<UserCategoryModel> categories = new ArrayList<>();
}
