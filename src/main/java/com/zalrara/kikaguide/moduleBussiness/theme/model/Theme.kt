package com.zalrara.kikaguide.moduleBussiness.theme.model

import com.zalrara.kikaguide.moduleBussiness.Lock
import java.io.Serializable

/** A keyboard theme as the app's server sends it. */
class Theme : Serializable {
    var key: String? = null
    var name: String? = null
    var pkg_name: String? = null
    var android_raw_zip_url: String? = null
    var lock: Lock? = null
}
