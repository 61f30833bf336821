/*
 * Adds layout_magnifier into a required parent and holds the parent as the root, plus the
 * MagnifierGLSurfaceView found by surface_view. inflate does inflation and binding in one step.
 * bind alone works on any view hierarchy that already contains that id. Either way, the stored
 * root is the view passed in, not a child of the layout.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.editer.eraser.MagnifierGLSurfaceView;

public final class LayoutMagnifierBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final MagnifierGLSurfaceView surfaceView;

  public LayoutMagnifierBinding(@NonNull View rootView,
      @NonNull MagnifierGLSurfaceView surfaceView) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMagnifierBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching here is what makes the following bind(parent) able to find surface_view.
    inflater.inflate(R.layout.layout_magnifier, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMagnifierBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view found under this id but of another type fails the typed assignment with
      // ClassCastException instead of reaching the missing-id message.
      id = R.id.surface_view;
      MagnifierGLSurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      return new LayoutMagnifierBinding(rootView, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
