/*
 * Binds the item_background layout, a LinearLayout root holding the two images background_view and
 * iv_bg_selected. bind checks that both are present before returning.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

public final class ItemBackgroundBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final ImageView ivBgSelected;

  public ItemBackgroundBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backgroundView, @NonNull ImageView ivBgSelected) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.ivBgSelected = ivBgSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, then added with addView, which needs a
    // non-null parent in that case.
    View root = inflater.inflate(R.layout.item_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // background_view is checked before iv_bg_selected, and id keeps whichever lookup failed
    // first, so that ID is the one reported.
    missingId: {
      id = R.id.background_view;
      ImageView backgroundView = (ImageView) rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.iv_bg_selected;
      ImageView ivBgSelected = (ImageView) rootView.findViewById(id);
      if (ivBgSelected == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ItemBackgroundBinding((LinearLayout) rootView, backgroundView, ivBgSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
