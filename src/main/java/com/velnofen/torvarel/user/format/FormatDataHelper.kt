/*
 * Single access point for format data. The DAO is fetched lazily from the shared database on first
 * use. Synchronous methods return empty lists or a blank FormatData instead of null. The two Main
 * variants run a lookup as a DataMiner local job and deliver the result on the UI thread.
 */
package com.velnofen.torvarel.user.format

import app.sdk.firstNonNullList
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import com.renrolin.util.ToastUtil

object FormatDataHelper {

    //数据查询dao，为空时重新获取
    var dataDao: FormatDataDao? = null
        get() {
            // Resolved on first read and kept afterwards; stays null and is retried if the
            // database returns no DAO.
            if (field == null) {
                field = FormatDataBase.getInstance(DataX.getApplicationContext())
                    .getDataDao()
            }
            return field
        }
        private set

    fun getFormatDataCategory(category: String): MutableList<FormatData> {
        // A missing DAO makes the safe call pass null into firstNonNullList; toMutableList then
        // hands the caller its own list.
        return dataDao?.getFormatDataCategorys(category).firstNonNullList().toMutableList()
    }

    fun getFormatDataCategorys(): MutableList<String> {
        return dataDao?.getFormatDataCategorys().firstNonNullList().toMutableList()
    }

    fun getSearchFormatData(key: String): FormatData {
        // The key is matched against code. With no match, reflection builds a FormatData from its
        // no-argument constructor, so callers get code 0 and an empty name rather than null.
        return dataDao?.getFormatData(key) ?: FormatData::class.java.newInstance()
    }

    fun getSearchFormatDataName(name: String): FormatData {
        return dataDao?.getFormatDataName(name) ?: FormatData::class.java.newInstance()
    }


    /**
     * Because getSearchFormatDataName never returns null, an unknown name still reaches the
     * callback with a blank FormatData. The offline toast appears only when DataMiner reports an
     * error.
     */
    fun getSearchFormatDataNameMain(name: String,callback: (FormatData) -> Unit) {
        DataMiner.DataMinerBuilder().localJob {
            getSearchFormatDataName(name)
        }.observer(object :DataMiner.DataMinerObserver{
            override fun onDataSuccess(miner: DataMiner) {
                val data = miner.data as FormatData?
                data?.run {
                    TaskUtil.postOnUiThread {
                        callback.invoke(this)
                    }
                }
            }

            override fun onDataError(
                miner: DataMiner?,
                error: DataMiner.DataMinerError?
            ): Boolean {
                TaskUtil.postOnUiThread {
                    ToastUtil.safeToast(DataX.getApplicationContext(),"该规格已下线，无法继续制作哦")
                }
                return true
            }
        }).build().work()
    }

    fun getSearchFormatDataList(key: String): MutableList<FormatData> {
        return dataDao?.getFormatDataList(key).firstNonNullList().toMutableList()
    }

    /**
     * Works the same way as getSearchFormatDataNameMain but looks up by code, so a missing code
     * also yields a blank FormatData in the callback.
     */
    fun getSearchFormatDataMain(key: String,callback: (FormatData) -> Unit) {
        DataMiner.DataMinerBuilder().localJob {
            getSearchFormatData(key)
        }.observer(object :DataMiner.DataMinerObserver{
            override fun onDataSuccess(miner: DataMiner) {
                val data = miner.data as FormatData?
                data?.run {
                    TaskUtil.postOnUiThread {
                        callback.invoke(this)
                    }
                }
            }

            override fun onDataError(
                miner: DataMiner?,
                error: DataMiner.DataMinerError?
            ): Boolean {
                TaskUtil.postOnUiThread {
                    ToastUtil.safeToast(DataX.getApplicationContext(),"该规格已下线，无法继续制作哦")
                }

                return true
            }
        }).build().work()
    }


    /**
     * Runs on the calling thread, and Room rejects main-thread queries unless allowed, so call
     * this and the synchronous getters from a background thread.
     */
    fun insertDatas(data: MutableList<FormatData>) {
        dataDao?.insertDatas(data)
    }

    fun clearData() {
        dataDao?.clearData()
    }

}
