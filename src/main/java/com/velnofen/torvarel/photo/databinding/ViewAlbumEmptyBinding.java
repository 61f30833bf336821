/*
 * Adds view_album_empty into a required parent and holds the parent as the root, with the
 * ImageView found under iv. inflate attaches the content before binding, so the parent, not a new
 * view, becomes rootView.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

public final class ViewAlbumEmptyBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView iv;

  public ViewAlbumEmptyBinding(@NonNull View rootView, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlbumEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching the content to parent is what lets the following bind(parent) locate iv.
    inflater.inflate(R.layout.view_album_empty, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAlbumEmptyBinding bind(@NonNull View rootView) {
    // A missing iv exits the block with id set to it, and the exception message carries that
    // resource name.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      return new ViewAlbumEmptyBinding(rootView, iv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
