/*
 * Holds typed references to the twenty-seven views of the view_order_detail layout. inflate
 * attaches the layout to a parent and passes that parent to bind, so the parent becomes the
 * binding's root. bind fetches the views by id in a fixed order and stops at the first one it
 * cannot find, throwing with that id's resource name. Otherwise it passes all references to the
 * constructor, which stores them in final fields that never change afterwards.
 */
package com.velnofen.torvarel.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renrolin.imageload.ImageViewX;
import com.velnofen.torvarel.common.widget.GilroyTypefaceTextView;
import com.velnofen.torvarel.order.DownloadButton;
import com.velnofen.torvarel.order.R;
import com.velnofen.torvarel.ui.TitleTextView;

public final class ViewOrderDetailBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * ImageViewX comes from the imported image-loading package; bind needs a view of that class, or
   * a subclass, at iv_icon.
   */
  @NonNull
  public final ImageViewX ivIcon;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivTypesetting;

  /**
   * Typed as plain View, so any kind of view with the id iv_typesetting_border satisfies bind.
   */
  @NonNull
  public final View ivTypesettingBorder;

  @NonNull
  public final LinearLayout layDownload;

  @NonNull
  public final LinearLayout layFormat;

  @NonNull
  public final LinearLayout layFormatPixelHight;

  @NonNull
  public final LinearLayout layFormatPixelNor;

  @NonNull
  public final LinearLayout layFormatVip;

  /**
   * Also a plain View, so bind places no type requirement on lay_line beyond its presence.
   */
  @NonNull
  public final View layLine;

  @NonNull
  public final LinearLayout layNormalSize;

  @NonNull
  public final GilroyTypefaceTextView tvFormat;

  @NonNull
  public final GilroyTypefaceTextView tvFormatPixelHight;

  @NonNull
  public final GilroyTypefaceTextView tvFormatPixelNor;

  @NonNull
  public final GilroyTypefaceTextView tvNormalPrice;

  /**
   * The order-name text is a plain TextView; the other order and price texts must be
   * GilroyTypefaceTextView.
   */
  @NonNull
  public final TextView tvOrderName2;

  @NonNull
  public final GilroyTypefaceTextView tvOrderTime;

  @NonNull
  public final GilroyTypefaceTextView tvOrderid;

  @NonNull
  public final GilroyTypefaceTextView tvPixel;

  @NonNull
  public final GilroyTypefaceTextView tvPrice;

  @NonNull
  public final GilroyTypefaceTextView tvPriceActual;

  @NonNull
  public final GilroyTypefaceTextView tvPriceVip;

  @NonNull
  public final GilroyTypefaceTextView tvSize;

  @NonNull
  public final TitleTextView tvTitle;

  @NonNull
  public final ImageView vCheckboxHight;

  @NonNull
  public final ImageView vCheckboxNor;

  /**
   * DownloadButton is a type from this order package, and bind requires it at v_download.
   */
  @NonNull
  public final DownloadButton vDownload;

  public ViewOrderDetailBinding(@NonNull View rootView, @NonNull ImageViewX ivIcon,
      @NonNull ImageView ivStatus, @NonNull ImageView ivTypesetting,
      @NonNull View ivTypesettingBorder, @NonNull LinearLayout layDownload,
      @NonNull LinearLayout layFormat, @NonNull LinearLayout layFormatPixelHight,
      @NonNull LinearLayout layFormatPixelNor, @NonNull LinearLayout layFormatVip,
      @NonNull View layLine, @NonNull LinearLayout layNormalSize,
      @NonNull GilroyTypefaceTextView tvFormat,
      @NonNull GilroyTypefaceTextView tvFormatPixelHight,
      @NonNull GilroyTypefaceTextView tvFormatPixelNor,
      @NonNull GilroyTypefaceTextView tvNormalPrice, @NonNull TextView tvOrderName2,
      @NonNull GilroyTypefaceTextView tvOrderTime, @NonNull GilroyTypefaceTextView tvOrderid,
      @NonNull GilroyTypefaceTextView tvPixel, @NonNull GilroyTypefaceTextView tvPrice,
      @NonNull GilroyTypefaceTextView tvPriceActual, @NonNull GilroyTypefaceTextView tvPriceVip,
      @NonNull GilroyTypefaceTextView tvSize, @NonNull TitleTextView tvTitle,
      @NonNull ImageView vCheckboxHight, @NonNull ImageView vCheckboxNor,
      @NonNull DownloadButton vDownload) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivStatus = ivStatus;
    this.ivTypesetting = ivTypesetting;
    this.ivTypesettingBorder = ivTypesettingBorder;
    this.layDownload = layDownload;
    this.layFormat = layFormat;
    this.layFormatPixelHight = layFormatPixelHight;
    this.layFormatPixelNor = layFormatPixelNor;
    this.layFormatVip = layFormatVip;
    this.layLine = layLine;
    this.layNormalSize = layNormalSize;
    this.tvFormat = tvFormat;
    this.tvFormatPixelHight = tvFormatPixelHight;
    this.tvFormatPixelNor = tvFormatPixelNor;
    this.tvNormalPrice = tvNormalPrice;
    this.tvOrderName2 = tvOrderName2;
    this.tvOrderTime = tvOrderTime;
    this.tvOrderid = tvOrderid;
    this.tvPixel = tvPixel;
    this.tvPrice = tvPrice;
    this.tvPriceActual = tvPriceActual;
    this.tvPriceVip = tvPriceVip;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
    this.vCheckboxHight = vCheckboxHight;
    this.vCheckboxNor = vCheckboxNor;
    this.vDownload = vDownload;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, because the layout can only be attached to, and
    // searched from, an existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adding the views to parent is what allows the following bind(parent) to find them among
    // parent's descendants.
    inflater.inflate(R.layout.view_order_detail, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOrderDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break, its value is the id of the view that was
    // missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw, while a full pass
    // returns from inside. For example, if the first ten ids are found but lay_normal_size is
    // missing, id equals R.id.lay_normal_size at the break and the remaining sixteen ids are not
    // searched.
    missingId: {
      id = R.id.iv_icon;
      // The generic findViewById result is cast to the declared type, so a view of the wrong class
      // at an id throws ClassCastException instead of being reported as missing.
      ImageViewX ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      // iv_typesetting, tv_price, tv_size and tv_title are also used by the create-print binding.
      // Both resolve to the same R.id constants, so under one shared root findViewById returns
      // whichever match it reaches first.
      id = R.id.iv_typesetting;
      ImageView ivTypesetting = rootView.findViewById(id);
      if (ivTypesetting == null) {
        break missingId;
      }

      id = R.id.iv_typesetting_border;
      View ivTypesettingBorder = rootView.findViewById(id);
      if (ivTypesettingBorder == null) {
        break missingId;
      }

      id = R.id.lay_download;
      LinearLayout layDownload = rootView.findViewById(id);
      if (layDownload == null) {
        break missingId;
      }

      id = R.id.lay_format;
      LinearLayout layFormat = rootView.findViewById(id);
      if (layFormat == null) {
        break missingId;
      }

      id = R.id.lay_format_pixel_hight;
      LinearLayout layFormatPixelHight = rootView.findViewById(id);
      if (layFormatPixelHight == null) {
        break missingId;
      }

      id = R.id.lay_format_pixel_nor;
      LinearLayout layFormatPixelNor = rootView.findViewById(id);
      if (layFormatPixelNor == null) {
        break missingId;
      }

      id = R.id.lay_format_vip;
      LinearLayout layFormatVip = rootView.findViewById(id);
      if (layFormatVip == null) {
        break missingId;
      }

      id = R.id.lay_line;
      View layLine = rootView.findViewById(id);
      if (layLine == null) {
        break missingId;
      }

      id = R.id.lay_normal_size;
      LinearLayout layNormalSize = rootView.findViewById(id);
      if (layNormalSize == null) {
        break missingId;
      }

      id = R.id.tv_format;
      GilroyTypefaceTextView tvFormat = rootView.findViewById(id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tv_format_pixel_hight;
      GilroyTypefaceTextView tvFormatPixelHight = rootView.findViewById(id);
      if (tvFormatPixelHight == null) {
        break missingId;
      }

      id = R.id.tv_format_pixel_nor;
      GilroyTypefaceTextView tvFormatPixelNor = rootView.findViewById(id);
      if (tvFormatPixelNor == null) {
        break missingId;
      }

      id = R.id.tv_normal_price;
      GilroyTypefaceTextView tvNormalPrice = rootView.findViewById(id);
      if (tvNormalPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_name_2;
      TextView tvOrderName2 = rootView.findViewById(id);
      if (tvOrderName2 == null) {
        break missingId;
      }

      id = R.id.tv_order_time;
      GilroyTypefaceTextView tvOrderTime = rootView.findViewById(id);
      if (tvOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_orderid;
      GilroyTypefaceTextView tvOrderid = rootView.findViewById(id);
      if (tvOrderid == null) {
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

      id = R.id.tv_price_actual;
      GilroyTypefaceTextView tvPriceActual = rootView.findViewById(id);
      if (tvPriceActual == null) {
        break missingId;
      }

      id = R.id.tv_price_vip;
      GilroyTypefaceTextView tvPriceVip = rootView.findViewById(id);
      if (tvPriceVip == null) {
        break missingId;
      }

      id = R.id.tv_size;
      GilroyTypefaceTextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TitleTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_checkbox_hight;
      ImageView vCheckboxHight = rootView.findViewById(id);
      if (vCheckboxHight == null) {
        break missingId;
      }

      id = R.id.v_checkbox_nor;
      ImageView vCheckboxNor = rootView.findViewById(id);
      if (vCheckboxNor == null) {
        break missingId;
      }

      id = R.id.v_download;
      DownloadButton vDownload = rootView.findViewById(id);
      if (vDownload == null) {
        break missingId;
      }

      // Every reference is non-null at this point because each lookup above exits on null.
      return new ViewOrderDetailBinding(rootView, ivIcon, ivStatus, ivTypesetting,
          ivTypesettingBorder, layDownload, layFormat, layFormatPixelHight, layFormatPixelNor,
          layFormatVip, layLine, layNormalSize, tvFormat, tvFormatPixelHight, tvFormatPixelNor,
          tvNormalPrice, tvOrderName2, tvOrderTime, tvOrderid, tvPixel, tvPrice, tvPriceActual,
          tvPriceVip, tvSize, tvTitle, vCheckboxHight, vCheckboxNor, vDownload);
    }
    // Converts the id into its package:type/entry resource name, so the error names the view
    // instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the exception always names exactly one missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
