/*
 * Every name funnels into formatFloat, so all of them give the same text. String.format uses the
 * default locale, so the decimal separator follows that locale.
 */
package base.app.common.util

import com.renrolin.util.NumberUtil

/**
 * Yuan amounts as the order screens show them, "¥" and two decimals (the same form the print
 * page's total animation uses). Missing from the first commit under several names (PriceFormatter,
 * PriceUtil, MoneyFormatter); written once from their callers.
 */
object PriceFormatter {

    @JvmStatic
    fun formatFloat(price: Float): String = String.format("¥%1$.2f", price)

    /** The server sends prices as text; text that is not a number shows as ¥0.00. */
    @JvmStatic
    fun formatPrice(price: String?): String = formatFloat(NumberUtil.parseFloat(price))

    @JvmStatic
    fun formatAmount(amount: Float): String = formatFloat(amount)

    @JvmStatic
    fun asPrice(price: Float): String = formatFloat(price)

    @JvmStatic
    fun format(price: String?): String = formatPrice(price)
}
