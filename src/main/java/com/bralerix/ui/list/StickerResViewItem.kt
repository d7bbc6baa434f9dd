package com.bralerix.ui.list

import recommendui.ResItem

/** A sticker pack row item. */
class StickerResViewItem : ResItem()
