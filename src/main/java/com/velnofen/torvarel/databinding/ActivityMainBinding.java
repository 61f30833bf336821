/*
 * Wraps the inflated activity_main layout: a RelativeLayout root and the LinearLayout found under
 * the main_nav_bar id. inflate builds the view tree, optionally adds it to a parent, and hands it
 * to bind. bind resolves the navigation bar or throws a NullPointerException naming the missing
 * id.
 */
package com.velnofen.torvarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final LinearLayout mainNavBar;

  public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout mainContent,
      @NonNull LinearLayout mainNavBar) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.mainNavBar = mainNavBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // mainContent is not looked up by id: it is the root view itself, so mainContent and
      // rootView always hold the same object.
      RelativeLayout mainContent = (RelativeLayout) rootView;

      LinearLayout mainNavBar = rootView.findViewById(R.id.main_nav_bar);
      if (mainNavBar == null) {
        id = R.id.main_nav_bar;
        break missingId;
      }
      return new ActivityMainBinding((RelativeLayout) rootView, mainContent, mainNavBar);
    }
    // This is reached only through the break above. getResourceName gives the full
    // package:type/entry form, so the message names main_nav_bar with its package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
