/*
 * Wraps the item_phot_banner layout, a FrameLayout holding a single ImageViewX, so callers reach
 * that image through the image field.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrolin.imageload.ImageViewX;
import com.velnofen.torvarel.photo.R;

public final class ItemPhotBannerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageViewX image;

  public ItemPhotBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageViewX image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation. The root is added with addView only when attachToParent is
    // true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.item_phot_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      // The cast assumes the view with this ID is an ImageViewX, so a view of another type throws
      // ClassCastException rather than the missing-view error.
      ImageViewX image = (ImageViewX) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemPhotBannerBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
