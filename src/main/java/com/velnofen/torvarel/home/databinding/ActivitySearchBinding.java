/*
 * Binds the activity_search layout to typed fields so callers can reach its root and eleven child
 * views without repeated lookups. Both inflate overloads inflate the layout and pass the resulting
 * root to bind. bind can also be called directly on a view inflated elsewhere. It finds each
 * required child by ID and builds the binding through the constructor. If any required view is
 * absent it throws instead of returning a partial binding, and because every field is final, a
 * binding only ever reflects the tree it was bound to.
 */
package com.velnofen.torvarel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.home.R;
import com.velnofen.torvarel.home.search.SearchHistoryView;
import com.velnofen.torvarel.home.search.SearchHotView;
import com.velnofen.torvarel.home.search.SearchListView;
import com.velnofen.torvarel.home.search.input.SearchInputListView;
import com.velnofen.torvarel.ui.widget.EditTextWithDelete;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Holds the exact view that bind received, cast to ConstraintLayout; getRoot returns this same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditTextWithDelete etSearchInput;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSearchBlack;

  @NonNull
  public final TextView ivSearchCancel;

  @NonNull
  public final LinearLayout laySearch;

  @NonNull
  public final ConstraintLayout layTitleContent;

  @NonNull
  public final SearchHistoryView vSearchHistory;

  @NonNull
  public final SearchHotView vSearchHot;

  @NonNull
  public final SearchInputListView vSearchInputList;

  @NonNull
  public final SearchListView vSearchList;

  /**
   * Only stores the references and does no lookups or checks, so whatever is passed here is kept
   * as is.
   */
  public ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextWithDelete etSearchInput, @NonNull ImageView ivBack,
      @NonNull ImageView ivSearch, @NonNull ImageView ivSearchBlack,
      @NonNull TextView ivSearchCancel, @NonNull LinearLayout laySearch,
      @NonNull ConstraintLayout layTitleContent, @NonNull SearchHistoryView vSearchHistory,
      @NonNull SearchHotView vSearchHot, @NonNull SearchInputListView vSearchInputList,
      @NonNull SearchListView vSearchList) {
    this.rootView = rootView;
    this.etSearchInput = etSearchInput;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.ivSearchBlack = ivSearchBlack;
    this.ivSearchCancel = ivSearchCancel;
    this.laySearch = laySearch;
    this.layTitleContent = layTitleContent;
    this.vSearchHistory = vSearchHistory;
    this.vSearchHot = vSearchHot;
    this.vSearchInputList = vSearchInputList;
    this.vSearchList = vSearchList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root's layout parameters from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attachToRoot is false, so the optional addView below does the attaching, and the view is
    // bound either way.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Any break skips the return and falls through to the exception below; reaching the return
    // means all eleven lookups succeeded.
    missingId: {
      id = R.id.et_search_input;
      // findViewById searches rootView and its descendants, and the result is cast to the declared
      // type, so a view with this ID but another class throws ClassCastException here instead of
      // reaching the null check.
      EditTextWithDelete etSearchInput = rootView.findViewById(id);
      if (etSearchInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // For example, if iv_search is absent, the two earlier lookups succeed, id holds
      // R.id.iv_search, and the break leads to an exception naming that entry; the views after it
      // are never looked up.
      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_search_black;
      ImageView ivSearchBlack = rootView.findViewById(id);
      if (ivSearchBlack == null) {
        break missingId;
      }

      id = R.id.iv_search_cancel;
      TextView ivSearchCancel = rootView.findViewById(id);
      if (ivSearchCancel == null) {
        break missingId;
      }

      id = R.id.lay_search;
      LinearLayout laySearch = rootView.findViewById(id);
      if (laySearch == null) {
        break missingId;
      }

      id = R.id.lay_title_content;
      ConstraintLayout layTitleContent = rootView.findViewById(id);
      if (layTitleContent == null) {
        break missingId;
      }

      id = R.id.v_search_history;
      SearchHistoryView vSearchHistory = rootView.findViewById(id);
      if (vSearchHistory == null) {
        break missingId;
      }

      id = R.id.v_search_hot;
      SearchHotView vSearchHot = rootView.findViewById(id);
      if (vSearchHot == null) {
        break missingId;
      }

      id = R.id.v_search_input_list;
      SearchInputListView vSearchInputList = rootView.findViewById(id);
      if (vSearchInputList == null) {
        break missingId;
      }

      id = R.id.v_search_list;
      SearchListView vSearchList = rootView.findViewById(id);
      if (vSearchList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new ActivitySearchBinding((ConstraintLayout) rootView, etSearchInput, ivBack, ivSearch,
          ivSearchBlack, ivSearchCancel, laySearch, layTitleContent, vSearchHistory, vSearchHot,
          vSearchInputList, vSearchList);
    }
    // Converts the numeric ID back into its resource name so that the message identifies which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
