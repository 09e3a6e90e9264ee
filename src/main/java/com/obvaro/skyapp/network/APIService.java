/*
 * Declares the app's REST endpoints as a Retrofit interface. Each method maps one HTTP call to an
 * RxJava 1 Observable that emits a Retrofit Response, so callers can read the status code and
 * error body rather than getting only a parsed object. Most calls authenticate by passing the
 * session token as the access_token query parameter; registration, login, chat registration and
 * the first two forgot-password steps send only a JSON body. Paths start with "/", so Retrofit
 * resolves them against the host root of the base URL. The one absolute URL bypasses the base URL
 * entirely.
 */
package com.obvaro.skyapp.network;

import com.obvaro.skyapp.models.Answer;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.ChatRegister;
import com.obvaro.skyapp.models.FraminghamCalculatorResponse;
import com.obvaro.skyapp.models.MedicalNewsResponse;
import com.obvaro.skyapp.models.PhysicalBook;
import com.obvaro.skyapp.models.PushMessage;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.models.UserRegistration;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface APIService {

    /**
     * Sends no token, only the UserRegistration body, as does forgotPassRandomCode below.
     */
    @POST("/skyapp/services/v1/user/forgotpass/email")
    Observable<Response<BasicResponse>> forgotPassEmail(@Body UserRegistration userRegistration);

    @POST("/skyapp/services/v1/user/randomcode/confirmation")
    Observable<Response<BasicResponse>> forgotPassRandomCode(@Body UserRegistration userRegistration);

    /**
     * The password-change step needs an access token in the query, unlike the two forgot-password
     * calls above.
     */
    @POST("/skyapp/services/v1/user/forgotpass/change")
    Observable<Response<BasicResponse>> forgotPassPasswordChange(@Query("access_token")String accessToken, @Body UserRegistration userRegistration);

    @POST("/skyapp/services/v1/user/registration")
    Observable<Response<BasicResponse>> registration(@Body UserRegistration userRegistration);

    @POST("/skyapp/services/v1/user/login")
    Observable<Response<BasicResponse>> login(@Body User loginRequest);

    @POST("/skyapp/services/v1/user/chatregistration")
    Observable<Response<BasicResponse>> chatregistration(@Body ChatRegister chatRegister);

    /**
     * A GET that sends only the token, so the server's reply decides whether the stored session is
     * still usable.
     */
    @GET("/skyapp/services/v1/user")
    Observable<Response<BasicResponse>> validateSession(@Query("access_token") String accessToken);

    /**
     * The body and the token appear in the opposite order to forgotPassPasswordChange. Retrofit
     * binds parameters by their annotations, not their position, so either order produces the same
     * request.
     */
    @POST("/skyapp/services/v1/user/update")
    Observable<Response<BasicResponse>> update(@Body UserRegistration userRegistration,
                                               @Query("access_token") String accessToken);

    @GET("/skyapp/services/v1/case/list")
    Observable<Response<BasicResponse>> getCases(@Query("access_token") String accessToken);

    @GET("/skyapp/services/v1/medical/news")
    Observable<Response<BasicResponse>> getMedicalNews(@Query("access_token") String accessToken);

    /**
     * This is one of only two calls typed to something other than BasicResponse. Retrofit
     * URL-encodes the id into the {id} path segment.
     */
    @GET("/skyapp/services/v1/medical/news/{id}")
    Observable<Response<MedicalNewsResponse>> getMedicalNewsDetail(@Path("id") String id,
                                                               @Query("access_token") String accessToken);

    @GET("/skyapp/services/v1/conference/news")
    Observable<Response<BasicResponse>> getConferenceNews(@Query("access_token") String accessToken);

    /**
     * Library and journal requests are GETs, so the id travels only in the path.
     */
    @GET("/skyapp/services/v1/library/request/{id}")
    Observable<Response<BasicResponse>> requestLibrary(@Path("id") String id,
                                                         @Query("access_token") String accessToken);

    @GET("/skyapp/services/v1/journal/request/{id}")
    Observable<Response<BasicResponse>> requestJournal(@Path("id") String id,
                                                     @Query("access_token") String accessToken);

    @GET("/skyapp/services/v1/library/types")
    Observable<Response<BasicResponse>> getLibraryTypes(@Query("access_token") String accessToken);

    @GET("/skyapp/services/v1/journal/types")
    Observable<Response<BasicResponse>> getJournals(@Query("access_token") String accessToken);

    /**
     * The path segment here is "journals", not the "journal" used by getJournals, so keep it
     * exactly as written.
     */
    @GET("/skyapp/services/v1/journals/types/{id}")
    Observable<Response<BasicResponse>> getJournalsArticles(@Path("id") String id,
                                                            @Query("access_token") String accessToken);

    @GET("/skyapp/services/v1/library/types/{libraryId}")
    Observable<Response<BasicResponse>> getBooksByLibrary(@Path("libraryId") String libraryId,
                                                          @Query("access_token") String accessToken);

    @FormUrlEncoded
    @POST("https://www.mdcalc.com/v1/calculators/38")
    Observable<Response<FraminghamCalculatorResponse>> getFraminghamRiskScore(@Header("mdcclient") String mdcClient,
                                                                              @Field("webLanguage") String webLanguage,
                                                                              @Field("blood_pressure") int bloodPressure,
                                                                              @Field("systolic_bp") int systolicBp,
                                                                              @Field("hdl_cholesterol") int hdlCholesterol,
                                                                              @Field("cholesterol") int cholesterol,
                                                                              @Field("smoker") int smoker,
                                                                              @Field("sex") int sex,
                                                                              @Field("age") int age,
                                                                              @Field("UOMSYSTEM") boolean system);

    @GET("/skyapp/services/v1/notifications/list")
    Observable<Response<BasicResponse>> getNotifications(@Query("access_token") String accessToken);

    /**
     * Returns through the same BasicResponse wrapper as the full notification list.
     */
    @GET("/skyapp/services/v1/notificationscount/list")
    Observable<Response<BasicResponse>> getNotificationCount(@Query("access_token") String accessToken);

    /**
     * Marks one notification as read with a GET; the notification id goes in the path.
     */
    @GET("/skyapp/services/v1/notifications/read/{id}")
    Observable<Response<BasicResponse>> getMarkAsRead(@Path("id") String id,
                                                      @Query("access_token") String accessToken);

    /**
     * Uses the id in the path to select which question list is returned.
     */
    @GET("/skyapp/services/v1/casequestion/list/{id}")
    Observable<Response<BasicResponse>> getQuestions(@Path("id") String id, @Query("access_token") String accessToken);


    /**
     * The Answer is serialized as the JSON body, and the token rides in the query.
     */
    @POST("/skyapp/services/v1/useranswer/add")
    Observable<Response<BasicResponse>> updateAnswer(@Body Answer answer,
                                                     @Query("access_token") String accessToken);


    /**
     * A POST with no body; the token in the query is the only input.
     */
    @POST("/skyapp/services/v1/physicalbook")
    Observable<Response<BasicResponse>> getPhysicalBooks(@Query("access_token") String accessToken);


    /**
     * A single PhysicalBook.Books item is serialized as the JSON body.
     */
    @POST("/skyapp/services/v1/physicalbookrequestsend")
    Observable<Response<BasicResponse>> requestPhysicalBooks(@Query("access_token") String accessToken,
                                                             @Body PhysicalBook.Books book);


    /**
     * Sends the PushMessage body along with the sender's token.
     */
    @POST("/skyapp/services/v1/onetoone/push")
    Observable<Response<BasicResponse>> pushMessage(@Body PushMessage pushMessage,
                                                    @Query("access_token") String accessToken);

}
