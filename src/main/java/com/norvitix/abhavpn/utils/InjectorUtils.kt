/*
 * Builds the Retrofit client for Endpoints. It pairs an OkHttp client that has ten-second connect,
 * write and read timeouts and a logging interceptor writing to Log.d under tag API with a Gson
 * converter for response bodies. Each call to provideRetrofitAdapter builds a new OkHttp client
 * and Retrofit instance, and nothing is cached between calls.
 */
package com.norvitix.abhavpn.utils

import com.norvitix.abhavpn.api.Endpoints

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import android.util.Log

object InjectorUtils {
    private fun provideOkHttpClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor(
            HttpLoggingInterceptor.Logger { message ->
                Log.d(
                    "API",
                    message
                )
            })
        // At level NONE the interceptor logs nothing, so the Log.d logger runs only if this level
        // is raised.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    fun provideRetrofitAdapter(): Endpoints {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("api.url", "https://api.example/vpn_admin/api/"))
            .client(provideOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Endpoints::class.java)
    }
}
