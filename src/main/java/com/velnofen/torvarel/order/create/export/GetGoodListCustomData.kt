/*
 * Carries a custom code and type string, both empty unless set.
 */
package com.velnofen.torvarel.order.create.export

import androidx.annotation.Keep

@Keep
data class GetGoodListCustomData(
        var code: String = "",
        var type: String = ""
)
