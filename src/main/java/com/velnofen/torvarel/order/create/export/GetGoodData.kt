/*
 * Holds one commodity's id, name and price as strings, plus its custom code and type data.
 */
package com.velnofen.torvarel.order.create.export

import androidx.annotation.Keep

@Keep
data class GetGoodData(
        var commodityId: String = "",
        var commodityName: String = "",
        var price: String = "",
        var custom: GetGoodListCustomData
)
