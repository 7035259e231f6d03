/*
 * Checks the SdkBridge glue between the server config saved in ConfigManager and the SDKs it
 * starts. AppConfig.setAppInfo starts OunSdk only when the saved config's "init" switch is on, and
 * that same call copies the app info, the "scale" strings as floats and "new_algorithm" into
 * OunSdk.config. initBh starts DeviceInfo, and after updateConfig the "bhpro" switch enables
 * BHPro. The config must be saved before each call that reads it.
 */
package com.bravavik.android.bridge

import com.bravavik.android.config.ConfigManager
import com.bravavik.android.sdk.OunSdk
import com.bravavik.android.appconfig.AppConfig
import com.bravavik.android.deviceinfo.DeviceInfo
import com.magic.kd.BHPro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkBridgeTest {

    @Test
    fun appConfigStartsTheConfigSdkWithTheAppInfoOnceTheConfigAllowsIt() {
        ConfigManager.saveConfig("""{"switches":{}}""")
        AppConfig.setAppInfo("app1", "ch1", "key1")
        assertFalse(SdkBridge.isAppConfigReady())

        // The scale values arrive as the strings "1.5" and "2" and must come out as 1.5f and 2f;
        // new_algorithm 1 reads as true.
        ConfigManager.saveConfig("""{"switches":{"init":1},"scale":{"x":"1.5","y":"2"},"new_algorithm":1}""")
        // The same app info is set again, and readiness is decided at this call from the config
        // saved just before.
        AppConfig.setAppInfo("app1", "ch1", "key1")
        assertTrue(SdkBridge.isAppConfigReady())
        val config = OunSdk.config!!
        assertEquals("app1", config.appId)
        assertEquals("ch1", config.channel)
        assertEquals("key1", config.appKey)
        assertEquals(1.5f, config.scale.scaleX)
        assertEquals(2f, config.scale.scaleY)
        assertTrue(config.newAlgorithm)

        // The service mode passes through unchanged as OunSdk.logLevel, so 3 gives 3.
        SdkBridge.setServiceMode(3)
        assertEquals(3, OunSdk.logLevel)
    }

    @Test
    fun initBhStartsTheBatteryPlatformAndItsSwitchTurnsBhProOn() {
        ConfigManager.saveConfig("""{"switches":{"bh":1,"bhpro":1}}""")
        SdkBridge.initBh()
        assertTrue(DeviceInfo.isInited)
        // BHPro reads its switch on updateConfig, which runs after the init.
        DeviceInfo.updateConfig()
        assertTrue(BHPro.isEnabled)
    }
}
