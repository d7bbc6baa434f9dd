package com.zalrara.kikaguide.moduleBussiness.sound.model

import java.io.Serializable

/** A key-press sound: [path] is its local file, empty for silence; [type] its kind, [pkgName] its package (or name) as the keyboard knows it. */
class Sound(
    @JvmField val name: String,
    val path: String = "",
    @JvmField val key: String? = null,
    @JvmField val type: Int = 0,
    @JvmField val pkgName: String = "",
) : Serializable
