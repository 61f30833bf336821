/*
 * Binds a banner and its dash point indicator from a layout that inflate adds straight into the
 * given parent, which then serves as the binding's root. bind looks up the banner first and the
 * indicator second, and throws naming whichever is missing first.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.guide.widget.DashPointView;
import com.velnofen.torvarel.photo.guide.widget.banner.Banner;

public final class ViewBannerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final DashPointView indicator;

  public ViewBannerBinding(@NonNull View rootView, @NonNull Banner banner,
      @NonNull DashPointView indicator) {
    this.rootView = rootView;
    this.banner = banner;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_banner, parent);
    // Because the parent itself is bound rather than a separate root, getRoot returns the caller's
    // container.
    return bind(parent);
  }

  @NonNull
  public static ViewBannerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.indicator;
      DashPointView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      return new ViewBannerBinding(rootView, banner, indicator);
    }
    // The id captured at the break is turned into its resource name for the message. For example,
    // it is R.id.indicator if only the indicator is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
