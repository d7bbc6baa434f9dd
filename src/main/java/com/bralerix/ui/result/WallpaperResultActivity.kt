package com.bralerix.ui.result

import androidx.appcompat.app.AppCompatActivity

/** The page shown after a wallpaper was set. */
class WallpaperResultActivity : AppCompatActivity()
