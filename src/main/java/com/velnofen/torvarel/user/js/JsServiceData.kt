/*
 * httpMethod and param start null and may stay null, so readers must allow for that; hurl and url
 * start empty.
 */
package com.velnofen.torvarel.user.js

import androidx.collection.ArrayMap

/** What a page asks `actionApi` to call: method, host, path and query of a server call. */
class JsServiceData {
    var httpMethod: String? = null
    var hurl: String = ""
    var url: String = ""
    var param: ArrayMap<String, Any>? = null
}
