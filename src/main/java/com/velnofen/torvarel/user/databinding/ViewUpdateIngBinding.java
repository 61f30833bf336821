/*
 * inflate merges the children of view_update_ing into parent. bind then finds progress,
 * tv_background_download and tv_title under parent and returns a binding whose root is that
 * parent. The id progress is also used by view_js_webview, so in a parent holding both layouts,
 * progress resolves to whichever view comes first in the tree.
 */
package com.velnofen.torvarel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.user.R;

/**
 * Binds view_update_ing, a merge layout: the download progress bar, its title and the button
 * that sends the download to the background. rootView is the parent the layout was inflated into.
 */
public final class ViewUpdateIngBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvBackgroundDownload;

  @NonNull
  public final TextView tvTitle;

  public ViewUpdateIngBinding(@NonNull View rootView, @NonNull ProgressBar progress,
      @NonNull TextView tvBackgroundDownload, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.tvBackgroundDownload = tvBackgroundDownload;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpdateIngBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, since a merge layout needs a root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the children so the lookups below can find them in parent.
    inflater.inflate(R.layout.view_update_ing, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewUpdateIngBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the first lookup; if it fails, id stays R.id.progress and the other two views are
      // never searched.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_background_download;
      TextView tvBackgroundDownload = rootView.findViewById(id);
      if (tvBackgroundDownload == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ViewUpdateIngBinding(rootView, progress, tvBackgroundDownload, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
