/*
 * Palette entry: a name with start and end hex color strings.
 */
package com.velnofen.torvarel.user.format

import androidx.annotation.Keep

@Keep
data class CColor(val name: String = "", val start: String, val end: String)
