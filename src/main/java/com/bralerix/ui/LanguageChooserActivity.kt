package com.bralerix.ui

import androidx.appcompat.app.AppCompatActivity

/** The keyboard-language chooser. */
class LanguageChooserActivity : AppCompatActivity()
