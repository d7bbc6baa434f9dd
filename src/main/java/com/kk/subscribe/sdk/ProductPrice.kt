package com.kk.subscribe.sdk

// A product's price as billing lists it; periodDay is the free trial in days ("P3D" = 3, "P1W" = 7).
class ProductPrice(val sku: String?) {
    var price: String? = null
    var priceAmountMicros = 0L
    var priceCurrencyCode: String? = null
    var originalPrice: String? = null
    var freeTrialPeriod: String? = null

    val periodDay: Int
        get() = freeTrialPeriod?.let { Regex("P(\\d+)([DW])").matchEntire(it) }
            ?.let { it.groupValues[1].toInt() * if (it.groupValues[2] == "W") 7 else 1 } ?: 0

    companion object {
        val EMPTY = ProductPrice(null)
    }
}
