package app.ui.sticker

/** A row of a sticker list. */
interface StickerListItem
