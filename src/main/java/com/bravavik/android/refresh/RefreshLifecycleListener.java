/*
 * Joins the header-attach and layout-attach callbacks into one type and adds no members of its
 * own.
 */
package com.bravavik.android.refresh;

public interface RefreshLifecycleListener extends HeaderAttachedListener, LayoutAttachListener {
}
