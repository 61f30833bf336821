/*
 * Binds the dialog_request_permission layout, whose root is not its own element but the parent it
 * is inflated into. inflate adds the layout's contents directly to the given ViewGroup and then
 * binds that parent, so rootView is the caller's container. bind finds the two agreement text
 * views, then the cancel, agree and title text views by id, in that order, and throws for the
 * first missing one.
 */
package com.velnofen.torvarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.R;

public final class DialogRequestPermissionBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView rpAgreementContent;

  @NonNull
  public final TextView rpAgreementContent1;

  @NonNull
  public final TextView rpCancle;

  @NonNull
  public final TextView rpPermissionAgree;

  @NonNull
  public final TextView rpTitle;

  public DialogRequestPermissionBinding(@NonNull View rootView,
      @NonNull TextView rpAgreementContent, @NonNull TextView rpAgreementContent1,
      @NonNull TextView rpCancle, @NonNull TextView rpPermissionAgree, @NonNull TextView rpTitle) {
    this.rootView = rootView;
    this.rpAgreementContent = rpAgreementContent;
    this.rpAgreementContent1 = rpAgreementContent1;
    this.rpCancle = rpCancle;
    this.rpPermissionAgree = rpPermissionAgree;
    this.rpTitle = rpTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into a NullPointerException named parent before any
    // inflation, because the layout is always attached to, and bound through, that parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call attaches the inflated views to parent. Its return value is
    // ignored and parent itself is bound, so the lookups also search whatever parent already
    // contained.
    inflater.inflate(R.layout.dialog_request_permission, parent);
    return bind(parent);
  }

  @NonNull
  public static DialogRequestPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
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

      TextView rpCancle = rootView.findViewById(R.id.rp_cancle);
      if (rpCancle == null) {
        id = R.id.rp_cancle;
        break missingId;
      }

      TextView rpPermissionAgree = rootView.findViewById(R.id.rp_permission_agree);
      if (rpPermissionAgree == null) {
        id = R.id.rp_permission_agree;
        break missingId;
      }

      TextView rpTitle = rootView.findViewById(R.id.rp_title);
      if (rpTitle == null) {
        id = R.id.rp_title;
        break missingId;
      }

      // rootView is passed as-is without a cast, so any View type may serve as the root.
      return new DialogRequestPermissionBinding(rootView, rpAgreementContent, rpAgreementContent1,
          rpCancle, rpPermissionAgree, rpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
