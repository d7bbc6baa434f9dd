/*
 * Holds one shared container ad loader for the "super_applypop_nab" placement.
 */
package rj

import ads.ContainerAdLoader

object AdManager {
    val adLoader = ContainerAdLoader("super_applypop_nab")
}
