/*
 * inflate merges the children of view_update into parent. bind then collects the close button, the
 * update button and the two text views from parent, and keeps parent as rootView. All four views
 * must be present. When one is missing, bind throws with the id of the first missing view, in the
 * lookup order iv_close, tv_update, tv_update_code, tv_update_content.
 */
package com.velnofen.torvarel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.user.R;

/**
 * Binds view_update, a merge layout: the close button, the update button, the version and the
 * release notes. rootView is the parent the layout was inflated into.
 */
public final class ViewUpdateBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUpdateCode;

  @NonNull
  public final TextView tvUpdateContent;

  public ViewUpdateBinding(@NonNull View rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvUpdate, @NonNull TextView tvUpdateCode,
      @NonNull TextView tvUpdateContent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvUpdate = tvUpdate;
    this.tvUpdateCode = tvUpdateCode;
    this.tvUpdateContent = tvUpdateContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, because a merge layout can only be inflated into a root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root makes this call attach, so the views are already in parent when bind
    // searches it.
    inflater.inflate(R.layout.view_update, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers all of rootView. If parent already held another view with id iv_close,
      // such as one from view_customer_service, that view is the one returned.
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update_code;
      TextView tvUpdateCode = rootView.findViewById(id);
      if (tvUpdateCode == null) {
        break missingId;
      }

      // Example: if only tv_update_content is missing, the first three lookups succeed and the
      // exception names tv_update_content.
      id = R.id.tv_update_content;
      TextView tvUpdateContent = rootView.findViewById(id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      return new ViewUpdateBinding(rootView, ivClose, tvUpdate, tvUpdateCode, tvUpdateContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
