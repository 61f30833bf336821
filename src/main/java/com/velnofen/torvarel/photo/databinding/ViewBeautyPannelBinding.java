/*
 * Exposes the beauty panel's auto-beauty item, recycler list, value seek bar with its progress
 * text and container, and a split view as final fields. inflate places the layout's views into the
 * caller's parent and binds that parent, so getRoot returns the parent. bind resolves the six ids
 * in a fixed order, and any absent one stops it with an exception naming that id.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.beauty.AutoBeautyItem;

public final class ViewBeautyPannelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AutoBeautyItem autoBeauty;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SeekBar sbValue;

  @NonNull
  public final View split;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final RelativeLayout valueContent;

  public ViewBeautyPannelBinding(@NonNull View rootView, @NonNull AutoBeautyItem autoBeauty,
      @NonNull RecyclerView rv, @NonNull SeekBar sbValue, @NonNull View split,
      @NonNull TextView tvProgress, @NonNull RelativeLayout valueContent) {
    this.rootView = rootView;
    this.autoBeauty = autoBeauty;
    this.rv = rv;
    this.sbValue = sbValue;
    this.split = split;
    this.tvProgress = tvProgress;
    this.valueContent = valueContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBeautyPannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException carrying "parent", instead of failing
    // later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent because parent is non-null, and
    // its return value is dropped.
    inflater.inflate(R.layout.view_beauty_pannel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBeautyPannelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // The labeled block lets each failed lookup skip past the constructor call to the shared throw
    // below, with id left at the failing lookup.
    missingId: {
      id = R.id.auto_beauty;
      AutoBeautyItem autoBeauty = rootView.findViewById(id);
      if (autoBeauty == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sb_value;
      SeekBar sbValue = rootView.findViewById(id);
      if (sbValue == null) {
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.value_content;
      RelativeLayout valueContent = rootView.findViewById(id);
      if (valueContent == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned non-null views, so every field of the
      // binding is set.
      return new ViewBeautyPannelBinding(rootView, autoBeauty, rv, sbValue, split, tvProgress,
          valueContent);
    }
    // For example, with sb_value absent, auto_beauty and rv are found first, the break fires with
    // id equal to R.id.sb_value, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
