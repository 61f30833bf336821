/*
 * Inflates item_regular_tab and exposes its FrameLayout root and the single RegularTabItem child
 * named tab. Both inflate overloads end in bind. bind requires the tab id to exist under the root
 * and the root itself to be a FrameLayout.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.regular.RegularTabItem;

public final class ItemRegularTabBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RegularTabItem tab;

  public ItemRegularTabBinding(@NonNull FrameLayout rootView, @NonNull RegularTabItem tab) {
    this.rootView = rootView;
    this.tab = tab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegularTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegularTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the parent, if any, only contributes layout
    // parameters; the explicit addView below is the only attach step.
    View root = inflater.inflate(R.layout.item_regular_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegularTabBinding bind(@NonNull View rootView) {
    // With one required view the labelled block has a single exit. A null tab breaks out with id
    // still equal to R.id.tab, and that resource name goes into the exception text.
    int id;
    missingId: {
      id = R.id.tab;
      RegularTabItem tab = rootView.findViewById(id);
      if (tab == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException even when tab was
      // found.
      return new ItemRegularTabBinding((FrameLayout) rootView, tab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
