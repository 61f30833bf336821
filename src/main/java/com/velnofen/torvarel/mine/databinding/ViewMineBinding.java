/*
 * Binds the view_mine layout, which is inflated straight into a parent supplied by the caller.
 * inflate attaches the layout to that parent and then calls bind on the parent, so rootView and
 * getRoot are the parent itself. bind finds fifteen children by ID, namely six image views, four
 * LinearLayout rows and five text views. It throws with the name of the first one that is missing.
 */
package com.velnofen.torvarel.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renrolin.imageload.ImageViewX;
import com.velnofen.torvarel.common.widget.GilroyTypefaceTextView;
import com.velnofen.torvarel.mine.R;

public final class ViewMineBinding implements ViewBinding {
  /**
   * Typed as View because it holds whatever parent inflate was given; bind does no cast on it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivAboutMore;

  @NonNull
  public final ImageView ivAccountMore;

  @NonNull
  public final ImageView ivFeedbackMore;

  @NonNull
  public final ImageView ivUpdateMore;

  @NonNull
  public final ImageViewX ivUser;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout layAbout;

  @NonNull
  public final LinearLayout layAccount;

  @NonNull
  public final LinearLayout layFeedback;

  @NonNull
  public final LinearLayout layVersion;

  @NonNull
  public final GilroyTypefaceTextView tvName;

  @NonNull
  public final TextView tvQuit;

  @NonNull
  public final GilroyTypefaceTextView tvUserId;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVipTime;

  public ViewMineBinding(@NonNull View rootView, @NonNull ImageView ivAboutMore,
      @NonNull ImageView ivAccountMore, @NonNull ImageView ivFeedbackMore,
      @NonNull ImageView ivUpdateMore, @NonNull ImageViewX ivUser, @NonNull ImageView ivVip,
      @NonNull LinearLayout layAbout, @NonNull LinearLayout layAccount,
      @NonNull LinearLayout layFeedback, @NonNull LinearLayout layVersion,
      @NonNull GilroyTypefaceTextView tvName, @NonNull TextView tvQuit,
      @NonNull GilroyTypefaceTextView tvUserId, @NonNull TextView tvVersion,
      @NonNull TextView tvVipTime) {
    this.rootView = rootView;
    this.ivAboutMore = ivAboutMore;
    this.ivAccountMore = ivAccountMore;
    this.ivFeedbackMore = ivFeedbackMore;
    this.ivUpdateMore = ivUpdateMore;
    this.ivUser = ivUser;
    this.ivVip = ivVip;
    this.layAbout = layAbout;
    this.layAccount = layAccount;
    this.layFeedback = layFeedback;
    this.layVersion = layVersion;
    this.tvName = tvName;
    this.tvQuit = tvQuit;
    this.tvUserId = tvUserId;
    this.tvVersion = tvVersion;
    this.tvVipTime = tvVipTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent and no attach flag, so the layout is always attached to
   * the given parent.
   */
  @NonNull
  public static ViewMineBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time. This check throws a NullPointerException with
    // the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout because parent is non-null. Its return value is
    // ignored, since bind works from parent.
    inflater.inflate(R.layout.view_mine, parent);
    // Binding the parent means every lookup searches the parent's whole subtree, including
    // children it held before this layout was added.
    return bind(parent);
  }

  @NonNull
  public static ViewMineBinding bind(@NonNull View rootView) {
    // Resolves each required view in order; the last ID tried names the missing one.
    int id;
    missingId: {
      id = R.id.iv_about_more;
      ImageView ivAboutMore = rootView.findViewById(id);
      if (ivAboutMore == null) {
        break missingId;
      }

      id = R.id.iv_account_more;
      ImageView ivAccountMore = rootView.findViewById(id);
      if (ivAccountMore == null) {
        break missingId;
      }

      id = R.id.iv_feedback_more;
      ImageView ivFeedbackMore = rootView.findViewById(id);
      if (ivFeedbackMore == null) {
        break missingId;
      }

      id = R.id.iv_update_more;
      ImageView ivUpdateMore = rootView.findViewById(id);
      if (ivUpdateMore == null) {
        break missingId;
      }

      id = R.id.iv_user;
      // A view of another class with this ID would throw ClassCastException here rather than
      // reaching the null check.
      ImageViewX ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.lay_about;
      LinearLayout layAbout = rootView.findViewById(id);
      if (layAbout == null) {
        break missingId;
      }

      id = R.id.lay_account;
      LinearLayout layAccount = rootView.findViewById(id);
      if (layAccount == null) {
        break missingId;
      }

      id = R.id.lay_feedback;
      LinearLayout layFeedback = rootView.findViewById(id);
      if (layFeedback == null) {
        break missingId;
      }

      id = R.id.lay_version;
      LinearLayout layVersion = rootView.findViewById(id);
      if (layVersion == null) {
        break missingId;
      }

      id = R.id.tv_name;
      GilroyTypefaceTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      TextView tvQuit = rootView.findViewById(id);
      if (tvQuit == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      GilroyTypefaceTextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_vip_time;
      TextView tvVipTime = rootView.findViewById(id);
      if (tvVipTime == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return non-null, so every field of the new instance
      // is set.
      return new ViewMineBinding(rootView, ivAboutMore, ivAccountMore, ivFeedbackMore, ivUpdateMore,
          ivUser, ivVip, layAbout, layAccount, layFeedback, layVersion, tvName, tvQuit, tvUserId,
          tvVersion, tvVipTime);
    }
    // After a break, id holds the ID of the failing lookup. For example, if only tv_vip_time (the
    // last check) is missing, the message names tv_vip_time even though fourteen views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
