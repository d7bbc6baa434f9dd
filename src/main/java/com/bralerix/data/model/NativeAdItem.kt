package com.bralerix.data.model

import adcore.AdView2

/** A list row for a native ad; [ad] is null until one is ready (or for subscribers). */
class NativeAdItem(val ad: AdView2?) : Item
