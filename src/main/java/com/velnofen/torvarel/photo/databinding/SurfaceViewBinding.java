/*
 * Adds the surface_view layout into a required parent and holds the parent as the root, along with
 * the SurfaceView under surface_view. inflate attaches first and then searches the parent. bind
 * must therefore find the SurfaceView among the parent's descendants or throw with the missing
 * resource name.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

public final class SurfaceViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SurfaceView surfaceView;

  public SurfaceViewBinding(@NonNull View rootView, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SurfaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The content joins parent here, so calling inflate twice on the same parent adds a second
    // copy, and findViewById in bind returns the first match its search meets.
    inflater.inflate(R.layout.surface_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SurfaceViewBinding bind(@NonNull View rootView) {
    // If surface_view is absent, the break leaves id set to it and the exception text carries its
    // resource name.
    int id;
    missingId: {
      id = R.id.surface_view;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      return new SurfaceViewBinding(rootView, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
