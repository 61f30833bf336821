/*
 * Binds the makeup panel by inflating its layout into a caller's container and collecting six
 * views from it, including a RecyclerView and a SeekBar with a TextView beside it. inflate
 * requires a parent and uses that parent as the binding's root. bind can also be called on any
 * view whose subtree already holds these ids; it throws on the first one it cannot find.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;
import com.velnofen.torvarel.photo.edit.widget.adjust.makeup.MakeupItem;

public final class ViewMakeupPannelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final MakeupItem makeupDefault;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SeekBar sbValue;

  /**
   * Typed as plain View, so a view of any class under this id is accepted without a cast failure.
   */
  @NonNull
  public final View split;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final RelativeLayout valueContent;

  public ViewMakeupPannelBinding(@NonNull View rootView, @NonNull MakeupItem makeupDefault,
      @NonNull RecyclerView rv, @NonNull SeekBar sbValue, @NonNull View split,
      @NonNull TextView tvProgress, @NonNull RelativeLayout valueContent) {
    this.rootView = rootView;
    this.makeupDefault = makeupDefault;
    this.rv = rv;
    this.sbValue = sbValue;
    this.split = split;
    this.tvProgress = tvProgress;
    this.valueContent = valueContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMakeupPannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not block null at run time, so this explicit check reports parent by
    // name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent directly; parent then becomes the root that bind
    // searches.
    inflater.inflate(R.layout.view_makeup_pannel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMakeupPannelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Lookups follow this order and stop at the first null, so with several ids missing only the
      // earliest is reported.
      id = R.id.makeup_default;
      MakeupItem makeupDefault = rootView.findViewById(id);
      if (makeupDefault == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sb_value;
      SeekBar sbValue = rootView.findViewById(id);
      if (sbValue == null) {
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.value_content;
      RelativeLayout valueContent = rootView.findViewById(id);
      if (valueContent == null) {
        break missingId;
      }

      return new ViewMakeupPannelBinding(rootView, makeupDefault, rv, sbValue, split, tvProgress,
          valueContent);
    }
    // The id recorded by the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
