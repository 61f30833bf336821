/*
 * Gathers the eight child views of the dialog_vip_tip layout into one object under a FrameLayout
 * root. The children are one CardView, one LinearLayout, two images and four text views. Inflating
 * creates the layout and passes its root to bind. bind resolves each child by ID in a fixed order
 * and throws on the first missing one, so a returned binding never holds a null view.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

public final class DialogVipTipBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final CardView cardClear;

  @NonNull
  public final ImageView ivDialogDressVip;

  @NonNull
  public final ImageView ivToBeVip;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final TextView tvCancelClear;

  @NonNull
  public final TextView tvConfirmClear;

  @NonNull
  public final TextView tvVipDressClear;

  public DialogVipTipBinding(@NonNull FrameLayout rootView, @NonNull TextView cancel,
      @NonNull CardView cardClear, @NonNull ImageView ivDialogDressVip,
      @NonNull ImageView ivToBeVip, @NonNull LinearLayout llClear,
      @NonNull TextView tvCancelClear, @NonNull TextView tvConfirmClear,
      @NonNull TextView tvVipDressClear) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cardClear = cardClear;
    this.ivDialogDressVip = ivDialogDressVip;
    this.ivToBeVip = ivToBeVip;
    this.llClear = llClear;
    this.tvCancelClear = tvCancelClear;
    this.tvConfirmClear = tvConfirmClear;
    this.tvVipDressClear = tvVipDressClear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attaching, which leaves the root detached and without layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only lends layout params and the root is
    // added by hand afterward. With attachToParent true the parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.dialog_vip_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipTipBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel, card_clear, iv_dialog_dress_vip, iv_to_be_vip, ll_clear,
    // tv_cancel_clear, tv_confirm_clear, tv_vip_dress_clear. id keeps the last one tried, so if
    // both ll_clear and tv_confirm_clear are absent, the error names ll_clear.
    missingId: {
      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.card_clear;
      CardView cardClear = (CardView) rootView.findViewById(id);
      if (cardClear == null) {
        break missingId;
      }

      id = R.id.iv_dialog_dress_vip;
      ImageView ivDialogDressVip = (ImageView) rootView.findViewById(id);
      if (ivDialogDressVip == null) {
        break missingId;
      }

      id = R.id.iv_to_be_vip;
      ImageView ivToBeVip = (ImageView) rootView.findViewById(id);
      if (ivToBeVip == null) {
        break missingId;
      }

      id = R.id.ll_clear;
      LinearLayout llClear = (LinearLayout) rootView.findViewById(id);
      if (llClear == null) {
        break missingId;
      }

      id = R.id.tv_cancel_clear;
      TextView tvCancelClear = (TextView) rootView.findViewById(id);
      if (tvCancelClear == null) {
        break missingId;
      }

      id = R.id.tv_confirm_clear;
      TextView tvConfirmClear = (TextView) rootView.findViewById(id);
      if (tvConfirmClear == null) {
        break missingId;
      }

      id = R.id.tv_vip_dress_clear;
      TextView tvVipDressClear = (TextView) rootView.findViewById(id);
      if (tvVipDressClear == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, otherwise this cast throws ClassCastException after all
      // eight lookups succeed.
      return new DialogVipTipBinding((FrameLayout) rootView, cancel, cardClear, ivDialogDressVip,
          ivToBeVip, llClear, tvCancelClear, tvConfirmClear, tvVipDressClear);
    }
    // getResourceName gives the ID in package:type/entry form, ending in id/cancel when cancel is
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
