/*
 * The list of subscription products; EMPTY has none.
 */
package com.kk.subscribe.ui.model

import com.bralerix.data.model.Item

// The subscription products offered on the subscribe page (R.raw.subs_config or the "subs_config" remote value).
data class SubscribeConfig(val subs: List<ProductConfig> = emptyList()) {
    companion object {
        val EMPTY = SubscribeConfig()
    }
}

data class ProductConfig(
    val sku: String = "",
    val title: String? = null,
    val isActive: Boolean = false,
    var isSelect: Boolean = false,
    val price: String? = null,
) : Item {
    /**
     * periodDays is declared outside the constructor, so equals, hashCode and toString ignore it,
     * and copy() resets it to 0.
     */
    var periodDays = 0
}
