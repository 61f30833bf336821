/*
 * Parsed format built by CertFormat.parse: name, print and two pixel sizes, category, three color
 * lists filled after construction, default color and optional layout.
 */
package com.velnofen.torvarel.user.format

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class CertFormateBean(
    val name: String,
    val printSize: CSize,
    val lPixelSize: CSize,
    val hPixelSize: CSize,
    val category: String,
    val baseColorList: ArrayList<CColor>,
    val seniorColorList: ArrayList<CColor>,
    val candyColorList: ArrayList<CColor>,
    val defaultColor: CColor,
    val typSetting: CertFormat.TypeSetting?,
)
