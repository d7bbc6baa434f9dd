package com.bralerix.selledor.data

/** A stored auto-wallpaper set with its images' states. */
class SelleDorContent(
    val key: String = "",
    val title: String = "",
    val thumbUrl: String = "",
    var list: MutableList<SelleDorChildItem> = mutableListOf(),
)
