/*
 * Holds typed references to the five views of the activity_pic_editor layout under its
 * ConstraintLayout root. Both inflate overloads build the layout and pass its root to bind. bind
 * looks up each child by ID and throws if any child is absent, so a returned binding never has a
 * null field.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.PhotoLoadingView;
import com.velnofen.torvarel.photo.edit.widget.PhotoEditView;
import com.velnofen.torvarel.photo.edit.widget.adjust.AdjustPanelView;

public final class ActivityPicEditorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AdjustPanelView adjust;

  @NonNull
  public final ImageView ivArtwork;

  @NonNull
  public final PhotoLoadingView loading;

  @NonNull
  public final PhotoEditView photoEditor;

  public ActivityPicEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdjustPanelView adjust, @NonNull ImageView ivArtwork,
      @NonNull PhotoLoadingView loading, @NonNull PhotoEditView photoEditor) {
    this.rootView = rootView;
    this.adjust = adjust;
    this.ivArtwork = ivArtwork;
    this.loading = loading;
    this.photoEditor = photoEditor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attaching, so the root is left
   * detached and gets no layout params from a container.
   */
  @NonNull
  public static ActivityPicEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, because attaching is done by hand
    // below. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_pic_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicEditorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check. A break therefore leaves id naming
    // the first missing view, checked in the order adjust, iv_artwork, loading, photo_editor.
    missingId: {
      id = R.id.adjust;
      AdjustPanelView adjust = (AdjustPanelView) rootView.findViewById(id);
      if (adjust == null) {
        break missingId;
      }

      id = R.id.iv_artwork;
      ImageView ivArtwork = (ImageView) rootView.findViewById(id);
      if (ivArtwork == null) {
        break missingId;
      }

      id = R.id.loading;
      PhotoLoadingView loading = (PhotoLoadingView) rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.photo_editor;
      PhotoEditView photoEditor = (PhotoEditView) rootView.findViewById(id);
      if (photoEditor == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // even though every child was found.
      return new ActivityPicEditorBinding((ConstraintLayout) rootView, adjust, ivArtwork, loading,
          photoEditor);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
