/*
 * Holds identifier strings backed by property delegates, plus an integer that only ever moves to a
 * positive value.
 */
package com.bravavik.android.utils

import com.bravavik.android.delegate.PropertyDelegate

object Identifiers {
    private val qidDelegate = PropertyDelegate()

    var UDI: String by PropertyDelegate()

    var QID: String by qidDelegate

    /**
     * Starts at 0 and stays 0 until setSavedValue receives a positive number.
     */
    private var _savedValue: Int = 0

    // Only positive values replace the stored one
    fun setSavedValue(value: Int) {
        if (value > 0) {
            _savedValue = value
        }
    }

    fun getSavedValue(): Int {
        return _savedValue
    }
}
