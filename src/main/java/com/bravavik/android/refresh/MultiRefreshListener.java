/*
 * Gathers the attach and state-change callbacks, plus four footer and four header callbacks, into
 * one listener type, so a single object can receive every refresh event. DefaultRefreshListener
 * implements them all as no-ops.
 */
package com.bravavik.android.refresh;

import com.bravavik.android.api.RefreshFooter;
import com.bravavik.android.api.RefreshHeader;

/**
 * Implementers must supply eleven methods, eight declared here and three inherited, because none
 * of them has a default body.
 */
public interface MultiRefreshListener extends RefreshLifecycleListener, StateChangeListener {
    void onFooterReleased(RefreshFooter footer, int footerHeight, int forenHeight);

    void onFooterMoving(RefreshFooter footer, int offset, int footerHeight);

    void onFooterPulled(RefreshFooter footer, boolean lowerThan, float percent, int offset, int footerHeight, int extendHeight);

    void onFooterStateToggled(RefreshFooter footer, boolean monopolize);

    void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight);

    void onHeaderMoving(RefreshHeader header, int offset, int headerHeight);

    void onHeaderPulling(RefreshHeader header, boolean lowerThan, float percent, int offset, int headerHeight, int forenHeight);

    void onHeaderStateToggled(RefreshHeader header, boolean monopolize);
}
