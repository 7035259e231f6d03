/*
 * Holds three shared string constants, each a tag name.
 */
package com.bravavik.android.toolkit

object TagConstants {
    const val NOTIFY_TAG = "NotifyTag"
    const val DEVICE_TAG = "DeviceTag"
    const val ZZ_DOWNLOAD_TAG = "ZzDownLoadTag"
}
