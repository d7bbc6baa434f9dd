/*
 * Singleton ad loader registered under the "mine_tf_na" key.
 */
package app.event.theme

import app.ads.AdLoader

object MineTfNaEvent : AdLoader(
    key = "mine_tf_na"
)
