package com.gl.lib_ad

import android.content.Context
import android.content.SharedPreferences
import com.zm.common.BaseApplication
import com.zm.common.Kue

class AdConfigs{


    companion object Settings2{

        /**
         * Created on first use, so BaseApplication.app must be set before the first call.
         */
        private val spLazy by lazy {
            BaseApplication.app.getSharedPreferences("GLOBAL_SP", Context.MODE_PRIVATE)
        }

        fun Kue.getSp(): SharedPreferences {
            return spLazy
        }


        fun setShowAdAndSyh(value: Boolean){
            val kue = Kue.kue
            // The flag is written to "GLOBAL_SP" with apply(), so the disk write is asynchronous,
            // and the in-memory value is updated afterwards.
            with(kue.getSp().edit()){
                putBoolean("show_ad_and_syh", value)
                apply()
            }
            adEnabled = value
        }

        var adEnabled = true

        /** Ads are shown only while this is true (AdManager's gate). */
        fun isDebug(): Boolean = adEnabled

        val config = AdConfig()

    }

    class AdConfig {
        /** The splash ad is shown only while ads are enabled. */
        val isSplashEnabled: Boolean
            get() = adEnabled
    }

}
