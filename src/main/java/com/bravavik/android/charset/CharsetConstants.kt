/*
 * Gives callers one shared charset constant, taken from CharsetUtils.UTF_8, as a Java-visible
 * static field.
 */
package com.bravavik.android.charset

import com.bravavik.android.kit.CharsetUtils
import java.nio.charset.Charset

object CharsetConstants {
    /** The charset used where none is named. */
    @JvmField
    val DEFAULT_CHARSET: Charset = CharsetUtils.UTF_8
}
