/*
 * Follows the same flow as the other activity bindings: inflate builds activity_pay and calls
 * bind. bind needs only js_webview somewhere under the root and a FrameLayout root. No other views
 * in the layout are bound here.
 */
package com.velnofen.torvarel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.user.R;
import com.velnofen.torvarel.user.js.JsWebView;

/**
 * Holds the views of R.layout.activity_pay: the web view that shows the payment page.
 */
public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final JsWebView jsWebview;

  public ActivityPayBinding(@NonNull FrameLayout rootView, @NonNull JsWebView jsWebview) {
    this.rootView = rootView;
    this.jsWebview = jsWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from parent but is attached only by the addView below;
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    int id;
    // When js_webview is missing, the block is left with id still set to R.id.js_webview, and the
    // exception below names that id.
    missingId: {
      id = R.id.js_webview;
      JsWebView jsWebview = rootView.findViewById(id);
      if (jsWebview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityPayBinding((FrameLayout) rootView, jsWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
