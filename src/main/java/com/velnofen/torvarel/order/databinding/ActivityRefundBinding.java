/*
 * Wraps the activity_refund layout: inflate builds its view tree, and bind finds thirteen child
 * views by id beneath the root and keeps them, with the root, in final fields. Callers reach the
 * views through these fields and give getRoot to the screen. Both inflate overloads end in bind,
 * so a layout that lacks any of these ids fails the same way whether it was built here or
 * elsewhere.
 */
package com.velnofen.torvarel.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.common.widget.GilroyTypefaceTextView;
import com.velnofen.torvarel.order.R;
import com.velnofen.torvarel.order.refund.ThreeImgLinearLayout;

/**
 * Holds nothing but view references set once in the constructor and never looked up again, so
 * views swapped into the tree later are not reflected here.
 */
public final class ActivityRefundBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ThreeImgLinearLayout imgContent;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final TextView tvContactService;

  @NonNull
  public final GilroyTypefaceTextView tvInputNum;

  @NonNull
  public final GilroyTypefaceTextView tvMaxNum;

  @NonNull
  public final TextView tvNameAmount;

  @NonNull
  public final TextView tvNameId;

  @NonNull
  public final TextView tvNameImg;

  @NonNull
  public final TextView tvNameReason;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final GilroyTypefaceTextView tvOrderId;

  @NonNull
  public final GilroyTypefaceTextView tvOrderPay;

  /**
   * Does no checks of its own; bind is the path that makes sure no argument is missing.
   */
  public ActivityRefundBinding(@NonNull LinearLayout rootView, @NonNull EditText etInput,
      @NonNull ThreeImgLinearLayout imgContent, @NonNull LinearLayout llInput,
      @NonNull TextView tvContactService, @NonNull GilroyTypefaceTextView tvInputNum,
      @NonNull GilroyTypefaceTextView tvMaxNum, @NonNull TextView tvNameAmount,
      @NonNull TextView tvNameId, @NonNull TextView tvNameImg, @NonNull TextView tvNameReason,
      @NonNull TextView tvOk, @NonNull GilroyTypefaceTextView tvOrderId,
      @NonNull GilroyTypefaceTextView tvOrderPay) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.imgContent = imgContent;
    this.llInput = llInput;
    this.tvContactService = tvContactService;
    this.tvInputNum = tvInputNum;
    this.tvMaxNum = tvMaxNum;
    this.tvNameAmount = tvNameAmount;
    this.tvNameId = tvNameId;
    this.tvNameImg = tvNameImg;
    this.tvNameReason = tvNameReason;
    this.tvOk = tvOk;
    this.tvOrderId = tvOrderId;
    this.tvOrderPay = tvOrderPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent to build layout params for the root;
    // attaching, if asked for, is done by hand in the next step.
    View root = inflater.inflate(R.layout.activity_refund, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Runs the lookups whether or not the root was just attached, so the result is the same
    // binding either way.
    return bind(root);
  }

  @NonNull
  public static ActivityRefundBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    // The lookups below run in a fixed order and stop at the first null, so a layout missing
    // several ids reports only the earliest one in this list.
    missingId: {
      id = R.id.et_input;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.img_content;
      ThreeImgLinearLayout imgContent = rootView.findViewById(id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = rootView.findViewById(id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.tv_contact_service;
      TextView tvContactService = rootView.findViewById(id);
      if (tvContactService == null) {
        break missingId;
      }

      id = R.id.tv_input_num;
      GilroyTypefaceTextView tvInputNum = rootView.findViewById(id);
      if (tvInputNum == null) {
        break missingId;
      }

      id = R.id.tv_max_num;
      GilroyTypefaceTextView tvMaxNum = rootView.findViewById(id);
      if (tvMaxNum == null) {
        break missingId;
      }

      id = R.id.tv_name_amount;
      TextView tvNameAmount = rootView.findViewById(id);
      if (tvNameAmount == null) {
        break missingId;
      }

      id = R.id.tv_name_id;
      TextView tvNameId = rootView.findViewById(id);
      if (tvNameId == null) {
        break missingId;
      }

      id = R.id.tv_name_img;
      TextView tvNameImg = rootView.findViewById(id);
      if (tvNameImg == null) {
        break missingId;
      }

      id = R.id.tv_name_reason;
      TextView tvNameReason = rootView.findViewById(id);
      if (tvNameReason == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      GilroyTypefaceTextView tvOrderId = rootView.findViewById(id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_order_pay;
      GilroyTypefaceTextView tvOrderPay = rootView.findViewById(id);
      if (tvOrderPay == null) {
        break missingId;
      }

      // The cast needs the given view to be a LinearLayout; bind on a view of any other type fails
      // here with a ClassCastException, after all thirteen lookups have passed.
      return new ActivityRefundBinding((LinearLayout) rootView, etInput, imgContent, llInput,
          tvContactService, tvInputNum, tvMaxNum, tvNameAmount, tvNameId, tvNameImg, tvNameReason,
          tvOk, tvOrderId, tvOrderPay);
    }
    // Only a break reaches here, so id names the failed lookup; for a layout without tv_max_num,
    // id is R.id.tv_max_num and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
