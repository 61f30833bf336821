/*
 * Holds typed references to the eighteen views of the view_order_create_print layout, so callers
 * can reach them without their own findViewById calls. inflate adds the layout's views into a
 * given parent and hands that parent to bind. bind looks each view up by id in a fixed order and
 * either builds the binding or throws with the name of the first id it could not find. The parent
 * passed to inflate, not a view from the layout, becomes the root that getRoot returns.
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

import com.velnofen.torvarel.common.widget.GilroyTypefaceTextView;
import com.velnofen.torvarel.order.R;
import com.velnofen.torvarel.ui.TitleTextView;

public final class ViewOrderCreatePrintBinding implements ViewBinding {
  /**
   * Root of the binding. When built by inflate, this is the caller's parent container, which also
   * keeps any children it had before the layout was added.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivTypesetting;

  @NonNull
  public final LinearLayout layInfo;

  @NonNull
  public final LinearLayout layPay;

  @NonNull
  public final LinearLayout layPrintInfo;

  @NonNull
  public final LinearLayout layPt;

  @NonNull
  public final LinearLayout laySf;

  @NonNull
  public final TextView tvCreatePrintOk;

  /**
   * The price, size and print texts must be GilroyTypefaceTextView or a subclass at their ids, or
   * bind fails on the cast.
   */
  @NonNull
  public final GilroyTypefaceTextView tvPrice;

  @NonNull
  public final GilroyTypefaceTextView tvPriceDiscount;

  @NonNull
  public final GilroyTypefaceTextView tvPricePt;

  @NonNull
  public final GilroyTypefaceTextView tvPriceSt;

  @NonNull
  public final GilroyTypefaceTextView tvPriceTotal;

  @NonNull
  public final GilroyTypefaceTextView tvPriceTotalDes;

  @NonNull
  public final GilroyTypefaceTextView tvPrint;

  @NonNull
  public final GilroyTypefaceTextView tvSize;

  @NonNull
  public final TitleTextView tvTitle;

  @NonNull
  public final ImageView vCheckboxPt;

  @NonNull
  public final ImageView vCheckboxSf;

  public ViewOrderCreatePrintBinding(@NonNull View rootView, @NonNull ImageView ivTypesetting,
      @NonNull LinearLayout layInfo, @NonNull LinearLayout layPay,
      @NonNull LinearLayout layPrintInfo, @NonNull LinearLayout layPt,
      @NonNull LinearLayout laySf, @NonNull TextView tvCreatePrintOk,
      @NonNull GilroyTypefaceTextView tvPrice, @NonNull GilroyTypefaceTextView tvPriceDiscount,
      @NonNull GilroyTypefaceTextView tvPricePt, @NonNull GilroyTypefaceTextView tvPriceSt,
      @NonNull GilroyTypefaceTextView tvPriceTotal,
      @NonNull GilroyTypefaceTextView tvPriceTotalDes, @NonNull GilroyTypefaceTextView tvPrint,
      @NonNull GilroyTypefaceTextView tvSize, @NonNull TitleTextView tvTitle,
      @NonNull ImageView vCheckboxPt, @NonNull ImageView vCheckboxSf) {
    this.rootView = rootView;
    this.ivTypesetting = ivTypesetting;
    this.layInfo = layInfo;
    this.layPay = layPay;
    this.layPrintInfo = layPrintInfo;
    this.layPt = layPt;
    this.laySf = laySf;
    this.tvCreatePrintOk = tvCreatePrintOk;
    this.tvPrice = tvPrice;
    this.tvPriceDiscount = tvPriceDiscount;
    this.tvPricePt = tvPricePt;
    this.tvPriceSt = tvPriceSt;
    this.tvPriceTotal = tvPriceTotal;
    this.tvPriceTotalDes = tvPriceTotalDes;
    this.tvPrint = tvPrint;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
    this.vCheckboxPt = vCheckboxPt;
    this.vCheckboxSf = vCheckboxSf;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderCreatePrintBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Makes a null parent fail here with the message "parent" instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the layout's views as children of
    // parent; its return value is not needed because bind searches from parent.
    inflater.inflate(R.layout.view_order_create_print, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOrderCreatePrintBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its value survives a break and identifies the
    // view that was missing.
    int id;
    // Each step stores its id before searching, and a null result breaks out with that id still
    // held. Only the first missing view is reported and later ids are never searched. For example,
    // if iv_typesetting and lay_info are found but lay_pay is not, id equals R.id.lay_pay when
    // control reaches the throw.
    missingId: {
      id = R.id.iv_typesetting;
      // findViewById searches rootView itself and all its descendants. Assigning the result to
      // ImageView casts it, so a view of another type at this id throws ClassCastException instead
      // of reaching the null check.
      ImageView ivTypesetting = rootView.findViewById(id);
      if (ivTypesetting == null) {
        break missingId;
      }

      id = R.id.lay_info;
      LinearLayout layInfo = rootView.findViewById(id);
      if (layInfo == null) {
        break missingId;
      }

      id = R.id.lay_pay;
      LinearLayout layPay = rootView.findViewById(id);
      if (layPay == null) {
        break missingId;
      }

      id = R.id.lay_print_info;
      LinearLayout layPrintInfo = rootView.findViewById(id);
      if (layPrintInfo == null) {
        break missingId;
      }

      id = R.id.lay_pt;
      LinearLayout layPt = rootView.findViewById(id);
      if (layPt == null) {
        break missingId;
      }

      id = R.id.lay_sf;
      LinearLayout laySf = rootView.findViewById(id);
      if (laySf == null) {
        break missingId;
      }

      id = R.id.tv_create_print_ok;
      TextView tvCreatePrintOk = rootView.findViewById(id);
      if (tvCreatePrintOk == null) {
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

      id = R.id.tv_price_pt;
      GilroyTypefaceTextView tvPricePt = rootView.findViewById(id);
      if (tvPricePt == null) {
        break missingId;
      }

      id = R.id.tv_price_st;
      GilroyTypefaceTextView tvPriceSt = rootView.findViewById(id);
      if (tvPriceSt == null) {
        break missingId;
      }

      id = R.id.tv_price_total;
      GilroyTypefaceTextView tvPriceTotal = rootView.findViewById(id);
      if (tvPriceTotal == null) {
        break missingId;
      }

      id = R.id.tv_price_total_des;
      GilroyTypefaceTextView tvPriceTotalDes = rootView.findViewById(id);
      if (tvPriceTotalDes == null) {
        break missingId;
      }

      id = R.id.tv_print;
      GilroyTypefaceTextView tvPrint = rootView.findViewById(id);
      if (tvPrint == null) {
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

      id = R.id.v_checkbox_pt;
      ImageView vCheckboxPt = rootView.findViewById(id);
      if (vCheckboxPt == null) {
        break missingId;
      }

      id = R.id.v_checkbox_sf;
      ImageView vCheckboxSf = rootView.findViewById(id);
      if (vCheckboxSf == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all arguments are non-null here.
      return new ViewOrderCreatePrintBinding(rootView, ivTypesetting, layInfo, layPay, layPrintInfo,
          layPt, laySf, tvCreatePrintOk, tvPrice, tvPriceDiscount, tvPricePt, tvPriceSt,
          tvPriceTotal, tvPriceTotalDes, tvPrint, tvSize, tvTitle, vCheckboxPt, vCheckboxSf);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
