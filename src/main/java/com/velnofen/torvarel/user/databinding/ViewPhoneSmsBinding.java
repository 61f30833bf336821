/*
 * inflate merges the children of view_phone_sms into parent. bind then reads et_input_code,
 * et_input_phone and tv_send_code from that parent and keeps it as rootView. bind also works on
 * its own for any view whose subtree already contains the three ids.
 */
package com.velnofen.torvarel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.user.R;

/**
 * Binds view_phone_sms, a merge layout: the phone and code inputs and the send-code button.
 * rootView is the parent the layout was inflated into.
 */
public final class ViewPhoneSmsBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final EditText etInputCode;

  @NonNull
  public final EditText etInputPhone;

  @NonNull
  public final TextView tvSendCode;

  public ViewPhoneSmsBinding(@NonNull View rootView, @NonNull EditText etInputCode,
      @NonNull EditText etInputPhone, @NonNull TextView tvSendCode) {
    this.rootView = rootView;
    this.etInputCode = etInputCode;
    this.etInputPhone = etInputPhone;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneSmsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Thrown before inflating, since a merge layout has no root of its own and cannot be inflated
    // without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the merged children to parent; the lookups below depend on that.
    inflater.inflate(R.layout.view_phone_sms, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhoneSmsBinding bind(@NonNull View rootView) {
    int id;
    // The code input is looked up before the phone input. Whichever view is missing first is the
    // one the exception names, and later ids are not searched.
    missingId: {
      id = R.id.et_input_code;
      EditText etInputCode = rootView.findViewById(id);
      if (etInputCode == null) {
        break missingId;
      }

      id = R.id.et_input_phone;
      EditText etInputPhone = rootView.findViewById(id);
      if (etInputPhone == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = rootView.findViewById(id);
      if (tvSendCode == null) {
        break missingId;
      }

      // The fields hold whatever views findViewById returned first under rootView, so duplicate
      // ids elsewhere in parent would be bound instead.
      return new ViewPhoneSmsBinding(rootView, etInputCode, etInputPhone, tvSendCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
