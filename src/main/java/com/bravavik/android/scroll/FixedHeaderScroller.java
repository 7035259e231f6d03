/*
 * Wraps a content view so a header behavior can scroll it and move it by an offset.
 * resolveScrollView picks the scroll target in the content's view tree. updateTouchPoint narrows
 * that target to the view under the finger and stores the point in the TouchScrollChecker, which
 * canScrollUp and canScrollDown consult. createOffsetAnimator seeds lastOffset, and
 * onAnimationUpdate then scrolls the target by the change between animated values. setFixedViews
 * can move top and bottom views into a new FrameLayout around the content, and translateHeaders
 * then shifts them with the root view or with anchor views.
 */
package com.bravavik.android.scroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.legacy.widget.Space;
import androidx.viewpager.widget.ViewPager;

import com.bravavik.android.refresh.NestedScrollListener;
import com.bravavik.android.wiffW1fnb.NestedScrollHelper;
import com.bravavik.android.wiffW1fnb.ViewUtils;
import com.bravavik.android.wiffsRBb0.HeaderBehavior;
import com.bravavik.android.wiffsRBb0.LayoutKernel;
import com.bravavik.android.wiffsRBb0.ScrollBoundaryChecker;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Header Scroller that supports HeaderView with fixed header/footer.
 *
 * Finds the scrollable view under the touch point and moves the content and
 * the fixed views by the current offset.
 */
