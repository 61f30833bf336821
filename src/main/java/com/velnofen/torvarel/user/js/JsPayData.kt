/*
 * Both values are non-null strings that stay empty until assigned.
 */
package com.velnofen.torvarel.user.js

/** The order `actionPay` hands to the pay page, and how to pay it. */
class JsPayData {
    var payment: String = ""
    var order_id: String = ""
}
