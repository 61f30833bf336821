/*
 * Describes one format as plain data: category, cover image, default and optional colors,
 * high-definition, low-definition and print sizes, picture count, layout style, titles and a
 * status code.
 */
package com.velnofen.torvarel.home

import androidx.annotation.Keep

import java.util.ArrayList

/**
 * Both color lists lack defaults, so every construction must pass them; cover_img alone may be
 * null.
 */
@Keep
data class SFormatData(
    val category: String = "",                  // 分类
    val cover_img: String? = "",                // 封面
    val default_color: ArrayList<String>,       // 默认颜色
    val hd_h: Int = 0,                          // 高清高
    val hd_w: Int = 0,                          // 高清宽
    val id: Int = 0,                            // id
    val ld_h: Int = 0,                          // 普通高
    val ld_w: Int = 0,                          // 普通宽
    val optional_color: ArrayList<String>,      // 可选颜色
    val pic_count: Int = 0,                     // 张数
    val pic_style: Int = 0,                     // 排版
    val print_h: Int = 0,                       // 打印高
    val print_w: Int = 0,                       // 打印宽
    val standard_title: String = "",            // 标题
    val subtitle: String = "",                  // 副标题
    val title: String = "",                     // 规格名称
    val status: Int = 0
)
