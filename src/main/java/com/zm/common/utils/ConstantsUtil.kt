/*
 * Exposes a single compile-time string constant through a companion object.
 */
package com.zm.common.utils

class ConstantsUtil {
    companion object{
        const val WebHandlerType = "jumpyket6=2"
    }
}
