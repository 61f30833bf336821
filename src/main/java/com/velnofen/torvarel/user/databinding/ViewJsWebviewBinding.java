/*
 * inflate adds the children of view_js_webview to parent. bind then collects progress, v_loading
 * and v_webview from parent, which also serves as getRoot. The web view field has the
 * com.tencent.smtt.sdk WebView type, so the view with id v_webview must be of that class.
 */
package com.velnofen.torvarel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.smtt.sdk.WebView;
import com.velnofen.torvarel.ui.loadingview.BaseLoadingView;
import com.velnofen.torvarel.user.R;

/**
 * Binds view_js_webview, a merge layout: the page progress bar, the loading and error view and
 * the web view. rootView is the parent the layout was inflated into.
 */
public final class ViewJsWebviewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final BaseLoadingView vLoading;

  @NonNull
  public final WebView vWebview;

  public ViewJsWebviewBinding(@NonNull View rootView, @NonNull ProgressBar progress,
      @NonNull BaseLoadingView vLoading, @NonNull WebView vWebview) {
    this.rootView = rootView;
    this.progress = progress;
    this.vLoading = vLoading;
    this.vWebview = vWebview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected up front, because a merge layout needs a root to inflate into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this call attaches, so the children are in parent before bind runs.
    inflater.inflate(R.layout.view_js_webview, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewJsWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order progress, v_loading, v_webview, and the first missing view ends the
    // block with id naming it. Example: a parent without v_loading reports v_loading and never
    // searches for v_webview. The search covers all of parent, so views with these ids already in
    // parent can be returned instead of the new ones.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.v_loading;
      BaseLoadingView vLoading = rootView.findViewById(id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.v_webview;
      // A view with this id but of another class throws ClassCastException on this assignment.
      WebView vWebview = rootView.findViewById(id);
      if (vWebview == null) {
        break missingId;
      }

      return new ViewJsWebviewBinding(rootView, progress, vLoading, vWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
