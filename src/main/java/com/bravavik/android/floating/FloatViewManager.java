/*
 * A lazily created, process-wide singleton whose click hook does nothing.
 */
package com.bravavik.android.floating;

/**
 * Floating-ball manager. This app shows no floating ball, so a click on an overlay dialog has
 * nothing to update here.
 */
public class FloatViewManager {
    /**
     * volatile is required for double-checked locking, so that no thread sees a partly built
     * instance.
     */
    private static volatile FloatViewManager instance;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                // Checked again under the lock, since another thread may have created it
                // meanwhile.
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called when the button of an overlay dialog was clicked.
     */
    public void onDialogClick() {
    }
}
