/*
 * Callback contract for observing OkHttp traffic, with separate hooks for requests and responses
 * with or without a body, each response report carrying its chainMs, success flag, status,
 * headers, segments, message and URL.
 */
package com.bravavik.android.http

import okhttp3.MediaType
import okhttp3.Request

interface HttpEventListener {

    fun onRequest(request: Request)

    fun onResponse(
        chainMs: Long,
        isSuccessful: Boolean,
        code: Int,
        headers: String,
        segments: List<String>,
        message: String,
        responseUrl: String
    )

    /**
     * 带Request body的请求信息
     */
    fun onRequestBody(request: Request, bodyString: String)

    /**
     * Takes the same values as onResponse, plus a content type and body text that may each be
     * null.
     */
    fun onResponseWithBody(
        chainMs: Long,
        isSuccessful: Boolean,
        code: Int,
        headers: String,
        contentType: MediaType?,
        bodyString: String?,
        segments: List<String>,
        message: String,
        responseUrl: String
    )

}
