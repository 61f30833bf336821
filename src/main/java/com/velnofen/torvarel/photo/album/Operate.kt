/*
 * Holds nine float values as one immutable record, marked @Keep so code shrinking leaves it
 * intact.
 */
package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

@Keep
data class Operate(
    val f0: Float,
    val f1: Float,
    val f2: Float,
    val f3: Float,
    val f4: Float,
    val f5: Float,
    val f6: Float,
    val f7: Float,
    val f8: Float
)
