/*
 * Binds view_home's banner, its ten item views, three container layouts and two text views to
 * typed fields. inflate puts the layout into a parent that the caller must supply and attaches it
 * there. It then binds the parent itself, so rootView is the caller's container; no overload works
 * without a parent. bind checks sixteen required views in a fixed order and throws on the first
 * one missing. Otherwise the constructor stores all of them at once.
 */
package com.velnofen.torvarel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.home.HomeItemView;
import com.velnofen.torvarel.home.R;

public final class ViewHomeBinding implements ViewBinding {
  /**
   * Whatever view bind was given; after inflate this is the parent, not a view created from the
   * layout, so getRoot returns the caller's own container.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final HomeItemView ivFormatCommon1;

  @NonNull
  public final HomeItemView ivFormatCommon2;

  @NonNull
  public final HomeItemView ivFormatCommon3;

  @NonNull
  public final HomeItemView ivFormatCommon4;

  @NonNull
  public final HomeItemView ivFormatOther1;

  @NonNull
  public final HomeItemView ivFormatOther2;

  @NonNull
  public final HomeItemView ivFormatOther3;

  @NonNull
  public final HomeItemView ivFormatOther4;

  @NonNull
  public final HomeItemView ivFormatOther5;

  @NonNull
  public final HomeItemView ivFormatOther6;

  @NonNull
  public final LinearLayout lay1;

  @NonNull
  public final ConstraintLayout layFormatCommon;

  @NonNull
  public final LinearLayout layTitleFormatOther;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvRoutine;

  /**
   * Stores references only; it neither looks up nor checks any view.
   */
  public ViewHomeBinding(@NonNull View rootView, @NonNull ImageView ivBanner,
      @NonNull HomeItemView ivFormatCommon1, @NonNull HomeItemView ivFormatCommon2,
      @NonNull HomeItemView ivFormatCommon3, @NonNull HomeItemView ivFormatCommon4,
      @NonNull HomeItemView ivFormatOther1, @NonNull HomeItemView ivFormatOther2,
      @NonNull HomeItemView ivFormatOther3, @NonNull HomeItemView ivFormatOther4,
      @NonNull HomeItemView ivFormatOther5, @NonNull HomeItemView ivFormatOther6,
      @NonNull LinearLayout lay1, @NonNull ConstraintLayout layFormatCommon,
      @NonNull LinearLayout layTitleFormatOther, @NonNull TextView tvMore,
      @NonNull TextView tvRoutine) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.ivFormatCommon1 = ivFormatCommon1;
    this.ivFormatCommon2 = ivFormatCommon2;
    this.ivFormatCommon3 = ivFormatCommon3;
    this.ivFormatCommon4 = ivFormatCommon4;
    this.ivFormatOther1 = ivFormatOther1;
    this.ivFormatOther2 = ivFormatOther2;
    this.ivFormatOther3 = ivFormatOther3;
    this.ivFormatOther4 = ivFormatOther4;
    this.ivFormatOther5 = ivFormatOther5;
    this.ivFormatOther6 = ivFormatOther6;
    this.lay1 = lay1;
    this.layFormatCommon = layFormatCommon;
    this.layTitleFormatOther = layTitleFormatOther;
    this.tvMore = tvMore;
    this.tvRoutine = tvRoutine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so this explicit check throws a
    // NullPointerException with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, which is why the parent, and
    // not a separately inflated root, is passed to bind.
    inflater.inflate(R.layout.view_home, parent);
    // bind searches the whole parent, including any children it already held before this inflate.
    return bind(parent);
  }

  @NonNull
  public static ViewHomeBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    // A break anywhere in this block skips the return and reaches the throw; only a complete set
    // of lookups produces a binding.
    missingId: {
      id = R.id.iv_banner;
      ImageView ivBanner = rootView.findViewById(id);
      if (ivBanner == null) {
        break missingId;
      }

      // The four common and six other item views are checked in suffix order, and each must exist
      // and be a HomeItemView or the cast at assignment fails.
      id = R.id.iv_format_common_1;
      HomeItemView ivFormatCommon1 = rootView.findViewById(id);
      if (ivFormatCommon1 == null) {
        break missingId;
      }

      id = R.id.iv_format_common_2;
      HomeItemView ivFormatCommon2 = rootView.findViewById(id);
      if (ivFormatCommon2 == null) {
        break missingId;
      }

      id = R.id.iv_format_common_3;
      HomeItemView ivFormatCommon3 = rootView.findViewById(id);
      if (ivFormatCommon3 == null) {
        break missingId;
      }

      id = R.id.iv_format_common_4;
      HomeItemView ivFormatCommon4 = rootView.findViewById(id);
      if (ivFormatCommon4 == null) {
        break missingId;
      }

      // For example, if iv_format_other_1 is missing, the banner and all four common views were
      // already found, id holds R.id.iv_format_other_1, and the exception names it; the remaining
      // other views and the containers are never checked.
      id = R.id.iv_format_other_1;
      HomeItemView ivFormatOther1 = rootView.findViewById(id);
      if (ivFormatOther1 == null) {
        break missingId;
      }

      id = R.id.iv_format_other_2;
      HomeItemView ivFormatOther2 = rootView.findViewById(id);
      if (ivFormatOther2 == null) {
        break missingId;
      }

      id = R.id.iv_format_other_3;
      HomeItemView ivFormatOther3 = rootView.findViewById(id);
      if (ivFormatOther3 == null) {
        break missingId;
      }

      id = R.id.iv_format_other_4;
      HomeItemView ivFormatOther4 = rootView.findViewById(id);
      if (ivFormatOther4 == null) {
        break missingId;
      }

      id = R.id.iv_format_other_5;
      HomeItemView ivFormatOther5 = rootView.findViewById(id);
      if (ivFormatOther5 == null) {
        break missingId;
      }

      id = R.id.iv_format_other_6;
      HomeItemView ivFormatOther6 = rootView.findViewById(id);
      if (ivFormatOther6 == null) {
        break missingId;
      }

      // The containers and text views are checked after all item views, so if the layout lacks
      // both an item and a container, only the item is reported.
      id = R.id.lay_1;
      LinearLayout lay1 = rootView.findViewById(id);
      if (lay1 == null) {
        break missingId;
      }

      id = R.id.lay_format_common;
      ConstraintLayout layFormatCommon = rootView.findViewById(id);
      if (layFormatCommon == null) {
        break missingId;
      }

      id = R.id.lay_title_format_other;
      LinearLayout layTitleFormatOther = rootView.findViewById(id);
      if (layTitleFormatOther == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_routine;
      TextView tvRoutine = rootView.findViewById(id);
      if (tvRoutine == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View type is accepted as the root here.
      return new ViewHomeBinding(rootView, ivBanner, ivFormatCommon1, ivFormatCommon2,
          ivFormatCommon3, ivFormatCommon4, ivFormatOther1, ivFormatOther2, ivFormatOther3,
          ivFormatOther4, ivFormatOther5, ivFormatOther6, lay1, layFormatCommon,
          layTitleFormatOther, tvMore, tvRoutine);
    }
    // Turns the stored numeric ID into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
