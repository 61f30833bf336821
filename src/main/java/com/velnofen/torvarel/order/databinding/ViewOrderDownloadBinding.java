/*
 * Binds the four views of the view_order_download layout: inflate adds the layout into a parent
 * and passes that parent to bind. bind finds each view by id and either returns a binding or
 * throws with the first id it could not find.
 */
package com.velnofen.torvarel.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import com.velnofen.torvarel.common.widget.GilroyTypefaceTextView;
import com.velnofen.torvarel.order.R;

public final class ViewOrderDownloadBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivPhotoExport;

  @NonNull
  public final LinearLayout layDownload;

  @NonNull
  public final GilroyTypefaceTextView tvDownload;

  /**
   * RoundedProgressBar comes from the imported progress-bar library; bind requires that class, or
   * a subclass, at v_progress.
   */
  @NonNull
  public final RoundedProgressBar vProgress;

  public ViewOrderDownloadBinding(@NonNull View rootView, @NonNull ImageView ivPhotoExport,
      @NonNull LinearLayout layDownload, @NonNull GilroyTypefaceTextView tvDownload,
      @NonNull RoundedProgressBar vProgress) {
    this.rootView = rootView;
    this.ivPhotoExport = ivPhotoExport;
    this.layDownload = layDownload;
    this.tvDownload = tvDownload;
    this.vProgress = vProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no detached variant of inflate, so a binding built here always has the caller's
    // parent as its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_order_download, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOrderDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, a tree without
      // lay_download leaves id at R.id.lay_download even if tv_download and v_progress exist.
      id = R.id.iv_photo_export;
      ImageView ivPhotoExport = rootView.findViewById(id);
      if (ivPhotoExport == null) {
        break missingId;
      }

      id = R.id.lay_download;
      LinearLayout layDownload = rootView.findViewById(id);
      if (layDownload == null) {
        break missingId;
      }

      id = R.id.tv_download;
      GilroyTypefaceTextView tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.v_progress;
      RoundedProgressBar vProgress = rootView.findViewById(id);
      if (vProgress == null) {
        break missingId;
      }

      return new ViewOrderDownloadBinding(rootView, ivPhotoExport, layDownload, tvDownload,
          vProgress);
    }
    // The resource name lets a log identify the missing view, which the bare integer id would not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
