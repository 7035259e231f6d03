/*
 * Declares one callback taking the refresh layout, inherited by MultiRefreshListener through
 * RefreshLifecycleListener.
 */
package com.bravavik.android.refresh;

import androidx.annotation.NonNull;

import com.bravavik.android.api.RefreshLayout;

public interface HeaderAttachedListener {

    /**
     * @param refreshLayout layout
     */
    void onHeaderAttached(@NonNull RefreshLayout refreshLayout);
}
