/*
 * Binds the pager_request_permission0 layout, a LinearLayout holding two agreement TextViews. It
 * can be used on its own through inflate, or from another binding that passes an already inflated
 * view to bind. Either way, bind resolves the two text views by id and throws a
 * NullPointerException naming the first one missing.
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

public final class PagerRequestPermission0Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView rpAgreementContent;

  @NonNull
  public final TextView rpAgreementContent1;

  public PagerRequestPermission0Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull TextView rpAgreementContent, @NonNull TextView rpAgreementContent1) {
    this.rootView = rootView;
    this.root = root;
    this.rpAgreementContent = rpAgreementContent;
    this.rpAgreementContent1 = rpAgreementContent1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerRequestPermission0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerRequestPermission0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached. A true attachToParent then adds it with addView, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.pager_request_permission0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerRequestPermission0Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root field is the root view itself, cast to LinearLayout. No id lookup is made for it,
      // so root and rootView are the same object.
      LinearLayout root = (LinearLayout) rootView;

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

      // This is reached only when both lookups succeed; rootView is cast again for the rootView
      // field.
      return new PagerRequestPermission0Binding((LinearLayout) rootView, root, rpAgreementContent,
          rpAgreementContent1);
    }
    // The message uses the full resource name of whichever id was recorded before the break, for
    // example rp_agreementContent_1 when only the second text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
