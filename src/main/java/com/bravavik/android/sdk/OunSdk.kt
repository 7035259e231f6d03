/*
 * Process-wide holder filled by init, which stores the config and id provider and logs the
 * package, app id and channel. Before init, config and idProvider are null, and a second init
 * replaces both; logLevel starts at 0.
 */
package com.bravavik.android.sdk

import android.app.Application
import com.bravavik.android.log.Logger

/** The config SDK: keeps the device configuration and id provider AppConfig starts it with, and the log level. */
object OunSdk {
    var config: OunBaseConfig? = null
        private set
    var idProvider: IdProvider? = null
        private set
    var logLevel = 0
        private set

    fun init(application: Application, config: OunBaseConfig, idProvider: IdProvider) {
        this.config = config
        this.idProvider = idProvider
        Logger.logInfo("OunSdk init ${application.packageName} appId:${config.appId} channel:${config.channel}")
    }

    fun setLogLevel(level: Int) {
        logLevel = level
    }
}
