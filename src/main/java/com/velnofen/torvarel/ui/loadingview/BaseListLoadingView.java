/*
 * Supplies list-screen layouts for the loading, empty and error states and keeps the retry and
 * animation logic inherited from BaseLoadingView. createLoadingView stores its PAG animation in
 * the inherited loadingPag, so the parent's startProgress and stopProgress play and stop it. The
 * empty state is a pull-to-refresh container. The outer view's canPTRWhenEmpty flag gates the
 * pull, and the pull calls the outer view's dataRetryHandler. The error view's reload button sends
 * its clicks to the parent's onClick.
 */
package com.velnofen.torvarel.ui.loadingview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.widget.NestedScrollView;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.DataX;
import com.renrolin.dataminer.NetworkErrorImp;
import com.renrolin.uix.data.PTRConfig;
import com.renrolin.uix.data.PTRContainer;
import com.renrolin.util.ViewUtil;
import com.velnofen.torvarel.ui.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.libpag.PAGView;

public class BaseListLoadingView extends BaseLoadingView {

  public BaseListLoadingView(Context context) {
    super(context);
  }

  public BaseListLoadingView(Context context, CharSequence emptyText,
      @DrawableRes int emptyIconRes) {
    super(context, emptyText, emptyIconRes);
  }

  @Override public View createLoadingView() {
    // The layout is inflated without a parent, so its root's layout attributes are dropped and
    // createDefaultLP supplies the params instead.
    View view = RelativeLayout.inflate(getContext(), R.layout.base_listload_view_loading , null);
    view.setLayoutParams(createDefaultLP());
    loadingPag = (PAGView) ViewUtil.findViewById(view, R.id.pag_loading);
    // A repeat count of 0 makes the animation loop until stopProgress stops it.
    loadingPag.setRepeatCount(0);
    loadingPag.setPath("assets://loading.pag");
    return view;
  }

  @Override public View createEmptyView() {
    EmptyView emptyView = new EmptyView(getContext());
    emptyView.titleView.setText(emptyText);
    emptyView.iconView.setImageResource(emptyIconRes);
    emptyView.setLayoutParams(createDefaultLP());
    return emptyView;
  }

  @Override public View createErrorView() {
    ErrorView errorView = new ErrorView(getContext());
    errorView.setLayoutParams(createDefaultLP());
    // Clicks go to the inherited onClick. btRefresh is looked up by the id tv_reload, so it passes
    // that method's id check and triggers retryLoading.
    errorView.btRefresh.setOnClickListener(this);
    return errorView;
  }

  /**
   * This is an inner, non-static class so its handler can read the outer view's canPTRWhenEmpty
   * and dataRetryHandler. It differs from BaseLoadingView.PtrEmptyView only in the layout it
   * inflates.
   */
  public class EmptyView extends PTRContainer implements com.renrolin.uix.data.EmptyView {
    public TextView titleView;

    public ImageView iconView;

    public EmptyView(Context context) {
      super(context);
      PTRConfig.initPTR(this);
      setPtrHandler(new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
          return BaseListLoadingView.this.canPTRWhenEmpty;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
          if (BaseListLoadingView.this.dataRetryHandler != null) {
            BaseListLoadingView.this.dataRetryHandler.doDataRetry();
          }
        }
      });
      View contentView = ViewGroup.inflate(getContext(), R.layout.base_listload_view_empty, null);
      contentView.setBackgroundColor(getResources().getColor(R.color.backgroundColorFA));
      titleView = (TextView) ViewUtil.findViewById(contentView, R.id.tv_title);
      iconView = (ImageView) ViewUtil.findViewById(contentView, R.id.iv_empty);
      addView(contentView, -1, -1);
      // The container is built in code rather than inflated from XML, so this callback is invoked
      // by hand to run the pull-to-refresh frame's child setup.
      onFinishInflate();
    }

    @Override public void onEmpty() {
      // Ends a pull refresh that is still running when the reloaded data turns out empty again.
      refreshComplete();
    }
  }

  public static class ErrorView extends NestedScrollView implements com.renrolin.uix.data.ErrorView {

    public TextView tvTitle, btRefresh;

    public ImageView ivIcon;

    public ErrorView(Context context) {
      super(context);
      FrameLayout.inflate(context, R.layout.base_listload_view_error, this);
      setBackgroundColor(getResources().getColor(R.color.backgroundColorFA));
      tvTitle = (TextView) ViewUtil.findViewById(this, R.id.tv_title);
      ivIcon = (ImageView) ViewUtil.findViewById(this, R.id.iv_empty);
      btRefresh = (TextView) ViewUtil.findViewById(this, R.id.tv_reload);
    }

    /**
     * Unlike the base ErrorView, this one ignores the error type and maps every error code through
     * the configured NetworkErrorImp.
     */
    @Override public void onError(DataMiner.DataMinerError error) {
      NetworkErrorImp networkErrorImp = DataX.getBuilder().getNetworkErrorImp();
      tvTitle.setText(networkErrorImp.stringOfNetorkError(error.getErrorCode()));
    }
  }
}
