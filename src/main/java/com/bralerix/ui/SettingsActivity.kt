package com.bralerix.ui

import androidx.appcompat.app.AppCompatActivity

/** The app's settings. */
class SettingsActivity : AppCompatActivity()
