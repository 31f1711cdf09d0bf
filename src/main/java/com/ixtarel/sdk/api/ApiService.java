/*
 * Declares the offer-wall HTTP endpoints for Retrofit, which generates the implementation. Each
 * method returns an unexecuted Call that the caller either executes or enqueues, and the converter
 * turns the response into the entity classes. List endpoints answer with arrays. Two methods take
 * their address from a @Url argument instead of a fixed path.
 */
package com.ixtarel.sdk.api;

import com.ixtarel.sdk.entities.ClaimForm;
import com.ixtarel.sdk.entities.ClaimResponse;
import com.ixtarel.sdk.entities.ExternalIpResponse;
import com.ixtarel.sdk.entities.IxtarelClaim;
import com.ixtarel.sdk.entities.IxtarelClick;
import com.ixtarel.sdk.entities.IxtarelOffer;
import com.ixtarel.sdk.entities.IxtarelPendingClaim;
import com.ixtarel.sdk.entities.IxtarelSurvey;
import com.ixtarel.sdk.entities.IxtarelSurveysProvider;
import com.ixtarel.sdk.entities.IxtarelUser;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The offer-wall server API. Relative paths resolve against the SDK's base URL; the keys travel
 * as request parameters on every call.
 */
public interface ApiService {

    /**
     * The address comes wholly from the argument, and this call carries no key parameters.
     */
    @GET
    Call<ExternalIpResponse> getExternalIpConfig(@Url String url);

    @GET("user")
    Call<IxtarelUser> getUserInfo(@Query("api_key") String apiKey,
                                  @Query("api_secret") String apiSecret,
                                  @Query("sub_id") String userId);

    @GET("offers")
    Call<IxtarelOffer[]> getOffers(@Query("api_key") String apiKey,
                                   @Query("api_secret") String apiSecret,
                                   @Query("sub_id") String userId,
                                   @Query("category_id") String categoryId,
                                   @Query("category") String category,
                                   @Query("ip") String ip,
                                   @Query("os") String os,
                                   @Query("og") String wallType);

    @GET("clicks")
    Call<IxtarelClick[]> getClicks(@Query("api_key") String apiKey,
                                   @Query("api_secret") String apiSecret,
                                   @Query("sub_id") String userId);

    @GET("claims/pending")
    Call<IxtarelPendingClaim[]> getPendingClaims(@Query("api_key") String apiKey,
                                                 @Query("api_secret") String apiSecret,
                                                 @Query("sub_id") String userId);

    @GET("claims")
    Call<IxtarelClaim[]> getClaims(@Query("api_key") String apiKey,
                                   @Query("api_secret") String apiSecret,
                                   @Query("sub_id") String userId);

    /**
     * The form goes out as the request body through the converter Retrofit is set up with, while
     * the keys stay in the query string.
     */
    @POST("claims")
    Call<ClaimResponse> sendClaim(@Query("api_key") String apiKey,
                                  @Query("api_secret") String apiSecret,
                                  @Query("sub_id") String userId,
                                  @Body ClaimForm form);

    @GET("surveys/providers")
    Call<IxtarelSurveysProvider[]> getSurveysProviders(@Query("api_key") String apiKey,
                                                       @Query("api_secret") String apiSecret);

    /**
     * sdk is a primitive boolean, so it is always sent, as true or false, unlike the String
     * parameters, which are dropped when null.
     */
    @GET("surveys")
    Call<IxtarelSurvey[]> getSurveys(@Query("api_key") String apiKey,
                                     @Query("api_secret") String apiSecret,
                                     @Query("provider") String provider,
                                     @Query("sub_id") String userId,
                                     @Query("ip") String ip,
                                     @Query("sdk") boolean sdk,
                                     @Query("og") String wallType);

    /**
     * Form-encoded POST: each map entry becomes one form field. Retrofit rejects a map that holds
     * a null key or value. The answer is read as a String.
     */
    @FormUrlEncoded
    @POST
    Call<String> sendSurveyProfileAnswers(@Url String url, @FieldMap Map<String, String> params);
}
