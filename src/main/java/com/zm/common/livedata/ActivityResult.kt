/*
 * Holds one activity result: request code, result code and optional returned intent.
 */
package com.zm.common.livedata

import android.content.Intent

data class ActivityResult(var requestCode: Int, val resultCode: Int, val data: Intent?)
