/*
 * Inflates the home layout and sets up a pager with one titled page, an empty Fragment, plus a
 * click handler on the subscribe icon.
 */
package home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import base.BindingFragment
import click.SharedClickListener
import com.ikeyboard.theme.pink.love.R
import databinding.HomeBinding
import lm.KeyboardPageNavigator
import xm.HomePagerAdapter

/** The keyboard-home tab of the home screen. */
class KeyboardHomeFragment : BindingFragment<HomeBinding>() {
    val navigator = KeyboardPageNavigator()
    /**
     * Set in initViews; reading it before the views are set up throws.
     */
    lateinit var homePagerAdapter: HomePagerAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        HomeBinding.inflate(inflater, container, false)

    override fun initViews() {
        // The lambda builds a new blank Fragment each time it is called.
        homePagerAdapter = HomePagerAdapter(this, listOf(getString(R.string.keyboard_home_title))) { Fragment() }
        binding.viewPager.adapter = homePagerAdapter
        binding.ivSubscribe.setOnClickListener(SharedClickListener(this, 16))
    }

    /** Tells the user that more apps are on the "my apps" tab. */
    fun showMoreAppAlert() {
        // requireContext throws if the fragment is detached; the OK button, having no listener,
        // just closes the alert.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.more_apps_alert)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    companion object {
        fun newInstance() = KeyboardHomeFragment()
    }
}
