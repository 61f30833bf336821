/*
 * Pairs a position name with its list of formats; neither has a default.
 */
package com.velnofen.torvarel.home

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class SRecommendsFormatData(
    val position: String,                   // 名称
    val setting: ArrayList<SFormatData>     // 规格数据
)
