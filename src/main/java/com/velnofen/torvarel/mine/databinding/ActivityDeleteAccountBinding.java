/*
 * Binds the activity_delete_account layout: a LinearLayout root plus a progress bar, two
 * TextViews, a CommonCheckBox, a BaseLoadingView and a WebView. The one-argument inflate delegates
 * to the three-argument one with no parent. That overload inflates the layout and passes the root
 * to bind. bind looks up all six children and returns a populated instance, or throws naming the
 * first ID it cannot find.
 */
package com.velnofen.torvarel.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.mine.R;
import com.velnofen.torvarel.ui.CommonCheckBox;
import com.velnofen.torvarel.ui.loadingview.BaseLoadingView;
import com.tencent.smtt.sdk.WebView;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final CommonCheckBox vCheckbox;

  @NonNull
  public final BaseLoadingView vLoading;

  @NonNull
  public final WebView vWebview;

  /**
   * Stores the references as given, with no checks; bind is the path that ensures none of them is
   * null.
   */
  public ActivityDeleteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView tvDeleteAccount,
      @NonNull TextView tvSubmit, @NonNull CommonCheckBox vCheckbox,
      @NonNull BaseLoadingView vLoading, @NonNull WebView vWebview) {
    this.rootView = rootView;
    this.progress = progress;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvSubmit = tvSubmit;
    this.vCheckbox = vCheckbox;
    this.vLoading = vLoading;
    this.vWebview = vWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout_ attributes on the root of the XML have no container to resolve
   * against.
   */
  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so attaching happens below through addView, and bind
    // always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // Resolves each required view in order; the last ID tried names the missing one.
    int id;
    missingId: {
      // Lookups run in field order, so a missing progress bar is reported before any later view,
      // even if several views are missing.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_delete_account;
      TextView tvDeleteAccount = rootView.findViewById(id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.v_checkbox;
      CommonCheckBox vCheckbox = rootView.findViewById(id);
      if (vCheckbox == null) {
        break missingId;
      }

      id = R.id.v_loading;
      BaseLoadingView vLoading = rootView.findViewById(id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.v_webview;
      // findViewById casts to the declared WebView type. A view with this ID of another class
      // throws ClassCastException rather than reaching the null check.
      WebView vWebview = rootView.findViewById(id);
      if (vWebview == null) {
        break missingId;
      }

      return new ActivityDeleteAccountBinding((LinearLayout) rootView, progress, tvDeleteAccount,
          tvSubmit, vCheckbox, vLoading, vWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
