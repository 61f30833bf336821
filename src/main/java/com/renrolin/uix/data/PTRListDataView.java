/*
 * Shows a paged list in a PTRRecyclerView with pull-down refresh and pull-up load-more, each run
 * as a data miner tagged with its own id. Refresh and initial load go through the parent's
 * handling and then update the view's load-more state, while load-more pages are appended here
 * directly. Miner callbacks may come off the UI thread, so each view change is posted to it.
 * pageMetaData holds the paging metadata of the newest kept page and is cleared at the start of a
 * pull refresh.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.DataMinerGroup;
import com.renrolin.dataminer.entity.BaseDataEntity;
import com.renrolin.dataminer.entity.BaseMetaDataEntity;
import com.renrolin.dataminer.entity.PageMetaData;
import com.renrolin.uix.R;
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter;
import com.renrolin.util.ListUtil;
import com.renrolin.util.TaskUtil;

import java.util.ArrayList;

public abstract class PTRListDataView<Data> extends AdapterDataView<Data> implements PTRRecyclerView.PullToRefreshHandler {

    /**
     * Miner ids let onDataSuccess and onDataError tell pull refresh, load-more and the parent's
     * initial load apart.
     */
    public static final int REFRESH_MINER_ID = 2;
	public static final int LOAD_MORE_MINER_ID = 3;

	/**
	 * These flags are copied onto the PTRRecyclerView in createAdapterView; later changes go
	 * through the setters below.
	 */
	public boolean displayNoMore = false;
	public boolean canRefresh = true;
	public boolean canLoadMore = true;
	public boolean rotation = false;

	public OnRefreshListener onRefreshListener;
	public PageMetaData pageMetaData;

	public PTRListDataView(Context context) {
		this(context,null);
	}
	public PTRListDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(attrs != null) {
			// XML attributes override the field defaults; the defaults stay when an attribute is
			// absent.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PTRListDataView);
			canRefresh = a.getBoolean(R.styleable.PTRListDataView_canRefresh,canRefresh);
			canLoadMore = a.getBoolean(R.styleable.PTRListDataView_canLoadMore,canLoadMore);
			a.recycle();
		}
		if(loadingView instanceof ListLoadingView) {
			ListLoadingView listLoadingView = (ListLoadingView)loadingView;
			// Lets the user pull to refresh even while the loading view shows an empty list.
			listLoadingView.setCanPTRWhenEmpty(true);
		}
	}

	public void setRotation(boolean rotation) {
		this.rotation = rotation;
	}
	public void autoRefresh(boolean include) {
		// include=true forces the refresh even when pull refresh is disabled.
		if(!include && !canRefresh) {
			return;
		}
		// Prefers the list view's animated refresh, then the loading view's, and falls back to a
		// plain refresh if neither exists yet.
		if(contentView instanceof PTRRecyclerView) {
			((PTRRecyclerView)contentView).autoRefresh();
			return;
		}
		else if(loadingView instanceof DefaultLoadingView) {
			((DefaultLoadingView)loadingView).autoRefresh();
		}else {
			refresh();
		}
	}
	public boolean isAutoRefresh() {
		if(contentView instanceof PTRRecyclerView) {
			return ((PTRRecyclerView)contentView).isAutoRefresh();
		}
		else if(loadingView instanceof DefaultLoadingView) {
			return ((DefaultLoadingView)loadingView).isAutoRefresh();
		}
		return false;
	}
	public boolean isRefreshing() {
		if(contentView instanceof PTRRecyclerView) {
			return ((PTRRecyclerView) contentView).isRefreshing();
		}
		else if(loadingView instanceof DefaultLoadingView) {
			return ((DefaultLoadingView)loadingView).isRefreshing();
		}
		return false;
	}
	public PTRHeader createLoadHeadView(Context context){return null;}
	public abstract boolean hasMoreData(ArrayList<Data> data);
	public abstract DataMiner createRefreshDataMiner(DataMiner.DataMinerObserver observer);
	public abstract DataMiner createLoadMoreDataMiner(DataMiner.DataMinerObserver observer);

	@Override
	public final DataMiner createDataMiner(DataMiner.DataMinerObserver observer) {
		return createRefreshDataMiner(observer);
	}

	@Override
	public View createAdapterView(RecyclerViewBaseAdapter<Data, ?> adapter) {
		PTRRecyclerView ptrRecyclerView = new PTRRecyclerView(getContext()) {
			@Override
			public PTRHeader createPtrHeader(Context context) {
				return createLoadHeadView(context);
			}
		};
		ptrRecyclerView.setPullToRefreshHandler(this);
		ptrRecyclerView.setAdapter(adapter);
		// Load-more stays off until the first non-empty success in onDataSuccess turns it on from
		// canLoadMore.
		ptrRecyclerView.setHasMore(false);
		ptrRecyclerView.setDisplayNoMore(displayNoMore);
		ptrRecyclerView.setCanRefresh(canRefresh);
		ptrRecyclerView.setCanLoadMore(false);
		// Flips the whole list 180 degrees so it grows from the bottom; the adapter is told so it
		// can turn items back, and the scrollbar moves to the left to end up on the right.
		if(rotation) {
			adapter.setRotation(true);
			ptrRecyclerView.setVerticalScrollbarPosition(RecyclerView.SCROLLBAR_POSITION_LEFT);
			ptrRecyclerView.setRotation(180);
		}
		return ptrRecyclerView;
	}
	@Override
	public RecyclerView getRecyclerView(View view) {
		return ((PTRRecyclerView)view).getRecyclerView();
	}
	public RecyclerView getRecyclerView() {
		return contentView == null ? null : ((PTRRecyclerView)contentView).getRecyclerView();
	}
	public PageMetaData getPageMetaData() {
		return pageMetaData;
	}
	/**
	 * For a group the metadata comes from its last miner, recursively; with no miners it is null.
	 */
	public PageMetaData getPageMetaDataFromMiner(DataMiner miner) {
		if(miner instanceof DataMinerGroup) {
			int size = ((DataMinerGroup) miner).getSize();
			if (size > 0) {
				return getPageMetaDataFromMiner(((DataMinerGroup) miner).getDataMiner(size - 1));
			} else {
				return null;
			}
		}
		else {
			// Assumes every non-group miner's data is a BaseDataEntity; only BaseMetaDataEntity
			// data carries page metadata.
			BaseDataEntity dataEntity = (BaseDataEntity) miner.getData();
			if(dataEntity instanceof BaseMetaDataEntity) {
				return (PageMetaData)((BaseMetaDataEntity)dataEntity).getMetadata();
			}else {
				return null;
			}
		}
	}
	public void setPageMetaData(PageMetaData pageMetaData) {
		this.pageMetaData = pageMetaData;
	}
	@Override
	public boolean onDataError(DataMiner miner, DataMiner.DataMinerError error) {
		final int minerId = miner.getId();
		// Refresh and initial-load failures go to the parent; a pull refresh also stops its
		// spinner.
		if(REFRESH_MINER_ID == minerId || LOAD_MINER_ID == minerId) {
			if(REFRESH_MINER_ID == minerId) {
				TaskUtil.postOnUiThread(new Runnable() {
					@Override
					public void run() {
						PTRRecyclerView recyclerView = (PTRRecyclerView) contentView;
						if (recyclerView != null) {
							recyclerView.setRefreshFinished();
						}
					}
				});
			}
			return super.onDataError(miner, error);
		} else if(LOAD_MORE_MINER_ID == minerId) {
			TaskUtil.postOnUiThread(new Runnable() {
				@Override
				public void run() {
					PTRRecyclerView recyclerView = (PTRRecyclerView) contentView;
					if(recyclerView != null && !recyclerView.isLoadingMoreCancelled()) {
						recyclerView.setLoadMoreError();
					}
				}
			});
			return true;
		}
		// Failures from miners with any other id are reported as unhandled.
		return false;
	}
	@Override
	public void onDataSuccess(DataMiner miner) {
		// A load-more sets its metadata only when its page is kept, so it describes the newest page.
		final PageMetaData minerPageMetaData = getPageMetaDataFromMiner(miner);
		final int minerId = miner.getId();
		// Refresh and initial-load metadata replace the old value at once.
		if (LOAD_MORE_MINER_ID != minerId) {
			setPageMetaData(minerPageMetaData);
		}
		if (REFRESH_MINER_ID == minerId || LOAD_MINER_ID == minerId) {
			super.onDataSuccess(miner);
			// Load-more is enabled only when the first page has rows, and hasMore is judged from
			// the full list.
			if (data != null && !data.isEmpty()) {
				TaskUtil.postOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (contentView != null) {
							PTRRecyclerView recyclerView = (PTRRecyclerView) contentView;
							recyclerView.setCanLoadMore(canLoadMore);
							recyclerView.setHasMore(hasMoreData(data));
						}
					}
				});
			}
			if(REFRESH_MINER_ID == minerId) {
				TaskUtil.postOnUiThread(new Runnable() {
					@Override
					public void run() {
						PTRRecyclerView recyclerView = (PTRRecyclerView) contentView;
						if (recyclerView != null) {
							recyclerView.setRefreshFinished();
						}
					}
				});
			}
		} else if (LOAD_MORE_MINER_ID == minerId) {
			// The page is read now but applied on the UI thread only if the load-more was not
			// cancelled, so a cancelled page changes neither rows nor metadata.
			final ArrayList<Data> loadedData = (ArrayList<Data>) getDataFromMiner(miner);
			TaskUtil.postOnUiThread(new Runnable() {
				@Override
				public void run() {
					PTRRecyclerView recyclerView = (PTRRecyclerView) contentView;
					if(recyclerView != null && !recyclerView.isLoadingMoreCancelled()) {
						recyclerView.setLoadMoreFinished();
						setPageMetaData(minerPageMetaData);
						if(ListUtil.isNotEmpty(loadedData)) {
							adapter.dataAppendAndNotify(loadedData);
						}
						// hasMore is judged from this page alone; an empty page is passed in as
						// well.
						recyclerView.setHasMore(hasMoreData(loadedData));
					}
				}
			});
		}
	}
	@Override
	public void onLoadMore() {
		if(onRefreshListener != null) onRefreshListener.onPullUpToRefresh(this);
		// Load-more may fall back to stale cached data on failure.
		createLoadMoreDataMiner(this).setId(LOAD_MORE_MINER_ID).work(DataMiner.FetchType.FailThenStale);
	}
	@Override
	public void onPtrRefresh() {
		if(onRefreshListener != null) onRefreshListener.onPullDownToRefresh(this);
		// Old metadata is dropped so it cannot describe the new first page, and the refresh
		// fetches only from remote.
		setPageMetaData(null);
		createRefreshDataMiner(this).setId(REFRESH_MINER_ID).work(DataMiner.FetchType.OnlyRemote);
	}
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}
	/**
	 * These setters store the value and, if the list view exists, apply it at once; otherwise
	 * createAdapterView applies it later.
	 */
	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
		if(contentView != null) {
			((PTRRecyclerView) contentView).setCanRefresh(canRefresh);
		}
	}
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if(contentView != null) {
			((PTRRecyclerView) contentView).setCanLoadMore(canLoadMore);
		}
	}
	public void setDisplayNoMore(boolean displayNoMore) {
		this.displayNoMore = displayNoMore;
		if(contentView != null) {
			((PTRRecyclerView) contentView).setDisplayNoMore(displayNoMore);
		}
	}
}
