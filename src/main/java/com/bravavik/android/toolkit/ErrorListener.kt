/*
 * Logs MediaPlayer errors with their codes and returns true, which marks them handled so the
 * completion listener is not called.
 */
package com.bravavik.android.toolkit

import android.media.MediaPlayer
import com.bravavik.android.log.TagLogger

object ErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        TagLogger.getLogger("MediaError").d("what = $what mp = $mp extra = $extra")
        return true
    }
}
