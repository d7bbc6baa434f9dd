package com.bralerix.menu.model

/** A card of a theme row that runs an action: its background (a colour or a drawable) and its icon. */
class ActionItem(
    @JvmField val background: Int,
    @JvmField val backgroundIsColor: Boolean,
    @JvmField val icon: Int,
    @JvmField val action: Runnable,
)
