/*
 * Binds the eraser help layout, a close ImageView and a PAGView, by inflating it straight into a
 * caller's container and finding both views there. The container itself serves as the root, so the
 * layout can only be inflated into an existing parent.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

import org.libpag.PAGView;

public final class ViewEraserHelpBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PAGView pagHelp;

  public ViewEraserHelpBinding(@NonNull View rootView, @NonNull ImageView ivClose,
      @NonNull PAGView pagHelp) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.pagHelp = pagHelp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEraserHelpBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at run time, so this check gives a
    // NullPointerException naming parent instead of a failure deeper in inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_eraser_help, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEraserHelpBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pag_help;
      PAGView pagHelp = rootView.findViewById(id);
      if (pagHelp == null) {
        break missingId;
      }

      return new ViewEraserHelpBinding(rootView, ivClose, pagHelp);
    }
    // The id left by whichever lookup failed is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
