/*
 * Plays a bundled sound once on the ring stream through one shared MediaPlayer, if a stored on/off
 * preference allows it. Each playClick first tears down any earlier player through stopRing, so
 * mediaPlayer holds at most one. release also stops the ring service. All three methods swallow
 * failures and log only those from playback.
 */
package com.bravavik.android.toolkit

import android.media.AudioManager
import android.media.MediaPlayer
import com.bravavik.android.log.TagLogger
import com.zm.common.BaseApplication
import com.zm.common.Kue
import configs.getSp

object RingUtil{
    private val TAG = "RingUtils"

    /**
     * Holds the player from the last playClick, or null once stopRing or release has run.
     */
    var mediaPlayer: MediaPlayer? = null

    fun playClick() {
        try {
            stopRing()
            // A missing preference counts as on.
            val ringOpen = getSp(Kue.kue).getBoolean("ring_open", true)
            if (ringOpen) {
                val player = MediaPlayer()
                val assetFileDescriptor = BaseApplication.app.assets.openFd("Psychonauts.mp3")
                player.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
                player.setAudioStreamType(AudioManager.STREAM_RING)
                player.isLooping = false
                mediaPlayer = player
                mediaPlayer?.setOnErrorListener(ErrorListener)
                // prepare is synchronous, so start runs only after the data source is ready. Any
                // failure lands in the catch and is logged.
                mediaPlayer?.prepare()
                mediaPlayer?.start()
            }
        } catch (e: Throwable) {
            TagLogger.getLogger(TAG).d(e)
        }
    }

    fun stopRing() {
        try {
            val player = mediaPlayer
            if (player != null && player.isPlaying) {
                player.stop()
                player.reset()
                player.release()
            }
            mediaPlayer?.stop()
            mediaPlayer?.reset()
            mediaPlayer?.release()
            // Clearing the field makes the next playClick build a fresh player.
            mediaPlayer = null
        } catch (e: Throwable) {
        }
    }

    fun release() {
        try {
            ServiceUtil.stopRingService()
            val player = mediaPlayer
            player?.let {
                if (player.isPlaying) {
                    player.stop()
                    player.reset()
                    player.release()
                }
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } catch (t: Throwable) {
        }
    }
}
