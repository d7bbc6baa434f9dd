/*
 * Lazily builds a one-line log summary of a scene's oid, refill flag, fill count, fullscreen
 * format, scatter loading and load strategy, reading the scene's values when invoked, not when
 * created.
 */
package valrovia

class ValroViaInitMessage(
    val oid: String,
    val scene: ValroViaImpl,
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append(' ').append(oid)
                .append(" , ValroViaImpl:  init: refill: ")
                .append(scene.refill)
                .append(" , fillCount: ").append(scene.fillCount)
                .append(" , isFullscreenFormat: ").append(scene.fullscreenFormat)
                .append(" , scatterLoading: ").append(scene.scatterLoading)
                .append(" , loadStrategy: ").append(scene.loadStrategy)
        }
    }
}
