package com.meldarel.yidao.http

import com.meldarel.yidao.util.BASE_URL
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The answer code of a call whose userId and token do not match (the login has expired).
 */
const val TOKEN_CODE = "401"

/**
 * One HttpApi for the whole app, made on first use against BASE_URL.
 */
object RetrofitClient {
    /**
     * lazy builds the client once, under a lock, on the first call; every later call returns the
     * same HttpApi.
     */
    private val httpApi: HttpApi by lazy {
        Retrofit.Builder().baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(HttpApi::class.java)
    }

    fun getRetrofit(): HttpApi = httpApi
}
