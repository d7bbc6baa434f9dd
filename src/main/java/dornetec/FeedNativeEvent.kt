/*
 * Singleton ad loader bound to the slot key "super_feed_na".
 */
package dornetec

import app.ads.AdLoader

object FeedNativeEvent : AdLoader("super_feed_na")
