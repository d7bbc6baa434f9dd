/*
 * The page is bound to SubscribeViewModel. handleIntent passes the optional TrackSpec extra to the
 * view model. initView sets up a horizontal card list, a vertical product list and three click
 * targets that share one ClickHandler. observeViewModel feeds cards, items, one-shot toasts and
 * the subscribed flag back into the views, and initData asks the view model to set up the
 * subscription. The page closes itself as soon as subscribed turns true.
 */
package com.kk.subscribe.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.diy.theme.ClickHandler
import base.BindingActivity
import com.bralerix.plugin.track.TrackSpec
import databinding.ActivitySubscribeBinding
import me.SubscribeViewModel

// The subscribe page: the cards, then the products of the subscription config with their prices.
class SubscribeActivity : BindingActivity<ActivitySubscribeBinding>() {
    val viewModel: SubscribeViewModel by viewModels()
    /**
     * adapter stays null until initView creates it; the items observer's safe call skips any list
     * that arrives before then.
     */
    var adapter: SubscribeAdapter? = null
    private val cardAdapter = SubscribeCardAdapter()

    override fun createBinding() = ActivitySubscribeBinding.inflate(layoutInflater)

    override fun handleIntent() {
        viewModel.trackSpec = intent.getParcelableExtra(EXTRA_TRACK_SPEC)
    }

    override fun initView() {
        binding.rvCards.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvCards.adapter = cardAdapter
        adapter = SubscribeAdapter()
        binding.rvItems.layoutManager = LinearLayoutManager(this)
        binding.rvItems.adapter = adapter
        // One ClickHandler instance, built with 5, serves the continue, policy and close views.
        val clicks = ClickHandler(this, 5)
        binding.continueLayout.setOnClickListener(clicks)
        binding.tvPolicy.setOnClickListener(clicks)
        binding.closeIV.setOnClickListener(clicks)
    }

    override fun observeViewModel() {
        viewModel.cards.observe(this) { cardAdapter.cards = it }
        viewModel.items.observe(this) { adapter?.setItems(it) }
        viewModel.toastEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        }
        // A true value closes the page; false leaves it open.
        viewModel.subscribed.observe(this) { if (it) finish() }
    }

    override fun initData() {
        viewModel.initSubscribe()
    }

    companion object {
        private const val EXTRA_TRACK_SPEC = "track_spec"

        /**
         * spec may be null; it is stored as a Parcelable extra under EXTRA_TRACK_SPEC and read
         * back in handleIntent.
         */
        fun newIntent(context: Context, spec: TrackSpec?): Intent =
            Intent(context, SubscribeActivity::class.java).putExtra(EXTRA_TRACK_SPEC, spec)
    }
}
