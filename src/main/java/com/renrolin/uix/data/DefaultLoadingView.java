/*
 * Full-area placeholder that shows one of three states (loading, error or empty) by replacing its
 * only child with a newly inflated view on every state change. The state field drives click
 * handling: in the error state a tap on the container switches back to loading and calls the retry
 * handler, and in the loading state taps are ignored. Subclasses can supply their own views by
 * overriding the create methods. After it is shown, an error view that implements ErrorView and an
 * empty view that implements EmptyView each get a callback. When the empty view is a PTRContainer,
 * autoRefresh and the refresh queries are forwarded to it.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.uix.R;
import com.renrolin.uix.data.progress.CircleProgress;
import com.renrolin.util.ViewUtil;

/**
 * 默认的Loading框架
 */
public class DefaultLoadingView extends RelativeLayout implements ListLoadingView, View.OnClickListener {

    /**
     * Acts only in the empty state and only when the empty view is a pull-to-refresh container;
     * otherwise nothing happens.
     */
    public void autoRefresh() {
        if (state == STATE_EMPTY) {
            if (emptyStateView instanceof PTRContainer) {
                ((PTRContainer) emptyStateView).autoRefresh();
            }
        }
    }

    /**
     * Reports false outside the empty state, and also when the empty view is not a pull-to-refresh
     * container.
     */
    public boolean isAutoRefresh() {
        if (state == STATE_EMPTY) {
            if (emptyStateView instanceof PTRContainer) {
                return ((PTRContainer) emptyStateView).isAutoRefresh();
            }
        }
        return false;
    }

    public boolean isRefreshing() {
        if (state == STATE_EMPTY) {
            if (emptyStateView instanceof PTRContainer) {
                return ((PTRContainer) emptyStateView).isRefreshing();
            }
        }
        return false;
    }

    @Override
    public void setCanPTRWhenEmpty(boolean canPTRWhenEmpty) {
        this.canPTRWhenEmpty = canPTRWhenEmpty;
    }

    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;


    public View loadingStateView;

    public View errorStateView;

    public View emptyStateView;

    /**
     * Starts as STATE_LOADING, so onClick ignores taps made before any state method is called.
     */
    public int state = STATE_LOADING;

    public boolean canPTRWhenEmpty = false;

    /**
     * Set only when a loading view is created; startProgress and stopProgress skip it while it is
     * still null, for example when an error is shown before any loading state.
     */
    public CircleProgress progress;

    public DataRetryHandler dataRetryHandler;

    public DefaultLoadingView(Context context) {
        this(context, null);
    }

    public DefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Inflates a new error view on every call, replaces the stored reference and gives the view
     * full-size layout parameters.
     */
    public View getErrorView() {
        errorStateView = createErrorView();
        errorStateView.setLayoutParams(createDefaultLP());
        return errorStateView;
    }

    public RelativeLayout.LayoutParams createDefaultLP() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    public View createErrorView() {
        return View.inflate(getContext(), R.layout.default_loading_view_state_error, null);
    }

    public View getEmptyView() {
        emptyStateView = createEmptyView();
        emptyStateView.setLayoutParams(createDefaultLP());
        return emptyStateView;
    }

    public View createEmptyView() {
        return View.inflate(getContext(), R.layout.default_loading_view_state_empty, null);
    }

    public View getLoadingView() {
        loadingStateView = createLoadingView();
        loadingStateView.setLayoutParams(createDefaultLP());
        return loadingStateView;
    }

    public View createLoadingView() {
        View view = View.inflate(getContext(), R.layout.default_loading_view_state_loading, null);
        // The cast requires the view with the platform progress id to be a CircleProgress.
        progress = (CircleProgress) ViewUtil.findViewById(view, android.R.id.progress);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (state) {
            case STATE_LOADING:
                //正在加载,不处理，如果处理，可取消加载
                break;
            // Without a retry handler the error view stays, because neither the state nor the view
            // changes.
            case STATE_ERROR:
                if (dataRetryHandler != null) {
                    //加载失败，父类处理
                    setLoadingState();
                    dataRetryHandler.doDataRetry();
                }
                break;
        }
    }


    @Override
    public void setLoadingState() {
        this.state = STATE_LOADING;
        View view = getLoadingView();
        displayView(view);
        startProgress();
    }

    private void displayView(View view) {
        // Removes every child, including the previous state view, so at most one state view is on
        // screen.
        removeAllViews();
        if (view != null) {
            addView(view);
        }
    }

    @Override
    public void setErrorState(DataMiner.DataMinerError error) {
        this.state = STATE_ERROR;
        // The indicator is stopped before the loading view is removed; progress still refers to
        // that old indicator afterwards.
        stopProgress();
        View view = getErrorView();
        displayView(view);
        // A null error still shows the error view but skips the onError callback.
        if (error != null) {
            if (view instanceof ErrorView) {
                ((ErrorView) view).onError(error);
            }
        }
    }

    @Override
    public void setEmptyState() {
        this.state = STATE_EMPTY;
        stopProgress();
        View view = getEmptyView();
        displayView(view);
        if (view instanceof EmptyView) {
            ((EmptyView) view).onEmpty();
        }
    }

    @Override
    public void setRetryHandler(DataRetryHandler dataRetryHandler) {
        this.dataRetryHandler = dataRetryHandler;
    }

    public void startProgress() {
        if (progress == null) {
            return;
        }
        progress.setVisibility(VISIBLE);
        progress.setProgress(100);
        progress.start();
    }

    public void stopProgress() {
        if (progress == null) {
            return;
        }
        progress.setVisibility(GONE);
        progress.setProgress(0);
        progress.stop();
    }
}
