/*
 * View binding for the splash layout: inflate loads it and hands the root to bind, which looks up
 * the bottom bar, icon, description text and app-name text in order and builds the holder,
 * throwing a NullPointerException named after the first missing id. Unlike the ad splash binding,
 * it has no ad container and exposes the root only through getRoot.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

/**
 * 开屏启动页
 */
public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvSplashDesc;

  @NonNull
  public final TextView txtAppName;

  private FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomBar,
      @NonNull ImageView imgIcon, @NonNull TextView tvSplashDesc, @NonNull TextView txtAppName) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.imgIcon = imgIcon;
    this.tvSplashDesc = tvSplashDesc;
    this.txtAppName = txtAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned unattached, without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attachToParent true adds the root here and then needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      // bottomBar is fetched as a plain View with no cast, so any view type with this id satisfies
      // the lookup.
      View bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = (ImageView) rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tv_splash_desc;
      TextView tvSplashDesc = (TextView) rootView.findViewById(id);
      if (tvSplashDesc == null) {
        break missingId;
      }

      id = R.id.txt_app_name;
      TextView txtAppName = (TextView) rootView.findViewById(id);
      if (txtAppName == null) {
        break missingId;
      }

      // The root cast requires fragment_splash's top element to be a ConstraintLayout, else a
      // ClassCastException follows.
      return new FragmentSplashBinding((ConstraintLayout) rootView, bottomBar, imgIcon,
          tvSplashDesc, txtAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
