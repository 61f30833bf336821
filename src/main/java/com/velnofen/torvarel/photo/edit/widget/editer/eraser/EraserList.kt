package com.velnofen.torvarel.photo.edit.widget.editer.eraser

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class EraserList(
    val erasers: ArrayList<EraserDataSave>,
    var index: Int,
)
