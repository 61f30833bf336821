/*
 * Binds view_search_input_item's two text views, tv_des and tv_title, to fields of their custom
 * classes. inflate adds the layout to a non-null parent and binds that parent, so getRoot returns
 * it. bind throws, naming the first of the two IDs it cannot find.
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

public final class ViewSearchInputItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final GilroyTypefaceTextView tvDes;

  @NonNull
  public final TitleTextView tvTitle;

  public ViewSearchInputItemBinding(@NonNull View rootView, @NonNull GilroyTypefaceTextView tvDes,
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
  public static ViewSearchInputItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Runtime guard, because the annotation alone does not stop a null parent from reaching the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent means the parent, not a new root view, is handed to bind.
    inflater.inflate(R.layout.view_search_input_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchInputItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each assignment casts the found view to the field's class, so tv_des must be a
      // GilroyTypefaceTextView and tv_title a TitleTextView.
      id = R.id.tv_des;
      GilroyTypefaceTextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      // Reached only when tv_des was found; if tv_title is then missing, id holds R.id.tv_title
      // and the exception names it.
      id = R.id.tv_title;
      TitleTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewSearchInputItemBinding(rootView, tvDes, tvTitle);
    }
    // Looks up the resource name of the ID that was not found, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
