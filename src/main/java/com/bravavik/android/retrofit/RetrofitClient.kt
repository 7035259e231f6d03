/*
 * Creates Retrofit services that share a single OkHttpClient, built lazily, while subclasses
 * customise both the OkHttp and Retrofit builders.
 */
package com.bravavik.android.retrofit

import retrofit2.Retrofit

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.OkHttpClient

abstract class RetrofitClient {
    private lateinit var syncOkHttpClient: OkHttpClient


    /**
     * The client is built only on the first call, after RetrofitUrlManager wraps the builder and
     * before the subclass hook runs; later calls reuse it.
     */
    private fun getOrCreateClient(): OkHttpClient {
        if (!::syncOkHttpClient.isInitialized) {
            val builder = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
            syncOkHttpClient = configureOkHttpBuilder(builder).build()
        }
        return syncOkHttpClient
    }


    fun <T> createService(
        serviceClass: Class<T>, baseUrl: String
    ): T {
        // Each call builds a new Retrofit, so configureRetrofitBuilder runs once per service and
        // configureOkHttpBuilder only once per instance.
        return configureRetrofitBuilder(
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOrCreateClient())
        )
            .build()
            .create<T>(serviceClass)
    }


    abstract fun configureOkHttpBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder


    abstract fun configureRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder
}
