/*
 * Adds the view_order_create layout's views into a caller's parent, then finds eighteen child
 * views by id beneath it and keeps them in final fields, with the parent as root. inflate is the
 * only path here that builds the views; bind can also be called on a tree built elsewhere, and
 * both end in the same lookup. Any lookup that returns null ends binding with a
 * NullPointerException carrying the missing id's resource name, so a caller never gets a binding
 * with a null field.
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
import com.velnofen.torvarel.order.R;
import com.velnofen.torvarel.ui.TitleTextView;

/**
 * Every field is set once in the constructor and never changed, so each points at the view found
 * at bind time.
 */
public final class ViewOrderCreateBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageViewX ivIcon;

  @NonNull
  public final ImageView ivTypesetting;

  @NonNull
  public final ImageView ivVipExclusive;

  @NonNull
  public final LinearLayout layGift;

  @NonNull
  public final LinearLayout layGiftNor;

  @NonNull
  public final LinearLayout layPay;

  @NonNull
  public final TextView tvCreateOrderOk;

  @NonNull
  public final GilroyTypefaceTextView tvFormat;

  @NonNull
  public final TextView tvGiftHd;

  @NonNull
  public final TextView tvOrderName2;

  @NonNull
  public final GilroyTypefaceTextView tvPixel;

  @NonNull
  public final GilroyTypefaceTextView tvPixelH;

  @NonNull
  public final GilroyTypefaceTextView tvPixelHTitle;

  @NonNull
  public final GilroyTypefaceTextView tvPrice;

  @NonNull
  public final GilroyTypefaceTextView tvPriceDiscount;

  @NonNull
  public final GilroyTypefaceTextView tvPriceTotal;

  @NonNull
  public final GilroyTypefaceTextView tvSize;

  @NonNull
  public final TitleTextView tvTitle;

  /**
   * Stores whatever it is given, with no null checks; bind passes only views it has found, in the
   * order the fields are declared.
   */
  public ViewOrderCreateBinding(@NonNull View rootView, @NonNull ImageViewX ivIcon,
      @NonNull ImageView ivTypesetting, @NonNull ImageView ivVipExclusive,
      @NonNull LinearLayout layGift, @NonNull LinearLayout layGiftNor, @NonNull LinearLayout layPay,
      @NonNull TextView tvCreateOrderOk, @NonNull GilroyTypefaceTextView tvFormat,
      @NonNull TextView tvGiftHd, @NonNull TextView tvOrderName2, @NonNull GilroyTypefaceTextView tvPixel,
      @NonNull GilroyTypefaceTextView tvPixelH, @NonNull GilroyTypefaceTextView tvPixelHTitle,
      @NonNull GilroyTypefaceTextView tvPrice, @NonNull GilroyTypefaceTextView tvPriceDiscount,
      @NonNull GilroyTypefaceTextView tvPriceTotal, @NonNull GilroyTypefaceTextView tvSize,
      @NonNull TitleTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivTypesetting = ivTypesetting;
    this.ivVipExclusive = ivVipExclusive;
    this.layGift = layGift;
    this.layGiftNor = layGiftNor;
    this.layPay = layPay;
    this.tvCreateOrderOk = tvCreateOrderOk;
    this.tvFormat = tvFormat;
    this.tvGiftHd = tvGiftHd;
    this.tvOrderName2 = tvOrderName2;
    this.tvPixel = tvPixel;
    this.tvPixelH = tvPixelH;
    this.tvPixelHTitle = tvPixelHTitle;
    this.tvPrice = tvPrice;
    this.tvPriceDiscount = tvPriceDiscount;
    this.tvPriceTotal = tvPriceTotal;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderCreateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this explicit check is what stops a null parent before
    // the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root the two-argument inflate attaches the new views to parent, so parent
    // itself is handed to bind and becomes the root.
    inflater.inflate(R.layout.view_order_create, parent);
    return bind(parent);
  }

  /**
   * Searches only within rootView's hierarchy, so it works on any tree that holds these ids, not
   * only one built by inflate.
   */
  @NonNull
  public static ViewOrderCreateBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    // Runs eighteen lookups from iv_icon to tv_title; the first null stops the block, so later ids
    // are not checked and only that one is reported.
    missingId: {
      id = R.id.iv_icon;
      ImageViewX ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_typesetting;
      ImageView ivTypesetting = rootView.findViewById(id);
      if (ivTypesetting == null) {
        break missingId;
      }

      id = R.id.iv_vip_exclusive;
      ImageView ivVipExclusive = rootView.findViewById(id);
      if (ivVipExclusive == null) {
        break missingId;
      }

      id = R.id.lay_gift;
      LinearLayout layGift = rootView.findViewById(id);
      if (layGift == null) {
        break missingId;
      }

      id = R.id.lay_gift_nor;
      LinearLayout layGiftNor = rootView.findViewById(id);
      if (layGiftNor == null) {
        break missingId;
      }

      id = R.id.lay_pay;
      LinearLayout layPay = rootView.findViewById(id);
      if (layPay == null) {
        break missingId;
      }

      id = R.id.tv_create_order_ok;
      TextView tvCreateOrderOk = rootView.findViewById(id);
      if (tvCreateOrderOk == null) {
        break missingId;
      }

      id = R.id.tv_format;
      GilroyTypefaceTextView tvFormat = rootView.findViewById(id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tv_gift_hd;
      TextView tvGiftHd = rootView.findViewById(id);
      if (tvGiftHd == null) {
        break missingId;
      }

      // The id resource is tv_order_name_2, with an underscore before the digit that the field
      // name tvOrderName2 drops.
      id = R.id.tv_order_name_2;
      TextView tvOrderName2 = rootView.findViewById(id);
      if (tvOrderName2 == null) {
        break missingId;
      }

      id = R.id.tv_pixel;
      GilroyTypefaceTextView tvPixel = rootView.findViewById(id);
      if (tvPixel == null) {
        break missingId;
      }

      id = R.id.tv_pixel_h;
      GilroyTypefaceTextView tvPixelH = rootView.findViewById(id);
      if (tvPixelH == null) {
        break missingId;
      }

      id = R.id.tv_pixel_h_title;
      GilroyTypefaceTextView tvPixelHTitle = rootView.findViewById(id);
      if (tvPixelHTitle == null) {
        break missingId;
      }

      id = R.id.tv_price;
      GilroyTypefaceTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_discount;
      GilroyTypefaceTextView tvPriceDiscount = rootView.findViewById(id);
      if (tvPriceDiscount == null) {
        break missingId;
      }

      id = R.id.tv_price_total;
      GilroyTypefaceTextView tvPriceTotal = rootView.findViewById(id);
      if (tvPriceTotal == null) {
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

      // Keeps rootView as a plain View with no cast, so bind accepts a root of any view type as
      // long as all eighteen ids are found beneath it.
      return new ViewOrderCreateBinding(rootView, ivIcon, ivTypesetting, ivVipExclusive, layGift,
          layGiftNor, layPay, tvCreateOrderOk, tvFormat, tvGiftHd, tvOrderName2, tvPixel, tvPixelH,
          tvPixelHTitle, tvPrice, tvPriceDiscount, tvPriceTotal, tvSize, tvTitle);
    }
    // Only a break reaches here; for example, if lay_pay is absent but the five ids before it are
    // found, id still holds R.id.lay_pay and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
