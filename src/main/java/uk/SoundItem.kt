package uk

/** The keyboard's key-press sound: its [name] and local file [path]. */
class SoundItem(val name: String, val path: String)
