/*
 * Fills Hosts.dynamicHostMap with key-to-URL entries while holding HttpCore's write lock. It first
 * loads the hosts cached by HostHelper and releases the lock early if any were found. Then it
 * fetches fresh hosts over the network, applies them only when there was no cache, and always
 * saves them for the next run.
 */
package com.zm.common.repository.http

import androidx.annotation.WorkerThread
import com.zm.common.utils.LogUtils
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class InitWorker(private val interceptors: List<Interceptor>? = null) : Runnable {
    private val scheme = "https"
    private val path = "api"
    /**
     * Returns true if at least one saved value parsed as a URL. On malformed JSON, it keeps the
     * entries added before the exception.
     */
    private fun loadCache(): Boolean {
        val json = HostHelper.getHost(HttpCore.context)
        var isLoadCache = false
        try {
            if (json.isNotEmpty()) {
                val jsonObject = JSONObject(json)
                val iterator = jsonObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    HttpUrl.parse(jsonObject.optString(key))?.apply {
                        Hosts.dynamicHostMap[key] = this
                        isLoadCache = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isLoadCache
    }

    @WorkerThread
    override fun run() {
        // Only one run proceeds at a time. A second caller returns at once, and the interceptor
        // then blocks on the read lock. Checking isWriteLocked first also stops the lock-holding
        // thread from re-entering, because tryLock would succeed for it.
        if (HttpCore.rwLock.isWriteLocked || !HttpCore.rwLock.writeLock().tryLock()) {
            return
        }
        LogUtils.tag("HttpCore").d("request = InitWorker")
        try {
            val builder = OkHttpClient.Builder()
            interceptors?.forEach {
                // HostInterceptor is left out so the configuration request goes unrewritten to its
                // fixed host.
                if (it !is HostInterceptor) {
                    builder.addInterceptor(it)
                }
            }
            val client = builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
            // From here on, HostInterceptor stops running the worker and no longer waits for it.
            HttpCore.requested = true
            val cacheLoaded = loadCache()
            // With cached hosts available, waiting requests are released while the network fetch
            // continues.
            if (cacheLoaded && HttpCore.rwLock.isWriteLocked && HttpCore.rwLock.writeLock().isHeldByCurrentThread) {
                HttpCore.rwLock.writeLock().unlock()
                LogUtils.tag("HttpCore").d("request is unlock by cache")
            }
            val httpUrl = HttpUrl.Builder()
                .scheme(scheme)
                .host("dynamic-domain.example")
                .addPathSegment(path)
                .addPathSegment("dynamicDomain")
                .addPathSegment("domain.json")
                .build()
            // This is a blocking call on the worker thread.
            val response = client.newCall(Request.Builder().url(httpUrl).build()).execute() as Response
            if (response.isSuccessful) {
                val json = response.body()?.string()
                json?.apply {
                    val jsonObject = JSONObject(json)
                    val code = jsonObject.optInt("code")
                    val dataObject = jsonObject.optJSONObject("data")
                    // Hosts are used only when code is 0 and data is present. The hosts value is
                    // read as a string, then parsed as a JSON object mapping each key to a URL.
                    val hostsJson =
                        if (code == 0 && dataObject != null) dataObject.optString("hosts") else null
                    hostsJson?.apply {
                        // When the cache was used, fresh hosts are only persisted and take effect
                        // on the next load.
                        if (!cacheLoaded) {
                            val jsonObject2 = JSONObject(hostsJson)
                            val iterator = jsonObject2.keys()
                            while (iterator.hasNext()) {
                                val key = iterator.next()
                                HttpUrl.parse(jsonObject2.optString(key))?.apply {
                                    Hosts.dynamicHostMap[key] = this
                                }
                            }
                        }
                        HostHelper.saveHost(hostsJson, HttpCore.context)
                    }
                }
                response.body()?.close()
            }
        } catch (e: Throwable) {
            // Any failure, including network errors, is only printed, and the map keeps whatever
            // was loaded.
            e.printStackTrace()
        } finally {
            // If the lock was not released early, it is released here so blocked requests always
            // continue.
            if (HttpCore.rwLock.isWriteLocked && HttpCore.rwLock.writeLock().isHeldByCurrentThread) {
                HttpCore.rwLock.writeLock().unlock()
                LogUtils.tag("HttpCore").d("request is unlock finally")
            }
        }
    }
}
