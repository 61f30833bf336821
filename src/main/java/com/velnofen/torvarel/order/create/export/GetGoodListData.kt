/*
 * Wraps a single GetGoodData under the commodityInfo field.
 */
package com.velnofen.torvarel.order.create.export

import androidx.annotation.Keep

@Keep
data class GetGoodListData(var commodityInfo: GetGoodData)
