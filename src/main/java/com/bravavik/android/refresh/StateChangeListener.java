package com.bravavik.android.refresh;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bravavik.android.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Single-method listener for state transitions; both states and the layout are declared non-null.
 */
public interface StateChangeListener {

    /**
     * @param refreshLayout layout
     * @param oldState      old state
     * @param newState      new state
     * 当状态改变时回调
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

}
