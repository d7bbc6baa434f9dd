package storeads

import app.ads.AdLoader

/** The store tab's native ad. */
object StoreAdUnit : AdLoader("super_feed_na")
