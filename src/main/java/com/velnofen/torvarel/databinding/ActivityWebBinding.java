/*
 * Wraps the views of the web-page screen layout so callers get typed references instead of
 * repeated ID lookups. Either inflate overload creates the layout and hands its root to bind,
 * which finds the progress bar, loading view and WebView by ID and builds the binding. Callers
 * then read the public final fields or getRoot. Instances come from bind, once the view tree
 * already exists.
 */
package com.velnofen.torvarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.R;
import com.velnofen.torvarel.ui.loadingview.BaseLoadingView;
import com.tencent.smtt.sdk.WebView;

public final class ActivityWebBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout mainContent;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final BaseLoadingView vLoading;

    /**
     * WebView视图，用于显示web页面
     */
    @NonNull
    public final WebView vWebview;

    public ActivityWebBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout mainContent,
            @NonNull ProgressBar progress, @NonNull BaseLoadingView vLoading, @NonNull WebView vWebview) {
        this.rootView = rootView;
        // mainContent is the root RelativeLayout itself, cast in bind, so rootView and mainContent
        // refer to the same object.
        this.mainContent = mainContent;
        this.progress = progress;
        this.vLoading = vLoading;
        this.vWebview = vWebview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attach set to false and added afterwards, so parent still
        // supplies layout parameters while attachToParent alone decides whether it is attached.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        RelativeLayout mainContent = (RelativeLayout) rootView;
        int id;
        // Each lookup stores its ID in id before searching, so breaking out on the first null
        // leaves id naming the missing view; for example, if v_loading is absent, progress was
        // found and id holds R.id.v_loading.
        missingId: {
            id = R.id.progress;
            ProgressBar progress = (ProgressBar) rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.v_loading;
            BaseLoadingView vLoading = (BaseLoadingView) rootView.findViewById(id);
            if (vLoading == null) {
                break missingId;
            }

            id = R.id.v_webview;
            WebView vWebview = (WebView) rootView.findViewById(id);
            if (vWebview == null) {
                break missingId;
            }

            return new ActivityWebBinding((RelativeLayout) rootView, mainContent, progress, vLoading, vWebview);
        }
        // The resource name of that ID goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
