/*
 * Gives typed access to a camera PreviewView and a FocusImageView from the camera_view layout. The
 * layout is inflated straight into a caller's container, and that container becomes the root.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.camera.lib.FocusImageView;

public final class CameraViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final FocusImageView focusView;

  public CameraViewBinding(@NonNull View rootView, @NonNull PreviewView cameraPreviewView,
      @NonNull FocusImageView focusView) {
    this.rootView = rootView;
    this.cameraPreviewView = cameraPreviewView;
    this.focusView = focusView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs before inflating because parent receives the layout's views and then serves
    // as the binding's root. A null parent throws NullPointerException with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the views to parent and returns
    // parent, so bind searches parent.
    inflater.inflate(R.layout.camera_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CameraViewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the most recent lookup, so on a break it names the first missing view, with
    // cameraPreviewView checked before focus_view.
    missingId: {
      id = R.id.cameraPreviewView;
      PreviewView cameraPreviewView = (PreviewView) rootView.findViewById(id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      id = R.id.focus_view;
      FocusImageView focusView = (FocusImageView) rootView.findViewById(id);
      if (focusView == null) {
        break missingId;
      }

      return new CameraViewBinding(rootView, cameraPreviewView, focusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
