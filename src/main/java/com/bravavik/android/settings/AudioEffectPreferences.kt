/*
 * Typed wrapper over one SharedPreferences file, reached as a lazily built singleton through
 * instance. Each getter reads one key with a default and each save writes one string with apply;
 * nothing here writes the two switches.
 */
package com.bravavik.android.settings

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

/**
 * Audio effect switches and the saved equalizer, bass boost and virtualizer settings (each in the
 * string form of the effect's Settings class), kept in the "audio_effect" preferences.
 */
class AudioEffectPreferences private constructor() {

    /**
     * A getter, not a stored value: every access calls getSharedPreferences again, which Android
     * answers with the same cached object for this name.
     */
    private val sp: SharedPreferences
        get() = Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * Both switches read as true until something stores false under their keys.
     */
    fun isEnabled(): Boolean = sp.getBoolean(KEY_ENABLED, true)

    fun isPersistEnabled(): Boolean = sp.getBoolean(KEY_PERSIST, true)

    /**
     * apply updates memory at once and writes the file in the background, so a following get
     * already sees the new string.
     */
    fun saveEqualizerConfig(config: String) = sp.edit().putString(KEY_EQUALIZER, config).apply()

    /**
     * A config never saved reads as ""; the ?: covers getString's nullable platform return type.
     */
    fun getEqualizerConfig(): String = sp.getString(KEY_EQUALIZER, "") ?: ""

    fun saveBassBoostConfig(config: String) = sp.edit().putString(KEY_BASS_BOOST, config).apply()

    fun getBassBoostConfig(): String = sp.getString(KEY_BASS_BOOST, "") ?: ""

    fun saveVirtualizerConfig(config: String) = sp.edit().putString(KEY_VIRTUALIZER, config).apply()

    fun getVirtualizerConfig(): String = sp.getString(KEY_VIRTUALIZER, "") ?: ""

    companion object {
        private const val SP_NAME = "audio_effect"
        private const val KEY_ENABLED = "enabled"
        private const val KEY_PERSIST = "persist_enabled"
        private const val KEY_EQUALIZER = "equalizer_config"
        private const val KEY_BASS_BOOST = "bass_boost_config"
        private const val KEY_VIRTUALIZER = "virtualizer_config"

        val instance: AudioEffectPreferences by lazy { AudioEffectPreferences() }
    }
}
