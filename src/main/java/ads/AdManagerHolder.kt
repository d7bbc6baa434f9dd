/*
 * Process-wide container placements, created once and reached by their keys.
 */
package ads

object AdManagerHolder {
    val adLoader = ContainerAdLoader("super_applypop_nab")
    val setupAd = ContainerAdLoader("super_applypop_nab")
    val unlockAd = ContainerAdLoader("super_feed_na")
}
