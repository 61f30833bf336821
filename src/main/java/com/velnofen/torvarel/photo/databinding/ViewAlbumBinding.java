/*
 * Inflates view_album, whose root is a LinearLayout, and exposes that root along with the
 * AlbumEmptyView, the AlbumFillView and the title TextView inside it. inflate without a parent
 * delegates to the three-argument form. That form inflates detached, attaches only on request, and
 * passes the inflated root to bind. bind looks up the three ids in order and throws with the
 * resource name of the first one missing.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.album.AlbumEmptyView;
import com.velnofen.torvarel.photo.album.AlbumFillView;

public final class ViewAlbumBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AlbumEmptyView emptyView;

  @NonNull
  public final AlbumFillView fillView;

  @NonNull
  public final TextView titleBar;

  public ViewAlbumBinding(@NonNull LinearLayout rootView, @NonNull AlbumEmptyView emptyView,
      @NonNull AlbumFillView fillView, @NonNull TextView titleBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fillView = fillView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is left to the addView below, so
    // the returned root is the inflated LinearLayout.
    View root = inflater.inflate(R.layout.view_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlbumBinding bind(@NonNull View rootView) {
    // The lookups run in the order empty_view, fill_view, title_bar. If fill_view alone were
    // absent, empty_view would be found, and then the break would leave id at fill_view.
    int id;
    missingId: {
      id = R.id.empty_view;
      AlbumEmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fill_view;
      AlbumFillView fillView = rootView.findViewById(id);
      if (fillView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a layout whose root has another type
      // fails here even when all three children are present.
      return new ViewAlbumBinding((LinearLayout) rootView, emptyView, fillView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
