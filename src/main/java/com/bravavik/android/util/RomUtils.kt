/*
 * Both answers hinge on one exact, case-sensitive compare of RomInfo's ROM name with "MIUI", so
 * they are always opposite.
 */
package com.bravavik.android.util

import com.bravavik.android.rom.RomInfo

/**
 * ROM quirks for notifications: MIUI blocks custom big content views and large icons there
 * are not wanted.
 */
object RomUtils {
    private fun isMiui(): Boolean = RomInfo.getRomName() == "MIUI"

    fun isCustomBigViewBlocked(): Boolean = isMiui()

    fun isLargeIconAllowed(): Boolean = !isMiui()
}
