/*
 * Binds the camera screen layout: a RelativeLayout root holding top and bottom bars, the camera
 * view, mask, help and countdown views, the delay and flash controls, a top tip, and image views
 * for album, help, switching camera and taking a picture. Both inflate overloads create a detached
 * root and hand it to bind, and only the three-argument one can attach it to a parent. bind
 * resolves the thirteen child ids in the order listed and stops at the first missing one, so a
 * returned binding has every field set.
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
import com.velnofen.torvarel.photo.camera.CameraHelpView;
import com.velnofen.torvarel.photo.camera.CameraMaskView;
import com.velnofen.torvarel.photo.camera.CountDownView;
import com.velnofen.torvarel.photo.camera.DelayView;
import com.velnofen.torvarel.photo.camera.FlashView;
import com.velnofen.torvarel.photo.camera.TopTipView;
import com.velnofen.torvarel.photo.camera.lib.CameraView;

public final class ViewCameraUiBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so that getRoot returns the root with that type and callers need no
   * cast.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView album;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final DelayView cameraDelay;

  @NonNull
  public final FlashView cameraFlash;

  @NonNull
  public final ImageView cameraHelp;

  @NonNull
  public final CameraView camerax;

  @NonNull
  public final CameraHelpView help;

  @NonNull
  public final CountDownView ivCountDonw;

  @NonNull
  public final CameraMaskView mask;

  @NonNull
  public final ImageView switchCamera;

  @NonNull
  public final ImageView takePicture;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TopTipView toptip;

  public ViewCameraUiBinding(@NonNull RelativeLayout rootView, @NonNull ImageView album,
      @NonNull RelativeLayout bottomBar, @NonNull DelayView cameraDelay,
      @NonNull FlashView cameraFlash, @NonNull ImageView cameraHelp, @NonNull CameraView camerax,
      @NonNull CameraHelpView help, @NonNull CountDownView ivCountDonw, @NonNull CameraMaskView mask,
      @NonNull ImageView switchCamera, @NonNull ImageView takePicture, @NonNull RelativeLayout topBar,
      @NonNull TopTipView toptip) {
    this.rootView = rootView;
    this.album = album;
    this.bottomBar = bottomBar;
    this.cameraDelay = cameraDelay;
    this.cameraFlash = cameraFlash;
    this.cameraHelp = cameraHelp;
    this.camerax = camerax;
    this.help = help;
    this.ivCountDonw = ivCountDonw;
    this.mask = mask;
    this.switchCamera = switchCamera;
    this.takePicture = takePicture;
    this.topBar = topBar;
    this.toptip = toptip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCameraUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCameraUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only so the root's layout params are generated for it.
    // Attachment is done separately below, and when attachToParent is true parent must not be null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.view_camera_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound the same way whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ViewCameraUiBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // Each lookup writes its id before searching, so a break leaves id pointing at the view that
    // was not found.
    missingId: {
      id = R.id.album;
      ImageView album = rootView.findViewById(id);
      if (album == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.camera_delay;
      DelayView cameraDelay = rootView.findViewById(id);
      if (cameraDelay == null) {
        break missingId;
      }

      id = R.id.camera_flash;
      FlashView cameraFlash = rootView.findViewById(id);
      if (cameraFlash == null) {
        break missingId;
      }

      id = R.id.camera_help;
      ImageView cameraHelp = rootView.findViewById(id);
      if (cameraHelp == null) {
        break missingId;
      }

      id = R.id.camerax;
      CameraView camerax = rootView.findViewById(id);
      if (camerax == null) {
        break missingId;
      }

      id = R.id.help;
      CameraHelpView help = rootView.findViewById(id);
      if (help == null) {
        break missingId;
      }

      id = R.id.iv_count_donw;
      CountDownView ivCountDonw = rootView.findViewById(id);
      if (ivCountDonw == null) {
        break missingId;
      }

      id = R.id.mask;
      CameraMaskView mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.switch_camera;
      ImageView switchCamera = rootView.findViewById(id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.take_picture;
      ImageView takePicture = rootView.findViewById(id);
      if (takePicture == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.toptip;
      TopTipView toptip = rootView.findViewById(id);
      if (toptip == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. This cast is checked only after all thirteen lookups
      // pass, so a wrong root type fails with ClassCastException rather than the missing-view
      // message.
      return new ViewCameraUiBinding((RelativeLayout) rootView, album, bottomBar, cameraDelay,
          cameraFlash, cameraHelp, camerax, help, ivCountDonw, mask, switchCamera, takePicture,
          topBar, toptip);
    }
    // For example, if every view up to mask is found but switch_camera is absent, id equals
    // R.id.switch_camera and the message ends with its full resource name. take_picture, top_bar
    // and toptip are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
