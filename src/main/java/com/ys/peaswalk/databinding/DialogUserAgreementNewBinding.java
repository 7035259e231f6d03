/*
 * View binding for the user-agreement dialog layout: inflate loads it and passes the root to bind,
 * which finds the scroll view and the DiscolorationTextView for the private content and builds the
 * holder, throwing if one is missing. The root serves both as getRoot and as contentLayout.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

import component.DiscolorationTextView;

public final class DialogUserAgreementNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final DiscolorationTextView tvPrivateContent;

  private DialogUserAgreementNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull NestedScrollView scrollView,
      @NonNull DiscolorationTextView tvPrivateContent) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.tvPrivateContent = tvPrivateContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAgreementNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is created unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserAgreementNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself; attachToParent true adds it explicitly and
    // then needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_user_agreement_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAgreementNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The scrollView field is filled from the id nsvAgree, so renaming that id in the layout
      // means changing this lookup.
      id = R.id.nsvAgree;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // contentLayout is not looked up by id; it is the root itself cast, so contentLayout and
      // getRoot() return the same object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_private_content;
      DiscolorationTextView tvPrivateContent = (DiscolorationTextView) rootView.findViewById(id);
      if (tvPrivateContent == null) {
        break missingId;
      }

      return new DialogUserAgreementNewBinding((ConstraintLayout) rootView, contentLayout,
          scrollView, tvPrivateContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
