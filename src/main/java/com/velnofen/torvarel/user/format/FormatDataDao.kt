/*
 * Room queries on the Dimensions table. They list distinct categories, look up a row by code or by
 * exact name, and fetch a category's rows. Keyword search matches name or printingSize anywhere,
 * so key "35" finds both "35x45" and "a 35mm" entries. The interface also lists every row by code
 * from highest to lowest and offers bulk insert and delete-all.
 */
package com.velnofen.torvarel.user.format

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Only the per-category and keyword queries filter on status=1; lookups by code or name and the
 * full listing also return hidden rows.
 */
@Dao
interface FormatDataDao {

    /**
     * 获取自定义尺寸数据
     */
    @Query("SELECT DISTINCT category FROM Dimensions")
    fun getFormatDataCategorys(): MutableList<String>?

    /**
     * 获取自定义尺寸数据
     */
    @Query("SELECT * FROM Dimensions Where code =:code")
    fun getFormatData(code: String?): FormatData?


    /**
     * 获取自定义尺寸数据
     */
    @Query("SELECT * FROM Dimensions Where (status=1) and (category =:category)")
    fun getFormatDataCategorys(category: String?): MutableList<FormatData>?

    /**
     * 获取自定义尺寸数据
     */
    @Query("SELECT * FROM Dimensions Where name =:name")
    fun getFormatDataName(name: String?): FormatData?

    /**
     * 获取自定义尺寸数据
     */
    @Query("SELECT * FROM Dimensions Where  (status=1) and ((name LIKE '%' || :key  || '%') or (printingSize LIKE '%' || :key  || '%' ))")
    fun getFormatDataList(key: String?): MutableList<FormatData>?

    /**
     * 获取自定义尺寸数据列表
     */
    @Query("SELECT * FROM Dimensions ORDER BY code DESC")
    fun getFormatDataAll(): MutableList<FormatData>?

    @Insert
    fun insertDatas(list: MutableList<FormatData>)

    @Query("DELETE FROM Dimensions")
    fun clearData()


}
