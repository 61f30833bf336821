/*
 * Adds the layout_eraser_pan content into a required parent and exposes that parent as the root,
 * together with the plain View whose id is pan. inflate rejects a null parent, attaches the
 * content, then binds against the parent, so pan must be found among the parent's descendants.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

public final class LayoutEraserPanBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View pan;

  public LayoutEraserPanBinding(@NonNull View rootView, @NonNull View pan) {
    this.rootView = rootView;
    this.pan = pan;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEraserPanBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is reported under the name "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_eraser_pan, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEraserPanBinding bind(@NonNull View rootView) {
    // If pan is absent the block exits and the exception names the pan resource, so the caller
    // sees which id the layout lacks.
    int id;
    missingId: {
      id = R.id.pan;
      View pan = rootView.findViewById(id);
      if (pan == null) {
        break missingId;
      }

      return new LayoutEraserPanBinding(rootView, pan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
