/*
 * Binds view_search_item's tv_des and tv_title views to typed fields. It uses the same IDs and
 * field classes as the input-item binding, but it inflates the view_search_item layout. inflate
 * attaches that layout to the given parent and binds the parent, so getRoot returns it. bind fails
 * fast if either view is missing.
 */
package com.velnofen.torvarel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.common.widget.GilroyTypefaceTextView;
import com.velnofen.torvarel.home.R;
import com.velnofen.torvarel.ui.TitleTextView;

public final class ViewSearchItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final GilroyTypefaceTextView tvDes;

  @NonNull
  public final TitleTextView tvTitle;

  public ViewSearchItemBinding(@NonNull View rootView, @NonNull GilroyTypefaceTextView tvDes,
      @NonNull TitleTextView tvTitle) {
    this.rootView = rootView;
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws before inflating when the parent is null, because the annotation is not checked at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so bind receives the parent as its
    // root.
    inflater.inflate(R.layout.view_search_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the most recent lookup, so a break reports exactly the view that was
      // absent.
      id = R.id.tv_des;
      GilroyTypefaceTextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      // A view with this ID but another class throws ClassCastException at this assignment instead
      // of being treated as missing.
      id = R.id.tv_title;
      TitleTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewSearchItemBinding(rootView, tvDes, tvTitle);
    }
    // Turns the remaining ID into a resource name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
