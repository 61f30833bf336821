/*
 * Binds the watermark layout, whose only required child is a title text view for a tip. bind finds
 * it by id and throws a NullPointerException naming the id if it is absent; inflate attaches the
 * layout to the given parent and binds against that parent.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.ui.TitleTextView;

public final class ViewWaterMarkBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TitleTextView tvTip;

  public ViewWaterMarkBinding(@NonNull View rootView, @NonNull TitleTextView tvTip) {
    this.rootView = rootView;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWaterMarkBinding bind(@NonNull View rootView) {
    // id is set before the lookup so the failure path can turn it into a readable resource name.
    int id;
    missingId: {
      id = R.id.tv_tip;
      TitleTextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      return new ViewWaterMarkBinding(rootView, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewWaterMarkBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_water_mark, parent);
    return bind(parent);
  }
}
