package tracker

import app.ads.AdLoader

/** The DIY preview's native ad slot; load fetches the next ad. */
object AdTracker : AdLoader("diy_preview_na")
