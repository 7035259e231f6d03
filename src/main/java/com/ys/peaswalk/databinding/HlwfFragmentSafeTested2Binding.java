/*
 * Wraps a view tree from the hlwf_fragment_safe_tested2 layout and holds typed references to its
 * title bar, back icon, result icon and result container. Both inflate overloads end in bind,
 * which looks up each required child by id in a fixed order. It builds the instance only when all
 * four are found, and otherwise throws naming the first missing id. Callers either inflate fresh
 * views or pass an existing root to bind, then show getRoot.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class HlwfFragmentSafeTested2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView resultIcon;

  @NonNull
  public final LinearLayoutCompat resultLayout;

  private HlwfFragmentSafeTested2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout titleLayout, @NonNull AppCompatImageView backIcon,
      @NonNull AppCompatImageView resultIcon, @NonNull LinearLayoutCompat resultLayout) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.backIcon = backIcon;
    this.resultIcon = resultIcon;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HlwfFragmentSafeTested2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HlwfFragmentSafeTested2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root can take LayoutParams from it, but attaching is deferred to
    // the addView below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.hlwf_fragment_safe_tested2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HlwfFragmentSafeTested2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the id that failed; if iv_back is
    // absent, the exception names iv_back and iv_result is never searched.
    missingId: {
      id = R.id.cl_title;
      ConstraintLayout titleLayout = (ConstraintLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView backIcon = (AppCompatImageView) rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_result;
      AppCompatImageView resultIcon = (AppCompatImageView) rootView.findViewById(id);
      if (resultIcon == null) {
        break missingId;
      }

      id = R.id.ll_result;
      LinearLayoutCompat resultLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new HlwfFragmentSafeTested2Binding((ConstraintLayout) rootView, titleLayout, backIcon,
          resultIcon, resultLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
