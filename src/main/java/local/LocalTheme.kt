package local

import theme.Theme

/** A theme imported into the keyboard from a local file. */
class LocalTheme : Theme()
