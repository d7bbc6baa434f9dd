package com.zalrara.kikaguide.moduleBussiness.sound.model

import java.io.Serializable

/** A key-press sound: [path] is its local file, empty for silence. */
class Sound(val name: String, val path: String = "") : Serializable
