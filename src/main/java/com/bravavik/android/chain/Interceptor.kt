/*
 * Base step of an interceptor chain; subclasses name their thread and report through a callback.
 */
package com.bravavik.android.chain

import com.lzx.starrysky.SongInfo

abstract class Interceptor {

    abstract fun getThreadName(): String

    open fun intercept(songInfo: SongInfo?, callback: InterceptorCallback) {

    }
}
