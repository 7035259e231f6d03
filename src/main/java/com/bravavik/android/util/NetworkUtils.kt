/*
 * Reports the device's network and telephony state as plain values: the active connection class
 * (Wi-Fi or a mobile generation) as an int code or a label, the SIM operator as a carrier name, a
 * cell area number and the phone type. Every query gets its system service through
 * DetectionEntry's context. The carrier and cell lookups first ask DetectionEntry's permission
 * helper and return an empty string when it refuses. getNetworkTypeName builds on getNetworkType,
 * and the two KEY strings are produced when the object is initialised by the private RC4 decode.
 */
package com.bravavik.android.util

import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation

import androidx.core.content.ContextCompat

import com.geek.detection.DetectionEntry

import lib.common.text.decode.StringDecoder

object NetworkUtils {

    /**
     * Decoded once when the object is initialised, by passing the byte array and the numeric key
     * to decode.
     */
    @JvmField
    val KEY_A: String = decode(byteArrayOf(85, 75, -99, 41, 107, -87, -111, 49, 51, 108, 105, 40, 15, -91), 14)
    @JvmField
    val KEY_B: String = decode(byteArrayOf(85, 75, -99, 41, 107, -87, -111, 49, 51, 108, 113, 40, 14, -91), 14)

    @JvmField
    val NETWORK_WIFI = 1
    @JvmField
    val NETWORK_5G = 5
    @JvmField
    val NETWORK_4G = 4
    @JvmField
    val NETWORK_3G = 3
    @JvmField
    val NETWORK_2G = 2

    /**
     * Returned for any active connection that is neither Wi-Fi nor a recognised mobile subtype;
     * getNetworkTypeName falls back to "UNKNOWN" for it.
     */
    @JvmField
    val NETWORK_UNKNOWN = 6
    @JvmField
    val NETWORK_NONE = -1

    /**
     * Raw subtype numbers that getNetworkType compares against networkInfo.subtype alongside the
     * TelephonyManager constants.
     */
    @JvmField
    val SUBTYPE_GSM = 16
    @JvmField
    val SUBTYPE_TD_SCDMA = 17
    @JvmField
    val SUBTYPE_IWLAN = 18

    /**
     * Holds the same values as NETWORK_2G through NETWORK_5G, so Wi-Fi, unknown and none are not
     * in it.
     */
    @JvmField
    val VALID_CODES: HashSet<Int> = hashSetOf(2, 3, 4, 5)

    /**
     * RC4 解密，密钥为数字的十进制字符串
     */
    private fun decode(data: ByteArray, key: Int): String {
        // The key is the decimal text of the number, so 14 becomes the two bytes of "14", and the
        // schedule below cycles through them.
        val keyBytes = key.toString().toByteArray(Charsets.UTF_8)
        var state: ByteArray? = ByteArray(256) { it.toByte() }
        if (keyBytes.isNotEmpty()) {
            val table = state!!
            var j = 0
            var k = 0
            // Key scheduling: each of the 256 slots is swapped with the position given by the
            // running sum j, and k wraps round the key length.
            for (i in 0..255) {
                // Bytes are signed in Kotlin, so each one is masked to 0..255 before adding, and
                // the final mask keeps j inside the table.
                j = ((keyBytes[k].toInt() and 0xff) + (table[i].toInt() and 0xff) + j) and 0xff
                val tmp = table[i]
                table[i] = table[j]
                table[j] = tmp
                k = (k + 1) % keyBytes.size
            }
        } else {
            state = null
        }
        val result = ByteArray(data.size)
        val box = state!!
        var i = 0
        var j = 0
        // Keystream phase: for each input byte, i steps, j accumulates, the two slots swap, and
        // the slot at their summed values is XORed with the data byte. Because box changes as it
        // goes, the bytes must be processed in order.
        for (n in data.indices) {
            i = (i + 1) and 0xff
            j = ((box[i].toInt() and 0xff) + j) and 0xff
            val tmp = box[i]
            box[i] = box[j]
            box[j] = tmp
            val t = ((box[i].toInt() and 0xff) + (box[j].toInt() and 0xff)) and 0xff
            result[n] = (box[t].toInt() xor data[n].toInt()).toByte()
        }
        // The decrypted bytes are turned into text with StringDecoder's charset.
        return String(result, StringDecoder.CHARSET)
    }

