/*
 * Predicate that matches any wallpaper whose key equals the captured wallpaper's key; all other
 * fields are ignored.
 */
package wallpaper

import com.bralerix.data.model.wallpaper.Wallpaper
import kotlin.jvm.internal.Lambda

class KeyMatchPredicate(private val wallpaper: Wallpaper) :
    Lambda<Boolean>(1), Function1<Wallpaper, Boolean> {
    override fun invoke(other: Wallpaper): Boolean {
        return other.key == wallpaper.key
    }
}
