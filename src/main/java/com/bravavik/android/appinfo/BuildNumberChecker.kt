/*
 * Accepts a build number only when it ends in a run of digits whose value is at most 100; special
 * devices are always rejected through checkDefault.
 */
package com.bravavik.android.appinfo

import com.android.sdk.oun.infomation.InformationCenter

/**
 * Build 号校验器。
 * 根据 Build 号末尾的数字判断是否合法。
 */
object BuildNumberChecker {
    /**
     * 判断 Build 号是否合法：末尾数字不超过 100 时合法。
     *
     * @param buildNumber Build 号字符串
     * @return true 表示合法，false 表示不合法
     */
    fun isValidBuildNumber(buildNumber: String): Boolean {
        if (InformationCenter.isSpecialDevice()) {
            return checkDefault()
        }
        var value = -1
        if (buildNumber.isNotEmpty() &&
            buildNumber[buildNumber.length - 1] in '0'..'9'
        ) {
            var start = buildNumber.length - 1

            // Walks back to the first non-digit: for "v2.17" it stops at '.', so start points at
            // "17"; an all-digit string leaves start at 0.
            for (i in buildNumber.length - 1 downTo 0) {
                start = i
                if (buildNumber[i] !in '0'..'9') {
                    start++
                    break
                }
            }

            val digits = buildNumber.substring(start)

            // A digit run too long for an Int fails to parse and is rejected.
            value = try {
                Integer.parseInt(digits)
            } catch (e: Throwable) {
                -1
            }
        }

        return if (value == -1) false else value <= 100
    }

    fun checkDefault(): Boolean {
        return false
    }
}
