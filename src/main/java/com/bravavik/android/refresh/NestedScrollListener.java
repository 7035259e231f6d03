/*
 * Declares a single callback that receives two nested-scrolling flags together.
 */
package com.bravavik.android.refresh;

public interface NestedScrollListener {
    void onNestedScroll(boolean isNestedScrolling, boolean isNestedScrollingEnabled);
}
