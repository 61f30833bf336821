/*
 * Album entry record without effect or edit fields; every property is read-only.
 */
package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

@Keep
data class AlbumBeanOld(
    val oriPhotoPath: String,
    val splitPath: String,
    val format:String,
    val date: Long
)