    fun getCarrierName(): String {
        // Without the phone permission, the lookup is skipped and an empty string is returned.
        if(DetectionEntry.permissionHelper().hasPhoneNumberPermission()) {
            val tm = try {
                // A failing or mismatched service lookup becomes null, which ends in an empty
                // string.
                DetectionEntry.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager } catch (e: Throwable) {
                null
            } ?: return ""
            // The SIM operator code (MCC+MNC) is mapped to a carrier name for the listed codes;
            // any other code is returned unchanged.
            val imsi = tm.getSimOperator() ?: return ""
            return when (imsi) {
                "46000", "46002", "46007", "46020" -> "中国移动"
                "46001", "46006", "46009" -> "中国联通"
                "46003", "46005", "46011" -> "中国电信"
                else -> imsi
            }
        }
        return ""
    }

    /**
     * 获取当前网络类型
     *
     */
    fun getNetworkType(): Int {
        var netType = NETWORK_NONE
        // A missing service, or no active and available network, yields NETWORK_NONE.
        var connManager = DetectionEntry.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connManager?.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isAvailable) {
            return netType
        }
        val nType = networkInfo.type
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETWORK_WIFI
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            val nSubType = networkInfo.subtype
            // Mobile subtypes are grouped by generation; for example, LTE gives NETWORK_4G and NR
            // gives NETWORK_5G.
            if (nSubType == SUBTYPE_GSM || nSubType == TelephonyManager.NETWORK_TYPE_GPRS || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                || nSubType == TelephonyManager.NETWORK_TYPE_CDMA || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT || nSubType == TelephonyManager.NETWORK_TYPE_IDEN
            ) {
                netType = NETWORK_2G
            } else if (nSubType == SUBTYPE_TD_SCDMA || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A || nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                || nSubType == TelephonyManager.NETWORK_TYPE_HSPA || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP
            ) {
                netType = NETWORK_3G
            } else if (nSubType == SUBTYPE_IWLAN || nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = NETWORK_4G
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_NR) {
                netType = NETWORK_5G
            } else {
                // Unlisted subtypes fall back to the subtype name, so "wcdma" in any letter case
                // still counts as 3G; every other name is unknown.
                val _strSubTypeName = networkInfo.subtypeName
                if ("TD-SCDMA".equals(_strSubTypeName, ignoreCase = true) || "WCDMA".equals(
                        _strSubTypeName,
                        ignoreCase = true
                    ) || "CDMA2000".equals(_strSubTypeName, ignoreCase = true)
                ) {
                    netType = NETWORK_3G
                } else {
                    netType = NETWORK_UNKNOWN
                }
            }
        } else {
            // Connection types other than Wi-Fi and mobile are reported as unknown.
            netType = NETWORK_UNKNOWN
        }
        return netType
    }

    /**
     * 网络类型名称
     *
     */
    fun getNetworkTypeName(): String {
        val netType = getNetworkType()
        // Any code not matched below, NETWORK_UNKNOWN included, keeps the "UNKNOWN" label.
        var strNetworkType = "UNKNOWN"
        if (netType == NETWORK_WIFI) {
            strNetworkType = "WIFI"
        } else if (netType == NETWORK_5G) {
            strNetworkType = "5G"
        } else if (netType == NETWORK_4G) {
            strNetworkType = "4G"
        } else if (netType == NETWORK_3G) {
            strNetworkType = "3G"
        } else if (netType == NETWORK_2G) {
            strNetworkType = "2G"
        } else if (netType == NETWORK_NONE) {
            strNetworkType = "NONE"
        }
        return strNetworkType
    }

    /**
     * 先判断有没有电话权限和定位权限。
     * 有则返回CDMA网络ID或GSM位置区码，没有则返回空字符串
     */
    @SuppressLint("MissingPermission")
    fun getCellId(): String {
        var id: String = ""
        if (DetectionEntry.permissionHelper().hasPhoneNumberPermission()) {
            val context = DetectionEntry.getContext()
            // Cell location also needs fine location access; both checks must pass, or the result
            // stays empty.
            if (ContextCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                try {
                    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // On a CDMA phone the network ID is returned; if its location is null, the
                    // code falls through to the GSM path.
                    if (manager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                        val cellLocation = manager.cellLocation as CdmaCellLocation?
                        if (cellLocation != null) {
                            id = cellLocation.networkId.toString()
                            return id
                        }
                    }
                    // Reached for non-CDMA phones, or for a CDMA phone without a location; any
                    // exception, such as a failed cast, leaves id empty.
                    val gsmLocation = manager.cellLocation as GsmCellLocation?
                    if (gsmLocation != null) {
                        // For GSM, the location area code is the value returned.
                        id = gsmLocation.lac.toString()
                    }
                } catch (e: Exception) {
                    //报异常就什么也不做。
                }
            }
        }
        return id
    }

    fun getPhoneType(): Int {
        // Returns -1 when the service is not a TelephonyManager; otherwise returns the platform's
        // phone type value.
        val manager = DetectionEntry.getContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (manager != null) {
            return manager.phoneType
        }
        return -1
    }
}
