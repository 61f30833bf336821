/*
 * Binds the photo editing surface by inflating its layout into a caller's container and finding
 * five views there, among them an EditorView, a PhotoEditTouchView and a WaterMarkView. The
 * caller's container becomes the binding's root. bind checks each id in turn and throws on the
 * first missing one.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.BorderView;
import com.velnofen.torvarel.photo.edit.widget.WaterMarkView;
import com.velnofen.torvarel.photo.edit.widget.editer.EditorView;
import com.velnofen.torvarel.photo.edit.widget.editer.PhotoEditTouchView;

public final class ViewPhotoEditBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final BorderView border;

  @NonNull
  public final FrameLayout decorate;

  @NonNull
  public final EditorView editor;

  @NonNull
  public final PhotoEditTouchView touchView;

  @NonNull
  public final WaterMarkView waterMark;

  public ViewPhotoEditBinding(@NonNull View rootView, @NonNull BorderView border,
      @NonNull FrameLayout decorate, @NonNull EditorView editor,
      @NonNull PhotoEditTouchView touchView, @NonNull WaterMarkView waterMark) {
    this.rootView = rootView;
    this.border = border;
    this.decorate = decorate;
    this.editor = editor;
    this.touchView = touchView;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is caught here with a message
    // naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a parent attaches the layout's views to it; bind then searches that same parent.
    inflater.inflate(R.layout.view_photo_edit, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhotoEditBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so only the earliest missing id is
      // named. A found view of another class throws ClassCastException here instead.
      id = R.id.border;
      BorderView border = rootView.findViewById(id);
      if (border == null) {
        break missingId;
      }

      id = R.id.decorate;
      FrameLayout decorate = rootView.findViewById(id);
      if (decorate == null) {
        break missingId;
      }

      id = R.id.editor;
      EditorView editor = rootView.findViewById(id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.touch_view;
      PhotoEditTouchView touchView = rootView.findViewById(id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.water_mark;
      WaterMarkView waterMark = rootView.findViewById(id);
      if (waterMark == null) {
        break missingId;
      }

      return new ViewPhotoEditBinding(rootView, border, decorate, editor, touchView, waterMark);
    }
    // Only reached through a break; the id left by the failed step gives the message its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
