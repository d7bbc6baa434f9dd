package dornetec

import app.ads.AdLoader

/**
 * apply页广告位
 */
object ApplyBannerEvent : AdLoader("supper_apply_ba")
