package com.velnofen.torvarel.user.js

import com.velnofen.torvarel.common.network.DataEntity

/** The server's answer to an `actionApi` call, its data left as the page will read it. */
class JsServiceEntity : DataEntity<Any>()
