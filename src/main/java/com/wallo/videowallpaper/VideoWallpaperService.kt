/*
 * Another wallpaper service entry point, unchanged from ParallaxWallpaperService.
 */
package com.wallo.videowallpaper

import com.kk.parallax.wallpaper.ParallaxWallpaperService

class VideoWallpaperService : ParallaxWallpaperService()
