/*
 * Abstract response wrapper exposing a success flag, code, message and typed data.
 */
package com.bravavik.android.retrofit

abstract class ApiResponse<T> {
    abstract fun isSuccess(): Boolean

    abstract fun getCode(): Int

    abstract fun getMessage(): String

    abstract fun getData(): T
}
