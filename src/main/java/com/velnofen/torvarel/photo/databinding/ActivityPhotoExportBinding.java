/*
 * Holds references to the views of activity_photo_export under a ConstraintLayout root: a plain
 * View, the PicExportView, a TextView and two LinearLayouts. Both inflate variants end by calling
 * bind on the freshly inflated root. bind checks the five IDs in declaration order and builds the
 * binding only when every one is present.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.export.PicExportView;

public final class ActivityPhotoExportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomGap;

  @NonNull
  public final PicExportView exportView;

  @NonNull
  public final TextView ivPrint;

  @NonNull
  public final LinearLayout layExport;

  @NonNull
  public final LinearLayout layExportPrint;

  public ActivityPhotoExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGap, @NonNull PicExportView exportView, @NonNull TextView ivPrint,
      @NonNull LinearLayout layExport, @NonNull LinearLayout layExportPrint) {
    this.rootView = rootView;
    this.bottomGap = bottomGap;
    this.exportView = exportView;
    this.ivPrint = ivPrint;
    this.layExport = layExport;
    this.layExportPrint = layExportPrint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflate with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_export, parent, false);
    // A non-null parent is required when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoExportBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves the ID of the first absent view for the
    // error. If lay_export were missing, bottom_gap through iv_print would already have been found
    // and the message would name lay_export.
    missingId: {
      id = R.id.bottom_gap;
      View bottomGap = rootView.findViewById(id);
      if (bottomGap == null) {
        break missingId;
      }

      id = R.id.export_view;
      PicExportView exportView = rootView.findViewById(id);
      if (exportView == null) {
        break missingId;
      }

      id = R.id.iv_print;
      TextView ivPrint = rootView.findViewById(id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.lay_export;
      LinearLayout layExport = rootView.findViewById(id);
      if (layExport == null) {
        break missingId;
      }

      id = R.id.lay_export_print;
      LinearLayout layExportPrint = rootView.findViewById(id);
      if (layExportPrint == null) {
        break missingId;
      }

      // The cast to ConstraintLayout ties this binding to layouts whose root is that type; any
      // other root throws ClassCastException.
      return new ActivityPhotoExportBinding((ConstraintLayout) rootView, bottomGap, exportView,
          ivPrint, layExport, layExportPrint);
    }
    // getResourceName converts the numeric ID to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
