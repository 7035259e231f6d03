/*
 * Turns any failure from a network call into an AppException tagged with an Error category, picked
 * by the first when branch whose type matches: HTTP and connect errors give NETWORK_ERROR, JSON
 * and parse errors PARSE_ERROR, SSL errors SSL_ERROR, and timeouts and unknown hosts
 * TIMEOUT_ERROR.
 */
package com.bravavik.android.retrofit

import android.net.ParseException

import com.agile.frame.network.AppException
import com.agile.frame.network.Error
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException

import retrofit2.HttpException

object ApiExceptionMapper {


    fun toAppException(e: Throwable?): AppException {

        // A null input still gives an AppException, tagged UNKNOWN with a null cause.
        e ?: return AppException(Error.UNKNOWN, e)

        return when (e) {
            is HttpException,
            -> AppException(Error.NETWORK_ERROR, e)

            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException,
            -> AppException(Error.PARSE_ERROR, e)

            is ConnectException,
            -> AppException(Error.NETWORK_ERROR, e)

            is SSLException,
            -> AppException(Error.SSL_ERROR, e)

            is ConnectTimeoutException,
            is SocketTimeoutException,
            is UnknownHostException,
            -> AppException(Error.TIMEOUT_ERROR, e)

            is AppException -> e
            else -> AppException(Error.UNKNOWN, e)
        }
    }
}
