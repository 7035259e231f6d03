/*
 * Rewrites each outgoing request's scheme, host and port using the mappings in Hosts. Before the
 * first host fetch, it runs the shared InitWorker on the calling thread, then waits for the
 * worker's write lock to be released before looking up mappings.
 */
package com.zm.common.repository.http

import android.text.TextUtils
import com.zm.common.utils.LogUtils
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class HostInterceptor(val debug: Boolean) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // In debug mode no waiting or rewriting happens.
        if (debug) {
            return chain.proceed(chain.request())
        }
        if (!HttpCore.requested) {
            LogUtils.tag("HttpCore").d("request = HostInterceptor")
            HttpCore.initWorker?.run()
            try {
                // Locking and immediately unlocking the read lock blocks only while a worker holds
                // the write lock.
                HttpCore.rwLock.readLock().lock()
            } finally {
                HttpCore.rwLock.readLock().unlock()
            }
        }
        val request = chain.request()
        val scheme = request.url().scheme()
        val host = request.url().host()
        // Only hosts registered in dynamicOriginalHostMap with a non-empty dynamicHostKey are
        // rewritten.
        Hosts.dynamicOriginalHostMap[host]?.apply {
            dynamicHostKey?.apply {
                if (isNotEmpty()) {
                    var newBaseUrl: HttpUrl?
                    HttpCore.rwLock.readLock().lock()
                    try {
                        // The read lock stops this read from overlapping the worker's writes to
                        // dynamicHostMap.
                        newBaseUrl = Hosts.dynamicHostMap[dynamicHostKey] as HttpUrl?
                    } finally {
                        HttpCore.rwLock.readLock().unlock()
                    }
                    if (newBaseUrl != null && (newBaseUrl.host() != host || newBaseUrl.scheme() != scheme)) {
                        val newFullUrl = request.url().newBuilder()
                            .scheme(newBaseUrl.scheme()) // http or https
                            .host(newBaseUrl.host())
                            .port(newBaseUrl.port())
                            .build()
                        return chain.proceed(
                            request.newBuilder().url(newFullUrl).build()
                        )
                    }
                    // When there is no mapped URL, or it matches the current scheme and host,
                    // srcHost replaces only the host.
                    if (!TextUtils.isEmpty(srcHost)) {
                        val newFullUrl = request.url().newBuilder()
                            .host(srcHost)
                            .build()
                        return chain.proceed(
                            request.newBuilder().url(newFullUrl).build()
                        )
                    }
                }
            }
        }
        return chain.proceed(request)
    }
}
