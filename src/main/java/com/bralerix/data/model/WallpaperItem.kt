package com.bralerix.data.model

import com.bralerix.data.model.wallpaper.Wallpaper

class WallpaperItem(@JvmField val wallpaper: Wallpaper) : Item
