/*
 * Runs interceptors one after another, each on the main thread or a pool thread as its pair's
 * thread name asks, and reports the outcome to the caller on the main thread. proceed starts
 * dispatch at index 0. Each interceptor's success re-enters dispatch at the next index with the
 * song info it returned, so later steps see changes made by earlier ones. Past the last index,
 * success is posted to the main thread. A failure is also posted there and ends the chain.
 */
package com.bravavik.android.chain

import android.os.AsyncTask
import com.lzx.starrysky.SongInfo
import com.bravavik.android.thread.MainThreadExecutor

//依次在各自指定的线程执行拦截器，全部通过后在主线程回调
internal class InterceptorChain {

    /**
     * Each pair is an interceptor and its thread name; any name other than ThreadNames.UI runs on
     * the pool.
     */
    private val interceptors = ArrayList<Pair<Interceptor, String>>()

    fun setInterceptors(interceptors: List<Pair<Interceptor, String>>) {
        this.interceptors.clear()
        this.interceptors.addAll(interceptors)
    }

    fun proceed(songInfo: SongInfo?, callback: InterceptorCallback?) {
        if (interceptors.isEmpty()) {
            // With no interceptors, success is reported at once on the caller's thread rather than
            // posted to the main thread.
            callback?.onSuccess(songInfo)
            return
        }
        // Exceptions thrown inside a posted Runnable never reach this catch, since they run on
        // another thread.
        try {
            dispatch(0, songInfo, callback)
        } catch (e: Throwable) {
            callback?.onFailure(e.message)
        }
    }

    private fun dispatch(
        index: Int,
        songInfo: SongInfo?,
        callback: InterceptorCallback?
    ) {
        if (index < interceptors.size) {
            val pair = interceptors[index]
            val interceptor = pair.first
            val threadName = pair.second
            // Example: pairs (A, UI) and (B, IO) run A on the main thread, then B on
            // AsyncTask.THREAD_POOL_EXECUTOR.
            if (ThreadNames.UI == threadName) {
                MainThreadExecutor.Companion.getInstance().runOnUiThread(object : Runnable {
                    override fun run() {
                        invokeInterceptor(interceptor, index, songInfo, callback)
                    }
                })
            } else {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(object : Runnable {
                    override fun run() {
                        invokeInterceptor(interceptor, index, songInfo, callback)
                    }
                })
            }
        } else {
            MainThreadExecutor.Companion.getInstance().runOnUiThread(object : Runnable {
                override fun run() {
                    callback?.onSuccess(songInfo)
                }
            })
        }
    }

    private fun invokeInterceptor(
        interceptor: Interceptor,
        index: Int,
        songInfo: SongInfo?,
        callback: InterceptorCallback?
    ) {
        interceptor.intercept(songInfo, object : InterceptorCallback {
            override fun onSuccess(songInfo: SongInfo?) {
                // This can run on whatever thread the interceptor calls back from, because
                // dispatch posts the next step itself.
                dispatch(index + 1, songInfo, callback)
            }

            override fun onFailure(msg: String?) {
                MainThreadExecutor.Companion.getInstance().runOnUiThread(object : Runnable {
                    override fun run() {
                        callback?.onFailure(msg)
                    }
                })
            }
        })
    }
}
