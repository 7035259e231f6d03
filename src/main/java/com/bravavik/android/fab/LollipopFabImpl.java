/*
 * Supplies the floating action button's background and elevation on API 21 and above.
 * initializeBackgroundDrawable builds a stateful shape drawable, optionally layered over a
 * gradient border, and wraps the result in a ripple that becomes the background. Elevation is
 * driven one of two ways. On API 21 exactly, onDrawableStateChanged writes elevation and
 * translationZ directly. On later levels, onElevationsChanged installs a StateListAnimator built
 * from createElevationAnimator. getPadding picks one of three cases: the superclass compat-shadow
 * padding, a centring inset up to the minimum touch target, or none.
 */
package com.bravavik.android.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.util.Preconditions;

import com.google.android.material.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.bravavik.android.ripple.RippleUtils;
import com.bravavik.android.shadow.ShadowViewDelegate;
import com.bravavik.android.shape.ShapeAppearance;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link FabImpl} implementation for API level 21 and above.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopFabImpl extends FabImpl {

  /**
   * The view and shadowViewDelegate used throughout this class are the ones handed to the
   * superclass here.
   */
  public LollipopFabImpl(
      FloatingActionButton view, ShadowViewDelegate shadowViewDelegate) {
    super(view, shadowViewDelegate);

  }

  /**
   * Builds one state's transition. Elevation jumps to its target at once (duration 0) while
   * translationZ animates over 100 ms, both played together under the shared elevation
   * interpolator.
   */
  @NonNull
  private Animator createElevationAnimator(float elevation, float translationZ) {
    AnimatorSet set = new AnimatorSet();
    set.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
        .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ).setDuration(100));
    set.setInterpolator(FabImpl.ELEVATION_ANIM_INTERPOLATOR);
    return set;
  }

  /**
   * Padding is wanted when compat padding is on, or when bounds are not expanded for accessibility
   * and an inset must pad the view out to the touch target; getPadding follows the same three
   * cases.
   */
  @Override
  public boolean shouldAddPadding() {
    return shadowViewDelegate.isCompatPaddingEnabled() || !shouldExpandBoundsForA11y();
  }

  @Override
  public void onDrawableStateChanged(int[] state) {
    // Only API 21 exactly takes this path; on later levels this method does nothing and the
    // StateListAnimator from onElevationsChanged does the work. Pressed wins over focused or
    // hovered, and a disabled button drops both values to zero.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
      // Update elevation and translationZ based on the button's state
      if (view.isEnabled()) {
        view.setElevation(elevation);
        if (view.isPressed()) {
          view.setTranslationZ(pressedTranslationZ);
        } else if (view.isFocused() || view.isHovered()) {
          view.setTranslationZ(hoveredFocusedTranslationZ);
        } else {
          view.setTranslationZ(0);
        }
      } else {
        view.setElevation(0);
        view.setTranslationZ(0);
      }
    }
  }

  @Override
  public void initializeBackgroundDrawable(
      ColorStateList backgroundTint,
      @Nullable PorterDuff.Mode backgroundTintMode,
      ColorStateList rippleColor,
      int borderWidth) {
    // The shape drawable is created and tinted first; the tint mode is only overridden when one is
    // given, otherwise the drawable keeps its own.
    shapeDrawable = createShapeDrawable();
    shapeDrawable.setTintList(backgroundTint);
    if (backgroundTintMode != null) {
      shapeDrawable.setTintMode(backgroundTintMode);
    }
    shapeDrawable.initializeElevationOverlay(view.getContext());

    // With a border, the shape drawable is layered over the border drawable
    Drawable contentBackground;
    // With borderWidth 0 or less no border is made and the field is reset to null, so an earlier
    // border does not linger. Otherwise the border is the bottom layer and the shape is drawn over
    // it.
    if (borderWidth > 0) {
      borderDrawable = createBorderDrawable(borderWidth, backgroundTint);
      contentBackground = new LayerDrawable(
          new Drawable[]{Preconditions.checkNotNull(borderDrawable),
              Preconditions.checkNotNull(shapeDrawable)});
    } else {
      borderDrawable = null;
      contentBackground = shapeDrawable;
    }

    // The same ripple object is stored as both rippleDrawable and backgroundDrawable, so
    // setRippleColor can recolor the live background in place.
    rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(rippleColor), contentBackground,
        null);
    backgroundDrawable = rippleDrawable;
  }

  @NonNull
  public BorderDrawable createBorderDrawable(
      int borderWidth, ColorStateList backgroundTint) {
    final Context context = view.getContext();
    // Throws if shapeAppearance has not been set, because the border is built on the same shape as
    // the button.
    BorderDrawable borderDrawable =
        new BorderDrawable(Preconditions.checkNotNull(shapeAppearance));

    // Four stroke colors come from the material library's resources: outer and inner for the top
    // edge, inner and outer for the end edge.
    borderDrawable.setGradientColors(
        ContextCompat.getColor(context, R.color.design_fab_stroke_top_outer_color),
        ContextCompat.getColor(context, R.color.design_fab_stroke_top_inner_color),
        ContextCompat.getColor(context, R.color.design_fab_stroke_end_inner_color),
        ContextCompat.getColor(context, R.color.design_fab_stroke_end_outer_color));
    borderDrawable.setBorderWidth(borderWidth);
    borderDrawable.setBorderTint(backgroundTint);

    return borderDrawable;
  }

  @Override
  public boolean requirePreDrawListener() {
    // Returns false, so no pre-draw callback is required; updateFromViewRotation is likewise a
    // no-op here.
    return false;
  }

  @Override
  public void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ,
      float pressedTranslationZ) {
    // On API 21, refreshing the drawable state re-runs onDrawableStateChanged, which applies the
    // current elevation fields directly.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
      // On API 21 the elevation is applied from the drawable state
      view.refreshDrawableState();
    } else {
      // Else, we'll use StateListAnimator to manage the elevation
      StateListAnimator stateListAnimator = new StateListAnimator();

      // Animate elevation and translationZ based on the button's state
      stateListAnimator.addState(
          FabImpl.PRESSED_ENABLED_STATE_SET,
          createElevationAnimator(elevation, pressedTranslationZ));
      // A StateListAnimator plays the first state set that matches. Pressed must therefore come
      // before the hovered and focused sets, and all of these before the plain enabled set.
      stateListAnimator.addState(
          FabImpl.HOVERED_FOCUSED_ENABLED_STATE_SET,
          createElevationAnimator(elevation, hoveredFocusedTranslationZ));
      stateListAnimator.addState(
          FabImpl.FOCUSED_ENABLED_STATE_SET,
          createElevationAnimator(elevation, hoveredFocusedTranslationZ));
      stateListAnimator.addState(
          FabImpl.HOVERED_ENABLED_STATE_SET,
          createElevationAnimator(elevation, hoveredFocusedTranslationZ));

      // Enabled state: reset translationZ back to zero
      AnimatorSet resetSet = new AnimatorSet();
      List<Animator> animators = new ArrayList<>();
      animators.add(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));

      // On API 22 through 24 the reset first animates translationZ to the value it has when this
      // animator is built, then to zero. Played in sequence, the return to rest takes 200 ms there
      // instead of 100 ms.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
          && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
        animators.add(
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, view.getTranslationZ())
                .setDuration(100));
      }

      animators.add(
          ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0f).setDuration(100));
      resetSet.playSequentially(animators.toArray(new Animator[0]));
      resetSet.setInterpolator(FabImpl.ELEVATION_ANIM_INTERPOLATOR);
      // The enabled set sits after the pressed, hovered and focused sets and before the empty set;
      // the empty set matches every state and so catches a disabled button.
      stateListAnimator.addState(FabImpl.ENABLED_STATE_SET, resetSet);

      // Disabled state
      stateListAnimator.addState(
          FabImpl.EMPTY_STATE_SET, createElevationAnimator(0f, 0f));

      // Replaces any state list animator installed by an earlier call.
      view.setStateListAnimator(stateListAnimator);
    }

    // Refreshes padding after elevation changes, but only while shouldAddPadding reports that
    // padding is in use.
    if (shouldAddPadding()) {
      updatePadding();
    }
  }

  @Override
  public void onHideStart() {

  }

  @Override
  public void updateFromViewRotation() {
    // no-op
  }

  @NonNull
  @Override
  public MaterialShapeDrawable createShapeDrawable() {
    // Throws if shapeAppearance is unset; returns the stateful subclass below rather than a plain
    // MaterialShapeDrawable.
    ShapeAppearance shapeAppearanceModel = Preconditions.checkNotNull(shapeAppearance);
    return new LollipopFabImpl.StatefulShapeDrawable(shapeAppearanceModel);
  }

  @Override
  public void setRippleColor(@Nullable ColorStateList rippleColor) {
    // Only a RippleDrawable can be recolored in place; any other background, or none yet, is
    // handed to the superclass.
    if (rippleDrawable instanceof RippleDrawable) {
      ((RippleDrawable) rippleDrawable)
          .setColor(RippleUtils.sanitizeRippleDrawableColor(rippleColor));
    } else {
      super.setRippleColor(rippleColor);
    }
  }

  @Override
  public float getElevation() {
    // Reads the view's live elevation rather than the stored elevation field, so mid-animation it
    // returns the animated value.
    return view.getElevation();
  }

  @Override
  public void onCompatShadowChanged() {
    // Recomputes padding unconditionally, unlike onElevationsChanged, which checks
    // shouldAddPadding first.
    updatePadding();
  }

  @Override
  public void getPadding(@NonNull Rect rect) {
    if (shadowViewDelegate.isCompatPaddingEnabled()) {
      super.getPadding(rect);
    } else if (!shouldExpandBoundsForA11y()) {
      // Example: minTouchTargetSize 48 and a 41 px button give (48 - 41) / 2 = 3 with integer
      // division, so 3 is applied on every side.
      int minInset = (minTouchTargetSize - view.getSizeDimension()) / 2;
      rect.set(minInset, minInset, minInset, minInset);
    } else {
      rect.set(0, 0, 0, 0);
    }
  }

  /**
   * A {@link MaterialShapeDrawable} that always reports itself as stateful, so that the
   * pressed/focused/hovered/disabled states are applied to it.
   */
  public static class StatefulShapeDrawable extends MaterialShapeDrawable {

    public StatefulShapeDrawable(ShapeAppearance shapeAppearanceModel) {
      super(shapeAppearanceModel);
    }

    @Override
    public boolean isStateful() {
      return true;
    }
  }
}
