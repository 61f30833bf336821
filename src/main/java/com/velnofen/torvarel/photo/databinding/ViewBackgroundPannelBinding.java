/*
 * Holds the background panel's color panel, tab row, three background tabs and top gap view in
 * final fields. The single inflate overload adds the layout's views directly into the given parent
 * and then binds that parent, so the binding's root is the caller's own container. bind checks
 * each id in the order listed and throws on the first one not found.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.background.BackgroundTab;
import com.velnofen.torvarel.photo.edit.widget.adjust.background.ColorPanelView;

public final class ViewBackgroundPannelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ColorPanelView colorPannel;

  @NonNull
  public final LinearLayout tab;

  @NonNull
  public final BackgroundTab tabBase;

  @NonNull
  public final BackgroundTab tabCandy;

  @NonNull
  public final BackgroundTab tabSenior;

  @NonNull
  public final View topGap;

  public ViewBackgroundPannelBinding(@NonNull View rootView, @NonNull ColorPanelView colorPannel,
      @NonNull LinearLayout tab, @NonNull BackgroundTab tabBase, @NonNull BackgroundTab tabCandy,
      @NonNull BackgroundTab tabSenior, @NonNull View topGap) {
    this.rootView = rootView;
    this.colorPannel = colorPannel;
    this.tab = tab;
    this.tabBase = tabBase;
    this.tabCandy = tabCandy;
    this.tabSenior = tabSenior;
    this.topGap = topGap;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBackgroundPannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into a NullPointerException with the message "parent"
    // before any inflation, since the layout must be inflated into a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because root is non-null and no attach flag is given, the inflater attaches the new views to
    // parent. The returned view is dropped because bind is given parent itself.
    inflater.inflate(R.layout.view_background_pannel, parent);
    // Lookups in bind then run over the whole parent, so they search all of parent's descendants,
    // not only the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static ViewBackgroundPannelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.color_pannel;
      ColorPanelView colorPannel = rootView.findViewById(id);
      if (colorPannel == null) {
        break missingId;
      }

      id = R.id.tab;
      LinearLayout tab = rootView.findViewById(id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tab_base;
      BackgroundTab tabBase = rootView.findViewById(id);
      if (tabBase == null) {
        break missingId;
      }

      id = R.id.tab_candy;
      BackgroundTab tabCandy = rootView.findViewById(id);
      if (tabCandy == null) {
        break missingId;
      }

      id = R.id.tab_senior;
      BackgroundTab tabSenior = rootView.findViewById(id);
      if (tabSenior == null) {
        break missingId;
      }

      id = R.id.top_gap;
      View topGap = rootView.findViewById(id);
      if (topGap == null) {
        break missingId;
      }

      // rootView is passed on without a cast, so any View type works as the root here.
      return new ViewBackgroundPannelBinding(rootView, colorPannel, tab, tabBase, tabCandy,
          tabSenior, topGap);
    }
    // For example, if tab_candy is missing, color_pannel, tab and tab_base were found first, and
    // the message gives tab_candy's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
