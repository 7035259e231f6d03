package com.bravavik.android.scroll;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravavik.android.wiffW1fnb.ViewUtils;
import com.bravavik.android.wiffsRBb0.ScrollBoundaryChecker;

/**
 * Decides whether the content can scroll further, using the last touch point,
 * or hands the decision to a custom checker when one is set.
 */
public class TouchScrollChecker implements ScrollBoundaryChecker {
    /**
     * When set, this checker answers both boundary questions and the touch point is not consulted.
     */
    @Nullable
    public ScrollBoundaryChecker delegate;
    // Touch point inside the content; null when the content view itself is the scroll target.
    @Nullable
    public PointF touchPoint;
    /**
     * Only passed to the downward check; canChildScrollUp ignores it.
     */
    public boolean scrollEnabled = true;

    public TouchScrollChecker() {
    }

    @Override
    public boolean canChildScrollUp(View target) {
        // A delegate overrides the touch-based logic completely.
        if (delegate != null) {
            return delegate.canChildScrollUp(target);
        } else {
            return ViewUtils.canScrollUpWithTouch(target, touchPoint);
        }
    }

    @Override
    public boolean canChildScrollDown(View target) {
        // Same precedence as canChildScrollUp: a non-null delegate wins.
        if (delegate != null) {
            return delegate.canChildScrollDown(target);
        } else {
            return ViewUtils.canScrollDownWithTouch(target, touchPoint, scrollEnabled);
        }
    }
}
