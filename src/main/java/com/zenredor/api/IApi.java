/*
 * Declares the backend's HTTP endpoints for Retrofit, which generates the implementation when
 * ApiService calls create. Each method's annotation gives the verb and a path constant, and its
 * parameters become the Authorization header, {placeholder} path segments, query strings, a
 * Gson-serialized JSON body or multipart parts. ApiUtil fills these arguments, and every method
 * returns a Call that sends nothing until executed or enqueued.
 */
package com.zenredor.api;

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
import com.zenredor.model.UsersMeResponseModel;
import com.zenredor.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IApi {

    /**
     * The map becomes the JSON body; login carries no Authorization parameter, unlike most
     * endpoints below.
     */
    @POST(Constants.AUTH_LOGIN)
    @Headers({
            "Content-Type: application/json"
    })
    Call<LoginResponseModel> login(@Body HashMap<String, String> params);

    @POST(Constants.AUTH_FORGOT_PASSWORD)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> forgotPassword(@Body HashMap<String, String> params);

    /**
     * GET with only the token; on a bodiless request Retrofit adds the fixed Content-Type line as
     * a plain header.
     */
    @GET(Constants.AUTH_RESEND_EMAIL)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> resendEmail(@Header("Authorization") String token);

    @POST(Constants.AUTH_CHANGE_EMAIL)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> changeEmail(@Header("Authorization") String token, @Body HashMap<String, String> params);

    @POST(Constants.AUTH_VERIFY_EMAIL)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> verifyEmail(@Header("Authorization") String token, @Body HashMap<String, String> params);

    @Multipart
    @POST(Constants.AUTH_SIGNUP)
    Call<SignupResponseModel> signup(
            @Part MultipartBody.Part filePart,
            @Part("name") RequestBody name,
            @Part("surname") RequestBody surname,
            @Part("email") RequestBody email,
            @Part("password") RequestBody password,
            @Part("type") RequestBody type,
            @Part("country_id") RequestBody countryID,
            @Part("city_id") RequestBody cityID
    );

    /**
     * USERS_ME serves both reading the profile here and replacing it with PUT in updateUser.
     */
    @GET(Constants.USERS_ME)
    @Headers({
            "Content-Type: application/json"
    })
    Call<UsersMeResponseModel> usersMe(@Header("Authorization") String token);

    @PUT(Constants.USERS_ME)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> updateUser(@Header("Authorization") String token, @Body HashMap<String, String> params);

    /**
     * The image part is the only content; Retrofit sets the multipart/form-data type and boundary
     * itself, so no Content-Type header is declared.
     */
    @Multipart
    @POST(Constants.USERS_ME_IMAGE)
    Call<UsersMeResponseModel> updateUserImage(
            @Header("Authorization") String token,
            @Part MultipartBody.Part filePart
    );

    @POST(Constants.INSTANCES)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> sendInstance(@Header("Authorization") String token, @Body HashMap<String, String> params);

    @GET(Constants.PROJECTS_ME)
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectsMeResponseModel> getMyProjects(@Header("Authorization") String token);

    @GET(Constants.PRO_PROJECTS_ME)
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectsMeResponseModel> getMyProjectsPro(@Header("Authorization") String token);

    /**
     * The path constant must contain an {id} placeholder, or Retrofit throws while parsing this
     * method; the same holds for {bid_id} in the bid and chat routes.
     */
    @GET(Constants.PROJECTS_ID)
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectDetailsResponseModel> getProjectDetailsByUser(@Header("Authorization") String token, @Path("id") String projectID);

    @GET(Constants.PRO_PROJECTS_ID)
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectDetailsResponseModel> getProjectDetailsByPro(@Header("Authorization") String token, @Path("id") String projectID);

    @GET(Constants.BIDS_ID_PRO)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BidProResponseModel> getUserProByBidID(@Header("Authorization") String token, @Path("bid_id") String bidID);

    /**
     * Both values are appended as query parameters, e.g. ?category_id=5&language=it.
     */
    @GET(Constants.PRO_PROJECTS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectsResponseModel> getProjects(@Header("Authorization") String token, @Query("category_id") String categoryId, @Query("language") String language);

    @POST(Constants.PRO_PROJECTS_ID_BID)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> bidProject(@Header("Authorization") String token, @Path("id") String projectID);

    /**
     * Report data comes only in the body map, with no path parameter.
     */
    @POST(Constants.REPORTS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> sendReportProject(@Header("Authorization") String token, @Body HashMap<String, String> params);

    @GET(Constants.CREDITS_PRODUCTS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<CreditsProductsResponseModel> getCreditsProducts(@Header("Authorization") String token);

    @GET(Constants.CREDITS_PAYMENTS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<CreditsPaymentsResponseModel> getCreditsPayments(@Header("Authorization") String token);

    /**
     * Returns ResponseBody, so the Gson converter is not applied and the caller gets the raw
     * reply.
     */
    @POST(Constants.CREDITS_EPHEMERAL_KEYS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<ResponseBody> createStripeEphemeralKey(@Header("Authorization") String token, @Body Map<String, String> params);

    /**
     * Declared with Map while ApiUtil passes a HashMap; Gson writes it as a flat JSON object
     * either way.
     */
    @POST(Constants.CREDITS_ORDERS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<OrderResponseModel> createOrder(@Header("Authorization") String token, @Body Map<String, String> params);

    @POST(Constants.CREDITS_CHECKOUT)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> creditCheckout(@Header("Authorization") String token, @Body Map<String, String> params);

    @GET(Constants.CHAT_BID_ID_USERS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<ChatUsersResponseModel> getChatUsersByBidID(@Header("Authorization") String token, @Path("bid_id") String bidID);

    /**
     * Combines a {bid_id} path value with a JSON body holding the message and its ID.
     */
    @POST(Constants.CHAT_BID_ID_SEND)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> sendChatMessage(@Header("Authorization") String token, @Path("bid_id") String bidID, @Body Map<String, String> params);

    /**
     * Marking as read is a bodiless POST keyed only by the bid ID.
     */
    @POST(Constants.CHAT_BID_ID_READ)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> setNotificationChatRead(@Header("Authorization") String token, @Path("bid_id") String bidID);

    /**
     * The version check posts the platform and version map; the result maps only to BaseModel.
     */
    @POST(Constants.APP_CHECK_VERSIONS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> appCheckVersions(@Header("Authorization") String token, @Body Map<String, String> params);

    /**
     * Shares PROJECTS_ID with getProjectDetailsByUser; the DELETE verb alone makes it a removal.
     */
    @DELETE(Constants.PROJECTS_ID)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> deleteProjectByProjectID(@Header("Authorization") String token, @Path("id") String projectID);

    @POST(Constants.BIDS_ID_ASSIGN)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> assignProject(@Header("Authorization") String token, @Path("bid_id") String bidID);

    /**
     * Language is the only query parameter, filled by ApiUtil from the device locale.
     */
    @GET(Constants.PROJECTS_QUESTIONS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectQuestionsResponseModel> getProjectQuestions(@Header("Authorization") String token, @Query("language") String language);

    /**
     * Authenticated multipart request: the optional image part comes first, and answers is a
     * plain-text part whose content is JSON built by ApiUtil.
     */
    @Multipart
    @POST(Constants.PROJECTS)
    Call<BaseModel> createProject(
            @Header("Authorization") String token,
            @Part MultipartBody.Part filePart,
            @Part("category_id") RequestBody categoryId,
            @Part("subcategory_id") RequestBody subcategoryId,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("country_id") RequestBody countryId,
            @Part("city_id") RequestBody cityId,
            @Part("phone") RequestBody phone,
            @Part("answers") RequestBody answers
            );


    @GET(Constants.CATEGORIES_ME)
    @Headers({
            "Content-Type: application/json"
    })
    Call<UserCategoriesResponseModel> getMyCategories(@Header("Authorization") String token, @Query("language") String language);

    /**
     * Same route as getMyCategories but POST; the Integer array value becomes a JSON array of
     * numbers.
     */
    @POST(Constants.CATEGORIES_ME)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> updateMyCategories(@Header("Authorization") String token, @Body Map<String, Integer[]> params);

    @POST(Constants.INVITES_PROJECTS)
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> sendInviteProject(@Header("Authorization") String token, @Body Map<String, String> params);

    /**
     * Only the product ID goes in; the reply is read as PaymentIntentResponseModel.
     */
    @POST(Constants.PAYMENT_INTENT)
    @Headers({
            "Content-Type: application/json"
    })
    Call<PaymentIntentResponseModel> createPaymentIntent(@Header("Authorization") String token, @Body Map<String, String> params);
}
