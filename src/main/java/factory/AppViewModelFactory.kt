/*
 * Returns the platform's shared AndroidViewModelFactory for the application. The fragment overload
 * goes through its host activity and throws when the fragment is not attached.
 */
package factory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

/** Makes the app's view models, AndroidViewModels included, with the Application. */
object AppViewModelFactory {
    fun create(activity: FragmentActivity): ViewModelProvider.Factory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)

    fun create(fragment: Fragment) = create(fragment.requireActivity())
}
