/*
 * Binds the eraser panel by inflating its layout into a caller's container and then finding eleven
 * views inside it, among them three EraserItem views, a TextThumbSeekBar and a TextView. The
 * container is the binding's root, so getRoot returns whatever ViewGroup was passed to inflate
 * rather than a root of the layout. bind can also be pointed at any view whose subtree already
 * holds these ids, and it fails with the first missing id's name.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.TextThumbSeekBar;
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.EraserItem;

public final class ViewEraserPannelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView itemAbort;

  @NonNull
  public final ImageView itemConfirm;

  @NonNull
  public final EraserItem itemErase;

  @NonNull
  public final EraserItem itemPan;

  @NonNull
  public final EraserItem itemReset;

  @NonNull
  public final LinearLayout itemTitle;

  @NonNull
  public final ImageView ivEraserHelper;

  @NonNull
  public final RelativeLayout rlBorder;

  @NonNull
  public final TextThumbSeekBar sbSize;

  @NonNull
  public final TextView tvPaintSize;

  public ViewEraserPannelBinding(@NonNull View rootView, @NonNull LinearLayout content,
      @NonNull ImageView itemAbort, @NonNull ImageView itemConfirm, @NonNull EraserItem itemErase,
      @NonNull EraserItem itemPan, @NonNull EraserItem itemReset, @NonNull LinearLayout itemTitle,
      @NonNull ImageView ivEraserHelper, @NonNull RelativeLayout rlBorder,
      @NonNull TextThumbSeekBar sbSize, @NonNull TextView tvPaintSize) {
    this.rootView = rootView;
    this.content = content;
    this.itemAbort = itemAbort;
    this.itemConfirm = itemConfirm;
    this.itemErase = itemErase;
    this.itemPan = itemPan;
    this.itemReset = itemReset;
    this.itemTitle = itemTitle;
    this.ivEraserHelper = ivEraserHelper;
    this.rlBorder = rlBorder;
    this.sbSize = sbSize;
    this.tvPaintSize = tvPaintSize;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEraserPannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time because the annotation alone does not stop a null argument, and
    // inflating into null would leave bind nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call attaches the inflated views to it. Inflating twice into the
    // same parent adds a second copy, and bind's depth-first lookups then return the earlier
    // copy's views.
    inflater.inflate(R.layout.view_eraser_pannel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEraserPannelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Checks run in the listed order and stop at the first null, so the exception names only the
      // earliest missing id. A view found under an id but of another class fails instead with
      // ClassCastException at its assignment.
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.item_abort;
      ImageView itemAbort = rootView.findViewById(id);
      if (itemAbort == null) {
        break missingId;
      }

      id = R.id.item_confirm;
      ImageView itemConfirm = rootView.findViewById(id);
      if (itemConfirm == null) {
        break missingId;
      }

      id = R.id.item_erase;
      EraserItem itemErase = rootView.findViewById(id);
      if (itemErase == null) {
        break missingId;
      }

      id = R.id.item_pan;
      EraserItem itemPan = rootView.findViewById(id);
      if (itemPan == null) {
        break missingId;
      }

      id = R.id.item_reset;
      EraserItem itemReset = rootView.findViewById(id);
      if (itemReset == null) {
        break missingId;
      }

      id = R.id.item_title;
      LinearLayout itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.iv_eraser_helper;
      ImageView ivEraserHelper = rootView.findViewById(id);
      if (ivEraserHelper == null) {
        break missingId;
      }

      id = R.id.rl_border;
      RelativeLayout rlBorder = rootView.findViewById(id);
      if (rlBorder == null) {
        break missingId;
      }

      id = R.id.sb_size;
      TextThumbSeekBar sbSize = rootView.findViewById(id);
      if (sbSize == null) {
        break missingId;
      }

      id = R.id.tv_paint_size;
      TextView tvPaintSize = rootView.findViewById(id);
      if (tvPaintSize == null) {
        break missingId;
      }

      return new ViewEraserPannelBinding(rootView, content, itemAbort, itemConfirm, itemErase,
          itemPan, itemReset, itemTitle, ivEraserHelper, rlBorder, sbSize, tvPaintSize);
    }
    // getResourceName gives the full package:type/entry name of the id left by the failing step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
