/*
 * Retrofit endpoint declarations for the backend. Each method returns a Call for the raw OkHttp
 * ResponseBody, so callers parse the body themselves. Most POSTs are form-encoded and send one
 * envkeydata field, with a token header where the method takes one; many GETs and two POSTs pass a
 * HashMap as query parameters instead. No request is sent until a Call is executed or enqueued,
 * and the base URL comes from the Retrofit instance that creates the implementation.
 */
package com.pridevio.sdk.commons;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RequestAPI {
    /**
     * Sends envkeydata in a URL-encoded request body with no token header.
     */
    @FormUrlEncoded
    @POST("/users/random")
    Call<ResponseBody> getRandomAccount(@Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/sendVerifyCode")
    Call<ResponseBody> getVerificationCode(@Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/reg")
    Call<ResponseBody> getUserRegister(@Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/login")
    Call<ResponseBody> getUserLogin(@Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/bind")
    Call<ResponseBody> getBindPhone(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/wxLogin")
    Call<ResponseBody> getWXLogin(@Field("envkeydata") String envkeydata);

    /**
     * Shares /users/login with getUserLogin; it differs only in adding the token header.
     */
    @FormUrlEncoded
    @POST("/users/login")
    Call<ResponseBody> getAutoLogin(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/forgetPwd")
    Call<ResponseBody> getForgetPassword(@Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/resetPwd")
    Call<ResponseBody> getResetPassword(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/retrybind")
    Call<ResponseBody> getChangePhone(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/auths")
    Call<ResponseBody> getUserAuths(@Header("token") String token, @Field("envkeydata") String envkeydata);

    /**
     * Retrofit puts the url argument in place of {url} as one path segment and percent-encodes any
     * slash in it, so the argument cannot add further path levels.
     */
    @FormUrlEncoded
    @POST("/Channel/talk/{url}")
    Call<ResponseBody> getChatMonitoringReport(@Header("token") String token,@Path("url") String url, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/notifys/channel/{url}")
    Call<ResponseBody> getChannelOrderNotify(@Header("token") String token,@Path("url") String url, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/orders/create")
    Call<ResponseBody> getPayOrder(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/rapid")
    Call<ResponseBody> getPhoneNumberOperatorLogin(@Field("envkeydata") String envkeydata);

    /**
     * Retrofit rejects a null map, or a null value inside it, with an exception when it builds the
     * request, so every entry must be non-null.
     */
    @GET("/comapi")
    Call<ResponseBody> getReportLog(@Header("token") String token,@QueryMap HashMap<String, Object> params);// 上报

    @FormUrlEncoded
    @POST("/orders/getOrder")
    Call<ResponseBody> getPayResult(@Header("token") String token, @Field("envkeydata") String envkeydata);

    /**
     * Unlike the other envkeydata calls, this one sends the value as a query parameter on a GET,
     * so it appears in the URL and not in a form body.
     */
    @GET("/packages/detail")
    Call<ResponseBody> getPackagesDetail(@Query("envkeydata") String envkeydata);

    @GET("/packages/inited")
    Call<ResponseBody> getPrivacyUrl(@QueryMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/packages/vivoActived")
    Call<ResponseBody> getVIVOActived(@Field("envkeydata") String envkeydata);

    /**
     * Uses a different path from getPayOrder but the same shape of token header plus envkeydata.
     */
    @FormUrlEncoded
    @POST("/orders/createChannelOrder")
    Call<ResponseBody> getChannelCreateOrder(@Header("token") String token, @Field("envkeydata") String envkeydata);

    /**
     * Takes no token header, unlike getChatMonitoringReport and getChannelOrderNotify, which use
     * the same {url} path pattern.
     */
    @FormUrlEncoded
    @POST("/users/channelLogin/{url}")
    Call<ResponseBody> getChannelLogin(@Path("url")String url, @Field("envkeydata") String envkeydata);
    @FormUrlEncoded
    @POST("/packages/shopDetail")
    Call<ResponseBody> getShopDetail(@Field("envkeydata") String envkeydata);


    @FormUrlEncoded
    @POST("/douyin/authorize")
    Call<ResponseBody> getDYAuthorize(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @GET("/douyin/accessToken")
    Call<ResponseBody> getDYToken(@Header("token") String token, @QueryMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("/users/dyLogin")
    Call<ResponseBody> getDYLogin(@Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/dyBind")
    Call<ResponseBody> getDYBind(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/popup/check")
    Call<ResponseBody> getEventNotice(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/remainTime")
    Call<ResponseBody> getHeartbeatEvent(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/cancel")
    Call<ResponseBody> getAccountCancellation(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @POST("/packages/floatingWindow")
    Call<ResponseBody> getPopFloatView(@Header("token") String token, @QueryMap HashMap<String, Object> params);

    @GET("/Sdkcallback/getReg")
    Call<ResponseBody> getMediaRegistrationEventReport(@Header("token") String token,@QueryMap HashMap<String, Object> params);

    @GET("/miniGame/dyReport")
    Call<ResponseBody> getDYReport(@Header("token") String token,@QueryMap HashMap<String, Object> params);

    @GET("/reward/giftOrderList")
    Call<ResponseBody> getGiftOrderList(@Header("token") String token,@QueryMap HashMap<String, Object> params);// 获取通用数据

    @GET("/RedPack/popup")
    Call<ResponseBody> getRedEnvelope(@Header("token") String token,@QueryMap HashMap<String, Object> params);

    /**
     * Has the same query-map POST shape as getPopFloatView.
     */
    @POST("/packages/poped")
    Call<ResponseBody> getLogFloatView(@Header("token") String token, @QueryMap HashMap<String, Object> params);

    /**
     * Hits the same /comapi path as getReportLog but sends no token header.
     */
    @GET("/comapi")
    Call<ResponseBody> getReport(@QueryMap HashMap<String, Object> params);

}
