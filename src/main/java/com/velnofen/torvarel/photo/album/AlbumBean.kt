/*
 * Album entry record; effectPath and editInfo stay mutable, defaulting to empty and null.
 */
package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

@Keep
data class AlbumBean(
    val oriPhotoPath: String,
    val splitPath: String,
    var effectPath: String = "",
    var editInfo: EditInfo? = null,
    val format:String,
    val date: Long
)
