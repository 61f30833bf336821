/*
 * Binds the item_regular layout, whose views are added directly into a caller-supplied parent. It
 * holds that parent as the root, along with the item LinearLayout, the TitleTextView name and the
 * TextView size. inflate requires the parent, attaches the inflated content to it, and then binds
 * against the parent itself. bind can also be called on any view that already contains the three
 * ids.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.ui.TitleTextView;

public final class ItemRegularBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TitleTextView name;

  @NonNull
  public final TextView size;

  public ItemRegularBinding(@NonNull View rootView, @NonNull LinearLayout item,
      @NonNull TitleTextView name, @NonNull TextView size) {
    this.rootView = rootView;
    this.item = item;
    this.name = name;
    this.size = size;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegularBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into a NullPointerException labelled "parent" before
    // inflation, since the content is always added to the parent and bound from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the content to parent, so bind
    // below searches parent rather than a separate inflated view.
    inflater.inflate(R.layout.item_regular, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemRegularBinding bind(@NonNull View rootView) {
    // Lookups run in the order item, name, size. The first lookup that returns null ends the block
    // with id still set to that view's id, so the error names exactly that view.
    int id;
    missingId: {
      id = R.id.item;
      LinearLayout item = rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      id = R.id.name;
      TitleTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      return new ItemRegularBinding(rootView, item, name, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
