/*
 * Binds the regular-adjustment panel layout and exposes its content panel, tab strip and top gap
 * view as typed fields. inflate adds the layout's views into the given parent and then calls bind
 * on that parent, so every lookup runs under the parent. bind must find every required id, or it
 * throws.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.regular.FormatDataPanelView;
import com.velnofen.torvarel.photo.edit.widget.adjust.regular.RegularTabView;

public final class ViewRegularPannelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FormatDataPanelView rvContent;

  @NonNull
  public final RegularTabView rvTab;

  @NonNull
  public final View topGap;

  public ViewRegularPannelBinding(@NonNull View rootView, @NonNull FormatDataPanelView rvContent,
      @NonNull RegularTabView rvTab, @NonNull View topGap) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.rvTab = rvTab;
    this.topGap = topGap;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRegularPannelBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break the error names exactly
    // the missing view; the labelled block lets all three checks share one failure path.
    int id;
    missingId: {
      id = R.id.rv_content;
      FormatDataPanelView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_tab;
      RegularTabView rvTab = rootView.findViewById(id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.top_gap;
      View topGap = rootView.findViewById(id);
      if (topGap == null) {
        break missingId;
      }

      return new ViewRegularPannelBinding(rootView, rvContent, rvTab, topGap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewRegularPannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the inflated views are attached to parent, which is why bind searches
    // parent's tree rather than a separate root.
    inflater.inflate(R.layout.view_regular_pannel, parent);
    return bind(parent);
  }
}
