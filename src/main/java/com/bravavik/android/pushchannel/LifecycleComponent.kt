/*
 * Base for components driven by lifecycle events. Only onCreate and onDestroy must be implemented.
 * isEnabled defaults to false, and the other hooks do nothing.
 */
package com.bravavik.android.pushchannel

internal abstract class LifecycleComponent {

    open fun onVisibilityChanged(isVisible: Boolean) {}
    open fun onPause() {}
    open fun onStart() {}
    open fun onStop() {}
    open fun onRestart() {}

    abstract fun onCreate()
    abstract fun onDestroy()

    open fun isEnabled(): Boolean = false
}
