/*
 * Maps sixteen fields onto the views of activity_photo_guide. They are a ConstraintLayout root, a
 * nested ConstraintLayout, a plain View, two image views, a BackgroundListView and ten text views.
 * Callers inflate with or without a parent and always get their binding from bind on the new root.
 * bind walks all fifteen child IDs in a fixed order and constructs the binding only when every
 * lookup succeeds.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.guide.widget.BackgroundListView;

public final class ActivityPhotoGuideBinding implements ViewBinding {
  /**
   * This is the same object getRoot returns: the view bind was given, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomGap;

  /**
   * bind searches the whole tree from the root, so the views below are found whether or not they
   * sit inside this container.
   */
  @NonNull
  public final ConstraintLayout contentRegular;

  @NonNull
  public final ImageView ivFromAlbum;

  @NonNull
  public final ImageView ivTakePicture;

  @NonNull
  public final BackgroundListView listBackground;

  @NonNull
  public final TextView tvAdvice1;

  @NonNull
  public final TextView tvAdvice2;

  @NonNull
  public final TextView tvAdvice3;

  @NonNull
  public final TextView tvAdviceTitle;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvPiexSize;

  @NonNull
  public final TextView tvPiexlValue;

  @NonNull
  public final TextView tvPrintSize;

  @NonNull
  public final TextView tvPrintValue;

  @NonNull
  public final TextView tvRegularTitle;

  public ActivityPhotoGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGap, @NonNull ConstraintLayout contentRegular,
      @NonNull ImageView ivFromAlbum, @NonNull ImageView ivTakePicture,
      @NonNull BackgroundListView listBackground, @NonNull TextView tvAdvice1,
      @NonNull TextView tvAdvice2, @NonNull TextView tvAdvice3, @NonNull TextView tvAdviceTitle,
      @NonNull TextView tvBackground, @NonNull TextView tvPiexSize, @NonNull TextView tvPiexlValue,
      @NonNull TextView tvPrintSize, @NonNull TextView tvPrintValue,
      @NonNull TextView tvRegularTitle) {
    this.rootView = rootView;
    this.bottomGap = bottomGap;
    this.contentRegular = contentRegular;
    this.ivFromAlbum = ivFromAlbum;
    this.ivTakePicture = ivTakePicture;
    this.listBackground = listBackground;
    this.tvAdvice1 = tvAdvice1;
    this.tvAdvice2 = tvAdvice2;
    this.tvAdvice3 = tvAdvice3;
    this.tvAdviceTitle = tvAdviceTitle;
    this.tvBackground = tvBackground;
    this.tvPiexSize = tvPiexSize;
    this.tvPiexlValue = tvPiexlValue;
    this.tvPrintSize = tvPrintSize;
    this.tvPrintValue = tvPrintValue;
    this.tvRegularTitle = tvRegularTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root has no parent until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; a non-null parent only supplies layout parameters
    // here, and attaching happens in the next step when requested.
    View root = inflater.inflate(R.layout.activity_photo_guide, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoGuideBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups share one labeled block, and each writes its ID into id before breaking out
    // on null. If tv_advice_2 is missing, the six lookups before it have succeeded and the block
    // exits with id equal to R.id.tv_advice_2. Later IDs are never checked, so only the first gap
    // in this order is reported.
    missingId: {
      id = R.id.bottom_gap;
      View bottomGap = rootView.findViewById(id);
      if (bottomGap == null) {
        break missingId;
      }

      id = R.id.content_regular;
      ConstraintLayout contentRegular = rootView.findViewById(id);
      if (contentRegular == null) {
        break missingId;
      }

      id = R.id.iv_from_album;
      ImageView ivFromAlbum = rootView.findViewById(id);
      if (ivFromAlbum == null) {
        break missingId;
      }

      id = R.id.iv_take_picture;
      ImageView ivTakePicture = rootView.findViewById(id);
      if (ivTakePicture == null) {
        break missingId;
      }

      id = R.id.list_background;
      // findViewById's generic result is assigned to BackgroundListView, so a view of another
      // class under this ID fails with ClassCastException rather than returning null.
      BackgroundListView listBackground = rootView.findViewById(id);
      if (listBackground == null) {
        break missingId;
      }

      id = R.id.tv_advice_1;
      TextView tvAdvice1 = rootView.findViewById(id);
      if (tvAdvice1 == null) {
        break missingId;
      }

      id = R.id.tv_advice_2;
      TextView tvAdvice2 = rootView.findViewById(id);
      if (tvAdvice2 == null) {
        break missingId;
      }

      id = R.id.tv_advice_3;
      TextView tvAdvice3 = rootView.findViewById(id);
      if (tvAdvice3 == null) {
        break missingId;
      }

      id = R.id.tv_advice_title;
      TextView tvAdviceTitle = rootView.findViewById(id);
      if (tvAdviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_background;
      TextView tvBackground = rootView.findViewById(id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R.id.tv_piex_size;
      TextView tvPiexSize = rootView.findViewById(id);
      if (tvPiexSize == null) {
        break missingId;
      }

      id = R.id.tv_piexl_value;
      TextView tvPiexlValue = rootView.findViewById(id);
      if (tvPiexlValue == null) {
        break missingId;
      }

      id = R.id.tv_print_size;
      TextView tvPrintSize = rootView.findViewById(id);
      if (tvPrintSize == null) {
        break missingId;
      }

      id = R.id.tv_print_value;
      TextView tvPrintValue = rootView.findViewById(id);
      if (tvPrintValue == null) {
        break missingId;
      }

      id = R.id.tv_regular_title;
      TextView tvRegularTitle = rootView.findViewById(id);
      if (tvRegularTitle == null) {
        break missingId;
      }

      // Reaching here means all fifteen lookups returned views; the cast still requires the
      // layout's root to be a ConstraintLayout.
      return new ActivityPhotoGuideBinding((ConstraintLayout) rootView, bottomGap, contentRegular,
          ivFromAlbum, ivTakePicture, listBackground, tvAdvice1, tvAdvice2, tvAdvice3,
          tvAdviceTitle, tvBackground, tvPiexSize, tvPiexlValue, tvPrintSize, tvPrintValue,
          tvRegularTitle);
    }
    // The message uses the resource name rather than the integer ID, so it identifies which view
    // the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
