/*
 * Each extension parses the string with the effect's Settings(String) constructor and sets all its
 * properties in one step; a non-empty string in another format makes that constructor throw.
 */
package com.bravavik.android.audio

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer

/**
 * Apply a settings string as made by the effect's Settings.toString(); an empty string (nothing
 * saved yet) leaves the effect as it is.
 */
fun Equalizer.applyEqualizerConfig(config: String) {
    if (config.isEmpty()) return
    properties = Equalizer.Settings(config)
}

/**
 * Same rule as applyEqualizerConfig, using BassBoost.Settings.
 */
fun BassBoost.applyBassBoostConfig(config: String) {
    if (config.isEmpty()) return
    properties = BassBoost.Settings(config)
}

/**
 * Same rule as applyEqualizerConfig, using Virtualizer.Settings.
 */
fun Virtualizer.applyVirtualizerConfig(config: String) {
    if (config.isEmpty()) return
    properties = Virtualizer.Settings(config)
}
