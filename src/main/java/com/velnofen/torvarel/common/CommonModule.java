/*
 * Installs this app's UI and networking implementations into shared libraries when the module is
 * created, by passing factory objects to their static setters. The screen-loading view,
 * pull-to-refresh header and load-more footer each come from a factory that returns a new instance
 * per call. The URL handler is built from a debug flag read from the module parameters. The
 * loading-dialog provider has three parts: createLoadingView inflates the dialog content and
 * starts its PAG animation, setDialog styles the dialog window, and updateDialog restarts the
 * animation when it has stopped.
 */
package com.velnofen.torvarel.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renrolin.dataminer.DataX;
import com.renrolin.dataminer.LoadingDialog;
import com.renrolin.uix.data.LoadMoreView;
import com.renrolin.uix.data.LoadingView;
import com.renrolin.uix.data.PTRContainer;
import com.renrolin.uix.data.PTRRecyclerView;
import com.renrolin.uix.data.SimpleDataView;
import com.velnofen.torvarel.common.network.UrlAdapter;
import com.velnofen.torvarel.ui.loadingview.BaseLoadMoreView;
import com.velnofen.torvarel.ui.loadingview.BaseLoadingView;
import com.velnofen.torvarel.ui.loadingview.BasePtrHeader;

import in.srain.cube.views.ptr.PtrUIHandler;

import org.libpag.PAGView;

public class CommonModule extends com.renrolin.module.Module {

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ArrayMap<String, String> parameter = getParameter();
        // True only when a parameter map exists and its "DEBUG" entry is exactly the string
        // "DEBUG". A missing map, a missing key or another value such as "debug" gives false, and
        // TextUtils.equals accepts the null that a missing key returns.
        boolean DEBUG = parameter != null && TextUtils.equals(parameter.get("DEBUG"), "DEBUG");
        // The factory is called with the Context of the view being built, so each loading view
        // belongs to that Context rather than to the module.
        SimpleDataView.setLoadingViewProvider(new SimpleDataView.LoadingViewProvider() {
            @Override
            public LoadingView createLoadingView(Context context) {
                return new BaseLoadingView(context);
            }
        });

        PTRContainer.setPtrUIHandlerProvider(new PTRContainer.PtrUIHandlerProvider() {
            @Override
            public PtrUIHandler createPtrHeader(Context context) {
                return new BasePtrHeader(context);
            }
        });

        PTRRecyclerView.setLoadingViewProvider(new PTRRecyclerView.LoadingViewProviderAdapter() {
            @Override
            public LoadMoreView createLoadMoreView(Context context) {
                return new BaseLoadMoreView(context, null);
            }
        });

        // The URL adapter is the only consumer of the debug flag computed above, so the flag has
        // no other effect in this module.
        DataX.setUrlImp(new UrlAdapter(DEBUG));
        LoadingDialog.setLoadingViewProvider(new LoadingDialog.LoadingViewProvider() {

            @Override
            public View createLoadingView(LoadingDialog.InteriorDialog dialog, Context context) {
                // Android accepts requestFeature only before the window's content is set, so this
                // must run before the inflated view is attached to the dialog.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                // Inflated with a null parent, so the view is returned unattached for the dialog
                // to place itself.
                View loadingView = View.inflate(context, R.layout.dataminer_loading_dialog, null);
                if (loadingView != null) {
                    // The animation is looked up under android.R.id.progress, so the layout must
                    // give its PAGView that id. Otherwise no animation plays and the view is still
                    // returned.
                    PAGView pagView = loadingView.findViewById(android.R.id.progress);
                    // Skipping a view that is already playing keeps its animation running instead
                    // of restarting it from the start.
                    if (pagView != null && !pagView.isPlaying()) {
                        pagView.setPath("assets://loading.pag");
                        pagView.setRepeatCount(0);
                        pagView.play();
                    }
                }
                return loadingView;
            }

            @Override
            public void setDialog(LoadingDialog.InteriorDialog dialog) {
                // Makes the status and navigation bars translucent, gives the window a background
                // of the given ARGB color and stretches it to the full screen in both directions,
                // so the background covers the whole display behind the loading view.
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.setBackgroundDrawable(new ColorDrawable(0x99000000));
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            @Override
            public void updateDialog(LoadingDialog.InteriorDialog dialog) {
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    // Searches the decor view each time instead of keeping a reference from
                    // createLoadingView, so it finds the progress view in whatever content the
                    // dialog currently shows. It restarts the animation only if it has stopped.
                    View loadingView = window.getDecorView();
                    if (loadingView != null) {
                        PAGView pagView = loadingView.findViewById(android.R.id.progress);
                        if (pagView != null && !pagView.isPlaying()) {
                            pagView.setPath("assets://loading.pag");
                            pagView.setRepeatCount(0);
                            pagView.play();
                        }
                    }
                }
            }
        });
    }
}
