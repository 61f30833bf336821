/*
 * Binds an image, a text and a plain view from the item_beauty layout. The layout is inflated
 * directly into the container passed in, which makes that container the binding's root.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

public final class ItemBeautyBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivBeauty;

  @NonNull
  public final TextView tvBeauty;

  @NonNull
  public final View viewSelect;

  public ItemBeautyBinding(@NonNull View rootView, @NonNull ImageView ivBeauty,
      @NonNull TextView tvBeauty, @NonNull View viewSelect) {
    this.rootView = rootView;
    this.ivBeauty = ivBeauty;
    this.tvBeauty = tvBeauty;
    this.viewSelect = viewSelect;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws NullPointerException with the message parent before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, and bind then searches parent, so
    // getRoot returns the caller's own container.
    inflater.inflate(R.layout.item_beauty, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemBeautyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_beauty;
      ImageView ivBeauty = (ImageView) rootView.findViewById(id);
      if (ivBeauty == null) {
        break missingId;
      }

      id = R.id.tv_beauty;
      TextView tvBeauty = (TextView) rootView.findViewById(id);
      if (tvBeauty == null) {
        break missingId;
      }

      id = R.id.view_select;
      // Looked up as a plain View with no cast, so a view of any type with this ID satisfies the
      // binding.
      View viewSelect = rootView.findViewById(id);
      if (viewSelect == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View can act as the root.
      return new ItemBeautyBinding(rootView, ivBeauty, tvBeauty, viewSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
