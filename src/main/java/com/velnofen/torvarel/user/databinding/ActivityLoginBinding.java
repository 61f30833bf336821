/*
 * Turns an inflated activity_login tree into typed fields. inflate builds the tree and hands its
 * root to bind. bind looks up each required id under that root and passes the views to the
 * constructor only when all four are found. The root itself must be a LinearLayout because bind
 * casts it. Nothing is cached, so every call does a fresh set of lookups.
 */
package com.velnofen.torvarel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.ui.CommonCheckBox;
import com.velnofen.torvarel.user.R;
import com.velnofen.torvarel.user.login.PhoneSMSCodeWidget;

/**
 * Holds the views of R.layout.activity_login: the phone and code inputs, the agreement checkbox,
 * the login button and the policy text. Every field is non-null because bind throws when any one
 * of them is absent.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final CommonCheckBox vCheckbox;

  @NonNull
  public final PhoneSMSCodeWidget vPhoneSms;

  public ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLogin,
      @NonNull TextView tvPolicy, @NonNull CommonCheckBox vCheckbox,
      @NonNull PhoneSMSCodeWidget vPhoneSms) {
    this.rootView = rootView;
    this.tvLogin = tvLogin;
    this.tvPolicy = tvPolicy;
    this.vCheckbox = vCheckbox;
    this.vPhoneSms = vPhoneSms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root parent's layout params
    // without adding it; addView then attaches it only when asked. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing view. Example: if
    // tv_login is found but tv_policy is absent, the block breaks with id equal to R.id.tv_policy,
    // and v_checkbox and v_phone_sms are never searched.
    missingId: {
      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = rootView.findViewById(id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.v_checkbox;
      CommonCheckBox vCheckbox = rootView.findViewById(id);
      if (vCheckbox == null) {
        break missingId;
      }

      id = R.id.v_phone_sms;
      PhoneSMSCodeWidget vPhoneSms = rootView.findViewById(id);
      if (vPhoneSms == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even when all four views
      // exist.
      return new ActivityLoginBinding((LinearLayout) rootView, tvLogin, tvPolicy, vCheckbox,
          vPhoneSms);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
