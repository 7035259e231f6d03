/*
 * Holds the LinearLayout root of wiff_com_wx_onehwifi_ui_akmsgfb31_activity_catogv21 together with
 * its TextView under id tv_text. inflate builds the views and attaches them to a parent only when
 * asked, then calls bind. bind returns a holder only if tv_text is found, and otherwise throws a
 * NullPointerException naming that id.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class WiffComWxOnehwifiUiAkmsgfb31ActivityCatogv21Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private WiffComWxOnehwifiUiAkmsgfb31ActivityCatogv21Binding(@NonNull LinearLayout rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WiffComWxOnehwifiUiAkmsgfb31ActivityCatogv21Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WiffComWxOnehwifiUiAkmsgfb31ActivityCatogv21Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that adding to the parent is decided solely by attachToParent; the
    // parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.wiff_com_wx_onehwifi_ui_akmsgfb31_activity_catogv21, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WiffComWxOnehwifiUiAkmsgfb31ActivityCatogv21Binding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out with id still at tv_text, and construction is skipped; a root that
    // is not a LinearLayout instead fails at the cast below.
    missingId: {
      id = R.id.tv_text;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new WiffComWxOnehwifiUiAkmsgfb31ActivityCatogv21Binding((LinearLayout) rootView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
