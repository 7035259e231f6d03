/*
 * Declares a single callback taking the non-null refresh layout; RefreshLifecycleListener inherits
 * it alongside the header callback.
 */
package com.bravavik.android.refresh;

import androidx.annotation.NonNull;

import com.bravavik.android.api.RefreshLayout;

public interface LayoutAttachListener {

    /**
     * @param refreshLayout layout
     */
    void onLayoutAttached(@NonNull RefreshLayout refreshLayout);

}
