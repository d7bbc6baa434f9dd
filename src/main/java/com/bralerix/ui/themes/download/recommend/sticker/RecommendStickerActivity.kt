package com.bralerix.ui.themes.download.recommend.sticker

import androidx.appcompat.app.AppCompatActivity

/** The stickers recommended after a theme download. */
class RecommendStickerActivity : AppCompatActivity()
