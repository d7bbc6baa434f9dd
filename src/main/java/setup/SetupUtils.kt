/*
 * Builds the bundles that describe a setup flow, works out the current setup step from the input
 * method state, and turns such a bundle into tracking parameters. buildEventParams reads the keys
 * that the two builders write and fills in defaults for any that are absent.
 */
package setup

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import hk.TrackUtils
import ku.LaunchInfo
import l0.ImeStatus
import pg.Tracking.TrackParams

fun buildSetupBundle(
    source: String,
    name: String,
    packageName: String,
    type: String?,
    activateSource: String
): Bundle {
    return Bundle(5).apply {
        putString("name", name)
        putString("key", packageName)
        putString("source", source)
        putString("type", type)
        putString("activate_source", activateSource)
    }
}

fun buildKeyboardBundle(type: String?, activateSource: String): Bundle {
    return Bundle(5).apply {
        putString("name", "keyboard")
        // Name, key and source are fixed to "keyboard", whereas buildSetupBundle takes them from
        // the caller.
        putString("key", "keyboard")
        putString("source", "keyboard")
        putString("type", type)
        putString("activate_source", activateSource)
    }
}

// 1 while the keyboard is not enabled, 2 while it is not activated, otherwise 0
fun Context.getSetupStep(): Int {
    val inputMethodService =
        ContextCompat.getSystemService(this, InputMethodManager::class.java)
    val isEnabled = ImeStatus.isKeyboardEnabled(this, inputMethodService)
    val isActivated = ImeStatus.isKeyboardActivated(this, inputMethodService)
    return when {
        !isEnabled -> 1
        !isActivated -> 2
        else -> 0
    }
}

fun Bundle.buildEventParams(context: Context): TrackParams {
    val params = TrackUtils.createParams(context)
    params.put("name", getString("name") ?: "")
    params.put("key", getString("key") ?: "")
    params.put("source", getString("source") ?: "")
    // The step is computed when this runs, so the logged value reflects the keyboard state when
    // the event is built, not when the bundle was made.
    params.put("n", context.getSetupStep().toString())
    // Neither builder sets "page_type", so it is logged as "default" unless the caller adds it to
    // the bundle.
    params.put("page_type", getString("page_type") ?: "default")
    params.put("type", getString("type") ?: "0")
    params.put("activate_source", getString("activate_source") ?: "other")
    params.put("open_type", LaunchInfo.openType)
    return params
}
