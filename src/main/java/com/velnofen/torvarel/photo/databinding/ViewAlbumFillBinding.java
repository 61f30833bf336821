/*
 * Gives typed final fields for the album layout's delete icon, its index, edit and sum text views
 * and its banner pager. Both inflate overloads build a detached root and then call bind; a caller
 * can also pass an already inflated root straight to bind. bind looks up each child by id in a
 * fixed order and throws at the first one it cannot find, so a returned binding never holds a null
 * view.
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
import com.velnofen.torvarel.photo.guide.widget.banner.BannerViewPager;

public final class ViewAlbumFillBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView tvCurIndex;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvSum;

  @NonNull
  public final BannerViewPager vp;

  public ViewAlbumFillBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView delete,
      @NonNull TextView tvCurIndex, @NonNull TextView tvEdit, @NonNull TextView tvSum,
      @NonNull BannerViewPager vp) {
    this.rootView = rootView;
    this.delete = delete;
    this.tvCurIndex = tvCurIndex;
    this.tvEdit = tvEdit;
    this.tvSum = tvSum;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlbumFillBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root is detached and the caller must
    // add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlbumFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build the root's layout params for
    // parent without attaching it. Attaching happens on the next lines, and when attachToParent is
    // true parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_album_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlbumFillBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.delete;
      ImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.tv_cur_index;
      TextView tvCurIndex = rootView.findViewById(id);
      if (tvCurIndex == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_sum;
      TextView tvSum = rootView.findViewById(id);
      if (tvSum == null) {
        break missingId;
      }

      id = R.id.vp;
      BannerViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root. Any other root type throws ClassCastException, and
      // only after all five lookups succeeded.
      return new ViewAlbumFillBinding((ConstraintLayout) rootView, delete, tvCurIndex, tvEdit,
          tvSum, vp);
    }
    // id still holds the last id assigned before the break. For example, with only tv_sum absent,
    // delete, tv_cur_index and tv_edit are found first and the message names tv_sum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
