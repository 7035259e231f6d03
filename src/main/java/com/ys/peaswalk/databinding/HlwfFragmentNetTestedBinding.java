/*
 * Wraps the hlwf_fragment_net_tested layout in an object with four typed view references and the
 * root. inflate creates the views and delegates to bind. bind checks the required children one by
 * one and throws as soon as one is absent, naming its id. Otherwise it passes all four, plus the
 * root cast to ConstraintLayout, to the private constructor.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class HlwfFragmentNetTestedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to text_test_tip; testTipText2 below comes from text_test_tip2.
   */
  @NonNull
  public final TextView testTipText;

  @NonNull
  public final TextView testTipText2;

  @NonNull
  public final LinearLayout testTipView;

  /**
   * Bound to text_test_value.
   */
  @NonNull
  public final TextView testValue;

  private HlwfFragmentNetTestedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView testTipText, @NonNull TextView testTipText2,
      @NonNull LinearLayout testTipView, @NonNull TextView testValue) {
    this.rootView = rootView;
    this.testTipText = testTipText;
    this.testTipText2 = testTipText2;
    this.testTipView = testTipView;
    this.testValue = testValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HlwfFragmentNetTestedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HlwfFragmentNetTestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root rather than the parent; attaching
    // happens below if asked.
    View root = inflater.inflate(R.layout.hlwf_fragment_net_tested, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HlwfFragmentNetTestedBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error message after a break can name it.
    int id;
    missingId: {
      id = R.id.text_test_tip;
      TextView testTipText = rootView.findViewById(id);
      if (testTipText == null) {
        break missingId;
      }

      id = R.id.text_test_tip2;
      TextView testTipText2 = rootView.findViewById(id);
      if (testTipText2 == null) {
        break missingId;
      }

      id = R.id.text_test_tip_view;
      LinearLayout testTipView = rootView.findViewById(id);
      if (testTipView == null) {
        break missingId;
      }

      id = R.id.text_test_value;
      TextView testValue = rootView.findViewById(id);
      if (testValue == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a differently typed root throws ClassCastException,
      // but only after all four lookups succeed.
      return new HlwfFragmentNetTestedBinding((ConstraintLayout) rootView, testTipText,
          testTipText2, testTipView, testValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
