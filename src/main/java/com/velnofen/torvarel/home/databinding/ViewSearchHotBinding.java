/*
 * Binds view_search_hot's Flow helper and its ConstraintLayout container to typed fields. inflate
 * attaches the layout to the parent that the caller must supply, and then bind searches that
 * parent, which becomes the binding's root. A missing view stops bind with an exception instead of
 * producing a partial binding.
 */
package com.velnofen.torvarel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.home.R;

public final class ViewSearchHotBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Flow flowSearchHot;

  @NonNull
  public final ConstraintLayout laySearchHot;

  public ViewSearchHotBinding(@NonNull View rootView, @NonNull Flow flowSearchHot,
      @NonNull ConstraintLayout laySearchHot) {
    this.rootView = rootView;
    this.flowSearchHot = flowSearchHot;
    this.laySearchHot = laySearchHot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchHotBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at runtime, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout to parent, and the next line then binds the parent rather than a
    // separate root.
    inflater.inflate(R.layout.view_search_hot, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchHotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in field order, so the first absent ID is the one reported; for example, a
      // layout without flow_search_hot reports that ID even if lay_search_hot is also absent.
      id = R.id.flow_search_hot;
      Flow flowSearchHot = rootView.findViewById(id);
      if (flowSearchHot == null) {
        break missingId;
      }

      id = R.id.lay_search_hot;
      // findViewById casts to ConstraintLayout here, so a matching ID on another view class throws
      // before the null check.
      ConstraintLayout laySearchHot = rootView.findViewById(id);
      if (laySearchHot == null) {
        break missingId;
      }

      return new ViewSearchHotBinding(rootView, flowSearchHot, laySearchHot);
    }
    // Converts the failing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
