/*
 * Adds the texture_view layout into a required parent and holds the parent as the root, along with
 * the TextureView found under texture_view. inflate attaches the content before binding, so the
 * returned holder's root is the parent. bind throws with the resource name if the TextureView
 * cannot be found beneath the view it is given.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

public final class TextureViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextureView textureView;

  public TextureViewBinding(@NonNull View rootView, @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextureViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this call attaches the content, which is why the lookup below runs on
    // parent.
    inflater.inflate(R.layout.texture_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TextureViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view with this id that is not a TextureView fails the assignment with ClassCastException
      // rather than the missing-id error.
      id = R.id.texture_view;
      TextureView textureView = rootView.findViewById(id);
      if (textureView == null) {
        break missingId;
      }

      return new TextureViewBinding(rootView, textureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
