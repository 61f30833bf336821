/*
 * Binds view_search_history's Flow helper and its ConstraintLayout container to typed fields.
 * inflate attaches the layout to the caller's parent and binds that parent, so getRoot returns the
 * parent. bind requires both views and throws, naming the first one missing.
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

public final class ViewSearchHistoryBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Flow flowSearchHistory;

  @NonNull
  public final ConstraintLayout laySearchHistory;

  public ViewSearchHistoryBinding(@NonNull View rootView, @NonNull Flow flowSearchHistory,
      @NonNull ConstraintLayout laySearchHistory) {
    this.rootView = rootView;
    this.flowSearchHistory = flowSearchHistory;
    this.laySearchHistory = laySearchHistory;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit runtime check, since the annotation alone does not stop a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent, so the parent is what bind
    // searches and what the binding keeps as its root.
    inflater.inflate(R.layout.view_search_history, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The Flow is checked first, so if both views are missing, only flow_search_history appears
      // in the exception.
      id = R.id.flow_search_history;
      Flow flowSearchHistory = rootView.findViewById(id);
      if (flowSearchHistory == null) {
        break missingId;
      }

      id = R.id.lay_search_history;
      // Must be a ConstraintLayout; a view with this ID of another class fails with
      // ClassCastException at this assignment.
      ConstraintLayout laySearchHistory = rootView.findViewById(id);
      if (laySearchHistory == null) {
        break missingId;
      }

      return new ViewSearchHistoryBinding(rootView, flowSearchHistory, laySearchHistory);
    }
    // Resolves the ID that caused the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
