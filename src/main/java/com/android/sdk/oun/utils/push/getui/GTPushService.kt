/*
 * Subclasses the Getui PushService without adding or overriding anything.
 */
package com.android.sdk.oun.utils.push.getui

import com.igexin.sdk.PushService

class GTPushService : PushService()
