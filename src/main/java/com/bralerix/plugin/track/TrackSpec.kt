package com.bralerix.plugin.track

/** The fields of a tracked event: where it happened, on what resource, and extras. */
class TrackSpec {
    var pageName = ""
    var type = ""
    var title = ""
    var key = ""
    val extras = LinkedHashMap<String, String>()

    fun putExtra(name: String, value: String) {
        extras[name] = value
    }
}
