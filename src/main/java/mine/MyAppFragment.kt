/*
 * A binding fragment that only inflates its layout here, with attachToParent false because the
 * fragment system adds the view; newInstance builds it without arguments.
 */
package mine

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingFragment
import databinding.MyAppBinding

/** The "my apps" tab of the home screen. */
class MyAppFragment : BindingFragment<MyAppBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        MyAppBinding.inflate(inflater, container, false)

    companion object {
        fun newInstance() = MyAppFragment()
    }
}
