/*
 * Turns the hlwf_activity_net_test layout into one object with typed references to its views, so
 * callers need no repeated lookups. inflate creates the view tree and passes it to bind. bind
 * looks up each required child by id in a fixed order. It either builds the binding or throws an
 * exception naming the first id it could not find. An instance keeps only the final references set
 * once in the constructor, and getRoot returns the root that bind cast to ConstraintLayout.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class HlwfActivityNetTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the view with id back_btn; the field name differs from the id, so search for back_btn
   * when editing the layout.
   */
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout netDetail;

  @NonNull
  public final TextView downSpeedUnit;

  @NonNull
  public final TextView downSpeedValue;

  @NonNull
  public final TextView pingValue;

  @NonNull
  public final TextView upSpeedUnit;

  @NonNull
  public final TextView upSpeedValue;

  /**
   * Private so instances come only from bind, which has already null-checked every argument.
   */
  private HlwfActivityNetTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout netDetail, @NonNull TextView downSpeedUnit,
      @NonNull TextView downSpeedValue, @NonNull TextView pingValue, @NonNull TextView upSpeedUnit,
      @NonNull TextView upSpeedValue) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.frameLayout = frameLayout;
    this.netDetail = netDetail;
    this.downSpeedUnit = downSpeedUnit;
    this.downSpeedValue = downSpeedValue;
    this.pingValue = pingValue;
    this.upSpeedUnit = upSpeedUnit;
    this.upSpeedValue = upSpeedValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HlwfActivityNetTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HlwfActivityNetTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. attachToRoot is
    // always false here, so the returned view is the layout's own root, not the parent. That keeps
    // what bind receives correct.
    View root = inflater.inflate(R.layout.hlwf_activity_net_test, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HlwfActivityNetTestBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // just failed.
    int id;
    missingId: {
      // Lookups run in this order, and the first null breaks out. If both back_btn and net_detail
      // were missing, the error would name back_btn.
      id = R.id.back_btn;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.net_detail;
      LinearLayout netDetail = rootView.findViewById(id);
      if (netDetail == null) {
        break missingId;
      }

      id = R.id.text_down_speed_unit;
      TextView downSpeedUnit = rootView.findViewById(id);
      if (downSpeedUnit == null) {
        break missingId;
      }

      id = R.id.text_down_speed_value;
      TextView downSpeedValue = rootView.findViewById(id);
      if (downSpeedValue == null) {
        break missingId;
      }

      id = R.id.text_ping_value;
      TextView pingValue = rootView.findViewById(id);
      if (pingValue == null) {
        break missingId;
      }

      id = R.id.text_up_speed_unit;
      TextView upSpeedUnit = rootView.findViewById(id);
      if (upSpeedUnit == null) {
        break missingId;
      }

      id = R.id.text_up_speed_value;
      TextView upSpeedValue = rootView.findViewById(id);
      if (upSpeedValue == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, only after every lookup has succeeded.
      return new HlwfActivityNetTestBinding((ConstraintLayout) rootView, backButton, frameLayout,
          netDetail, downSpeedUnit, downSpeedValue, pingValue, upSpeedUnit, upSpeedValue);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
