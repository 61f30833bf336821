/*
 * Binds the camera help layout's close text, play button and video view. It inflates the layout
 * into the caller's parent and uses that parent as the root. bind fetches the three views in order
 * and throws on the first absent one, so a returned binding always has all three.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.camera.CameraHelpVideoPlayBtn;
import com.velnofen.videoplayer.VideoView;

public final class ViewCameraHelperBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final CameraHelpVideoPlayBtn play;

  @NonNull
  public final VideoView videoView;

  public ViewCameraHelperBinding(@NonNull View rootView, @NonNull TextView close,
      @NonNull CameraHelpVideoPlayBtn play, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.close = close;
    this.play = play;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCameraHelperBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_camera_helper, parent);
    // Views are looked up across the whole parent, because the inflated views were added to it
    // rather than kept under a separate root.
    return bind(parent);
  }

  @NonNull
  public static ViewCameraHelperBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.play;
      CameraHelpVideoPlayBtn play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewCameraHelperBinding(rootView, close, play, videoView);
    }
    // getResourceName turns the numeric id still held in id into a readable name for the message.
    // For example, that is R.id.play when only the play button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
