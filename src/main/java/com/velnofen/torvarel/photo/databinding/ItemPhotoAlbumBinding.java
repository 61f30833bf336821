/*
 * Inflates the item_photo_album layout and holds typed references to its ConstraintLayout root,
 * its ImageViewX and its WaterMarkView. The one-argument inflate passes no parent and no attach to
 * the three-argument form. That form inflates the layout detached, adds the root to the parent
 * only on request, and hands the root to bind. bind looks up each child by id and either builds
 * the holder or throws, naming the first id it could not find.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renrolin.imageload.ImageViewX;
import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.WaterMarkView;

public final class ItemPhotoAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageViewX ivPic;

  @NonNull
  public final WaterMarkView waterMark;

  public ItemPhotoAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull ImageViewX ivPic,
      @NonNull WaterMarkView waterMark) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout parameters while keeping
    // the returned root as the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.item_photo_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoAlbumBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the id of the missing
    // view. For example, if iv_pic exists but water_mark does not, the message names water_mark.
    int id;
    missingId: {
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

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than with the missing-id message.
      return new ItemPhotoAlbumBinding((ConstraintLayout) rootView, ivPic, waterMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
