/*
 * Turns the hlwf_fragment_home layout into one object holding eighteen typed view references plus
 * the root, so calling code can read and update those views directly. inflate creates the view
 * tree and passes it to bind. bind looks up every required id in a fixed order and stops at the
 * first one absent; otherwise it calls the private constructor with all results. Nothing is cached
 * between instances: each bind call searches the tree again and yields a new binding over the same
 * views.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class HlwfFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A descendant NestedScrollView with id container, not the root; getRoot returns the
   * ConstraintLayout above it.
   */
  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final ImageView imageView;

  /**
   * Bound to iv_wifi_tips. The view there must be an AppCompatTextView, because the generic
   * findViewById result is cast to the field type at the assignment in bind, and a mismatch throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView ivWifiTips;

  @NonNull
  public final TextView netConnect;

  @NonNull
  public final TextView netDelay;

  @NonNull
  public final TextView netDelayOptimize;

  @NonNull
  public final TextView netDelayTime;

  @NonNull
  public final TextView netName;

  @NonNull
  public final TextView netOptimizeTime;

  @NonNull
  public final TextView netStable;

  @NonNull
  public final TextView netStableFactor;

  @NonNull
  public final Button netTest;

  @NonNull
  public final TextView netUnit;

  /**
   * Bound to id net_wifi; the field name adds Icon, so search by net_wifi when editing the layout.
   */
  @NonNull
  public final ImageView netWifiIcon;

  @NonNull
  public final Button safeTest;

  @NonNull
  public final LinearLayoutCompat testHolder;

  /**
   * msg1 and msg2 come from tv_msg1 and tv_msg2; the field names drop the tv_ prefix.
   */
  @NonNull
  public final AppCompatTextView msg1;

  @NonNull
  public final AppCompatTextView msg2;

  private HlwfFragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView container, @NonNull ImageView imageView,
      @NonNull AppCompatTextView ivWifiTips, @NonNull TextView netConnect,
      @NonNull TextView netDelay, @NonNull TextView netDelayOptimize,
      @NonNull TextView netDelayTime, @NonNull TextView netName,
      @NonNull TextView netOptimizeTime, @NonNull TextView netStable,
      @NonNull TextView netStableFactor, @NonNull Button netTest, @NonNull TextView netUnit,
      @NonNull ImageView netWifiIcon, @NonNull Button safeTest,
      @NonNull LinearLayoutCompat testHolder, @NonNull AppCompatTextView msg1,
      @NonNull AppCompatTextView msg2) {
    // Plain assignments with no copying; each field keeps the exact view found in the tree, so
    // changes through a field show on screen.
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.ivWifiTips = ivWifiTips;
    this.netConnect = netConnect;
    this.netDelay = netDelay;
    this.netDelayOptimize = netDelayOptimize;
    this.netDelayTime = netDelayTime;
    this.netName = netName;
    this.netOptimizeTime = netOptimizeTime;
    this.netStable = netStable;
    this.netStableFactor = netStableFactor;
    this.netTest = netTest;
    this.netUnit = netUnit;
    this.netWifiIcon = netWifiIcon;
    this.safeTest = safeTest;
    this.testHolder = testHolder;
    this.msg1 = msg1;
    this.msg2 = msg2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HlwfFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HlwfFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the layout root; a non-null parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.hlwf_fragment_home, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HlwfFragmentHomeBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it names the view that failed.
    int id;
    missingId: {
      // The order here decides which id the error reports when several are missing. The earliest
      // in this sequence wins, starting with container.
      id = R.id.container;
      NestedScrollView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_wifi_tips;
      AppCompatTextView ivWifiTips = rootView.findViewById(id);
      if (ivWifiTips == null) {
        break missingId;
      }

      id = R.id.net_connect;
      TextView netConnect = rootView.findViewById(id);
      if (netConnect == null) {
        break missingId;
      }

      id = R.id.net_delay;
      TextView netDelay = rootView.findViewById(id);
      if (netDelay == null) {
        break missingId;
      }

      id = R.id.net_delay_optimize;
      TextView netDelayOptimize = rootView.findViewById(id);
      if (netDelayOptimize == null) {
        break missingId;
      }

      id = R.id.net_delay_time;
      TextView netDelayTime = rootView.findViewById(id);
      if (netDelayTime == null) {
        break missingId;
      }

      id = R.id.net_name;
      TextView netName = rootView.findViewById(id);
      if (netName == null) {
        break missingId;
      }

      id = R.id.net_optimize_time;
      TextView netOptimizeTime = rootView.findViewById(id);
      if (netOptimizeTime == null) {
        break missingId;
      }

      id = R.id.net_stable;
      TextView netStable = rootView.findViewById(id);
      if (netStable == null) {
        break missingId;
      }

      id = R.id.net_stable_factor;
      TextView netStableFactor = rootView.findViewById(id);
      if (netStableFactor == null) {
        break missingId;
      }

      // net_test and safe_test are both read as Button; changing either widget type in the layout
      // would fail at these assignments.
      id = R.id.net_test;
      Button netTest = rootView.findViewById(id);
      if (netTest == null) {
        break missingId;
      }

      id = R.id.net_unit;
      TextView netUnit = rootView.findViewById(id);
      if (netUnit == null) {
        break missingId;
      }

      id = R.id.net_wifi;
      ImageView netWifiIcon = rootView.findViewById(id);
      if (netWifiIcon == null) {
        break missingId;
      }

      id = R.id.safe_test;
      Button safeTest = rootView.findViewById(id);
      if (safeTest == null) {
        break missingId;
      }

      id = R.id.test_holder;
      LinearLayoutCompat testHolder = rootView.findViewById(id);
      if (testHolder == null) {
        break missingId;
      }

      id = R.id.tv_msg1;
      AppCompatTextView msg1 = rootView.findViewById(id);
      if (msg1 == null) {
        break missingId;
      }

      id = R.id.tv_msg2;
      AppCompatTextView msg2 = rootView.findViewById(id);
      if (msg2 == null) {
        break missingId;
      }

      // Argument order must match the constructor. Many neighbouring parameters share the TextView
      // type, so a swap would still compile but bind views to the wrong fields.
      return new HlwfFragmentHomeBinding((ConstraintLayout) rootView, container, imageView,
          ivWifiTips, netConnect, netDelay, netDelayOptimize, netDelayTime, netName,
          netOptimizeTime, netStable, netStableFactor, netTest, netUnit, netWifiIcon, safeTest,
          testHolder, msg1, msg2);
    }
    // Reached only through a break, with id holding the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
