/*
 * Gives every MultiRefreshListener callback an empty body, so an instance ignores all layout,
 * state, header and footer events. A subclass can extend it and override only the callbacks it
 * needs, leaving the rest as no-ops.
 */
package com.bravavik.android.refresh;

import androidx.annotation.NonNull;

import com.bravavik.android.api.RefreshFooter;
import com.bravavik.android.api.RefreshHeader;
import com.bravavik.android.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class DefaultRefreshListener implements MultiRefreshListener {

    /**
     * Nothing is kept on attach, so a subclass that needs the layout later must override this and
     * store the reference itself.
     */
    @Override
    public void onLayoutAttached(@NonNull RefreshLayout refreshLayout) {
        //do nothing
    }

    @Override
    public void onHeaderAttached(@NonNull RefreshLayout refreshLayout) {
        //do nothing
    }

    /**
     * State changes are dropped here; an override receives both the old and the new RefreshState,
     * each declared non-null.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        //do nothing
    }

    /**
     * This and every later footer and header callback ignore their height, offset and percent
     * arguments, so any values, including zero or negative ones, leave nothing changed.
     */
    @Override
    public void onFooterReleased(RefreshFooter footer, int footerHeight, int forenHeight) {
        //do nothing
    }

    @Override
    public void onFooterMoving(RefreshFooter footer, int offset, int footerHeight) {
        //do nothing
    }

    @Override
    public void onFooterPulled(RefreshFooter footer, boolean lowerThan, float percent, int offset, int footerHeight, int extendHeight) {
        //do nothing
    }

    @Override
    public void onFooterStateToggled(RefreshFooter footer, boolean monopolize) {
        //do nothing
    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
        //do nothing
    }

    @Override
    public void onHeaderMoving(RefreshHeader header, int offset, int headerHeight) {
        //do nothing
    }

    @Override
    public void onHeaderPulling(RefreshHeader header, boolean lowerThan, float percent, int offset, int headerHeight, int forenHeight) {
        //do nothing
    }

    @Override
    public void onHeaderStateToggled(RefreshHeader header, boolean monopolize) {
        //do nothing
    }

}
