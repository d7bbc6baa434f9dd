package com.bralerix.menu.model

import theme.Theme

/** A theme card of a theme row. */
class KeyboardThemeItem(@JvmField val theme: Theme)
