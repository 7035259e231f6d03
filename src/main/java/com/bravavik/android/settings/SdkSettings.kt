/*
 * The fixed Config has debug off, and getConfig never returns null despite its type; collection
 * permission is asked of InformationCenter on every call.
 */
package com.bravavik.android.settings

/**
 * The SDK's settings. This build is not a debug build.
 */
object SdkSettings {

    class Config(val isDebugEnabled: Boolean)

    private val config = Config(isDebugEnabled = false)

    fun getConfig(): Config? = config

    fun isCollectionAllowed(): Boolean = com.android.sdk.oun.infomation.InformationCenter.isCollectionAllowed()
}
