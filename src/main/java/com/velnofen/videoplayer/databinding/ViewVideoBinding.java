/*
 * Finds the video's TextureView by id and keeps it together with the view it was found under.
 * inflate merges the layout's children into parent and then binds parent itself, so getRoot
 * returns a view the caller already owns. bind accepts any view that has video_surface among its
 * descendants.
 */
package com.velnofen.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.videoplayer.R;

/**
 * Binds view_video, a merge layout: the texture view the video is drawn on. rootView is the
 * parent the layout was inflated into.
 */
public final class ViewVideoBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextureView videoSurface;

  public ViewVideoBinding(@NonNull View rootView, @NonNull TextureView videoSurface) {
    this.rootView = rootView;
    this.videoSurface = videoSurface;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Java callers can still pass null despite @NonNull; this turns it into a NullPointerException
    // naming the argument before inflate runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_video, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_surface;
      TextureView videoSurface = rootView.findViewById(id);
      if (videoSurface == null) {
        break missingId;
      }

      return new ViewVideoBinding(rootView, videoSurface);
    }
    // Reached only when findViewById returned null; the message carries the resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
