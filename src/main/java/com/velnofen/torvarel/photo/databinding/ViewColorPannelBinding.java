/*
 * Binds the color panel: a ConstraintLayout root with a default background item, a recycler list
 * and a split view. Inflating goes through a detached root that may be attached to a parent before
 * bind resolves the three children in order. A missing child stops binding with an exception
 * naming it.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.background.DefaultBackgroundItem;

public final class ViewColorPannelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DefaultBackgroundItem backgroundDefault;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final View split;

  public ViewColorPannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultBackgroundItem backgroundDefault, @NonNull RecyclerView rv,
      @NonNull View split) {
    this.rootView = rootView;
    this.backgroundDefault = backgroundDefault;
    this.rv = rv;
    this.split = split;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColorPannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewColorPannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. When attachToParent is true the next lines
    // add the root with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_color_pannel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewColorPannelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // Each failed lookup breaks out of this block past the constructor, with id left at the id
    // that failed.
    missingId: {
      id = R.id.background_default;
      DefaultBackgroundItem backgroundDefault = rootView.findViewById(id);
      if (backgroundDefault == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and runs only once all three views were found.
      return new ViewColorPannelBinding((ConstraintLayout) rootView, backgroundDefault, rv, split);
    }
    // For example, if background_default is absent, the first lookup breaks at once, rv and split
    // are never searched, and the message names background_default.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
