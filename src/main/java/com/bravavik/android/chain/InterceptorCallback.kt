/*
 * Receives an interceptor's result: the song info to pass on, or a failure message.
 */
package com.bravavik.android.chain

import com.lzx.starrysky.SongInfo

interface InterceptorCallback {

    fun onSuccess(songInfo: SongInfo?)

    fun onFailure(msg: String?)
}
