/*
 * Wraps OkHttp behind a small DSL for GET and POST calls. get and post fill a RequestWrapper
 * through the caller's lambda, run the request interceptors, and build a POST body from the
 * Content-Type header. buildCall then merges in the shared defaults, creates the client if none
 * exists yet, and builds the URL. executeForResult runs the call on the calling thread or enqueues
 * it, and invokeCallBack turns the OkHttp response into an HttpResponse and passes it through the
 * response interceptors. One httpclient and one defaultConfigs are shared by every request made on
 * the same instance.
 */
package com.zm.common.repository.http.okhttp

import com.zm.common.repository.http.HostInfo
import com.zm.common.repository.http.Hosts
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class KueOkHttp {
    companion object {
        /**
         * Lazily created shared instance. The constructor is public, so other instances with their
         * own client and defaults can still exist.
         */
        val default by lazy {
            KueOkHttp()
        }
    }

    /**
     * DefaultSettings.settings() runs once, just before the shared default config is first built.
     */
    private val defaultConfigs by lazy {
        DefaultSettings.settings()
        KueOkHttpDefaultConfig()
    }

    val interceptors by lazy { KueHttpInterceptors() }

    /**
     * Forwards every config property to the wrapped config and adds the request body and the two
     * callbacks. Calling then or catch again replaces the earlier callback.
     */
    class RequestWrapper(config: KueOkHttpConfig) : KueOkHttpConfig by config {
        internal var requestBody: RequestBody? = null
        /**
         * Only the enqueued path calls success. The synchronous path returns the HttpResponse
         * instead.
         */
        internal var success: (response: HttpResponse) -> Unit = {}
        internal var fail: (e: Throwable) -> Unit = {}
        fun catch(onError: (err: Throwable) -> Unit) {
            this.fail = onError
        }

        fun then(response: (res: HttpResponse) -> Unit) {
            this.success = response
        }
    }

    /**
     * 注意这里的httpclient是单例的
     */
    private var httpclient: OkHttpClient? = null


    /**
     * 组装call对象
     */
    private fun buildCall(wrap: RequestWrapper): Call? {
        mergeConfig(defaultConfigs, wrap)//合并默认配置和请求配置
        // The client is created only once. Its timeouts come from the first request that gets
        // here, or from create(), and later timeout values have no effect on it.
        if (httpclient == null) {
            //未初始化核心框架
            /**
             * 无初始化，创建默认
             */
            httpclient = OkHttpClient().newBuilder()
                .connectTimeout(wrap.timeout.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(wrap.timeout.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(wrap.timeout.toLong(), TimeUnit.MILLISECONDS).addNetworkInterceptor(
                    HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.NONE
                    }
                ).build()
        }
        // The check ignores case, so a url starting with "HTTPS" is kept whole. Any other url is
        // appended to baseURL with no separator added, so the slash must come from one of the two
        // parts.
        val url =
            if (wrap.url.toLowerCase().startsWith("http")) wrap.url else wrap.baseURL + wrap.url
        // For GET, each data entry becomes a query parameter. For other methods, data reaches the
        // server only through the body built in post. If the string cannot be parsed, the raw
        // string is passed to builder.url below.
        val httpUrl = HttpUrl.parse(url)?.newBuilder()?.apply {
            if (wrap.method == "GET") {
                wrap.data.entries.forEach {
                    addQueryParameter(it.key, it.value?.toString())
                }
            }
        }?.build()
        val builder = Request.Builder()
        httpUrl?.let {
            builder.url(it)
        } ?: builder.url(url)
        // GET passes a null body. post always sets one before this point, because OkHttp requires
        // a body for POST.
        builder.method(wrap.method, wrap.requestBody)
        builder.headers(Headers.of(wrap.headers))
        val request = builder.build()
        return httpclient?.newCall(request)

    }

    /**
     * 执行请求
     */
    private fun executeForResult(wrap: RequestWrapper): HttpResponse? {
        val call = buildCall(wrap)
        // In synchronous mode, an exception from execute is handed to fail and null is returned.
        // In async mode, the method always returns null and the result arrives only through the
        // callbacks.
        if (wrap.synch) {
            return try {
                val response = call?.execute()
                invokeCallBack(wrap, response)
            } catch (e: Exception) {
                wrap.fail(e)
                null
            }
        } else {
            call?.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    wrap.fail.invoke(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    val httpresponse = this@KueOkHttp.invokeCallBack(wrap, response)
                    // A null result is reported through fail rather than success.
                    if (httpresponse == null) {
                        wrap.fail.invoke(NullPointerException("response is null!"))
                    } else {
                        wrap.success.invoke(httpresponse)
                    }
                }

            })
            return null
        }
    }

    private fun invokeCallBack(wrap: RequestWrapper, response: Response?): HttpResponse? {
        if (response == null) return null
        // When stream is set, the body text stays empty so the response can still be read from the
        // Response. Otherwise peekBody buffers the whole body in memory without consuming it.
        val httpresponse: HttpResponse = HttpResponse(
            this, if (wrap.stream) "" else (response.peekBody(Long.MAX_VALUE)
                ?.string() ?: ""), response.code(),
            "", null, wrap, response
        )
        // Each response handler runs in list order on the same object, before it is returned or
        // passed to success.
        this.interceptors.response.handlers.forEach {
            it.fulfilled(httpresponse)
        }
        return httpresponse
    }

    private fun invokeRequestInterceptors(config: KueOkHttpConfig) {
        // post runs these before it sets method to POST, while get sets GET before they run.
        this.interceptors.request.handlers.forEach {
            it.fulfilled(config)
        }
    }

    /**
     * 组装文件请求体
     */
    private fun uploadRequestBody(wrap: RequestWrapper): MultipartBody.Builder {
        // Every file part uses this one media type, whatever the file holds.
        val mediaType = MediaType.parse("multipart/form-data;")
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // map is used only for its side effects on builder. A File or ByteFile becomes a file
        // part. An array adds one part per File or ByteFile element, all under the same key, and
        // skips any other element.
        wrap.data.entries.map {
            when (it.value) {
                is File -> {
                    val file = it.value as File
                    builder.addFormDataPart(
                        it.key,
                        file.name,
                        RequestBody.create(mediaType, file)
                    )
                }
                is ByteFile -> {
                    val file = it.value as ByteFile
                    builder.addFormDataPart(
                        it.key,
                        file.name,
                        RequestBody.create(mediaType, file.data)
                    )
                }
                is Array<*> -> {
                    //判断数组类型
                    val fileArray = it.value as Array<*>
                    for (any in fileArray) {
                        if (any is ByteFile) {
                            val file = any
                            builder.addFormDataPart(
                                it.key,
                                file.name,
                                RequestBody.create(mediaType, file.data)
                            )
                        } else if (any is File) {
                            val file = any
                            builder.addFormDataPart(
                                it.key,
                                file.name,
                                RequestBody.create(mediaType, file)
                            )
                        }
                    }
                }
                else -> {
                    // Any other value becomes a text part through toString, so a null value is
                    // sent as "null".
                    builder.addFormDataPart(it.key, it.value.toString())
                }
            }
        }
        return builder
    }

    /**
     * Changes the shared defaults that buildCall merges into every later request.
     */
    fun configs(init: KueOkHttpDefaultConfig.() -> Unit) {
        init(defaultConfigs)
        /**
         * 记录动态Host
         */
        HttpUrl.parse(defaultConfigs.baseURL)?.run {
            val originalHost = this.host()
            Hosts.dynamicOriginalHostMap[originalHost] = HostInfo().apply {
                dynamicHostKey = defaultConfigs.hostKey
                srcHost = originalHost
            }
        }
    }

    fun create(interceptors: List<Interceptor>) {
        // Rebuilding from the existing client keeps its earlier interceptors, so calling create
        // twice with the same list adds each interceptor twice.
        if (this.httpclient != null) {
            //重新生成一个
            this.httpclient = this.httpclient?.newBuilder()?.apply {
                interceptors.forEach {
                    addInterceptor(it)
                }
            }?.build()
        } else {
            // Timeouts here are fixed at 30 seconds. Because the client is now non-null, buildCall
            // will not apply the configured timeout.
            this.httpclient = OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).addNetworkInterceptor(
                    HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.NONE
                    }
                ).apply {
                    interceptors.forEach {
                        addInterceptor(it)
                    }
                }.build()
        }
    }

    fun get(init: RequestWrapper.(RequestWrapper) -> Unit): HttpResponse? {
        // Starts from a fresh default config, not the shared one. Shared values are merged in
        // later, in buildCall.
        val wrap = RequestWrapper(KueOkHttpDefaultConfig())
        wrap.method = "GET"
        init(wrap, wrap)
        invokeRequestInterceptors(wrap)
        return executeForResult(wrap)
    }

    fun post(init: RequestWrapper.(RequestWrapper) -> Unit): HttpResponse? {
        val wrap = RequestWrapper(KueOkHttpDefaultConfig())
        init(wrap, wrap)
        invokeRequestInterceptors(wrap)
        wrap.method = "POST"
        // The lookup is an exact map key, so "content-type" is not found. The value must match a
        // case whole: "multipart/form-data; boundary=x" falls through to the raw-body case.
        val contentType = wrap.headers["Content-Type"]
        contentType?.let {
            when (it.toLowerCase()) {
                "application/x-www-form-urlencoded" -> {
                    val formBuilder = FormBody.Builder()
                    // A null value is sent as the text "null".
                    wrap.data.keys.forEach { key ->
                        formBuilder.add(key, wrap.data[key].toString())
                    }
                    wrap.requestBody = formBuilder.build()
                }
                "multipart/form-data" -> {
                    val multiPart = uploadRequestBody(wrap)
                    wrap.requestBody = multiPart.build()
                }
                else -> {
                    // MediaType.parse returns null for a malformed value, and the body is then
                    // sent without a media type.
                    val mediaType = MediaType.parse(contentType)
                    wrap.requestBody = RequestBody.create(
                        mediaType,
                        wrap.body
                    )
                }
            }
        }
        // With no Content-Type header, the raw body is still sent, without a media type.
        if (wrap.requestBody == null) {
            wrap.requestBody = RequestBody.create(null, wrap.body)
        }

        return executeForResult(wrap)
    }

}
