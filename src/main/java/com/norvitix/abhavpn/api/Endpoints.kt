/*
 * Declares three form-encoded POST calls, and each one sends login_pin, with login also sending
 * unique_key. Each body is parsed into a nullable ApiCallback, and InjectorUtils turns the
 * interface into a working client.
 */
package com.norvitix.abhavpn.api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface Endpoints {


    @FormUrlEncoded
    @POST("user/login")
    fun loginUser(
        @Field("login_pin") login_pin: String,
        @Field("unique_key") unique_key: String
    ): Call<ApiCallback?>

    @FormUrlEncoded
    @POST("check/pin")
    fun checkPinExpiry(
        @Field("login_pin") login_pin: String
    ): Call<ApiCallback?>

    @FormUrlEncoded
    @POST("user/logout")
    fun logoutUser(
        @Field("login_pin") login_pin: String
    ): Call<ApiCallback?>


}
