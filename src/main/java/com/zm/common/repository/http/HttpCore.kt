/*
 * Starts one InitWorker on a background pool to load the dynamic host table, and keeps it so
 * HostInterceptor can run it inline. create must be called before any worker or interceptor reads
 * context.
 */
package com.zm.common.repository.http

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import java.util.concurrent.locks.ReentrantReadWriteLock
import okhttp3.Interceptor

/**
 * 依靠okhttp的intercept实现动态baseurl变更
 */
class HttpCore {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        var initWorker: InitWorker? = null
        var requested = false
        /**
         * Write-held while the host table is loading; readers wait on it.
         */
        internal val rwLock = ReentrantReadWriteLock()
        fun create(
            context: Context,
            interceptors: List<Interceptor>
        ) {
            // Keeps the application context so holding it statically does not hold an activity.
            this.context = context.applicationContext
            (InitWorker(interceptors)).also {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(it)
                initWorker = it
            }
        }
    }
}
