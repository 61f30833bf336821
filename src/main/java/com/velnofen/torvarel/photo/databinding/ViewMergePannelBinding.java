/*
 * Binds the merge panel, which holds two TextThumbSeekBar controls with a TextView each, by
 * inflating its layout into a caller's container and finding six views there. The container passed
 * to inflate becomes the root returned by getRoot. bind looks the ids up in order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.TextThumbSeekBar;

public final class ViewMergePannelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RelativeLayout rlBorder;

  @NonNull
  public final TextThumbSeekBar sbBorder;

  @NonNull
  public final TextThumbSeekBar sbMerge;

  /**
   * Declared as plain View here, unlike the RelativeLayout under the same id in the dress panel
   * binding, so this lookup accepts a view of any class.
   */
  @NonNull
  public final View topGap;

  @NonNull
  public final TextView tvBorder;

  @NonNull
  public final TextView tvMerge;

  public ViewMergePannelBinding(@NonNull View rootView, @NonNull RelativeLayout rlBorder,
      @NonNull TextThumbSeekBar sbBorder, @NonNull TextThumbSeekBar sbMerge, @NonNull View topGap,
      @NonNull TextView tvBorder, @NonNull TextView tvMerge) {
    this.rootView = rootView;
    this.rlBorder = rlBorder;
    this.sbBorder = sbBorder;
    this.sbMerge = sbMerge;
    this.topGap = topGap;
    this.tvBorder = tvBorder;
    this.tvMerge = tvMerge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMergePannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against null at run time, since the NonNull annotation does not.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent here, so parent itself is what bind searches and what
    // getRoot later returns.
    inflater.inflate(R.layout.view_merge_pannel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMergePannelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Searches rootView and its descendants. A missing view jumps past the return, while a view
      // of the wrong class throws ClassCastException at this assignment.
      id = R.id.rl_border;
      RelativeLayout rlBorder = rootView.findViewById(id);
      if (rlBorder == null) {
        break missingId;
      }

      id = R.id.sb_border;
      TextThumbSeekBar sbBorder = rootView.findViewById(id);
      if (sbBorder == null) {
        break missingId;
      }

      id = R.id.sb_merge;
      TextThumbSeekBar sbMerge = rootView.findViewById(id);
      if (sbMerge == null) {
        break missingId;
      }

      id = R.id.top_gap;
      View topGap = rootView.findViewById(id);
      if (topGap == null) {
        break missingId;
      }

      id = R.id.tv_border;
      TextView tvBorder = rootView.findViewById(id);
      if (tvBorder == null) {
        break missingId;
      }

      id = R.id.tv_merge;
      TextView tvMerge = rootView.findViewById(id);
      if (tvMerge == null) {
        break missingId;
      }

      return new ViewMergePannelBinding(rootView, rlBorder, sbBorder, sbMerge, topGap, tvBorder,
          tvMerge);
    }
    // getResourceName renders the failing id as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
