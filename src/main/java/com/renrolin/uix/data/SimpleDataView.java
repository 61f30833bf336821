/*
 * Each of startLoad, refresh and refreshWithLoadingMessage builds a fresh miner with LOAD_MINER_ID
 * and registers this view as its observer. onDataSuccess and onDataError then decide, on the UI
 * thread, whether the content view or the loading view is visible. The loading view is created in
 * the constructor from a shared static provider. The content view is created lazily on the first
 * non-empty result. The data field is what refresh and onDataError test to decide whether the
 * loading or error state may replace what is shown.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.entity.BaseDataEntity;
import com.renrolin.util.TaskUtil;

/**
 * Loads one piece of data with the miner the subclass makes and shows it in the view the
 * subclass makes, with a LoadingView for the loading, error and empty states.
 * Miner results arrive on a worker thread: data is set there, the views change on the UI thread.
 * A result with no data (null, or an empty list) shows the empty state.
 */
public abstract class SimpleDataView<Data> extends RelativeLayout implements DataView<Data>, DataMiner.DataMinerObserver {

    /** Id of the miners of startLoad and refresh. */
    public static final int LOAD_MINER_ID = 1;

    /**
     * Static and shared by all instances, so a provider set later only affects views constructed
     * afterwards.
     */
    public static LoadingViewProvider sLoadingViewProvider;

    public static void setLoadingViewProvider(LoadingViewProvider provider) {
        sLoadingViewProvider = provider;
    }

    /**
     * Produces DefaultLoadingView instances and is used when no provider has been set.
     */
    public static LoadingViewProvider createDefaultLoadingViewProvider() {
        return new LoadingViewProvider() {
            @Override
            public LoadingView createLoadingView(Context context) {
                return new DefaultLoadingView(context);
            }
        };
    }

    public LoadingView loadingView;
    public View contentView;
    public Data data;
    public OnDataListener<Data> onDataListener;

    public SimpleDataView(Context context) {
        this(context, null);
    }

    public SimpleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createLoadingView is overridable and runs inside this constructor, before any subclass
        // field initialisers have run, so an override must not rely on subclass fields.
        loadingView = createLoadingView(context);
        // A retry goes through refresh(fetchType), so the loading state reappears only when no
        // data is held.
        loadingView.setRetryHandler(new DataRetryHandler() {
            @Override
            public void doDataRetry() {
                refresh(DataMiner.FetchType.FailThenStale);
            }
        });
        // Added while there are no other children and hidden until a load starts.
        addView((View) loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ((View) loadingView).setVisibility(GONE);
    }

    /**
     * Called for every load, so each load gets a new miner observed by this view.
     */
    public abstract DataMiner createDataMiner(DataMiner.DataMinerObserver observer);

    public abstract View createView(Context context);

    /**
     * Called on the UI thread for every non-empty result, including refreshes, so it must rebind
     * the whole view each time.
     */
    public abstract void bindView(View view, Data data);

    /**
     * Fills the static provider on first use, so all later instances share that same default
     * provider.
     */
    public LoadingView createLoadingView(Context context) {
        if (sLoadingViewProvider == null) {
            sLoadingViewProvider = createDefaultLoadingViewProvider();
        }
        return sLoadingViewProvider.createLoadingView(context);
    }

    /** The miner's data, unwrapped from its entity when it is one. */
    @SuppressWarnings("unchecked")
    public Data getDataFromMiner(DataMiner dataMiner) {
        Object minerData = dataMiner.getData();
        // Entity responses are unwrapped through getResponseData. Any other object is cast
        // unchecked, so a wrong Data type only fails where the value is later used.
        if (minerData instanceof BaseDataEntity) {
            return (Data) ((BaseDataEntity) minerData).getResponseData();
        }
        return (Data) minerData;
    }

    /** Whether a loaded result counts as no data. */
    public boolean isEmptyData(Data data) {
        // Only null counts as empty here; a subclass widens this by overriding it.
        return data == null;
    }

    @Override
    public Data getData() {
        return data;
    }

