/*
 * Unlike the activity bindings, inflate here must attach: the merge layout's children go straight
 * into parent. bind then searches parent, so getRoot returns that parent. bind can also be called
 * on its own for any view that already holds iv_close and tv_go_qq.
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
 * Binds view_customer_service, a merge layout, for the user module's CustomerServiceView: the close
 * button and the button that opens QQ. rootView is the parent the layout was inflated into.
 */
public final class ViewCustomerServiceBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvGoQq;

  public ViewCustomerServiceBinding(@NonNull View rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvGoQq) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvGoQq = tvGoQq;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, because a merge layout cannot be inflated without a root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a non-null root, this two-argument inflate attaches the children to parent.
    inflater.inflate(R.layout.view_customer_service, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCustomerServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById returns the first match under rootView, so a parent that already held another
      // iv_close yields that view instead. tv_go_qq is searched only after iv_close is found.
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_go_qq;
      TextView tvGoQq = rootView.findViewById(id);
      if (tvGoQq == null) {
        break missingId;
      }

      return new ViewCustomerServiceBinding(rootView, ivClose, tvGoQq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
