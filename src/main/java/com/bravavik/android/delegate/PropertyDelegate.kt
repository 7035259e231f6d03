/*
 * Each delegate instance keeps its own value only in memory, so the value starts empty again in
 * every new process.
 */
package com.bravavik.android.delegate

import kotlin.reflect.KProperty

/**
 * Holds one String in memory for the property it is delegated to; empty until set.
 */
class PropertyDelegate {
    private var value: String = ""

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return value
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        this.value = value
    }
}
