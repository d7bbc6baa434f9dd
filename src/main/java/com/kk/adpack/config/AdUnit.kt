/*
 * An ad unit whose fields are all non-null; BannerExtra's two values default to 0.
 */
package com.kk.adpack.config

data class AdUnit(
    val source: String,
    val format: Int,
    val priority: Int,
    val value: String,
    val refill: Boolean,
    val style: Int,
    val extra: BannerExtra,
)

data class BannerExtra(val bannerType: Int = 0, val keyOrientation: Int = 0)
