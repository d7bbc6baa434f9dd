package com.bralerix.data.model

/** The footer row of a list that loads more; [isEnd] once nothing more comes. */
class LoadingViewItem(@JvmField val isEnd: Boolean) : Item
