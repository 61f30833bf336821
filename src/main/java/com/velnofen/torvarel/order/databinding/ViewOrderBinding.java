/*
 * Adds the view_order layout's views into a caller's parent and binds the one child it needs, the
 * order list view, keeping the parent itself as the binding's root.
 */
package com.velnofen.torvarel.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.order.R;
import com.velnofen.torvarel.order.list.OrderListView;

public final class ViewOrderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final OrderListView vOrderList;

  public ViewOrderBinding(@NonNull View rootView, @NonNull OrderListView vOrderList) {
    this.rootView = rootView;
    this.vOrderList = vOrderList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this check makes a null parent fail at once
    // with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the two-argument inflate attaches the new views to it, so there is no
    // detached form and bind searches from parent.
    inflater.inflate(R.layout.view_order, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOrderBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.v_order_list;
      OrderListView vOrderList = rootView.findViewById(id);
      if (vOrderList == null) {
        break missingId;
      }

      // No cast is needed, since the root is kept as a plain View whatever type parent is.
      return new ViewOrderBinding(rootView, vOrderList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
