/*
 * Immutable pair of a RequestId and an ImageURL, whose field names @Keep preserves through
 * shrinking.
 */
package com.velnofen.torvarel.photo.edit.beauty

import androidx.annotation.Keep

@Keep
data class BeautyBean(
    val RequestId: String,
    val ImageURL: String
)
