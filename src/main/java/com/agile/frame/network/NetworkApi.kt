/*
 * One shared instance builds its OkHttp client lazily. Every service made by createService,
 * createApi or create uses that client, with StringConverterFactory placed before Gson, so String
 * answers and JSONObject bodies are converted before Gson sees them. A new Retrofit is built on
 * every call.
 */
package com.agile.frame.network

import com.zm.common.Kue
import com.zm.common.repository.http.HostInterceptor
import configs.getHttp
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Retrofit services of the launcher SDK on one OkHttp client; its HostInterceptor sends the backend's hosts where
 * the app's host list says. Answers can be read as plain text (Call<String>) or through Gson;
 * JSONObject bodies are sent as JSON text.
 */
class NetworkApi private constructor() {
    /**
     * Built on the first createService call, not when NetworkApi is made, so getHttp runs then,
     * and only once; both timeouts are 10 s.
     */
    private val client: OkHttpClient by lazy {
        // The app's host list (Hosts) is set up with its own http client.
        getHttp(Kue.kue)
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(HostInterceptor(false))
            .build()
    }

    /**
     * Retrofit asks factories in the order they were added and uses the first non-null converter,
     * so every type other than String and JSONObject falls through to Gson.
     */
    fun <T> createService(service: Class<T>, baseUrl: String): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(StringConverterFactory)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)

    /**
     * createApi and create are other names for createService.
     */
    fun <T> createApi(service: Class<T>, baseUrl: String): T = createService(service, baseUrl)

    fun <T> create(service: Class<T>, baseUrl: String): T = createService(service, baseUrl)

    private object StringConverterFactory : Converter.Factory() {
        // String answers are the whole body read as text; for any other type this returns null, so
        // Retrofit moves on to Gson.
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit)
                : Converter<ResponseBody, *>? =
            if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null

        /** JSONObject bodies (the device SDK's requests) go as their JSON text, not through Gson's field mapping. */
        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>,
                                          methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            if (type == JSONObject::class.java) Converter<JSONObject, RequestBody> {
                // it.toString() gives the object's compact JSON text.
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), it.toString())
            } else null
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so first calls made at the same time still share
         * one instance.
         */
        private val shared by lazy { NetworkApi() }

        @JvmStatic
        fun getInstance(): NetworkApi = shared
    }
}
