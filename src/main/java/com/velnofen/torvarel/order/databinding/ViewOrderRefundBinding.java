/*
 * Binds the close image and the text view of view_order_refund, which inflate places directly into
 * the given parent so that the parent serves as the binding's root. bind finds iv_close first and
 * then tv_go_qq. It returns a binding only when both exist, and otherwise throws with the resource
 * name of the first one missing.
 */
package com.velnofen.torvarel.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.order.R;

public final class ViewOrderRefundBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvGoQq;

  public ViewOrderRefundBinding(@NonNull View rootView, @NonNull ImageView ivClose,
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
  public static ViewOrderRefundBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here because the parent is both where the views are attached and where
    // bind searches for them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_order_refund, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOrderRefundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new ViewOrderRefundBinding(rootView, ivClose, tvGoQq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
