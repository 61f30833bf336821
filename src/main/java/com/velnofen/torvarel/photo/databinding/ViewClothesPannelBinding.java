/*
 * Binds the clothes panel: a ConstraintLayout root holding a default dress item, a recycler list
 * and a split view. The inflate overloads produce a detached root, optionally attach it to a
 * parent, and then call bind. bind fetches the three children in order and throws on the first
 * missing one.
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
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.DressItem;

public final class ViewClothesPannelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DressItem dressDefault;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final View split;

  public ViewClothesPannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull DressItem dressDefault, @NonNull RecyclerView rv, @NonNull View split) {
    this.rootView = rootView;
    this.dressDefault = dressDefault;
    this.rv = rv;
    this.split = split;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClothesPannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for inflating without a parent, after which the caller must add getRoot to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewClothesPannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the root is added exactly once, by
    // addView below. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.view_clothes_pannel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewClothesPannelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.dress_default;
      DressItem dressDefault = rootView.findViewById(id);
      if (dressDefault == null) {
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

      // The cast requires a ConstraintLayout root. Other root types throw ClassCastException, and
      // only after the three lookups succeed.
      return new ViewClothesPannelBinding((ConstraintLayout) rootView, dressDefault, rv, split);
    }
    // For example, with rv missing, dress_default is found, id is R.id.rv at the break, split is
    // never looked up, and the message names rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
