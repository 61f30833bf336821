/*
 * Binds the back image and the camera UI view of activity_camera, with a RelativeLayout as root.
 * The one-argument inflate delegates to the three-argument form with no parent. That form always
 * inflates detached, adds the result to the parent only when asked, then passes the new root to
 * bind. bind requires back and then cameraUI, and throws naming the first missing ID.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.camera.CameraUIView;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CameraUIView cameraUI;

  public ActivityCameraBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull CameraUIView cameraUI) {
    this.rootView = rootView;
    this.back = back;
    this.cameraUI = cameraUI;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters,
    // while attaching is left to the explicit addView. Passing attachToParent true with a null
    // parent would throw at addView.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cameraUI;
      CameraUIView cameraUI = rootView.findViewById(id);
      if (cameraUI == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityCameraBinding((RelativeLayout) rootView, back, cameraUI);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
