/*
 * Collects three images and a text from the item_dress layout. The layout's views are inflated
 * into the caller's container, and the container itself becomes the root. bind checks all four
 * IDs, so a returned binding has no null field.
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

public final class ItemDressBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivDress;

  @NonNull
  public final ImageView ivDressSelected;

  @NonNull
  public final ImageView ivDressVip;

  @NonNull
  public final TextView tvDress;

  public ItemDressBinding(@NonNull View rootView, @NonNull ImageView ivDress,
      @NonNull ImageView ivDressSelected, @NonNull ImageView ivDressVip,
      @NonNull TextView tvDress) {
    this.rootView = rootView;
    this.ivDress = ivDress;
    this.ivDressSelected = ivDressSelected;
    this.ivDressVip = ivDressVip;
    this.tvDress = tvDress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with a NullPointerException named parent, since parent both
    // receives the views and becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned view is ignored because this overload attaches to parent, and bind then
    // searches parent for the inflated children.
    inflater.inflate(R.layout.item_dress, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemDressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go iv_dress, iv_dress_selected, iv_dress_vip, tv_dress. id keeps the last one tried,
    // so the first missing ID in that order is the one reported.
    missingId: {
      id = R.id.iv_dress;
      ImageView ivDress = (ImageView) rootView.findViewById(id);
      if (ivDress == null) {
        break missingId;
      }

      id = R.id.iv_dress_selected;
      ImageView ivDressSelected = (ImageView) rootView.findViewById(id);
      if (ivDressSelected == null) {
        break missingId;
      }

      id = R.id.iv_dress_vip;
      ImageView ivDressVip = (ImageView) rootView.findViewById(id);
      if (ivDressVip == null) {
        break missingId;
      }

      id = R.id.tv_dress;
      TextView tvDress = (TextView) rootView.findViewById(id);
      if (tvDress == null) {
        break missingId;
      }

      return new ItemDressBinding(rootView, ivDress, ivDressSelected, ivDressVip, tvDress);
    }
    // getResourceName maps the int ID to its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
