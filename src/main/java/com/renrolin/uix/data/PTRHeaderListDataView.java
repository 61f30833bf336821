/*
 * Builds a pull-to-refresh list whose top rows are a fixed set of subclass-defined header views,
 * each filled from its own data miner, with an optional header copied into a floating "stick" view
 * that appears once the list scrolls past it. A refresh either runs all header miners plus the
 * list miner in one DataMinerGroup, or only the list miner, optionally after one header miner it
 * depends on. The shared flags onlyRefreshList and userTriggerRefresh are set before a refresh
 * starts and read when results arrive. They decide which group index holds the list data and
 * whether a failure is shown in the fake loading header.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.DataMinerGroup;
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter;
import com.renrolin.util.ListUtil;
import com.renrolin.util.TaskUtil;

import java.util.ArrayList;

public abstract class PTRHeaderListDataView<Data> extends PTRListDataView<Data> {

	//列表刷新 依赖于 第几个 header
	public static final int DEPEND_ON_NONE = -1;
	//刷新的时候,只刷新 list 优点是快 缺点是无法更新整个页面的header数据
	public static final int REFRESH_STRATEGY_ONLY_LIST = 0;
    //刷新的时候 刷新全部 header 和 list 优点是可以更新全部数据 缺点是慢
	public static final int REFRESH_STRATEGY_HEAD_AND_LIST = 1;

	/**
	 * Read by refreshWithLoadingMessage to set onlyRefreshList; change it only through
	 * setRefreshStrategy so that it stays 0 or 1.
	 */
	public int refreshStrategy = REFRESH_STRATEGY_ONLY_LIST;
	/**
	 * Placed as an extra adapter header to show loading, error or empty state in place of list
	 * rows.
	 */
	public LoadingView fakeLoadingView;

	public View stickView;

	/**
	 * Chooses both the miner layout in createRefreshDataMiner and the group index read in
	 * getDataFromMiner, so it must not change while a refresh is running.
	 */
	public boolean onlyRefreshList = false;
	/**
	 * True only for a pull refresh; it stops a pull failure from replacing the content with the
	 * error header, and every result callback clears it.
	 */
	public boolean userTriggerRefresh = false;

	/**
	 * Return a header index (0-based, below getHeaderCount) to get a stick view; -1 disables it.
	 */
	public int getStickHeader() {
		return -1;
	}

	public int getListRefreshDataMinerDependOn() {
		return DEPEND_ON_NONE;
	}

	public abstract int getHeaderCount();
	public abstract View createHeaderView(int position);
	public abstract void bindHeaderView(int position,View item,DataMinerGroup miner);
	public abstract DataMiner createHeaderMiner(int position,DataMiner.DataMinerObserver observer);

	public abstract DataMiner createListRefreshDataMiner(DataMiner lastSuccessMiner, DataMiner.DataMinerObserver observer);
	public abstract DataMiner createListLoadMoreDataMiner(DataMiner.DataMinerObserver observer);
	public abstract RecyclerViewBaseAdapter<Data,?> createListAdapter();

	public ArrayList<Data> getListDataFromMiner(DataMiner miner){
		return (ArrayList<Data>)super.getDataFromMiner(miner);
	}

	/**
	 * Adapter headers must come only from createHeaderView, so header i sits at
	 * adapter.getHeaders() index i, which is how getDataFromMiner binds them.
	 */
	@Override
	public final RecyclerViewBaseAdapter<Data, ?> createAdapter() {
		RecyclerViewBaseAdapter<Data,?> listAdapter = createListAdapter();
		if(listAdapter.getHeaderCount() != 0) {
			throw new RuntimeException("PTRHeaderListDataView的header必须通过createHeaderView创建");
		}
		for(int i = 0; i < getHeaderCount(); i++) {
			listAdapter.addHeaderView(createHeaderView(i));
		}
		return listAdapter;
	}
	@Override
	public View createAdapterView(RecyclerViewBaseAdapter<Data, ?> adapter) {
		View contentView = super.createAdapterView(adapter);
		RecyclerView recyclerView = getRecyclerView(contentView);
		if(getStickHeader() != -1) {
			// Adds any adapter headers beyond this view's own (such as the fake loading view) to
			// the index; e.g. stick header 1, adapter with 4 headers, 3 own headers gives position
			// 2.
			final int stickPosition = getStickHeader() + adapter.getHeaderCount() - getHeaderCount();
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					updateStickView(stickView,recyclerView,stickPosition,dx,dy);
				}
			});
		}
		return contentView;
	}
	public void updateStickView(View stickView,RecyclerView recyclerView,int stickPosition,int dx, int dy) {
		// the stick view is only created once header data has been bound
		if(stickView == null) {
			return;
		}
		int firstVisible = RecyclerViewHelper.findFirstVisibleItemPosition(recyclerView);
		int firstCompleteVisible = RecyclerViewHelper.findFirstCompleteVisibleItemPosition(recyclerView);
		// Shown only once the stick row has started to scroll away, i.e. the first fully visible
		// item lies below it; the view is attached lazily on first need.
		if(firstVisible >= stickPosition && firstCompleteVisible > stickPosition) {
			if(stickView.getParent() == null) {
				addView(stickView);
			}
			stickView.setVisibility(VISIBLE);
		}else {
			// A -1 means no item is fully visible, as can happen mid-layout, so the previous
			// visibility is kept rather than toggling.
			if(firstCompleteVisible != -1) {
				stickView.setVisibility(GONE);
			}
		}
	}

	public PTRHeaderListDataView(Context context) {
		this(context,null);
	}
	public PTRHeaderListDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fakeLoadingView = createListLoadingView(context);
		fakeLoadingView.setRetryHandler(new DataRetryHandler() {
			@Override
			public void doDataRetry() {
				// Retry from the fake header does a full refresh that may fall back to stale data.
				refresh(DataMiner.FetchType.FailThenStale);
			}
		});
		// The view is added to the RecyclerView as a header, so it needs RecyclerView params,
		// defaulting to filling the list.
		if(((View)fakeLoadingView).getLayoutParams() == null) {
			((View)fakeLoadingView).setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT));
		}
	}

	public void setRefreshStrategy(int refreshStrategy) {
		if(refreshStrategy == REFRESH_STRATEGY_ONLY_LIST || refreshStrategy == REFRESH_STRATEGY_HEAD_AND_LIST) {
			this.refreshStrategy = refreshStrategy;
		} else {
			throw new IllegalArgumentException("请参考src");
		}
	}

	public LoadingView createListLoadingView(Context context) {
		return createLoadingView(context);
	}

	@Override
	public final DataMiner createRefreshDataMiner(DataMiner.DataMinerObserver observer) {
		// List-only layout: either the bare list miner, or a two-miner group whose index 1 is the
		// list miner fed the depended-on header miner's result.
		if(onlyRefreshList) {
			if(getListRefreshDataMinerDependOn() == DEPEND_ON_NONE) {
				return createListRefreshDataMiner(null,observer);
			} else {
				DataMinerGroup dataMinerGroup = new DataMinerGroup(observer);
				DataMinerGroup.MinerCreator dependOnMinerCreator = new DataMinerGroup.MinerCreator() {
					@Override
					public DataMiner createMiner(final DataMiner lastSuccessMiner, DataMiner.DataMinerObserver observer) {
						return createHeaderMiner(getListRefreshDataMinerDependOn(), observer);
					}
				};
				dataMinerGroup.addMiner(dependOnMinerCreator);
				dataMinerGroup.addMiner(new DataMinerGroup.MinerCreator() {
					@Override
					public DataMiner createMiner(final DataMiner lastSuccessMiner, DataMiner.DataMinerObserver observer) {
						return createListRefreshDataMiner(lastSuccessMiner, observer);
					}
				}, dependOnMinerCreator);
				return dataMinerGroup;
			}
		} else {
			// Full layout: header miner i sits at index i and the list miner at index
			// getHeaderCount(), which getDataFromMiner relies on.
			DataMinerGroup dataMinerGroup = new DataMinerGroup(observer);
			DataMinerGroup.MinerCreator dependMiner = null;
			int dependId = getListRefreshDataMinerDependOn();
			for(int i = 0; i < getHeaderCount(); i++) {
				final int position = i;
				DataMinerGroup.MinerCreator minerCreator = new DataMinerGroup.MinerCreator() {
					@Override
					public DataMiner createMiner(final DataMiner lastSuccessMiner, DataMiner.DataMinerObserver observer) {
						DataMiner ret = createHeaderMiner(position,observer);
						// A null header miner would break the index alignment, so a placeholder
						// miner that returns true takes its slot.
						if(ret == null) {
							// headers without a miner get a local job that simply succeeds
							return new DataMiner.DataMinerBuilder().localJob(new DataMiner.DataMinerLocalJob() {
								@Override
								public Object execute() {
									return true;
								}
							}).observer(observer).build();
						}
						return ret;
					}
				};
				dataMinerGroup.addMiner(minerCreator);
				// If the depend index is -1 or out of range, dependMiner stays null and the list
				// miner is added with no dependency.
				if(i == dependId) {
					dependMiner = minerCreator;
				}
			}
			// lastSuccessMiner is the depended-on header miner's result when one was matched.
			dataMinerGroup.addMiner(new DataMinerGroup.MinerCreator() {
				@Override
				public DataMiner createMiner(final DataMiner lastSuccessMiner, DataMiner.DataMinerObserver observer) {
					return createListRefreshDataMiner(lastSuccessMiner, observer);
				}
			}, dependMiner);
			return dataMinerGroup;
		}
	}
	@Override
	public final DataMiner createLoadMoreDataMiner(DataMiner.DataMinerObserver observer) {
		return createListLoadMoreDataMiner(observer);
	}
	public LoadingView getFakeLoadingView() {
		return fakeLoadingView;
	}
	@Override
	public boolean onDataError(DataMiner miner, DataMiner.DataMinerError error) {
		boolean handle = super.onDataError(miner, error);
		int minerId = miner.getId();
		// Work after super runs on the UI thread because it touches the adapter.
		if(REFRESH_MINER_ID == minerId || LOAD_MINER_ID == minerId) {
			TaskUtil.postOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A failed pull refresh keeps the current rows; other refresh failures show
					// the error state as a header.
					if(!userTriggerRefresh) {
						fakeLoadingView.setErrorState(error);
						adapter.addHeaderView((View) fakeLoadingView);
					}
					userTriggerRefresh = false;
				}
			});
		}
		return handle;
	}
	@Override
	public void onDataSuccess(DataMiner miner) {
		super.onDataSuccess(miner);
		// Cleared here as well as in the posted task so the flag is reset even for miners with
		// other ids.
		userTriggerRefresh = false;
		int minerId = miner.getId();
		if(REFRESH_MINER_ID == minerId || LOAD_MINER_ID == minerId) {
			TaskUtil.postOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Empty results show the empty state in the fake header, which is dropped once
					// rows exist.
					if (ListUtil.isEmpty(data)) {
						if (fakeLoadingView instanceof ListLoadingView) {
							((ListLoadingView) fakeLoadingView).setEmptyState();
						}
						adapter.addHeaderView((View) fakeLoadingView);
					} else {
						adapter.removeHeaderView((View)fakeLoadingView);
					}
				}
			});
		}
	}
	@Override
	public void onPtrRefresh() {
		userTriggerRefresh = true;
		// A pull refresh always reloads headers and list together, whatever the strategy.
		onlyRefreshList = false;
		super.onPtrRefresh();
	}
	@Override
	public void refreshWithLoadingMessage(String message, DataMiner.FetchType fetchType) {
		// Clears old rows, shows the loading header and blocks load-more until onDataSuccess
		// re-enables it.
		adapter.dataClear();
		fakeLoadingView.setLoadingState();
		adapter.addHeaderView((View) fakeLoadingView);
		if(contentView != null) {
			((PTRRecyclerView) contentView).setCanLoadMore(false);
		}
		// Set before super starts the miner, since both miner creation and getDataFromMiner read
		// it.
		onlyRefreshList = refreshStrategy == REFRESH_STRATEGY_ONLY_LIST;
		super.refreshWithLoadingMessage(message, fetchType);
		// If the stick view is showing, the list jumps back to the stick header's index.
		if(getStickHeader() != -1
				&& stickView != null
				&& stickView.getVisibility() == VISIBLE) {
			RecyclerView recyclerView = getRecyclerView();
			if(recyclerView != null) {
				recyclerView.scrollToPosition(getStickHeader());
			}
		}
	}
	@Override
	public final ArrayList<Data> getDataFromMiner(DataMiner miner) {
		if(miner instanceof DataMinerGroup) {
			final DataMinerGroup group = (DataMinerGroup) miner;
			// For a list-only group the list miner is index 1; a bare list miner takes the last
			// branch.
			if(onlyRefreshList) {
				return getListDataFromMiner(group.getDataMiner(1));
			} else {
				// Header binding is posted to the UI thread; the stick view is built once, starts
				// hidden, and is rebound with the same group on every full refresh.
				TaskUtil.postOnUiThread(new Runnable() {
					@Override
					public void run() {
						for(int i = 0; i < getHeaderCount(); i++) {
							bindHeaderView(i,adapter.getHeaders().get(i),group);
							if(i == getStickHeader()) {
								if(stickView == null) {
									stickView = createHeaderView(getStickHeader());
									stickView.setVisibility(GONE);
								}
								bindHeaderView(i,stickView,group);
							}
						}
					}
				});
				return getListDataFromMiner(group.getDataMiner(getHeaderCount()));
			}
		} else {
			return getListDataFromMiner(miner);
		}
	}
}
