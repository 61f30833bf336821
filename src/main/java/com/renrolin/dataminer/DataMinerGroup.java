/*
 * Runs a set of miners as one group in which some miners start only after another has succeeded.
 * work() starts each creator that has no dependency. internalObserver.onDataSuccess then records
 * each result on the UI thread, starts every creator that waits on the one that just finished, and
 * reports group success to groupObserver once every creator has data. A child error reported
 * through onDataError reaches groupObserver only for the first failure, guarded by hasChildFailed
 * under the group's lock. All addMiner calls must come before work(), because work() reads
 * creators and dependsMap only once.
 */
package com.renrolin.dataminer;

import android.util.AndroidRuntimeException;

import androidx.collection.ArrayMap;

import com.renrolin.util.TaskUtil;

import java.util.ArrayList;

/**
 * 数据挖掘工人集合封装
 */
@SuppressWarnings("all")
public class DataMinerGroup extends DataMiner {
    /**
     * Set by the first child error and never cleared here, so later errors from any miner are not
     * passed to groupObserver.
     */
    public volatile boolean hasChildFailed = false;
    public FetchType fetchType;
    public ArrayList<MinerCreator> creators = new ArrayList<>();


    /**
     * Marks creators already started, so a dependent is launched at most once even if its
     * dependency reports success again.
     */
    public ArrayMap<MinerCreator, Boolean> startStatus = new ArrayMap<>();

    /**
     * 当前的挖矿工怎样才能启动，是否依赖其他挖矿工的数据
     */
    public ArrayMap<MinerCreator, MinerCreator> dependsMap = new ArrayMap<>();

    /**
     * 存储每个挖矿工挖取数据后的结果
     */
    public volatile ArrayMap<MinerCreator, Object> minerDatas = new ArrayMap<>();

    /**
     * 存储每个挖矿工对象
     */
    public volatile ArrayMap<MinerCreator, DataMiner> miners = new ArrayMap<>();

    /**
     * The group succeeds only when every registered creator has a non-null result, so a miner
     * whose getData() returns null keeps group success from being reported.
     */
    private boolean isAllSuccess() {
        int size = creators.size();
        for (int idx = 0; idx < size; idx++) {
            if (minerDatas.get(creators.get(idx)) == null)
                return false;
        }
        return true;
    }

