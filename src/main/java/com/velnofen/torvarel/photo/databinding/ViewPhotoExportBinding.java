/*
 * Binds the export layout, an ImageViewX and a WaterMarkView, by inflating it into a caller's
 * container and finding both views there. The container becomes the root. bind fails with the
 * first missing id's resource name.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renrolin.imageload.ImageViewX;
import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.WaterMarkView;

public final class ViewPhotoExportBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageViewX ivPic;

  @NonNull
  public final WaterMarkView waterMark;

  public ViewPhotoExportBinding(@NonNull View rootView, @NonNull ImageViewX ivPic,
      @NonNull WaterMarkView waterMark) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoExportBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, since the annotation does not enforce it at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_photo_export, parent);
    // The views are attached to parent, so bind searches the parent rather than a separate layout
    // root.
    return bind(parent);
  }

  @NonNull
  public static ViewPhotoExportBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Checked before water_mark, so if both are missing only iv_pic is named.
      id = R.id.iv_pic;
      ImageViewX ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.water_mark;
      WaterMarkView waterMark = rootView.findViewById(id);
      if (waterMark == null) {
        break missingId;
      }

      return new ViewPhotoExportBinding(rootView, ivPic, waterMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
