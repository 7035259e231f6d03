// Stand-in for the anti-fraud detection SDK's config (scores and filter from its server, not served here):
// it is never initialised, so SdkBridge never asks DetectionEntry.
package com.bravavik.android.detection

class DetectionConfig private constructor() {
    fun isInited(): Boolean = false

    fun getFilterValue(): String = ""

    fun getAlertScore(): Float = 0f

    fun getScore(): Float = 0f

    companion object {
        @JvmField
        val instance = DetectionConfig()
    }
}
