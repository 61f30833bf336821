/*
 * Binds the activity_request_permission layout: a ConstraintLayout root holding a DashPointView
 * indicator, two included pager layouts, and cancel and agree TextViews. bind looks each view up
 * by id in a fixed order and stops at the first one missing, throwing a NullPointerException with
 * its resource name. The two pager views are wrapped by their own binding classes, so their inner
 * views are resolved within the same call.
 */
package com.velnofen.torvarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.R;
import com.velnofen.torvarel.photo.guide.widget.DashPointView;

public final class ActivityRequestPermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DashPointView indicator;

  @NonNull
  public final PagerRequestPermission0Binding pager0;

  @NonNull
  public final PagerRequestPermission1Binding pager1;

  @NonNull
  public final TextView rpCancle;

  @NonNull
  public final TextView rpPermissionAgree;

  public ActivityRequestPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull DashPointView indicator, @NonNull PagerRequestPermission0Binding pager0,
      @NonNull PagerRequestPermission1Binding pager1, @NonNull TextView rpCancle,
      @NonNull TextView rpPermissionAgree) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager0 = pager0;
    this.pager1 = pager1;
    this.rpCancle = rpCancle;
    this.rpPermissionAgree = rpPermissionAgree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here. addView below does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_request_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      DashPointView indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        id = R.id.indicator;
        break missingId;
      }
      View pager0;
      pager0 = rootView.findViewById(R.id.pager0);
      if (pager0 == null) {
        id = R.id.pager0;
        break missingId;
      }
      // The included pager is bound right away. A view missing inside it therefore throws from
      // PagerRequestPermission0Binding.bind before pager1 and the text views are checked.
      PagerRequestPermission0Binding binding_pager0 = PagerRequestPermission0Binding.bind(pager0);
      View pager1;
      pager1 = rootView.findViewById(R.id.pager1);
      if (pager1 == null) {
        id = R.id.pager1;
        break missingId;
      }
      // The same holds for the second pager: its own bind checks cb and its two text views before
      // rp_cancle is looked up here.
      PagerRequestPermission1Binding binding_pager1 = PagerRequestPermission1Binding.bind(pager1);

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

      // The root cast assumes the layout's top-level element is a ConstraintLayout.
      return new ActivityRequestPermissionBinding((ConstraintLayout) rootView, indicator,
          binding_pager0, binding_pager1, rpCancle, rpPermissionAgree);
    }
    // For example, if rp_cancle is absent, id holds R.id.rp_cancle and the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
