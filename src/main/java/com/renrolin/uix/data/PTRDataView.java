/*
 * Pull-to-refresh data view that wraps an inner SimpleDataView. It forwards the inner view's
 * factory methods to its own abstract or overridable ones, and its public load and refresh calls
 * to the inner view. Pulling is allowed only after a successful load (canPTR), only while
 * canRefresh is set, and only when the scrollable content is at its top. A pull notifies the
 * listener and then refreshes the inner view. The data miner gets an observer wrapper that ends
 * the pull animation on the UI thread after each success or error and then passes the result on.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.entity.BaseDataEntity;
import com.renrolin.util.TaskUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PTRDataView<Data> extends PTRContainer implements DataView<Data> {

    public InternalDataView internalDataView;

    public boolean canRefresh = true;

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public PTRDataView(Context context) {
        this(context, null);
    }

    public PTRDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PTRConfig.initPTR(this);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // canPTR is false until the first onDataSuccess and again after each startLoad, so
                // a load in progress cannot be pulled.
                if (!canPTR) {
                    return false;
                }
                if (!canRefresh) {
                    return false;
                }
                // Checks the inner content view when there is one, rather than the frame's own
                // content, so a pull starts only when that view is scrolled to its top.
                View scrollableContent = getScrollableContent(content);
                if (scrollableContent != null) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollableContent, header);
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (onRefreshListener != null) {
                    onRefreshListener.onPullDownToRefresh(internalDataView);
                }
                // The listener is told first, and the inner view refreshes whether or not a
                // listener is set.
                internalDataView.refresh();
            }
        });
        internalDataView = new InternalDataView(context, null);
        // The two -1 values are MATCH_PARENT for width and height, so the inner view fills the
        // frame.
        addView(internalDataView, -1, -1);
        // Called directly because the child was added in code, so the frame's setup for its
        // children runs on this hierarchy.
        onFinishInflate();
    }

    public class InternalDataView extends SimpleDataView<Data> {

        public InternalDataView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public Data getDataFromMiner(DataMiner dataMiner) {
            return PTRDataView.this.getDataFromMiner(dataMiner);
        }

        @Override
        public DataMiner createDataMiner(DataMiner.DataMinerObserver observer) {
            // Wraps the inner view's observer so that every load result also ends the pull
            // animation.
            return PTRDataView.this.createDataMiner(new ObserverWrapper(observer));
        }

        @Override
        public LoadingView createLoadingView(Context context) {
            return PTRDataView.this.createLoadingView(context);
        }

        @Override
        public void bindView(View view, Data data) {
            PTRDataView.this.bindView(view, data);
        }

        @Override
        public View createView(Context context) {
            return PTRDataView.this.createView(context);
        }
    }

    public abstract DataMiner createDataMiner(DataMiner.DataMinerObserver observer);

    public class ObserverWrapper implements DataMiner.DataMinerObserver {

        public DataMiner.DataMinerObserver origin;

        public ObserverWrapper(DataMiner.DataMinerObserver observer) {
            this.origin = observer;
        }

        /**
         * Posted to the UI thread, so refreshComplete runs there no matter which thread delivers
         * the result.
         */
        private void finishRefresh() {
            TaskUtil.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();
                }
            });
        }

        @Override
        public boolean onDataError(DataMiner dataMiner, DataMiner.DataMinerError dataMinerError) {
            finishRefresh();
            // Passes the wrapped observer's return value through unchanged; canPTR keeps its
            // value, so after a failed first load pulling stays off.
            return origin.onDataError(dataMiner, dataMinerError);
        }

        @Override
        public void onDataSuccess(DataMiner dataMiner) {
            finishRefresh();
            // Enables pulling; it is set before the original observer runs, so that observer
            // already sees the new value.
            canPTR = true;
            origin.onDataSuccess(dataMiner);
        }
    }

    public Data getDataFromMiner(DataMiner dataMiner) {
        // Unwraps a BaseDataEntity to its response data and casts any other result as it is; both
        // casts are unchecked, so a wrong type fails only where the data is used.
        if (dataMiner.getData() instanceof BaseDataEntity) {
            return (Data) ((BaseDataEntity) dataMiner.getData()).getResponseData();
        }
        return (Data) dataMiner.getData();
    }

    public LoadingView createLoadingView(Context context) {
        // Creates the shared default provider lazily on first use and stores it in SimpleDataView,
        // so later data views reuse it.
        if (SimpleDataView.sLoadingViewProvider == null) {
            SimpleDataView.sLoadingViewProvider = SimpleDataView.createDefaultLoadingViewProvider();
        }
        return SimpleDataView.sLoadingViewProvider.createLoadingView(context);
    }

    public boolean canPTR = false;

    public abstract View createView(Context context);

    public abstract void bindView(View view, Data t);

    @Override
    public Data getData() {
        return internalDataView.getData();
    }

    @Override
    public void startLoad() {
        // Turns pulling off until this load succeeds.
        canPTR = false;
        internalDataView.startLoad();
    }

    public void refresh() {
        internalDataView.refresh();
    }

    public void refreshWithLoadingMessage() {
        internalDataView.refreshWithLoadingMessage();
    }

    public void refreshWithLoadingMessage(String loadingMessage) {
        internalDataView.refreshWithLoadingMessage(loadingMessage);
    }

    public void cleanAndReload() {
        internalDataView.cleanAndReload();
    }

    public void clean() {
        internalDataView.clean();
    }

    @Override
    public void setOnDataListener(OnDataListener<Data> onDataListener) {
        internalDataView.setOnDataListener(onDataListener);
    }

    public View getScrollableContent(View content) {
        // Falls back to the frame's content while the inner view has no content view.
        View contentView = internalDataView.contentView;
        if (contentView != null) {
            return contentView;
        } else {
            return content;
        }
    }

}
