/*
 * Ad position settings as read from the config: every field is nullable and nothing here defaults
 * or checks them.
 */
package com.kk.adpack.config

data class AdPosition(
    val oid: String? = null,
    val format: Int? = null,
    val style: Int? = null,
    val bannerExtra: BannerExtra? = null,
    val ads: List<List<AdUnitConfig?>?>? = null,
    val loadStrategy: Int? = null,
    val timeout: Long? = null,
    val count: Int? = null,
    val refill: Int? = null,
    val scatterLoading: Int? = null,
    val offset: Int? = null,
    val prob: Int? = null,
    val limit: Int? = null,
)

/** One ad unit as written in the config, before AdPositionParser checks it. */
data class AdUnitConfig(
    val source: String? = null,
    val format: Int? = null,
    val priority: Int? = null,
    val value: String? = null,
    val refill: Int? = null,
)
