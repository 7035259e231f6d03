/*
 * Builds scale animators for a view entering or leaving a ViewGroup, chosen by the reverse flag
 * and four scale factors. Each factor multiplies the view's current scaleX and scaleY rather than
 * setting them outright, and a listener puts the captured scale back when the animation ends.
 * Settings live in mutable fields read at each create call, so setter changes affect only
 * animators created afterwards.
 */
package com.bravavik.android.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public final class ScaleTransition implements AnimatorProvider {
    /**
     * Scale factors used as multipliers of the view's existing scale; the boolean constructor sets
     * the defaults, and the setters accept any float without checks.
     */
    private float normalScale;
    private float enlargedScale;
    private float reducedScale;
    private float startScale;
    private boolean animationEnabled;
    private boolean reverse;
    
    /**
     * Delegates with reverse set to true, so the default instance uses the reverse paths in both
     * create methods.
     */
    public ScaleTransition() {
        this(true);
    }
    
    /**
     * Builds one animator that drives SCALE_X and SCALE_Y together from startScale to endScale,
     * both taken relative to the view's scale at call time.
     */
    @NonNull
    private static Animator createScaleAnimator(@NonNull final View view, final float startScale, final float endScale) {
        // Captured before animating so the end listener can restore these exact values.
        final float scaleX = view.getScaleX();
        final float scaleY = view.getScaleY();
        // Example: scaleX 2.0 with startScale 0.8 and endScale 1.0 animates scaleX from 1.6 to
        // 2.0.
        final ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { scaleX * startScale, scaleX * endScale }), PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { startScale * scaleY, endScale * scaleY }) });
        ofPropertyValuesHolder.addListener(new AnimatorListenerAdapter() {
            // Restore the view's original scale once the animation ends.
            @Override
            public void onAnimationEnd(final Animator animator) {
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
            }
        });
        return ofPropertyValuesHolder;
    }
    
    public float getNormalScale() {
        return this.normalScale;
    }
    
    public void setReducedScale(final float reducedScale) {
        this.reducedScale = reducedScale;
    }
    
    public void setReverse(final boolean reverse) {
        this.reverse = reverse;
    }
    
    @Nullable
    @Override
    public Animator createEnterAnimator(@NonNull final ViewGroup viewGroup, @NonNull final View view) {
        // Reverse enter grows from reducedScale to startScale, 0.8 to 1.0 by default.
        if (this.reverse) {
            return createScaleAnimator(view, this.reducedScale, this.startScale);
        }
        // Otherwise the view shrinks from enlargedScale to normalScale, 1.1 to 1.0 by default.
        return createScaleAnimator(view, this.enlargedScale, this.normalScale);
    }
    
    public void setNormalScale(final float normalScale) {
        this.normalScale = normalScale;
    }
    
    public float getStartScale() {
        return this.startScale;
    }
    
    public float getReducedScale() {
        return this.reducedScale;
    }
    
    public void setEnlargedScale(final float enlargedScale) {
        this.enlargedScale = enlargedScale;
    }
    
    public boolean isReverse() {
        return this.reverse;
    }
    
    @Nullable
    @Override
    public Animator createExitAnimator(@NonNull final ViewGroup viewGroup, @NonNull final View view) {
        // A null result gives the caller no exit animator when animation is switched off.
        if (!this.animationEnabled) {
            return null;
        }
        if (this.reverse) {
            // Reverse exit grows from normalScale to enlargedScale, 1.0 to 1.1 by default,
            // mirroring the non-reverse enter.
            return createScaleAnimator(view, this.normalScale, this.enlargedScale);
        }
        // Non-reverse exit shrinks from startScale to reducedScale, 1.0 to 0.8 by default,
        // mirroring the reverse enter.
        return createScaleAnimator(view, this.startScale, this.reducedScale);
    }
    
    public boolean isAnimationEnabled() {
        return this.animationEnabled;
    }
    
    public float getEnlargedScale() {
        return this.enlargedScale;
    }
    
    public void setAnimationEnabled(final boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
    
    public void setStartScale(final float startScale) {
        this.startScale = startScale;
    }
    
    /**
     * Sets the defaults normal 1.0, enlarged 1.1, reduced 0.8, start 1.0 and enables animation.
     */
    public ScaleTransition(final boolean reverse) {
        this.normalScale = 1.0f;
        this.enlargedScale = 1.1f;
        this.reducedScale = 0.8f;
        this.startScale = 1.0f;
        this.animationEnabled = true;
        this.reverse = reverse;
    }
}
