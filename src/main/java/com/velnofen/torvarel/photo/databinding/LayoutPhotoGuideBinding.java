/*
 * Inflates layout_photo_guide, whose root is itself a PAGView, and exposes that one view twice, as
 * rootView and as pagGuide. Unlike the other lookups, bind searches for no id at all: it only
 * checks for null and casts.
 */
package com.velnofen.torvarel.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.photo.R;

import org.libpag.PAGView;

public final class LayoutPhotoGuideBinding implements ViewBinding {
  @NonNull
  public final PAGView rootView;

  @NonNull
  public final PAGView pagGuide;

  public LayoutPhotoGuideBinding(@NonNull PAGView rootView, @NonNull PAGView pagGuide) {
    this.rootView = rootView;
    this.pagGuide = pagGuide;
  }

  @Override
  @NonNull
  public PAGView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is the guide view, so attaching it on request makes the PAGView a direct
    // child of parent.
    View root = inflater.inflate(R.layout.layout_photo_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoGuideBinding bind(@NonNull View rootView) {
    // This check gives an explicit "rootView" message instead of failing later on the cast or on
    // first use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the guide view itself.
    PAGView pagGuide = (PAGView) rootView;

    // Both fields refer to the same object, so any state set through pagGuide is state of the
    // root.
    return new LayoutPhotoGuideBinding(pagGuide, pagGuide);
  }
}
