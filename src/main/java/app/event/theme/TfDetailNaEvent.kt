/*
 * Singleton ad loader, not interstitial, registered under the "tf_detail_na" key.
 */
package app.event.theme

import app.ads.AdLoader

object TfDetailNaEvent : AdLoader(
    key = "tf_detail_na"
)
