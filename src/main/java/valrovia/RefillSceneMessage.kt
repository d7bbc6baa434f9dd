/*
 * Lazily formats a log line marking a whole-scene refill, tagged with the scene's oid.
 */
package valrovia

class RefillSceneMessage(
    val scene: ValroViaImpl,
) : () -> String {
    override fun invoke(): String {
        return "${scene.oid} --- refill scene ---"
    }
}
