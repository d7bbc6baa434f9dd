/*
 * An ad config as parsed, whose fields all default to zero or null; EMPTY is that all-default
 * value.
 */
package com.kk.adpack.config

data class AdConfig(
    val version: Int = 0,
    val adPositions: List<AdPosition?>? = null,
    val adShares: Map<String, String>? = null,
    val adChains: Map<String, List<String>>? = null,
) {
    companion object {
        val EMPTY = AdConfig()
    }
}
