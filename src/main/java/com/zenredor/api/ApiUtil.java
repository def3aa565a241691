/*
 * Turns app values into ready-to-run requests: each static method packs its arguments into a JSON
 * map, path and query values or multipart parts, builds a fresh IApi through ApiService, and
 * returns the unexecuted Call for the caller to execute or enqueue. Every method except login,
 * forgotPassword and signup adds an Authorization header built by getToken from the stored token.
 * Signup, profile image and project creation attach an optional image read from a content Uri and
 * leave that part out when the file cannot be obtained.
 */
package com.zenredor.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenredor.model.BaseModel;
import com.zenredor.model.BidProResponseModel;
import com.zenredor.model.ChatUsersResponseModel;
import com.zenredor.model.CreditsPaymentsResponseModel;
import com.zenredor.model.CreditsProductsResponseModel;
import com.zenredor.model.LoginResponseModel;
import com.zenredor.model.OrderResponseModel;
import com.zenredor.model.PaymentIntentResponseModel;
import com.zenredor.model.ProjectDetailsResponseModel;
import com.zenredor.model.ProjectQuestionsResponseModel;
import com.zenredor.model.ProjectsMeResponseModel;
import com.zenredor.model.ProjectsResponseModel;
import com.zenredor.model.SignupResponseModel;
import com.zenredor.model.UserCategoriesResponseModel;
import com.zenredor.model.UserModel;
import com.zenredor.model.UsersMeResponseModel;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.utils.Constants;
import com.zenredor.utils.FileUtils;
import com.zenredor.utils.UserUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class ApiUtil {
    /**
     * Credentials go as the JSON object {"email": ..., "password": ...}; unlike most methods here,
     * no Authorization header is attached.
     */
    public static Call<LoginResponseModel> login(String email, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);

        return ApiService.service().login(params);
    }

    /**
     * Unauthenticated like login; the body holds only the email key.
     */
    public static Call<BaseModel> forgotPassword(String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);

        return ApiService.service().forgotPassword(params);
    }

    /**
     * Sends no body at all, so the request is identified only by the bearer token of the signed-in
     * user.
     */
    public static Call<BaseModel> resendEmail(Context context) {
        return ApiService.service().resendEmail(getToken(context));
    }

    public static Call<BaseModel> changeEmail(Context context, String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);

        return ApiService.service().changeEmail(getToken(context), params);
    }

    /**
     * The user-entered code travels under the key verification_code, next to the token header.
     */
    public static Call<BaseModel> verifyEmail(Context context, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("verification_code", code);

        return ApiService.service().verifyEmail(getToken(context), params);
    }

    /**
     * Every text field becomes its own text/plain part; OkHttp appends charset=utf-8 and converts
     * the string to bytes directly, so name, surname, email and password must not be null. The int
     * fields go as decimal text, e.g. countryID 12 becomes the part value "12".
     */
    public static Call<SignupResponseModel> signup(Context context, String name, String surname, String email, String password, int type, int countryID, int cityID, Uri uri) {
        RequestBody nameRB = RequestBody.create(MediaType.parse("text/plain"), name);
        RequestBody surnameRB = RequestBody.create(MediaType.parse("text/plain"), surname);
        RequestBody emailRB = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody passwordRB = RequestBody.create(MediaType.parse("text/plain"), password);
        RequestBody typeRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(type));
        RequestBody countryIdRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(countryID));
        RequestBody cityIdRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(cityID));

        // Stays null when uri is null, the file is missing or reading throws; Retrofit drops a
        // null part, so signup still goes out, only without the file field.
        MultipartBody.Part part = null;

        if (uri != null) {
            try {
                // FileUtils.from produces a File for the content Uri so OkHttp can stream it; any
                // exception here is swallowed by the empty catch.
                File file = FileUtils.from(context, uri);
                if (file.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                }
            } catch (Exception ignored) { }
        }

        return ApiService.service().signup(part, nameRB, surnameRB, emailRB, passwordRB, typeRB, countryIdRB, cityIdRB);
    }

    public static Call<UsersMeResponseModel> usersMe(Context context) {
        return ApiService.service().usersMe(getToken(context));
    }

    /**
     * Sends the whole profile with PUT. The IDs and the two near_projects fields go as their
     * String.valueOf text; name and surname are left out when null or empty, while every other
     * text field is put as it is, even if empty.
     */
    public static Call<BaseModel> updateUser(Context context, UserModel userModel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("country_id", String.valueOf(userModel.countryID));
        params.put("city_id", String.valueOf(userModel.cityID));
        if (!TextUtils.isEmpty(userModel.name))             params.put("name", userModel.name);
        if (!TextUtils.isEmpty(userModel.surname))          params.put("surname", userModel.surname);
        params.put("phone", userModel.phone);
        params.put("company", userModel.company);
        params.put("description", userModel.description);
        params.put("website_url", userModel.websiteUrl);
        params.put("linkedin_url", userModel.linkedinUrl);
        params.put("business_name", userModel.businessName);
        params.put("tax_code", userModel.taxCode);
        params.put("vat_info", userModel.vatInfo);
        params.put("pec_email", userModel.pecEmail);
        params.put("fe_code", userModel.feCode);
        params.put("near_projects_push", String.valueOf(userModel.nearProjectsPush));
        params.put("near_projects_email", String.valueOf(userModel.nearProjectsEmail));

        return ApiService.service().updateUser(getToken(context), params);
    }

    /**
     * Same image handling as signup, but the file is the only part, so callers should pass a Uri
     * that resolves to an existing file.
     */
    public static Call<UsersMeResponseModel> updateUserImage(Context context, Uri uri) {
        MultipartBody.Part part = null;

        if (uri != null) {
            try {
                File file = FileUtils.from(context, uri);
                if (file.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                }
            } catch (Exception ignored) { }
        }

        return ApiService.service().updateUserImage(getToken(context), part);
    }

    /**
     * Reports instanceID with the platform constant, the device language code (e.g. "it" under an
     * Italian locale) and a fixed version literal that appCheckVersions repeats; a version change
     * must update both.
     */
    public static Call<BaseModel> sendInstance(Context context, String instanceID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("instance_id", instanceID);
        params.put("os", Constants.OS);
        params.put("language", Locale.getDefault().getLanguage());
        params.put("app_version", "1.0.10");

        return ApiService.service().sendInstance(getToken(context), params);
    }

    public static Call<ProjectsMeResponseModel> getMyProjects(Context context) {
        return ApiService.service().getMyProjects(getToken(context));
    }

    /**
     * Same response model as getMyProjects, but a different endpoint constant.
     */
    public static Call<ProjectsMeResponseModel> getMyProjectsPro(Context context) {
        return ApiService.service().getMyProjectsPro(getToken(context));
    }

    /**
     * projectID fills the {id} path segment, which Retrofit URL-encodes; getProjectDetailsByPro
     * does the same on another route.
     */
    public static Call<ProjectDetailsResponseModel> getProjectDetailsByUser(Context context, String projectID) {
        return ApiService.service().getProjectDetailsByUser(getToken(context), projectID);
    }

    public static Call<ProjectDetailsResponseModel> getProjectDetailsByPro(Context context, String projectID) {
        return ApiService.service().getProjectDetailsByPro(getToken(context), projectID);
    }

    public static Call<BidProResponseModel> getUserProByBidID(Context context, String bidID) {
        return ApiService.service().getUserProByBidID(getToken(context), bidID);
    }

    /**
     * category_id and language are query parameters; Retrofit leaves out a query parameter whose
     * value is null, so a null categoryId sends only language.
     */
    public static Call<ProjectsResponseModel> getProjects(Context context, String categoryId) {
        return ApiService.service().getProjects(getToken(context), categoryId, Locale.getDefault().getLanguage());
    }

    /**
     * Bidding needs nothing but the project ID in the path; no body map is built.
     */
    public static Call<BaseModel> bidProject(Context context, String projectID) {
        return ApiService.service().bidProject(getToken(context), projectID);
    }

    /**
     * Unlike bidProject, the project ID goes inside the JSON body together with the report text.
     */
    public static Call<BaseModel> sendReportProject(Context context, String projectID, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("project_id", projectID);
        params.put("message", message);

        return ApiService.service().sendReportProject(getToken(context), params);
    }

    public static Call<CreditsProductsResponseModel> getCreditsProducts(Context context) {
        return ApiService.service().getCreditsProducts(getToken(context));
    }

    public static Call<CreditsPaymentsResponseModel> getCreditsPayments(Context context) {
        return ApiService.service().getCreditsPayments(getToken(context));
    }

    /**
     * apiVersion is forwarded unchanged as api_version; the reply comes back as a raw
     * ResponseBody, so the caller reads the text itself and has to close it.
     */
    public static Call<ResponseBody> createStripeEphemeralKey(Context context, String apiVersion) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_version", apiVersion);

        return ApiService.service().createStripeEphemeralKey(getToken(context), params);
    }

    /**
     * The payment nonce is sent under the key source_id, next to the product ID.
     */
    public static Call<OrderResponseModel> createOrder(Context context, String nonce, String productID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", nonce);
        params.put("product_id", productID);

        return ApiService.service().createOrder(getToken(context), params);
    }

    /**
     * Product ID and payment intent ID travel together in one JSON body; the result is read only
     * as a BaseModel.
     */
    public static Call<BaseModel> creditCheckout(Context context, String productId, String payment_intent_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("payment_intent_id", payment_intent_id);

        return ApiService.service().creditCheckout(getToken(context), params);
    }

    public static Call<ChatUsersResponseModel> getChatUsersByBidID(Context context, String bidID) {
        return ApiService.service().getChatUsersByBidID(getToken(context), bidID);
    }

    /**
     * The bid ID chooses the chat through the path, while the text and the caller-chosen
     * message_id go in the body.
     */
    public static Call<BaseModel> sendChatMessage(Context context, String bidID, String message, String messageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("message", message);
        params.put("message_id", messageId);

        return ApiService.service().sendChatMessage(getToken(context), bidID, params);
    }

    public static Call<BaseModel> setNotificationChatRead(Context context, String bidID) {
        return ApiService.service().setNotificationChatRead(getToken(context), bidID);
    }

    /**
     * Sends the platform and the same fixed version literal used by sendInstance, so the server
     * compares against that string rather than the installed build.
     */
    public static Call<BaseModel> appCheckVersions(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os", Constants.OS);
        params.put("version", "1.0.10");

        return ApiService.service().appCheckVersions(getToken(context), params);
    }

    public static Call<BaseModel> deleteProjectByProjectID(Context context, String projectID) {
        return ApiService.service().deleteProjectByProjectID(getToken(context), projectID);
    }

    public static Call<BaseModel> assignProject(Context context, String bidID) {
        return ApiService.service().assignProject(getToken(context), bidID);
    }

    public static Call<ProjectQuestionsResponseModel> getProjectQuestions(Context context) {
        return ApiService.service().getProjectQuestions(getToken(context), Locale.getDefault().getLanguage());
    }

    /**
     * Builds one text/plain part per field; title and description are handed to OkHttp directly
     * and so must be non-null, while the IDs and phone pass through String.valueOf.
     */
    public static Call<BaseModel> createProject(Context context, ProjectDTO projectDTO) {

        Gson gson = new Gson();
        RequestBody categoryIdRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(projectDTO.categoryId));
        RequestBody subcategoryIdRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(projectDTO.subcategoryId));
        RequestBody titleRB = RequestBody.create(MediaType.parse("text/plain"), projectDTO.title);
        RequestBody descriptionRB = RequestBody.create(MediaType.parse("text/plain"), projectDTO.description);
        RequestBody countryIdRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(projectDTO.countryId));
        RequestBody cityIdRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(projectDTO.cityId));
        RequestBody phoneRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(projectDTO.phone));
        // The answers are serialized by Gson into a JSON string and shipped inside a plain-text
        // part named answers, so the server has to parse that text as JSON.
        RequestBody answersRB = RequestBody.create(MediaType.parse("text/plain"), gson.toJson(projectDTO.answers));

        MultipartBody.Part part = null;

        // The image is optional: with no Uri, a missing file or a failed read, part stays null and
        // the request goes out without a file part.
        if (projectDTO.file != null) {
            try {
                File file = FileUtils.from(context, projectDTO.file);
                if (file.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                }
            } catch (Exception ignored) { }
        }

        return ApiService.service().createProject(getToken(context), part, categoryIdRB, subcategoryIdRB, titleRB, descriptionRB, countryIdRB, cityIdRB, phoneRB, answersRB);
    }

    /**
     * The device language code goes as the language query parameter, as in getProjects and
     * getProjectQuestions.
     */
    public static Call<UserCategoriesResponseModel> getMyCategories(Context context) {
        return ApiService.service().getMyCategories(getToken(context), Locale.getDefault().getLanguage());
    }

    /**
     * Gson writes the map as {"categories":[3,7]} for the array {3, 7}, so the whole selection is
     * sent in one call.
     */
    public static Call<BaseModel> updateMyCategories(Context context, Integer[] categories) {

        HashMap<String, Integer[]> params = new HashMap<>();
        params.put("categories", categories);

        return ApiService.service().updateMyCategories(getToken(context), params);
    }

    public static Call<BaseModel> sendInviteProject(Context context, String projectId, String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        params.put("email", email);

        return ApiService.service().sendInviteProject(getToken(context), params);
    }

    public static Call<PaymentIntentResponseModel> createPaymentIntent(Context context, String productId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", productId);

        return ApiService.service().createPaymentIntent(getToken(context), params);
    }

    // private methods
    private static String getToken(Context context) {
        // Read on every call, so a token stored after login is used at once without rebuilding
        // anything; concatenation turns a null token into the text "Bearer null".
        return "Bearer " + UserUtils.getToken(context);
    }
}
