/*
 * Binds two images and a text from the item_makeup layout, using the same iv_dress,
 * iv_dress_selected and tv_dress IDs as the dress item but with no VIP image. The views are
 * inflated into the caller's container, which becomes the root.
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

public final class ItemMakeupBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivDress;

  @NonNull
  public final ImageView ivDressSelected;

  @NonNull
  public final TextView tvDress;

  public ItemMakeupBinding(@NonNull View rootView, @NonNull ImageView ivDress,
      @NonNull ImageView ivDressSelected, @NonNull TextView tvDress) {
    this.rootView = rootView;
    this.ivDress = ivDress;
    this.ivDressSelected = ivDressSelected;
    this.tvDress = tvDress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException named parent, since parent is needed both to attach
    // the views and as the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, so bind is given parent and getRoot later returns it.
    inflater.inflate(R.layout.item_makeup, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemMakeupBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order iv_dress, iv_dress_selected, tv_dress. The first missing ID stays in id
    // and goes into the exception message.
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

      id = R.id.tv_dress;
      TextView tvDress = (TextView) rootView.findViewById(id);
      if (tvDress == null) {
        break missingId;
      }

      return new ItemMakeupBinding(rootView, ivDress, ivDressSelected, tvDress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
