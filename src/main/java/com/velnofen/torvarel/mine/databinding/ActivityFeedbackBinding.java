/*
 * Binds the activity_feedback layout, exposing a LinearLayout root, an EditTextWithDelete, a plain
 * EditText and two TextViews. Inflation goes through inflate into bind, which resolves the four
 * children by ID under the root. Callers then read them through the final fields or through
 * getRoot.
 */
package com.velnofen.torvarel.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.mine.R;
import com.velnofen.torvarel.ui.widget.EditTextWithDelete;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditTextWithDelete etInputConnect;

  @NonNull
  public final EditText etInputText;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final TextView tvSubmit;

  public ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextWithDelete etInputConnect, @NonNull EditText etInputText,
      @NonNull TextView tvContentCount, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etInputConnect = etInputConnect;
    this.etInputText = etInputText;
    this.tvContentCount = tvContentCount;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Returns the same LinearLayout that bind received, which is the inflated layout root, never the
   * parent passed to inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Resolves each required view in order; the last ID tried names the missing one.
    int id;
    missingId: {
      id = R.id.et_input_connect;
      // findViewById casts to the declared type, so a view with this ID of another class throws
      // ClassCastException instead of failing the null check.
      EditTextWithDelete etInputConnect = rootView.findViewById(id);
      if (etInputConnect == null) {
        break missingId;
      }

      id = R.id.et_input_text;
      EditText etInputText = rootView.findViewById(id);
      if (etInputText == null) {
        break missingId;
      }

      id = R.id.tv_content_count;
      TextView tvContentCount = rootView.findViewById(id);
      if (tvContentCount == null) {
        break missingId;
      }

      // R.id.tv_submit is also looked up by the delete-account binding. Each search is limited to
      // this root's subtree, so the shared ID cannot pick up a view from the other layout.
      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((LinearLayout) rootView, etInputConnect, etInputText,
          tvContentCount, tvSubmit);
    }
    // getResourceName returns the package-qualified name, in the form package:id/tv_submit, which
    // is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
