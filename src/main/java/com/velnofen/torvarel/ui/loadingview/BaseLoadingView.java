/*
 * Supplies the loading, empty and error child views to DefaultLoadingView and drives their
 * animation and retry behavior. createLoadingView stores a looping PAG animation in loadingPag,
 * which startProgress and stopProgress then play and stop. The empty view is a pull-to-refresh
 * container gated by canPTRWhenEmpty. The error view's reload button feeds clicks into onClick,
 * which calls retryLoading. That switches to the loading state and asks dataRetryHandler to fetch
 * again. Empty text and icon come from the constructor and are read when createEmptyView builds
 * the empty view.
 */
package com.velnofen.torvarel.ui.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.DataX;
import com.renrolin.dataminer.NetworkErrorImp;
import com.renrolin.uix.data.DefaultLoadingView;
import com.renrolin.uix.data.EmptyView;
import com.renrolin.uix.data.PTRConfig;
import com.renrolin.uix.data.PTRContainer;
import com.renrolin.util.StringUtil;
import com.renrolin.util.ViewUtil;
import com.velnofen.torvarel.ui.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.libpag.PAGView;

public class BaseLoadingView extends DefaultLoadingView {

  public CharSequence emptyText;

  public @DrawableRes int emptyIconRes;

  public boolean allValidRefresh;

  public PAGView loadingPag;

  public BaseLoadingView(Context context) {
    this(context, context.getString(R.string.list_empty), R.mipmap.ic_default_empty);
  }

  /**
   * Unlike the other constructors, this one leaves emptyText null and emptyIconRes 0, and
   * createEmptyView passes those values on to the text and icon views.
   */
  public BaseLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseLoadingView(Context context, CharSequence emptyText,
      @DrawableRes int emptyIconRes) {
    super(context);
    this.emptyText = emptyText;
    this.emptyIconRes = emptyIconRes;
  }

  @Override public View createLoadingView() {
    View view = RelativeLayout.inflate(getContext(), R.layout.base_load_view_loading , null);
    view.setLayoutParams(createDefaultLP());
    loadingPag = (PAGView) ViewUtil.findViewById(view, R.id.pag_loading);
    // A repeat count of 0 loops the animation until stopProgress stops it.
    loadingPag.setRepeatCount(0);
    loadingPag.setPath("assets://loading.pag");
    return view;
  }

  @Override public View createEmptyView() {
    BaseLoadingView.PtrEmptyView ptrEmptyView = new PtrEmptyView(getContext());
    ptrEmptyView.titleView.setText(emptyText);
    ptrEmptyView.iconView.setImageResource(emptyIconRes);
    ptrEmptyView.setLayoutParams(createDefaultLP());
    return ptrEmptyView;
  }

  @Override public View createErrorView() {
    ErrorView errorView = new ErrorView(getContext());
    errorView.setLayoutParams(createDefaultLP());
    // The loading view itself is the listener, so taps on the reload button reach onClick below.
    errorView.retryButton.setOnClickListener(this);
    return errorView;
  }

  public void retryLoading() {
    // Without a handler nothing happens, not even the switch to the loading state, so the current
    // state view stays shown.
    if(dataRetryHandler!=null){
      // The loading state is set before the retry request so that it is already in place when the
      // handler reports back.
      setLoadingState();
      dataRetryHandler.doDataRetry();
    }
  }

  // Any click retries when allValidRefresh is set; otherwise only the reload button does.
  @Override public void onClick(View v) {
    if(v.getId()==R.id.tv_reload || allValidRefresh){
      retryLoading();
    }
  }

  public void setAllValidRefresh(boolean allValidRefresh) {
    this.allValidRefresh = allValidRefresh;
  }

  @Override public void startProgress() {
    // The null checks cover calls made before createLoadingView has run. The isPlaying checks make
    // repeated start or stop calls do nothing.
    if (loadingPag != null && !loadingPag.isPlaying()) {
      loadingPag.play();
    }
  }

  @Override public void stopProgress() {
    if (loadingPag != null && loadingPag.isPlaying()) {
      loadingPag.stop();
    }
  }

  public class PtrEmptyView extends PTRContainer implements EmptyView {

    public TextView titleView;

    public ImageView iconView;

    public PtrEmptyView(Context context) {
      super(context);
      PTRConfig.initPTR(this);
      setPtrHandler(new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
          // The pull gesture is allowed only while the outer view's canPTRWhenEmpty is true.
          return BaseLoadingView.this.canPTRWhenEmpty;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
          if (BaseLoadingView.this.dataRetryHandler != null) {
            // Unlike retryLoading, this calls the handler without setLoadingState, so the pull
            // header stays the visible progress until onEmpty or a state change ends it.
            BaseLoadingView.this.dataRetryHandler.doDataRetry();
          }
        }
      });
      View contentView = ViewGroup.inflate(getContext(), R.layout.base_load_view_empty, null);
      contentView.setBackgroundColor(getResources().getColor(R.color.backgroundColorFA));
      titleView = (TextView) ViewUtil.findViewById(contentView, R.id.tv_title);
      iconView = (ImageView) ViewUtil.findViewById(contentView, R.id.iv_empty);
      // -1 is MATCH_PARENT for both width and height.
      addView(contentView, -1, -1);
      // The container is built in code rather than inflated from XML, so onFinishInflate is called
      // by hand to let the pull-to-refresh frame set up its children.
      onFinishInflate();
    }

    @Override public void onEmpty() {
      refreshComplete();
    }
  }

  public static class ErrorView extends LinearLayout implements com.renrolin.uix.data.ErrorView {

    public TextView titleView, retryButton;

    public ImageView iconView;

    public ErrorView(Context context) {
      super(context);
      setOrientation(LinearLayout.VERTICAL);
      inflate(context, R.layout.base_load_view_error, this);
      setBackgroundColor(getResources().getColor(R.color.backgroundColorFA));
      titleView = (TextView) ViewUtil.findViewById(this, R.id.tv_title);
      iconView = (ImageView) ViewUtil.findViewById(this, R.id.iv_empty);
      retryButton = (TextView) ViewUtil.findViewById(this, R.id.tv_reload);
    }

    @Override public void onError(DataMiner.DataMinerError error) {
      // Errors of type 2 show their own message, or a fixed prefix plus the error code when that
      // message is blank. Every other type is mapped through the configured NetworkErrorImp. For
      // example, type 2 with a blank message and code 500 shows the prefix followed by 500.
      if (error.getType() == 2) {
        titleView.setText(StringUtil.isNotBlank(error.getErrorMsg()) ? error.getErrorMsg()
            : "未知错误: " + error.getErrorCode());
      } else {
        NetworkErrorImp networkErrorImp = DataX.getBuilder().getNetworkErrorImp();
        titleView.setText(networkErrorImp.stringOfNetorkError(error.getErrorCode()));
      }
    }
  }
}
