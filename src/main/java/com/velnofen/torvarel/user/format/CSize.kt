package com.velnofen.torvarel.user.format

import androidx.annotation.Keep

/** A size in pixels or millimetres, as parsed from "WxH" by CertFormat.parse. */
@Keep
data class CSize(val width: Int, val height: Int)
