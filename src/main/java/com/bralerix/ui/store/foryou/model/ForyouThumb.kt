package com.bralerix.ui.store.foryou.model

/** A theme thumb of the "for you" list. */
class ForyouThumb(val key: String?, val name: String?, val cover: String?, val downloadUrl: String?, val packageName: String?)
