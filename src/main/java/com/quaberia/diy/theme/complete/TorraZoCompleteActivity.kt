package com.quaberia.diy.theme.complete

import androidx.appcompat.app.AppCompatActivity

/** The page after a DIY theme is saved; it reads the theme from CustomThemeStore under "key_custom_theme". */
class TorraZoCompleteActivity : AppCompatActivity()
