package com.bralerix.ui.kaomoji.detail

import androidx.appcompat.app.AppCompatActivity

/** A kaomoji pack's page. */
class KaomojiDetailActivity : AppCompatActivity()
