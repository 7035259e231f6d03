/*
 * Holds one installed package with its optional icon, its size and a selection flag that can be
 * changed.
 */
package entity

import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable

data class AppInfoEntity(val packageInfo: PackageInfo,
                         val drawable: Drawable?,
                         val size: Long,
                         var isChecked: Boolean = false
)
