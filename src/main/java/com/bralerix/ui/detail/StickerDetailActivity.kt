package com.bralerix.ui.detail

import androidx.appcompat.app.AppCompatActivity

/** A sticker pack's page. */
class StickerDetailActivity : AppCompatActivity()
