package com.zalrara.moduletheme

/** The theme module's service, registered as "kika_theme". */
class ThemeServiceIMPL
