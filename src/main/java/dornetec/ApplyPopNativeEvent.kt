package dornetec

import app.ads.AdLoader

/**
 * apply弹窗广告位
 */
object ApplyPopNativeEvent : AdLoader("super_applypop_nab")
