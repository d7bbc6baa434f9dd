/*
 * Resumes the Glide requests paused on the application context, so images held back during
 * scrolling start loading.
 */
package scroll

import appstartup.AppContextHolder
import com.bumptech.glide.Glide

/** Told when a menu list stops scrolling: picture loads go on. */
object ScrollNotifier {
    @JvmStatic fun onScrollIdle() = Glide.with(AppContextHolder.getInstance().context).resumeRequests()
}
