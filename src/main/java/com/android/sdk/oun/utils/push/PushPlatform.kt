/*
 * Lists the push channels; their names and ordinals tag messages and stat reports.
 */
package com.android.sdk.oun.utils.push

enum class PushPlatform {
    GT,
    HUAWEI,
    XIAOMI,
    OPPO,
    VIVO,
    FIREBASE
}