    /**
     * 内部监听回调，监听每个挖矿工运行的结果，主要是实现依赖关系
     */
    public DataMinerObserver internalObserver = new DataMinerObserver() {
        @Override
        public boolean onDataError(final DataMiner miner, DataMinerError error) {
            // Stays true for errors after the first, which are swallowed here.
            boolean stopWorking = true;
            boolean invokeObserver = false;
            // The check and set happen under the group lock, so when two miners fail at the same
            // moment only one of them reaches groupObserver.
            synchronized (DataMinerGroup.this) {
                if (!hasChildFailed) {
                    invokeObserver = true;
                    hasChildFailed = true;
                }
            }
            if (invokeObserver) {
                stopWorking = groupObserver.onDataError(DataMinerGroup.this, error);
                if(isShowLoadingDialog()) {
                    TaskUtil.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.hide();
                        }
                    });
                }
            }
            return stopWorking;
        }

        @Override
        public void onDataSuccess(final DataMiner miner) {
            TaskUtil.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The tag is the creator attached when the miner was started, so results
                        // and miners are keyed by creator.
                        MinerCreator curCreator = (MinerCreator) miner.getTag();
                        minerDatas.put(curCreator, miner.getData());
                        miners.put(curCreator, miner);
                        // Each creator whose dependency is the one that just finished is created
                        // with the finished miner as preDataMiner, so it can read that miner's
                        // data. For example, if B depends on A, B starts here only after A
                        // succeeds.
                        for (MinerCreator c : dependsMap.keySet()) {
                            if (dependsMap.get(c) == curCreator && Boolean.TRUE != startStatus.get(c)) {
                                DataMiner m = c.createMiner(miner, internalObserver);
                                m.setTag(c);
                                m.work(fetchType);
                                startStatus.put(c, Boolean.TRUE);
                            }
                        }
                        if (isAllSuccess())
                            groupObserver.onDataSuccess(DataMinerGroup.this);
                    } catch (AndroidRuntimeException e) {
                        // AndroidRuntimeException is rethrown instead of being turned into a group
                        // error.
                        throw new RuntimeException(e);
                    } catch (Throwable e) {
                        // Any other failure while recording results or starting dependents is
                        // reported to groupObserver with codes 0 and 1. This path neither checks
                        // nor sets hasChildFailed.
                        NetworkErrorImp networkErrorImp = DataX.getBuilder().getNetworkErrorImp();
                        DataMinerError networkError = new DataMiner.DataMinerError(0, 1, networkErrorImp.stringOfNetorkError(1));
                        groupObserver.onDataError(DataMinerGroup.this, networkError);
                    }
                }
            });
            // Posted after every child success, not only after the last one.
            if(isShowLoadingDialog()) {
                TaskUtil.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hide();
                    }
                });
            }
        }
    };

    /**
     * 监听整个组的当前状态
     */
    public DataMinerObserver groupObserver;

    public DataMinerGroup(DataMinerObserver observer) {
        // The group makes no request of its own, so every DataMiner argument is null, false or
        // zero.
        super(null, null, null, null, null, null, null, false, 0, 0L, null, null, null);
        this.groupObserver = observer;
    }

    public void addMiner(MinerCreator create) {
        // Duplicates are ignored, so each creator appears once and its index is the order of first
        // registration.
        if (!creators.contains(create))
            creators.add(create);
    }

    /**
     * 添加一种依赖关系
     *
     * @param curCreator 当前的生产者
     * @param depend     依赖哪个生程者
     */
    public void addMiner(MinerCreator curCreator, MinerCreator depend) {
        // With a null depend this does the same as addMiner(curCreator). The dependency is added
        // first, so it gets the lower index. Each creator keeps one dependency; a second call
        // replaces the first in dependsMap.
        if (depend != null) {
            dependsMap.put(curCreator, depend);
            addMiner(depend);
        }
        addMiner(curCreator);
    }

    @Override
    public void work(FetchType fetchType) {
        // Stored so that dependents started later from onDataSuccess use the same fetch type.
        this.fetchType = fetchType;
        int size = creators.size();
        // Only creators without a dependency start here; the rest wait for
        // internalObserver.onDataSuccess.
        for (int i = 0; i < size; i++) {
            MinerCreator c = creators.get(i);
            /*获取所有的挖矿工启动当作独立的，即它们是很正交的*/
            if (dependsMap.get(c) == null) {
                DataMiner m = c.createMiner(null, internalObserver);
                m.setTag(c);
                m.work(fetchType);
                startStatus.put(c, Boolean.TRUE);
            }
        }
        // The dialog is shown once for the whole group after the independent miners have started.
        if(isShowLoadingDialog()) {
            TaskUtil.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.show(loadingDialogcontextRef.get(), loadingMessage);
                }
            });
        }
    }

    public int getSize() {
        return creators.size();
    }

    /**
     * idx is the creator's registration position. The result is null until that creator's miner
     * has succeeded, and it is cast without a check to whatever type the caller expects.
     */
    public <T> T getData(int idx) {
        return (T) minerDatas.get(creators.get(idx));
    }

    public DataMiner getDataMiner(int idx) {
        return miners.get(creators.get(idx));
    }

    /**
     * Receives null as preDataMiner for an independent creator, and the dependency's finished
     * miner for a dependent one.
     */
    public interface MinerCreator {
        DataMiner createMiner(DataMiner preDataMiner, DataMinerObserver observer);
    }
}
