/*
 * Holds typed references to the views of the hlwf_fragment_safe_testing layout: an animation, a
 * back button, five check boxes, a network-name label, a detail container and a progress tip. Both
 * inflate overloads funnel into bind, which searches the root for each of the ten required ids in
 * turn and constructs the binding only when every one resolves. A missing id stops the search at
 * that point and is reported by resource name in a NullPointerException. The view returned by
 * getRoot is the same root that was passed to bind.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ys.peaswalk.R;

public final class HlwfFragmentSafeTestingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CheckBox arpCheckBox;

  @NonNull
  public final CheckBox dnsCheckBox;

  @NonNull
  public final CheckBox encryptCheckBox;

  @NonNull
  public final CheckBox monitorCheckBox;

  @NonNull
  public final CheckBox sslCheckBox;

  @NonNull
  public final TextView netName;

  @NonNull
  public final LinearLayout testDetail;

  @NonNull
  public final TextView testProgressTip;

  private HlwfFragmentSafeTestingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull ImageButton backButton,
      @NonNull CheckBox arpCheckBox, @NonNull CheckBox dnsCheckBox,
      @NonNull CheckBox encryptCheckBox, @NonNull CheckBox monitorCheckBox,
      @NonNull CheckBox sslCheckBox, @NonNull TextView netName, @NonNull LinearLayout testDetail,
      @NonNull TextView testProgressTip) {
    this.rootView = rootView;
    this.animation = animation;
    this.backButton = backButton;
    this.arpCheckBox = arpCheckBox;
    this.dnsCheckBox = dnsCheckBox;
    this.encryptCheckBox = encryptCheckBox;
    this.monitorCheckBox = monitorCheckBox;
    this.sslCheckBox = sslCheckBox;
    this.netName = netName;
    this.testDetail = testDetail;
    this.testProgressTip = testProgressTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HlwfFragmentSafeTestingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's layout_ attributes get no LayoutParams until
    // some container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HlwfFragmentSafeTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so that adding stays with attachToParent below, while the parent
    // still supplies LayoutParams for the root; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.hlwf_fragment_safe_testing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HlwfFragmentSafeTestingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id on the view that was not found; a
    // layout lacking both checkbox_dns and net_name reports checkbox_dns, because it is searched
    // first.
    missingId: {
      id = R.id.animation;
      LottieAnimationView animation = (LottieAnimationView) rootView.findViewById(id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageButton backButton = (ImageButton) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.checkbox_arp;
      CheckBox arpCheckBox = (CheckBox) rootView.findViewById(id);
      if (arpCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_dns;
      CheckBox dnsCheckBox = (CheckBox) rootView.findViewById(id);
      if (dnsCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_encrypt;
      CheckBox encryptCheckBox = (CheckBox) rootView.findViewById(id);
      if (encryptCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_monitor;
      CheckBox monitorCheckBox = (CheckBox) rootView.findViewById(id);
      if (monitorCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_ssl;
      CheckBox sslCheckBox = (CheckBox) rootView.findViewById(id);
      if (sslCheckBox == null) {
        break missingId;
      }

      id = R.id.net_name;
      TextView netName = (TextView) rootView.findViewById(id);
      if (netName == null) {
        break missingId;
      }

      id = R.id.test_detail;
      LinearLayout testDetail = (LinearLayout) rootView.findViewById(id);
      if (testDetail == null) {
        break missingId;
      }

      id = R.id.test_progress_tip;
      TextView testProgressTip = (TextView) rootView.findViewById(id);
      if (testProgressTip == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root is cast to ConstraintLayout, so a
      // root of another type fails here with ClassCastException.
      return new HlwfFragmentSafeTestingBinding((ConstraintLayout) rootView, animation, backButton,
          arpCheckBox, dnsCheckBox, encryptCheckBox, monitorCheckBox, sslCheckBox, netName,
          testDetail, testProgressTip);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
