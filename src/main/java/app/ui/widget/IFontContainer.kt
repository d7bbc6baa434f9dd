package app.ui.widget

/** A view that hosts font content. */
interface IFontContainer
