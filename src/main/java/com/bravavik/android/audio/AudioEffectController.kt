/*
 * Manages an equalizer, bass boost and virtualizer bound to one audio session. Every setter and
 * applyConfig checks a preferences flag and the initialized state. initEffects must run first: it
 * releases any previous effects, builds new ones for the session, optionally restores stored
 * configs, hooks control-change listeners and enables the effects. Getters fall back to zero, an
 * empty value or null when no effect exists. When persistence is on, configs move between the
 * effects and AudioEffectPreferences in both directions, and release tears everything down and
 * resets the state.
 */
package com.bravavik.android.audio

import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import com.bravavik.android.logging.Logger
import com.bravavik.android.settings.AudioEffectPreferences

class AudioEffectController {
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    /**
     * Set only at the end of initEffects and cleared by release; all setters and applyConfig
     * return early while it is false.
     */
    private var initialized: Boolean = false
    /**
     * -1 means no session is bound; initEffects compares incoming ids against it to skip
     * rebuilding for the same session.
     */
    private var sessionId: Int = -1

    private fun isFeatureEnabled(): Boolean {
        return AudioEffectPreferences.instance.isEnabled()
    }

    fun setVirtualizerStrength(strength: Short) {
        if (!isFeatureEnabled()) {
            return;
        }
        if (!initialized) return
        virtualizer?.setStrength(strength)
    }

    fun setPreset(preset: Short) {
        if (!isFeatureEnabled()) {
            return;
        }
        if (!initialized) return
        equalizer?.usePreset(preset)
    }

    fun getEqualizer(): Equalizer? {
        return equalizer
    }

    fun getCurrentPreset(): Short {
        // Without an equalizer this returns 0, which is indistinguishable from a real preset index
        // 0.
        return equalizer?.currentPreset ?: 0
    }

    /**
     * Each config is applied only when its effect exists, this instance holds control of it and
     * the string is non-empty. With persistence on, the applied string is also stored, so a null
     * or empty argument leaves both the effect and the stored value unchanged.
     */
    fun applyConfig(effectConfig: String?, bassBoostConfig: String?, virtualizerConfig: String?) {
        if (!isFeatureEnabled()) {
            return;
        }
        if (!initialized) return

        val updateChanged = AudioEffectPreferences.instance.isPersistEnabled()

        if(equalizer?.hasControl() == true && !effectConfig.isNullOrEmpty()) {
            equalizer?.applyEqualizerConfig(effectConfig)
            if (updateChanged) AudioEffectPreferences.instance.saveEqualizerConfig(effectConfig)
        }

        if(bassBoost?.hasControl() == true && !bassBoostConfig.isNullOrEmpty()) {
            bassBoost?.applyBassBoostConfig(bassBoostConfig)
            if (updateChanged) AudioEffectPreferences.instance.saveBassBoostConfig(bassBoostConfig)
        }

        if(virtualizer?.hasControl() == true && !virtualizerConfig.isNullOrEmpty()) {
            virtualizer?.applyVirtualizerConfig(virtualizerConfig)
            if (updateChanged) AudioEffectPreferences.instance.saveVirtualizerConfig(virtualizerConfig)
        }
    }

    fun getVirtualizerStrength(): Short {
        return virtualizer?.roundedStrength ?: 0
    }

    fun getBandLevelRange(): ShortArray {
        return equalizer?.bandLevelRange ?: shortArrayOf()
    }

    fun getBassBoost(): BassBoost? {
        return bassBoost
    }

    /**
     * Releases the effects before dropping the references, and resets sessionId to -1 so a later
     * initEffects with any non-zero id rebuilds from scratch.
     */
    fun release() {
        equalizer?.release()
        bassBoost?.release()
        virtualizer?.release()

        equalizer = null
        bassBoost = null
        virtualizer = null
        initialized = false
        sessionId = -1
    }

    /**
     * Feeds each effect's current properties back through applyConfig, so the same feature,
     * initialization and control checks decide whether they are reapplied and stored.
     */
    fun saveConfig() {
        applyConfig(
            effectConfig = equalizer?.properties.toString(),
            bassBoostConfig = bassBoost?.properties.toString(),
            virtualizerConfig = virtualizer?.properties.toString()
        )
    }

    fun getNumberOfPresets(): Short {
        return equalizer?.numberOfPresets ?: 0
    }

    fun getBassBoostStrength(): Short {
        return bassBoost?.roundedStrength ?: 0
    }

    fun setBassBoostStrength(strength: Short) {
        if (!isFeatureEnabled()) {
            return;
        }
        if (!initialized) return
        bassBoost?.setStrength(strength)
    }

    fun getNumberOfBands(): Short {
        return equalizer?.numberOfBands ?: 0
    }

    fun getBandLevel(band: Short): Short {
        return equalizer?.getBandLevel(band) ?: 0
    }

    fun initEffects(audioSessionId: Int) {
        // Session 0 means no session. Forcing sessionId to -1 makes the equality check below fail,
        // so existing effects are released and the method returns before creating new ones.
        if (audioSessionId == 0) {
            sessionId = -1
        }
        // Calling again with the bound non-zero id, for example 42 and then 42, keeps the existing
        // effects untouched.
        if (sessionId == audioSessionId) return
        release()

        Logger.instance.log("audioSessionId = $audioSessionId")

        if (audioSessionId == 0) return
        sessionId = audioSessionId

        // The first constructor argument is the effect priority; all three effects attach to the
        // same session.
        equalizer = Equalizer(1, audioSessionId)
        bassBoost = BassBoost(1, audioSessionId)
        virtualizer = Virtualizer(1, audioSessionId)

        // Restore the stored effect settings when persistence is on
        if (AudioEffectPreferences.instance.isPersistEnabled()) {
            equalizer?.applyEqualizerConfig(AudioEffectPreferences.instance.getEqualizerConfig())
            bassBoost?.applyBassBoostConfig(AudioEffectPreferences.instance.getBassBoostConfig())
            virtualizer?.applyVirtualizerConfig(AudioEffectPreferences.instance.getVirtualizerConfig())
        }

        // Whenever control of an effect changes, the current settings are pushed through
        // saveConfig.
        equalizer?.setControlStatusListener { _, _ ->
            saveConfig()
        }

        bassBoost?.setControlStatusListener { _, _ ->
            saveConfig()
        }

        virtualizer?.setControlStatusListener { _, _ ->
            saveConfig()
        }

        equalizer?.setEnabled(true)
        bassBoost?.setEnabled(true)
        virtualizer?.setEnabled(true)

        // Set last so the setters stay ignored until the effects are built, configured and
        // enabled.
        initialized = true
    }

    fun setBandLevel(band: Short, level: Short) {
        if (!isFeatureEnabled()) {
            return;
        }
        if (!initialized) return
        equalizer?.setBandLevel(band, level)
    }

    fun getPresetName(preset: Short): String {
        return equalizer?.getPresetName(preset) ?: ""
    }

    fun getVirtualizer(): Virtualizer? {
        return virtualizer
    }

    fun getCenterFreq(band: Short): Int {
        return equalizer?.getCenterFreq(band) ?: 0
    }
}
