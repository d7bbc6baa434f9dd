/*
 * Uses the type-checked getters on Android 13 and later, and the older untyped getters with a cast
 * below that.
 */
package util

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.io.Serializable

/** Typed extras across Android versions. */
object IntentUtils {
    @JvmStatic
    fun <T : Serializable> getSerializableExtraCompat(intent: Intent, key: String, type: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(key, type)
        else @Suppress("DEPRECATION") type.cast(intent.getSerializableExtra(key))

    @JvmStatic
    fun <T : Parcelable> getParcelableExtraCompat(intent: Intent, key: String, type: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(key, type)
        else @Suppress("DEPRECATION") type.cast(intent.getParcelableExtra(key))
}
