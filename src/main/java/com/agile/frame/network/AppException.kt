/*
 * Wraps one Error with its cause; the exception message, errCode and errorMsg all come from that
 * Error.
 */
package com.agile.frame.network

/**
 * A request failure of one Error kind, keeping the exception that caused it.
 */
class AppException(val error: Error, cause: Throwable?) : Exception(error.errorMsg, cause) {
    val errCode: Int get() = error.code
    val errorMsg: String get() = error.errorMsg
}
