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

/**
 * Retrofit endpoint definitions. Paths are relative to the base URL. Authorized calls expect the
 * full "Bearer ..." string as the token argument.
 */
public interface IApi {

    /**
     * Trailing slashes matter here. Resolving against the base URL keeps them exactly as written,
     * e.g. auth/login/ and auth/login are different paths.
     */
    @POST("auth/login/")
    @Headers({
            "Content-Type: application/json"
    })
    Call<LoginResponseModel> login(@Body HashMap<String, String> params);

    @POST("auth/forgot_password/")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> forgotPassword(@Body HashMap<String, String> params);

    /**
     * Declares a JSON content type on a GET, which carries no body.
     */
    @GET("auth/resend_email")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> resendEmail(@Header("Authorization") String token);

    @POST("auth/change_email")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> changeEmail(@Header("Authorization") String token, @Body HashMap<String, String> params);

    @POST("auth/verify_email")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> verifyEmail(@Header("Authorization") String token, @Body HashMap<String, String> params);

    /**
     * No Authorization header here, since signup runs before a token exists. The file part has no
     * name in the annotation, so createFormData in the caller sets the field name.
     */
    @Multipart
    @POST("auth/signup/")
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
     * usersMe and updateUser share one path and differ only in the HTTP method.
     */
    @GET("users/me")
    @Headers({
            "Content-Type: application/json"
    })
    Call<UsersMeResponseModel> usersMe(@Header("Authorization") String token);

    /**
     * PUT sends the whole map as the JSON body.
     */
    @PUT("users/me")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> updateUser(@Header("Authorization") String token, @Body HashMap<String, String> params);

    /**
     * A multipart upload with a single unnamed part. The part can be null, and Retrofit then drops
     * it from the body.
     */
    @Multipart
    @POST("users/me/image")
    Call<UsersMeResponseModel> updateUserImage(
            @Header("Authorization") String token,
            @Part MultipartBody.Part filePart
    );

    @POST("instances")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> sendInstance(@Header("Authorization") String token, @Body HashMap<String, String> params);

    @GET("projects/me")
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectsMeResponseModel> getMyProjects(@Header("Authorization") String token);

    @GET("pro/projects/me")
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectsMeResponseModel> getMyProjectsPro(@Header("Authorization") String token);

    @GET("projects/{id}")
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectDetailsResponseModel> getProjectDetailsByUser(@Header("Authorization") String token, @Path("id") String projectID);

    @GET("pro/projects/{id}")
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectDetailsResponseModel> getProjectDetailsByPro(@Header("Authorization") String token, @Path("id") String projectID);

    @GET("bids/{bid_id}/pro")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BidProResponseModel> getUserProByBidID(@Header("Authorization") String token, @Path("bid_id") String bidID);

    /**
     * A null categoryId makes Retrofit leave the category_id query parameter out entirely.
     */
    @GET("pro/projects")
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectsResponseModel> getProjects(@Header("Authorization") String token, @Query("category_id") String categoryId, @Query("language") String language);

    /**
     * A POST with no body. The project id goes only in the path.
     */
    @POST("pro/projects/{id}/bid")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> bidProject(@Header("Authorization") String token, @Path("id") String projectID);

    @POST("reports")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> sendReportProject(@Header("Authorization") String token, @Body HashMap<String, String> params);

    @GET("credits/products")
    @Headers({
            "Content-Type: application/json"
    })
    Call<CreditsProductsResponseModel> getCreditsProducts(@Header("Authorization") String token);

    @GET("credits/payments")
    @Headers({
            "Content-Type: application/json"
    })
    Call<CreditsPaymentsResponseModel> getCreditsPayments(@Header("Authorization") String token);

    /**
     * Returns the raw ResponseBody and not a parsed model, so the caller reads the JSON text
     * itself.
     */
    @POST("credits/ephemeral_keys")
    @Headers({
            "Content-Type: application/json"
    })
    Call<ResponseBody> createStripeEphemeralKey(@Header("Authorization") String token, @Body Map<String, String> params);

    @POST("credits/orders")
    @Headers({
            "Content-Type: application/json"
    })
    Call<OrderResponseModel> createOrder(@Header("Authorization") String token, @Body Map<String, String> params);

    @POST("credits/checkout")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> creditCheckout(@Header("Authorization") String token, @Body Map<String, String> params);

    @GET("chat/{bid_id}/users")
    @Headers({
            "Content-Type: application/json"
    })
    Call<ChatUsersResponseModel> getChatUsersByBidID(@Header("Authorization") String token, @Path("bid_id") String bidID);

    @POST("chat/{bid_id}/send")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> sendChatMessage(@Header("Authorization") String token, @Path("bid_id") String bidID, @Body Map<String, String> params);

    /**
     * A POST with no body that marks the chat for this bid as read.
     */
    @POST("chat/{bid_id}/read")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> setNotificationChatRead(@Header("Authorization") String token, @Path("bid_id") String bidID);

    @POST("app/check_versions")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> appCheckVersions(@Header("Authorization") String token, @Body Map<String, String> params);

    /**
     * Same path as getProjectDetailsByUser. DELETE removes the project instead of reading it.
     */
    @DELETE("projects/{id}")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> deleteProjectByProjectID(@Header("Authorization") String token, @Path("id") String projectID);

    @POST("bids/{bid_id}/assign")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> assignProject(@Header("Authorization") String token, @Path("bid_id") String bidID);

    @GET("projects/questions")
    @Headers({
            "Content-Type: application/json"
    })
    Call<ProjectQuestionsResponseModel> getProjectQuestions(@Header("Authorization") String token, @Query("language") String language);

    /**
     * Multipart form. The unnamed file part may be null, and answers holds a JSON string in a text
     * part.
     */
    @Multipart
    @POST("projects")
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


    @GET("categories/me")
    @Headers({
            "Content-Type: application/json"
    })
    Call<UserCategoriesResponseModel> getMyCategories(@Header("Authorization") String token, @Query("language") String language);

    /**
     * Same path as getMyCategories. POST replaces the category list with the JSON body.
     */
    @POST("categories/me")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> updateMyCategories(@Header("Authorization") String token, @Body Map<String, Integer[]> params);

    @POST("invites/projects")
    @Headers({
            "Content-Type: application/json"
    })
    Call<BaseModel> sendInviteProject(@Header("Authorization") String token, @Body Map<String, String> params);

    /**
     * Creates a payment intent for one product. Its id is used later by creditCheckout.
     */
    @POST("credits/payment_intent")
    @Headers({
            "Content-Type: application/json"
    })
    Call<PaymentIntentResponseModel> createPaymentIntent(@Header("Authorization") String token, @Body Map<String, String> params);
}
