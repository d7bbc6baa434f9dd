/*
 * Lazily formats a log line naming the scene's oid and the single ad unit being refilled.
 */
package valrovia

import com.kk.adpack.config.AdUnit

class RefillUnitMessage(
    val scene: ValroViaImpl,
    val unit: AdUnit,
) : () -> String {
    override fun invoke(): String {
        return "${scene.oid} refillUnit(): --- refill $unit ---"
    }
}
