package com.bravavik.android.wiffPyHhT;

/**
 * Reports both whether nested scrolling is in progress and whether it is enabled.
 */
public interface NestedScrollListener {
    void onNestedScroll(boolean isNestedScrolling, boolean isNestedScrollingEnabled);
}
