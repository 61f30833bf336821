/*
 * Binds a layout whose only required view is a ViewStub, by inflating it into a caller's container
 * and finding the stub there. bind throws a NullPointerException carrying the id's resource name
 * if the stub is absent.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

public final class ViewPhotoEidtGuideBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ViewStub stubGuide;

  public ViewPhotoEidtGuideBinding(@NonNull View rootView, @NonNull ViewStub stubGuide) {
    this.rootView = rootView;
    this.stubGuide = stubGuide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoEidtGuideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_photo_eidt_guide, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhotoEidtGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stub_guide;
      // A ViewStub removes itself from its parent when it is inflated, so this lookup finds it
      // only before that, unless another view carries the same id.
      ViewStub stubGuide = rootView.findViewById(id);
      if (stubGuide == null) {
        break missingId;
      }

      return new ViewPhotoEidtGuideBinding(rootView, stubGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
