/*
 * inflate builds activity_web and calls bind, which requires only js_webview and a RelativeLayout
 * root. Views that the other binding uses are neither looked up nor checked here, so this binding
 * succeeds as long as those two conditions hold.
 */
package com.velnofen.torvarel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.user.R;
import com.velnofen.torvarel.user.js.JsWebView;

/**
 * Holds the views of R.layout.activity_web that the user module's WebActivity uses: the web view
 * with its loading and error states. The layout also holds the views of the app's own
 * com.velnofen.torvarel.databinding.ActivityWebBinding, since both modules name it activity_web.
 */
public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final JsWebView jsWebview;

  public ActivityWebBinding(@NonNull RelativeLayout rootView, @NonNull JsWebView jsWebview) {
    this.rootView = rootView;
    this.jsWebview = jsWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params. addView
    // below attaches it only on request, and throws NullPointerException if parent is null at that
    // point.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the whole tree under rootView, so js_webview may sit at any depth; if
    // it is absent, id keeps its value for the message below.
    missingId: {
      id = R.id.js_webview;
      JsWebView jsWebview = rootView.findViewById(id);
      if (jsWebview == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, even though js_webview was found.
      return new ActivityWebBinding((RelativeLayout) rootView, jsWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
