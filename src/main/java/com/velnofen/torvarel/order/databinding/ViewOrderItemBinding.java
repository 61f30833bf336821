/*
 * Holds typed references to the child views of the view_order_item layout, which is inflated
 * straight into a caller's parent rather than returned as a separate root. inflate adds the
 * layout's views to the given parent and then passes that parent to bind, so the binding's root is
 * the parent itself. bind looks up each required child by ID in a fixed order. It either builds
 * the binding with all nine views or throws, naming the first ID it could not find.
 */
package com.velnofen.torvarel.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renrolin.imageload.ImageViewX;
import com.velnofen.torvarel.common.widget.GilroyTypefaceTextView;
import com.velnofen.torvarel.order.DownloadButton;
import com.velnofen.torvarel.order.R;
import com.velnofen.torvarel.ui.TitleTextView;

public final class ViewOrderItemBinding implements ViewBinding {
  /**
   * This is the container the item's views were found under; after inflate it is the caller's
   * parent, not a view from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageViewX ivIcon;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final GilroyTypefaceTextView tvPixel;

  @NonNull
  public final GilroyTypefaceTextView tvPrice;

  @NonNull
  public final GilroyTypefaceTextView tvPriceTitle;

  @NonNull
  public final GilroyTypefaceTextView tvSize;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TitleTextView tvTitle;

  @NonNull
  public final DownloadButton vDownload;

  public ViewOrderItemBinding(@NonNull View rootView, @NonNull ImageViewX ivIcon,
      @NonNull ImageView ivStatus, @NonNull GilroyTypefaceTextView tvPixel,
      @NonNull GilroyTypefaceTextView tvPrice, @NonNull GilroyTypefaceTextView tvPriceTitle,
      @NonNull GilroyTypefaceTextView tvSize, @NonNull TextView tvTime,
      @NonNull TitleTextView tvTitle, @NonNull DownloadButton vDownload) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivStatus = ivStatus;
    this.tvPixel = tvPixel;
    this.tvPrice = tvPrice;
    this.tvPriceTitle = tvPriceTitle;
    this.tvSize = tvSize;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vDownload = vDownload;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is checked despite the non-null annotation because it is both the attach point
    // and the binding's root, so a null fails early with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument call attaches the inflated views to it, which is
    // why the lookup that follows searches the parent.
    inflater.inflate(R.layout.view_order_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so a null result breaks out with id holding
    // exactly the missing ID. For example, if iv_status is absent, iv_icon is found, id becomes
    // R.id.iv_status and the block exits before tv_pixel is tried.
    missingId: {
      id = R.id.iv_icon;
      ImageViewX ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_pixel;
      GilroyTypefaceTextView tvPixel = rootView.findViewById(id);
      if (tvPixel == null) {
        break missingId;
      }

      id = R.id.tv_price;
      GilroyTypefaceTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_title;
      GilroyTypefaceTextView tvPriceTitle = rootView.findViewById(id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_size;
      GilroyTypefaceTextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TitleTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_download;
      DownloadButton vDownload = rootView.findViewById(id);
      if (vDownload == null) {
        break missingId;
      }

      return new ViewOrderItemBinding(rootView, ivIcon, ivStatus, tvPixel, tvPrice, tvPriceTitle,
          tvSize, tvTime, tvTitle, vDownload);
    }
    // Turns the numeric ID into its resource name so the exception reports which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