public class FixedHeaderScroller
        implements HeaderBehavior, ValueAnimator.AnimatorUpdateListener, NestedScrollListener {

    public View scrollView;
    /**
     * The content view used for boundary checks and touch-point conversion. When fixed views are
     * given, setFixedViews replaces it with a FrameLayout wrapper; rootView keeps the original
     * view for translation and id lookups.
     */
    public View headerView;
    public View rootView;
    /**
     * The last animated value already applied. onAnimationUpdate scrolls by the difference from
     * it, so createOffsetAnimator must seed it before frames arrive.
     */
    public int lastOffset = 0;
    public View topFixedView;
    public View bottomFixedView;
    /**
     * These act on top of the checker: when a flag is false, canScrollUp or canScrollDown returns
     * false without asking the checker.
     */
    public boolean upEnabled = true;
    public boolean downEnabled = true;
    /**
     * Receives the touchPoint and scrollEnabled values written by this class. setScrollChecker
     * either replaces it or installs a delegate inside it.
     */
    public TouchScrollChecker checker = new TouchScrollChecker();

    /**
     * All three views start as the given view. headerView and scrollView change only through
     * setFixedViews, resolveScrollView or updateTouchPoint.
     */
    public FixedHeaderScroller(@NonNull View view) {
        this.rootView = view;
        this.headerView = this.rootView;
        this.scrollView = this.rootView;
    }

    @NonNull
    @Override
    public View getView(){
        return headerView;
    }

    @NonNull
    @Override
    public View getScrollView() {
        return this.scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: with lastOffset 100 and an animated value of 80, diff is -20; at scaleY 2 this
        // becomes -40, which is passed to the scroll call.
        int currentValue = (int) animation.getAnimatedValue();
        float diff = currentValue - lastOffset;
        try {
            diff = diff * scrollView.getScaleY();
            if (scrollView instanceof AbsListView) {
                ViewUtils.scrollListViewBy((AbsListView) scrollView, (int) diff);
            } else {
                scrollView.scrollBy(0, (int)diff);
            }
        } catch (Throwable e) {
            // A failure from the scroll call is printed and swallowed. lastOffset still advances
            // below, so the next frame does not apply the same delta again.
            e.printStackTrace();
        }
        lastOffset = currentValue;
    }

    @Nullable
    @Override
    public ValueAnimator.AnimatorUpdateListener createOffsetAnimator(int offset) {
        if (scrollView == null) {
            return null;
        }
        if (offset == 0) {
            return null;
        }
        // A negative offset needs the target to scroll further in direction 1, and a positive
        // offset needs direction -1. Otherwise no listener is returned and nothing scrolls.
        if (offset < 0 && ViewUtils.canScrollVertically(scrollView, 1)
                || offset > 0 && ViewUtils.canScrollVertically(scrollView, -1)) {
            // Because lastOffset is seeded with offset, an animation whose first value is offset
            // produces a zero delta on its first frame.
            lastOffset = offset;
            return this;
        }
        return null;
    }

    /**
     * 从parent中找到指定点pt的scroll view
     *
     * @param parent 父view
     * @param pt     点击坐标，可为空，相对于parent
     * @param scroll 找不到时返回的view
     * @return 点击所在的scrollableview，找不到则返回scroll
     */
    public View findScrollTarget(View parent, @Nullable PointF pt, View scroll) {
        View target = scroll;
        if (parent instanceof ViewGroup && pt != null) {
            ViewGroup v = (ViewGroup) parent;
            final int count = v.getChildCount();
            PointF offset = new PointF();
            // Children are walked from last to first, so the one drawn on top wins where views
            // overlap. The first hit ends the loop, even when the recursion finds nothing below
            // it.
            for (int i = count; i > 0; i--) {
                View child = v.getChildAt(i - 1);
                if (ViewUtils.isTransformedTouchPointInView(v, child, pt.x, pt.y,
                        offset)) {
                    // ViewPager和不可滚动的view需要向下查找，可滚动的view直接返回
                    if (child instanceof ViewPager || !ViewUtils.isScrollableView(child)) {
                        // pt is shifted into the child's coordinates for the recursive call and
                        // shifted back afterwards, because the same PointF belongs to the caller,
                        // and updateTouchPoint later stores it in the checker.
                        pt.offset(offset.x, offset.y);
                        target = findScrollTarget(child, pt, scroll);
                        pt.offset(-offset.x, -offset.y);
                    } else {
                        target = child;
                    }
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Breadth-first search for the first scrollable view in the tree of v;
     * v itself only counts when id is true. Returns v when none is found.
     */
    @NonNull
    public View findScrollableView(View v, boolean id) {
        Queue<View> children = new LinkedList<>();
        View result = null;
        children.add(v);
        while (children.size() > 0 && result == null) {
            View child = children.poll();
            if (child == null) {
                continue;
            }
            // With id false, v itself is skipped even if it is scrollable, so only a proper
            // descendant can be returned. Null entries are skipped above.
            if ((id || child != v) && ViewUtils.isScrollableView(child)) {
                result = child;
            } else if (child instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) child;
                for (int i = 0; i < container.getChildCount(); i++) {
                    children.add(container.getChildAt(i));
                }
            }
        }
        // Returning v when nothing is found lets resolveScrollView detect that no deeper view
        // exists by comparing the result with its input.
        return result == null ? v : result;
    }

    @Override
    public void setFixedViews(LayoutKernel delegate,
                              @Nullable View topFixedView,
                              @Nullable View bottomFixedView) {
        // The scroll target is resolved on every call, even when both fixed views are null and the
        // method returns right after.
        resolveScrollView(headerView, delegate);
        if (topFixedView == null && bottomFixedView == null) {
            return;
        }
        this.topFixedView = topFixedView;
        this.bottomFixedView = bottomFixedView;

        Context context = headerView.getContext();
        ViewGroup original = new FrameLayout(context);

        // The wrapper takes the content view's slot in the owner's layout, at the same index and
        // with the original layout params, while the content view fills the wrapper at index 0.
        int originalIndex = delegate.getLayoutOwner().getLayout().indexOfChild(headerView);
        delegate.getLayoutOwner().getLayout().removeView(headerView);
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        original.addView(headerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        delegate.getLayoutOwner().getLayout().addView(original, originalIndex, layoutParams);
        // From here on, canScrollUp, canScrollDown and updateTouchPoint work on the wrapper, while
        // scrollView still points inside the original content.
        headerView = original;

        if (topFixedView != null) {
            topFixedView.setTag("fixed-top");
            ViewGroup.LayoutParams params1 = topFixedView.getLayoutParams();
            // The fixed view must already have a parent. A Space with the view's measured height
            // takes its slot there, so the surrounding layout keeps its shape.
            ViewGroup parent = (ViewGroup) topFixedView.getParent();
            int index = parent.indexOfChild(topFixedView);
            parent.removeView(topFixedView);
            params1.height = ViewUtils.getViewHeight(topFixedView);
            View space = new Space(headerView.getContext());
            parent.addView(space, index, params1);
            // At index 1, the fixed view is drawn above the content view at index 0.
            original.addView(topFixedView, 1, params1);
        }

        if (bottomFixedView != null) {
            bottomFixedView.setTag("fixed-bottom");
            ViewGroup.LayoutParams params1 = bottomFixedView.getLayoutParams();
            ViewGroup parent = (ViewGroup) bottomFixedView.getParent();
            int index = parent.indexOfChild(bottomFixedView);
            parent.removeView(bottomFixedView);
            // params2 is copied before params1.height changes, so the bottom view keeps its
            // original height setting and only the Space gets the measured height.
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(params1);
            params1.height = ViewUtils.getViewHeight(bottomFixedView);
            View space = new Space(headerView.getContext());
            parent.addView(space, index, params1);
            params2.gravity = Gravity.BOTTOM;
            // This view is also inserted at index 1, so with both fixed views present the drawing
            // order becomes content, bottom view, top view.
            original.addView(bottomFixedView, 1, params2);
        }
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        this.checker.scrollEnabled = enabled;
    }

    @Override
    public void setUpDownEnabled(boolean upEnabled, boolean downEnabled) {
        this.upEnabled = upEnabled;
        this.downEnabled = downEnabled;
    }

    @Override
    public boolean canScrollUp() {
        return upEnabled && checker.canChildScrollUp(headerView);
    }

    @Override
    public boolean canScrollDown() {
        return downEnabled && checker.canChildScrollDown(headerView);
    }

    @Override
    public void setScrollChecker(ScrollBoundaryChecker checker) {
        // A TouchScrollChecker replaces the current one, along with its touchPoint, scrollEnabled
        // and delegate. Any other checker becomes the delegate, and the current checker keeps its
        // state.
        if (checker instanceof TouchScrollChecker) {
            this.checker = (TouchScrollChecker) checker;
        } else {
            this.checker.delegate = checker;
        }
    }

    @Override
    public void updateTouchPoint(MotionEvent event) {
        PointF pt = new PointF(event.getX(), event.getY());
        // Subtracting headerView's left and top moves the event point into headerView's own
        // coordinates, which is the frame findScrollTarget works in.
        pt.offset(-headerView.getLeft(), -headerView.getTop());
        // Look up the scroll target under the touch point unless the content view itself is the target
        if (scrollView != headerView) {
            scrollView = findScrollTarget(headerView, pt, scrollView);
        }
        // A null touchPoint tells the checker that the content view itself is the target.
        if (scrollView == headerView) {
            checker.touchPoint = null;
        } else {
            checker.touchPoint = pt;
        }
    }

    @Override
    public void translateHeaders(int offset, int upViewId, int downViewId) {
        // Views with the given ids move instead of the root view when the offset points their way
        boolean hasAnchorView = false;
        // An id of -1 means no anchor view in that direction. Example: with offset 30 and the up
        // view found, that view moves by 30 and rootView is pinned at 0. With offset -30 and no
        // down view, the up view is reset to 0 and rootView moves by -30.
        if (upViewId != -1) {
            View upView = rootView.findViewById(upViewId);
            if (upView != null) {
                if (offset > 0) {
                    upView.setTranslationY(offset);
                    hasAnchorView = true;
                } else {
                    if (upView.getTranslationY() > 0) {
                        upView.setTranslationY(0);
                    }
                }
            }
        }
        if (downViewId != -1) {
            View downView = rootView.findViewById(downViewId);
            if (downView != null) {
                if (offset < 0) {
                    downView.setTranslationY(offset);
                    hasAnchorView = true;
                } else {
                    if (downView.getTranslationY() < 0) {
                        downView.setTranslationY(0);
                    }
                }
            }
        }
        if (!hasAnchorView) {
            rootView.setTranslationY(offset);
        } else {
            rootView.setTranslationY(0);
        }

        // The top fixed view follows only positive offsets and the bottom view only negative ones.
        // At offset 30, the top view moves down 30 and the bottom view stays at 0.
        if (topFixedView != null) {
            topFixedView.setTranslationY(Math.max(0, offset));
        }
        if (bottomFixedView != null) {
            bottomFixedView.setTranslationY(Math.min(0, offset));
        }
    }

    public void resolveScrollView(View view, LayoutKernel delegate) {
        boolean inEditMode = headerView.isInEditMode();
        View result = null;
        // The first pass may return view itself. While the result is a NestedScrollingParent that
        // is not also a NestedScrollingChild, later passes search only its descendants, one level
        // of scrollable view per pass.
        while (result == null
                || (result instanceof NestedScrollingParent
                && !(result instanceof NestedScrollingChild))) {
            View v = findScrollableView(view, result == null);
            // findScrollableView returns its input when nothing scrollable lies below, which ends
            // the loop.
            if (v == result) {
                break;
            }
            result = v;
            if (!inEditMode) {
                // Each view found on the way is passed to NestedScrollHelper.attachHeaderScrolling
                // with the delegate and this scroller, except in edit mode.
                NestedScrollHelper.attachHeaderScrolling(result, delegate, this);
            }
            view = v;
        }
        if (result != null) {
            scrollView = result;
        }
    }
}
