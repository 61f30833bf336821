/*
 * Bundles recommended groups, standard formats and layout settings together.
 */
package com.velnofen.torvarel.home

import androidx.annotation.Keep

import java.util.ArrayList

/**
 * None of the three fields has a default.
 */
@Keep
data class SHomeFormatData(
    val recommends: ArrayList<SRecommendsFormatData>,   // 推荐配置数据
    val standards: ArrayList<SFormatData>,              // 规格配置数据
    val rules: STypeSetting                                      // 排版配置
)
