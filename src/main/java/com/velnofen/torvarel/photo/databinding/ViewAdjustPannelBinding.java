/*
 * Adds the view_adjust_pannel content into a required parent and holds typed references to its
 * views. There are six AdjustItem entries (backgroud, beauty, dress, makeup, merge, regular), a
 * panel view for each, and the pannelContent FrameLayout. inflate attaches the content to the
 * parent and binds against the parent itself, so rootView is the parent. bind resolves all
 * thirteen ids in a fixed order and builds the holder only when every one is found. Otherwise it
 * throws, naming the first id that was not found.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.AdjustItem;
import com.velnofen.torvarel.photo.edit.widget.adjust.MergePanelView;
import com.velnofen.torvarel.photo.edit.widget.adjust.background.BackgroundPanelView;
import com.velnofen.torvarel.photo.edit.widget.adjust.beauty.BeautyPanelView;
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.DressPanelView;
import com.velnofen.torvarel.photo.edit.widget.adjust.makeup.MakeupPanelView;
import com.velnofen.torvarel.photo.edit.widget.adjust.regular.RegularPanelView;

public final class ViewAdjustPannelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AdjustItem backgroud;

  @NonNull
  public final BackgroundPanelView backgroundPanel;

  @NonNull
  public final AdjustItem beauty;

  @NonNull
  public final BeautyPanelView beautyPannel;

  @NonNull
  public final AdjustItem dress;

  @NonNull
  public final DressPanelView dressPannel;

  @NonNull
  public final AdjustItem makeup;

  @NonNull
  public final MakeupPanelView makeupPannel;

  @NonNull
  public final AdjustItem merge;

  @NonNull
  public final MergePanelView mergePannel;

  @NonNull
  public final FrameLayout pannelContent;

  @NonNull
  public final AdjustItem regular;

  @NonNull
  public final RegularPanelView regularPannel;

  /**
   * The fourteen constructor arguments are positional, and six of them share the type AdjustItem,
   * so swapping two of them still compiles. The call in bind passes them in the same order as the
   * fields are declared.
   */
  public ViewAdjustPannelBinding(@NonNull View rootView, @NonNull AdjustItem backgroud,
      @NonNull BackgroundPanelView backgroundPanel, @NonNull AdjustItem beauty,
      @NonNull BeautyPanelView beautyPannel, @NonNull AdjustItem dress,
      @NonNull DressPanelView dressPannel, @NonNull AdjustItem makeup,
      @NonNull MakeupPanelView makeupPannel, @NonNull AdjustItem merge,
      @NonNull MergePanelView mergePannel, @NonNull FrameLayout pannelContent,
      @NonNull AdjustItem regular, @NonNull RegularPanelView regularPannel) {
    this.rootView = rootView;
    this.backgroud = backgroud;
    this.backgroundPanel = backgroundPanel;
    this.beauty = beauty;
    this.beautyPannel = beautyPannel;
    this.dress = dress;
    this.dressPannel = dressPannel;
    this.makeup = makeup;
    this.makeupPannel = makeupPannel;
    this.merge = merge;
    this.mergePannel = mergePannel;
    this.pannelContent = pannelContent;
    this.regular = regular;
    this.regularPannel = regularPannel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdjustPannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the name "parent" before inflation, since both attaching and
    // binding depend on it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The content is attached to parent here, so the lookups in bind search the parent's subtree.
    inflater.inflate(R.layout.view_adjust_pannel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAdjustPannelBinding bind(@NonNull View rootView) {
    // id follows the lookup order, so it names the first gap. For example, if beauty_pannel were
    // missing, backgroud, background_panel and beauty would be found first and the error would
    // name beauty_pannel.
    int id;
    missingId: {
      id = R.id.backgroud;
      AdjustItem backgroud = rootView.findViewById(id);
      if (backgroud == null) {
        break missingId;
      }

      id = R.id.background_panel;
      BackgroundPanelView backgroundPanel = rootView.findViewById(id);
      if (backgroundPanel == null) {
        break missingId;
      }

      id = R.id.beauty;
      AdjustItem beauty = rootView.findViewById(id);
      if (beauty == null) {
        break missingId;
      }

      id = R.id.beauty_pannel;
      BeautyPanelView beautyPannel = rootView.findViewById(id);
      if (beautyPannel == null) {
        break missingId;
      }

      id = R.id.dress;
      AdjustItem dress = rootView.findViewById(id);
      if (dress == null) {
        break missingId;
      }

      id = R.id.dress_pannel;
      DressPanelView dressPannel = rootView.findViewById(id);
      if (dressPannel == null) {
        break missingId;
      }

      id = R.id.makeup;
      AdjustItem makeup = rootView.findViewById(id);
      if (makeup == null) {
        break missingId;
      }

      id = R.id.makeup_pannel;
      MakeupPanelView makeupPannel = rootView.findViewById(id);
      if (makeupPannel == null) {
        break missingId;
      }

      id = R.id.merge;
      AdjustItem merge = rootView.findViewById(id);
      if (merge == null) {
        break missingId;
      }

      id = R.id.merge_pannel;
      MergePanelView mergePannel = rootView.findViewById(id);
      if (mergePannel == null) {
        break missingId;
      }

      // pannelContent is looked up like every other required view; its absence stops binding
      // entirely rather than leaving a null field.
      id = R.id.pannel_content;
      FrameLayout pannelContent = rootView.findViewById(id);
      if (pannelContent == null) {
        break missingId;
      }

      id = R.id.regular;
      AdjustItem regular = rootView.findViewById(id);
      if (regular == null) {
        break missingId;
      }

      id = R.id.regular_pannel;
      RegularPanelView regularPannel = rootView.findViewById(id);
      if (regularPannel == null) {
        break missingId;
      }

      // This line is reached only after all thirteen lookups succeed, so every field of the
      // returned holder is non-null.
      return new ViewAdjustPannelBinding(rootView, backgroud, backgroundPanel, beauty, beautyPannel,
          dress, dressPannel, makeup, makeupPannel, merge, mergePannel, pannelContent, regular,
          regularPannel);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. It
    // throws Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
