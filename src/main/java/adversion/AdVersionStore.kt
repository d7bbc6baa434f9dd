/*
 * Keeps the ad config version in a volatile field. Two lambda objects build log lines from it
 * lazily, and one of them also lists the registered channels' oids.
 */
package adversion

import valrovia.AdChannelRegistry

object AdVersionStore {
    @Volatile
    var version = 0
}

object BuildMessage : () -> String {
    override fun invoke() =
        "ad config built: version=${AdVersionStore.version}, channels=${AdChannelRegistry.channels.map { it.oid() }}"
}

object VersionMessage : () -> String {
    override fun invoke() = "ad config version ${AdVersionStore.version} unchanged"
}
