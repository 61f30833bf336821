/*
 * Holds a request URL and its header name-to-value map; @Keep keeps the class through code
 * shrinking.
 */
package com.velnofen.torvarel.photo.edit.person

import androidx.annotation.Keep

@Keep
data class TecentRequestHeader(
    var url: String = "",
    var header:Map<String,String>
)
