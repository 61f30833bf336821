/*
 * Binds the view_request_permission_checkbox layout by inflating it straight into a required
 * parent and then binding that parent. rootView is therefore the caller's ViewGroup, and ivCb is
 * the ImageView found under iv_cb.
 */
package com.velnofen.torvarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.R;

public final class ViewRequestPermissionCheckboxBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivCb;

  public ViewRequestPermissionCheckboxBinding(@NonNull View rootView, @NonNull ImageView ivCb) {
    this.rootView = rootView;
    this.ivCb = ivCb;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRequestPermissionCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call adds the layout's views to parent. Binding parent then finds iv_cb among them, and
    // a missing iv_cb throws a NullPointerException that gives its resource name.
    inflater.inflate(R.layout.view_request_permission_checkbox, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRequestPermissionCheckboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      ImageView ivCb = rootView.findViewById(R.id.iv_cb);
      if (ivCb == null) {
        id = R.id.iv_cb;
        break missingId;
      }

      // rootView is not cast, so the parent may be any ViewGroup.
      return new ViewRequestPermissionCheckboxBinding(rootView, ivCb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
