/*
 * Binds the pager_request_permission1 layout: a LinearLayout root holding a PermissionCheckBox and
 * two agreement TextViews. inflate builds the view tree unattached, optionally adds it to a
 * parent, and passes it to bind. bind checks cb first, then the two text views, and throws a
 * NullPointerException naming the first missing id. The same bind is reached when another binding
 * binds an included copy of this layout.
 */
package com.velnofen.torvarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.R;
import com.velnofen.torvarel.requestpermission.PermissionCheckBox;

public final class PagerRequestPermission1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PermissionCheckBox cb;

  @NonNull
  public final LinearLayout page1;

  @NonNull
  public final TextView rpAgreementContent;

  @NonNull
  public final TextView rpAgreementContent1;

  public PagerRequestPermission1Binding(@NonNull LinearLayout rootView,
      @NonNull PermissionCheckBox cb, @NonNull LinearLayout page1,
      @NonNull TextView rpAgreementContent, @NonNull TextView rpAgreementContent1) {
    this.rootView = rootView;
    this.cb = cb;
    this.page1 = page1;
    this.rpAgreementContent = rpAgreementContent;
    this.rpAgreementContent1 = rpAgreementContent1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerRequestPermission1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerRequestPermission1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets it supply layout parameters. With attachToParent
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.pager_request_permission1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerRequestPermission1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      PermissionCheckBox cb = rootView.findViewById(R.id.cb);
      if (cb == null) {
        id = R.id.cb;
        break missingId;
      }
      // page1 is the root view cast to LinearLayout, not a looked-up child, so page1 and rootView
      // refer to the same view. The cast comes after the cb check, so a missing cb is reported
      // before any wrong root type.
      LinearLayout page1 = (LinearLayout) rootView;

      TextView rpAgreementContent = rootView.findViewById(R.id.rp_agreementContent);
      if (rpAgreementContent == null) {
        id = R.id.rp_agreementContent;
        break missingId;
      }

      TextView rpAgreementContent1 = rootView.findViewById(R.id.rp_agreementContent_1);
      if (rpAgreementContent1 == null) {
        id = R.id.rp_agreementContent_1;
        break missingId;
      }

      return new PagerRequestPermission1Binding((LinearLayout) rootView, cb, page1,
          rpAgreementContent, rpAgreementContent1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
