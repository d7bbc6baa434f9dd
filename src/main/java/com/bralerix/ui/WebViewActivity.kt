package com.bralerix.ui

import androidx.appcompat.app.AppCompatActivity

/** A page showing a web address. */
class WebViewActivity : AppCompatActivity()
