/*
 * Gives typed access to the hlwf_fragment_net_test layout. inflate creates the view tree and
 * passes it to bind. bind first takes the root itself as the container layout, then finds each
 * other child by id in order. It either builds the binding or throws an exception naming the first
 * id not found. Two fields, the private root and containerLayout, end up referring to the same
 * ConstraintLayout object.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class HlwfFragmentNetTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so getRoot() and containerLayout are interchangeable; no
   * child view is looked up for it.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView speedPointer;

  @NonNull
  public final ConstraintLayout speedometer;

  /**
   * The two Guideline fields come from ids speedometer_hguideline and speedometer_vguideline and
   * are held only as references here.
   */
  @NonNull
  public final Guideline speedometerHGuideline;

  @NonNull
  public final Guideline speedometerVGuideline;

  /**
   * startButton and stopButton are bound to ids start_btn and stop_btn.
   */
  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stopButton;

  /**
   * Bound to text_net_unit, not net_unit; HlwfFragmentHomeBinding has its own netUnit from a
   * different id.
   */
  @NonNull
  public final TextView netUnit;

  @NonNull
  public final TextView netValue;

  /**
   * Bound to text_test_tip_view, the same id HlwfFragmentNetTestedBinding uses for its
   * LinearLayout; each lookup resolves only within its own inflated tree.
   */
  @NonNull
  public final LinearLayout testTipView;

  private HlwfFragmentNetTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ImageView speedPointer,
      @NonNull ConstraintLayout speedometer, @NonNull Guideline speedometerHGuideline,
      @NonNull Guideline speedometerVGuideline, @NonNull Button startButton,
      @NonNull Button stopButton, @NonNull TextView netUnit, @NonNull TextView netValue,
      @NonNull LinearLayout testTipView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.speedPointer = speedPointer;
    this.speedometer = speedometer;
    this.speedometerHGuideline = speedometerHGuideline;
    this.speedometerVGuideline = speedometerVGuideline;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.netUnit = netUnit;
    this.netValue = netValue;
    this.testTipView = testTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HlwfFragmentNetTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HlwfFragmentNetTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind receives this layout's root; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.hlwf_fragment_net_test, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HlwfFragmentNetTestBinding bind(@NonNull View rootView) {
    int id;
    // The root cast comes before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException at once, without reaching the missing-id message.
    missingId: {
      // The layout's root view doubles as the container layout.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // Nine lookups follow in fixed order; the first null breaks out with id still set to that
      // view's id.
      id = R.id.speed_pointer;
      ImageView speedPointer = rootView.findViewById(id);
      if (speedPointer == null) {
        break missingId;
      }

      id = R.id.speedometer;
      ConstraintLayout speedometer = rootView.findViewById(id);
      if (speedometer == null) {
        break missingId;
      }

      id = R.id.speedometer_hguideline;
      Guideline speedometerHGuideline = rootView.findViewById(id);
      if (speedometerHGuideline == null) {
        break missingId;
      }

      id = R.id.speedometer_vguideline;
      Guideline speedometerVGuideline = rootView.findViewById(id);
      if (speedometerVGuideline == null) {
        break missingId;
      }

      id = R.id.start_btn;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.stop_btn;
      Button stopButton = rootView.findViewById(id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.text_net_unit;
      TextView netUnit = rootView.findViewById(id);
      if (netUnit == null) {
        break missingId;
      }

      id = R.id.text_net_value;
      TextView netValue = rootView.findViewById(id);
      if (netValue == null) {
        break missingId;
      }

      id = R.id.text_test_tip_view;
      LinearLayout testTipView = rootView.findViewById(id);
      if (testTipView == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside containerLayout, so both constructor arguments
      // are the same instance.
      return new HlwfFragmentNetTestBinding((ConstraintLayout) rootView, containerLayout,
          speedPointer, speedometer, speedometerHGuideline, speedometerVGuideline, startButton,
          stopButton, netUnit, netValue, testTipView);
    }
    // Reached only through a break, so id names the first of the nine looked-up views that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
