/*
 * Wraps the inflated activity_launcher layout, holding its FrameLayout root and the PAGView found
 * under the pag_launcher id. Either inflate method inflates the layout without attaching it,
 * optionally adds it to a parent, and hands it to bind. bind looks up the PAGView and builds the
 * binding, or throws if that view is absent.
 */
package com.velnofen.torvarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.R;

import org.libpag.PAGView;

public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PAGView pagLauncher;

  public ActivityLauncherBinding(@NonNull FrameLayout rootView, @NonNull PAGView pagLauncher) {
    this.rootView = rootView;
    this.pagLauncher = pagLauncher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, which still lets the parent supply layout parameters.
    // Attaching is left to addView, so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      PAGView pagLauncher = rootView.findViewById(R.id.pag_launcher);
      if (pagLauncher == null) {
        id = R.id.pag_launcher;
        break missingId;
      }
      // The root cast assumes a FrameLayout root; any other root type throws ClassCastException
      // here.
      return new ActivityLauncherBinding((FrameLayout) rootView, pagLauncher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
