/*
 * Wraps the dress panel layout, whose root is a ConstraintLayout, and keeps direct references to
 * ten of its child views so callers need no further lookups. Both inflate overloads build the view
 * tree and hand its root to bind. bind looks up each required child by id in a fixed order and
 * either builds the binding or throws. The fields are final and set once by the constructor, so a
 * binding refers to the one view tree it was bound from.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.ClothesPanelView;
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.DressTab;
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.DressVipTipView;
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.EraserItem;

public final class ViewDressPannelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClothesPanelView clothesPannel;

  @NonNull
  public final DressVipTipView dressVipTip;

  @NonNull
  public final EraserItem ivEraser;

  @NonNull
  public final EraserItem ivNext;

  @NonNull
  public final EraserItem ivPreview;

  @NonNull
  public final LinearLayout tab;

  @NonNull
  public final DressTab tabChild;

  @NonNull
  public final DressTab tabMan;

  @NonNull
  public final DressTab tabWoman;

  @NonNull
  public final RelativeLayout topGap;

  public ViewDressPannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClothesPanelView clothesPannel, @NonNull DressVipTipView dressVipTip,
      @NonNull EraserItem ivEraser, @NonNull EraserItem ivNext, @NonNull EraserItem ivPreview,
      @NonNull LinearLayout tab, @NonNull DressTab tabChild, @NonNull DressTab tabMan,
      @NonNull DressTab tabWoman, @NonNull RelativeLayout topGap) {
    this.rootView = rootView;
    this.clothesPannel = clothesPannel;
    this.dressVipTip = dressVipTip;
    this.ivEraser = ivEraser;
    this.ivNext = ivNext;
    this.ivPreview = ivPreview;
    this.tab = tab;
    this.tabChild = tabChild;
    this.tabMan = tabMan;
    this.tabWoman = tabWoman;
    this.topGap = topGap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDressPannelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached, so
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDressPannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params; attaching, when asked
    // for, is done by the explicit addView below, before bind runs.
    View root = inflater.inflate(R.layout.view_dress_pannel, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent; the single-argument overload always passes false, so
      // it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDressPannelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Lookups search rootView and its descendants, run in this order, and leave the block at the
      // first missing view. For example, if both tab_man and top_gap were absent, only tab_man
      // would be named in the exception. A view found under an id but of another class fails at
      // its assignment with ClassCastException.
      id = R.id.clothes_pannel;
      ClothesPanelView clothesPannel = rootView.findViewById(id);
      if (clothesPannel == null) {
        break missingId;
      }

      id = R.id.dress_vip_tip;
      DressVipTipView dressVipTip = rootView.findViewById(id);
      if (dressVipTip == null) {
        break missingId;
      }

      id = R.id.iv_eraser;
      EraserItem ivEraser = rootView.findViewById(id);
      if (ivEraser == null) {
        break missingId;
      }

      id = R.id.iv_next;
      EraserItem ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      EraserItem ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tab;
      LinearLayout tab = rootView.findViewById(id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tab_child;
      DressTab tabChild = rootView.findViewById(id);
      if (tabChild == null) {
        break missingId;
      }

      id = R.id.tab_man;
      DressTab tabMan = rootView.findViewById(id);
      if (tabMan == null) {
        break missingId;
      }

      id = R.id.tab_woman;
      DressTab tabWoman = rootView.findViewById(id);
      if (tabWoman == null) {
        break missingId;
      }

      id = R.id.top_gap;
      RelativeLayout topGap = rootView.findViewById(id);
      if (topGap == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, even when every id above was found.
      return new ViewDressPannelBinding((ConstraintLayout) rootView, clothesPannel, dressVipTip,
          ivEraser, ivNext, ivPreview, tab, tabChild, tabMan, tabWoman, topGap);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
