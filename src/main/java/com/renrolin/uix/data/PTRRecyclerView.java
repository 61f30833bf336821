/*
 * Wraps a RecyclerView in a pull-to-refresh container and adds automatic load-more paging through
 * a footer view. Pulling down calls the registered PullToRefreshHandler's onPtrRefresh. When the
 * load-more footer attaches to the window, the child-attach listener calls onLoadMore, unless
 * loading is disabled, no more data exists or a load is already running. The caller reports
 * results back through setRefreshFinished, setHasMore, setLoadMoreFinished and setLoadMoreError,
 * which update the flags and show, hide or restyle the footer. The header and footer views come
 * from a LoadingViewProvider held in a static field shared by every instance.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolin.uix.R;
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter;
import com.renrolin.util.TaskUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

public class PTRRecyclerView extends PTRContainer {
    public RecyclerView recyclerView;

    public boolean canRefresh = true;
    public boolean canLoadMore = true;
    public boolean displayNoMore;
    public boolean hasMore;
    /**
     * Set by triggerLoadMore and cleared by setLoadMoreFinished, setLoadMoreError or a refresh
     * starting; while it is true, further footer attaches do not start another load.
     */
    public boolean isLoadingMore;
    public LoadMoreView loadMoreView;

    public PullToRefreshHandler pullToRefreshHandler;
    /**
     * Static, so a provider set through setLoadingViewProvider applies to every instance built
     * after it.
     */
    public static LoadingViewProvider sViewProvider;
    /**
     * Time the last pull-to-refresh began, used to delay a load-more requested while that refresh
     * is still showing.
     */
    public long startLoadTime;

    public PTRRecyclerView(Context context) {
        super(context);
        recyclerView = (RecyclerView) ViewGroup.inflate(context, R.layout.recyclerview, null);
        addView(recyclerView, -1, -1);
        initPtr();
        // The default provider is created only when none was set, and then stays in the static
        // field for later instances.
        if (sViewProvider == null) {
            sViewProvider = createDefaultProvider();
        }
        //实例化loadMoreView
        loadMoreView = sViewProvider.createLoadMoreView(context);
        // The footer is later added to the adapter through a (View) cast, so providers are
        // expected to return a View; these params give it full width and wrap-content height.
        if (loadMoreView instanceof View) {
            //设置LayoutParams
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
            ((View) loadMoreView).setLayoutParams(layoutParams);
        }
        onFinishInflate();
        // Load-more is driven by scrolling: the footer attaching means the end of the list has
        // come into view.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view == loadMoreView) {
                    if (canLoadMore && hasMore && pullToRefreshHandler != null
                            && !isLoadingMore) {
                        if (isRefreshing()) {
                            //刷新中时延迟到刷新开始约550ms之后再尝试加载更多

                            long time = Math.max(0L, 500L - (System.currentTimeMillis() - startLoadTime) + 50L);

                            TaskUtil.postOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again after the delay so that a refresh still
                                    // running at that point does not overlap with a load-more.
                                    if (!isRefreshing()) {
                                        triggerLoadMore();
                                    }
                                }
                            }, time);
                        } else {
                            triggerLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    public static void setLoadingViewProvider(LoadingViewProvider provider) {
        sViewProvider = provider;
    }

    public static LoadingViewProvider createDefaultProvider() {
        return new LoadingViewProvider() {
            @Override
            public PtrUIHandlerAdapter createUIHandlerView(Context context) {
                return null;
            }

            @Override
            public LoadMoreView createLoadMoreView(Context context) {
                return (DefaultLoadMoreView) View.inflate(context, R.layout.default_load_more_view_layout, null);
            }
        };
    }

    private void initPtr() {
        PTRConfig.initPTR(this);
        setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // Refresh is allowed only when enabled and the content is scrolled to its top, as
                // judged by the library's default check.
                return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, headerView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (pullToRefreshHandler != null) {
                    // Clearing the flag lets the footer start a new load-more after the refresh;
                    // startLoadTime is recorded only when a handler is set.
                    cancelLoadingMore();
                    pullToRefreshHandler.onPtrRefresh();
                    startLoadTime = System.currentTimeMillis();
                }
            }
        });
    }

    @Override
    public PtrUIHandler createPtrHeader(Context context) {
        if (sViewProvider != null) {
            return sViewProvider.createUIHandlerView(context);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public RecyclerViewBaseAdapter<?, ?> getAdapter() {
        return (RecyclerViewBaseAdapter<?, ?>) recyclerView.getAdapter();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void cancelLoadingMore() {
        isLoadingMore = false;
    }

    /**
     * Returns true whenever no load-more is running, including after one finished normally.
     */
    public boolean isLoadingMoreCancelled() {
        return !isLoadingMore;
    }

    public void setAdapter(RecyclerViewBaseAdapter<?, ?> adapter) {
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Disabling removes the footer at once; re-enabling replays the current hasMore value so the
     * footer comes back in the matching state.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (!canLoadMore) {
            if (getAdapter() != null) {
                getAdapter().removeFooterView((View) loadMoreView);
            }
        } else {
            setHasMore(hasMore);
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setDisplayNoMore(boolean displayNoMore) {
        this.displayNoMore = displayNoMore;
    }

    /**
     * With no more data, the footer stays only if displayNoMore is set, showing its end state;
     * otherwise it is removed.
     */
    private void setStateEnd() {
        if (canLoadMore) {
            if (displayNoMore) {
                getAdapter().addFooterView((View) loadMoreView);
            } else {
                getAdapter().removeFooterView((View) loadMoreView);
            }
            loadMoreView.onEnd();
        }
    }

    private void setStateError() {
        if (canLoadMore) {
            getAdapter().addFooterView((View) loadMoreView);
            loadMoreView.onError();
        }
    }

    private void setStateLoading() {
        if (canLoadMore) {
            getAdapter().addFooterView((View) loadMoreView);
            loadMoreView.onLoading();
        }
    }

    /**
     * Shows the error footer, clears the loading flag, and wires the footer's retry action to
     * start the same load-more again.
     */
    public void setLoadMoreError() {
        setStateError();
        setLoadMoreFinished();
        loadMoreView.setOnLoadMoreRetryHandler(new DataRetryHandler() {
            @Override
            public void doDataRetry() {
                triggerLoadMore();
            }
        });
    }

    public void setLoadMoreFinished() {
        this.isLoadingMore = false;
    }

    /**
     * True adds the footer in its loading state so its next attach can trigger a load; false
     * switches it to the end state.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            setStateLoading();
        } else {
            setStateEnd();
        }
    }

    public void setPullToRefreshHandler(PullToRefreshHandler handler) {
        this.pullToRefreshHandler = handler;
    }

    public void setRefreshFinished() {
        this.refreshComplete();
    }

    /**
     * Marks a load as running, shows the loading footer and asks the handler for the next page;
     * pullToRefreshHandler must be non-null here.
     */
    private void triggerLoadMore() {
        isLoadingMore = true;
        setStateLoading();
        pullToRefreshHandler.onLoadMore();
    }

    public interface PullToRefreshHandler {

        void onLoadMore();

        void onPtrRefresh();
    }

    public interface LoadingViewProvider {
        PtrUIHandler createUIHandlerView(Context context);

        LoadMoreView createLoadMoreView(Context context);
    }

    /**
     * Returns null for both views, so a subclass can override only the one it needs.
     */
    public static class LoadingViewProviderAdapter implements LoadingViewProvider {

        @Override
        public PtrUIHandler createUIHandlerView(Context context) {
            return null;
        }

        @Override
        public LoadMoreView createLoadMoreView(Context context) {
            return null;
        }
    }
}
