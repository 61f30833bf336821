/*
 * Entry pairing a title with a text show_entrance flag that defaults to "1".
 */
package com.velnofen.torvarel.user

import androidx.annotation.Keep

@Keep
data class SwtichData(var title: String = "", var show_entrance: String = "1")
