/*
 * Describes one stored format as a row of the Dimensions table: its name, print and production
 * sizes, category, color list and a status flag. Fields marked @Ignore are not stored, so they
 * keep their defaults on load until set in code. Identity rests on code alone, and getUrl and
 * getHighTitle derive display values from the ignored fields.
 */
package com.velnofen.torvarel.user.format

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "Dimensions")
data class FormatData(
    @PrimaryKey(autoGenerate = true) var code: Int = 0,//格式N2ID
    @NonNull var name: String = "",//格式名称
    @NonNull var printingSize: String = "",//冲印尺寸
    @NonNull var normalSize: String = "",//制作尺寸
    @NonNull var highSize: String = "",//制作尺寸HD
    @NonNull var category: String = "",//分类
    @NonNull var colors: String = "",//颜色，多颜色逗号分隔
    @NonNull var defaultColor: String = "",//default_color
    @NonNull var status: Int = 0,//状态值，显示标记
    @Ignore var imgUrl: String = "",//预览图路径
    @Ignore var thumbUrl: String = "",//缩略图路径
    @Ignore var format: String = "jpg",//制作格式jpg/png
    @Ignore var isHDSize: Boolean = false,//是否高清尺寸
    @Ignore var isVip: Boolean = false,//是否VIP
) {
    /**
     * Prefers the thumbnail and falls back to imgUrl when thumbUrl is null or empty, so the result
     * can still be empty.
     */
    fun getUrl(): String {
        return if (TextUtils.isEmpty(thumbUrl))
            imgUrl
        else
            thumbUrl
    }

    /**
     * Picks the standard-definition or high-definition photo title from isHDSize alone.
     */
    fun getHighTitle(): String {
        return if (!isHDSize)
            "普清电子照片"
        else
            "高清电子照片"
    }

    /**
     * The hash is the code itself, which matches equals; objects not yet inserted all keep code 0,
     * so they compare equal to one another.
     */
    override fun hashCode(): Int {
        return code
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as FormatData
        return code == that.code
    }

    /**
     * Lists stored and ignored fields alike, so the log output differs from what equals compares.
     */
    override fun toString(): String {
        return "FormatData(code=$code, name=$name, printingSize=$printingSize, normalSize=$normalSize, highSize=$highSize, category=$category, colors=$colors, defaultColor=$defaultColor, status=$status, imgUrl=$imgUrl, thumbUrl=$thumbUrl, format=$format, isHDSize=$isHDSize, isVip=$isVip)"
    }

}
