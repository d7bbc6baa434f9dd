/*
 * Exposes public mutable fields that Java code reads directly; all start null except vip, which
 * starts false, and since the object is serialized whole, any Lock set on it must be serializable
 * too.
 */
package com.zalrara.kikaguide.moduleBussiness.theme.model

import com.zalrara.kikaguide.moduleBussiness.Lock
import java.io.Serializable

/** A keyboard theme as the app's server sends it. */
class Theme : Serializable {
    @JvmField var key: String? = null
    @JvmField var name: String? = null
    @JvmField var pkg_name: String? = null
    @JvmField var android_raw_zip_url: String? = null
    @JvmField var download_url: String? = null
    @JvmField var lock: Lock? = null
    @JvmField var vip = false
    @JvmField var icon: String? = null
    @JvmField var pushIcon: String? = null
    @JvmField var preview: String? = null
    @JvmField var previewCompress: String? = null
}
