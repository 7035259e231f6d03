/*
 * A singleton no-argument function object whose invoke does nothing at all.
 */
package com.android.sdk.oun.impl

internal object LauncherProgressImplShowProgress1 : Function0<Unit> {
    override fun invoke() {
    }
}