    @Override
    public void setOnDataListener(OnDataListener<Data> onDataListener) {
        this.onDataListener = onDataListener;
    }

    /** Shows the loading state and loads, cache first. */
    @Override
    public void startLoad() {
        // Always shows the loading state, even over data already shown, and then loads with
        // FetchType.Normal.
        showLoadingState();
        createDataMiner(this).setId(LOAD_MINER_ID).work(DataMiner.FetchType.Normal);
    }

    /** Loads again from the server, keeping what is shown until the result arrives. */
    public void refresh() {
        refresh(DataMiner.FetchType.OnlyRemote);
    }

    public void refresh(DataMiner.FetchType fetchType) {
        // With data held, the current content stays visible during the load, and a failure leaves
        // it in place (see onDataError).
        if (data == null) {
            showLoadingState();
        }
        createDataMiner(this).setId(LOAD_MINER_ID).work(fetchType);
    }

    public void refreshWithLoadingMessage() {
        refreshWithLoadingMessage(null);
    }

    public void refreshWithLoadingMessage(String loadingMessage) {
        refreshWithLoadingMessage(loadingMessage, DataMiner.FetchType.OnlyRemote);
    }

    /** Loads again with the loading dialog (and its message) shown while it runs. */
    public void refreshWithLoadingMessage(String loadingMessage, DataMiner.FetchType fetchType) {
        // No state is switched here; the miner's own dialog covers the wait. A null message
        // becomes an empty string.
        createDataMiner(this).setId(LOAD_MINER_ID)
                .showLoading(getContext(), loadingMessage == null ? "" : loadingMessage)
                .work(fetchType);
    }

    /** Forgets the data and shows the loading state. */
    public void clean() {
        // Clearing data first means a later error shows the error state instead of keeping stale
        // content.
        data = null;
        showLoadingState();
    }

    public void cleanAndReload() {
        // Order matters: clean empties data, so startLoad's result or error replaces the loading
        // state.
        clean();
        startLoad();
    }

    public void showLoadingState() {
        loadingView.setLoadingState();
        showLoadingView();
    }

    /**
     * The content view may not exist yet before the first success, hence the null check.
     */
    private void showLoadingView() {
        ((View) loadingView).setVisibility(VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    private void showContent(Data data) {
        if (contentView == null) {
            contentView = createView(getContext());
            // Index 0 places the content before the loading view in child order, so the loading
            // view draws on top.
            addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        bindView(contentView, data);
        contentView.setVisibility(VISIBLE);
        ((View) loadingView).setVisibility(GONE);
    }

    @Override
    public void onDataSuccess(DataMiner miner) {
        // Runs on the miner's worker thread. Because data is assigned here, getData can return the
        // new value before the posted UI update has run.
        final Data result = getDataFromMiner(miner);
        data = result;
        TaskUtil.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For an empty result, the loading view switches to its empty state and covers the
                // content, while data still holds the result.
                if (isEmptyData(result)) {
                    loadingView.setEmptyState();
                    showLoadingView();
                } else {
                    showContent(result);
                }
                if (onDataListener != null) {
                    onDataListener.onDataSuccess(result);
                }
            }
        });
    }

    /**
     * With nothing shown yet, the error state is shown and the error counts as handled; when
     * data is shown, it stays and the error is left to the default message.
     */
    @Override
    public boolean onDataError(DataMiner miner, final DataMiner.DataMinerError error) {
        // Captured on the worker thread before posting, so the UI decision and the return value
        // agree.
        final boolean hasData = data != null;
        TaskUtil.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!hasData) {
                    loadingView.setErrorState(error);
                    showLoadingView();
                }
                if (onDataListener != null) {
                    onDataListener.onDataError(error);
                }
            }
        });
        // For example, a refresh that fails over shown content returns false and leaves the
        // content visible.
        return !hasData;
    }

    /**
     * Factory for the loading view each new SimpleDataView adds; install one with
     * setLoadingViewProvider.
     */
    public interface LoadingViewProvider {
        LoadingView createLoadingView(Context context);
    }
}
