/*
 * A fragment whose view model is scoped to this fragment, and which removes itself from its parent
 * fragment manager.
 */
package lockscreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

/** The page over a locked wallpaper: its unlock (SharedClickListener's default case) and its more-wallpapers link. */
class WallpaperLockFragment : Fragment() {
    val viewModel: WallpaperLockViewModel by viewModels()

    /**
     * With allowStateLoss the removal also works after state is saved, where commit would throw;
     * the removal may then be lost on restore.
     */
    fun dismissPage(allowStateLoss: Boolean) {
        val transaction = parentFragmentManager.beginTransaction().remove(this)
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }
}
