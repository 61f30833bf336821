/*
 * Binds view_search_list's SmartTabLayout and ViewPagerX to typed fields. inflate attaches the
 * layout to the caller's parent and then binds the parent, which becomes the binding's root. bind
 * requires both views and throws, naming the first one it cannot find.
 */
package com.velnofen.torvarel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renrolin.uix.viewpager.ViewPagerX;
import com.velnofen.torvarel.home.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public final class ViewSearchListBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SmartTabLayout layTab;

  @NonNull
  public final ViewPagerX viewPager;

  public ViewSearchListBinding(@NonNull View rootView, @NonNull SmartTabLayout layTab,
      @NonNull ViewPagerX viewPager) {
    this.rootView = rootView;
    this.layTab = layTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit null check, because the annotation does not prevent a null argument at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, which is then passed to bind as the root.
    inflater.inflate(R.layout.view_search_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tab layout is checked first; if it is missing, view_pager is not looked up, and the
      // message names lay_tab.
      id = R.id.lay_tab;
      SmartTabLayout layTab = rootView.findViewById(id);
      if (layTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // Must be a ViewPagerX; any other class with this ID fails the cast at assignment.
      ViewPagerX viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ViewSearchListBinding(rootView, layTab, viewPager);
    }
    // Maps the missing ID to its resource name so that the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
