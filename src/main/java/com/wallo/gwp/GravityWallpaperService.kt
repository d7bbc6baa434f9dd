/*
 * A wallpaper service that takes all its behaviour from ParallaxWallpaperService.
 */
package com.wallo.gwp

import com.kk.parallax.wallpaper.ParallaxWallpaperService

class GravityWallpaperService : ParallaxWallpaperService()
