/*
 * Shows a kaomoji pack from intent extras and lets its view model decide the lock; a reward
 * request shows a ready reward video or starts loading one.
 */
package com.bralerix.ui.kaomoji.detail

import android.view.View
import app.diy.theme.ClickHandler
import click.SharedClickListener
import click.ScreenClickListener
import android.widget.Toast
import androidx.activity.viewModels
import ad.RewardAdListener
import base.BindingActivity
import com.ikeyboard.theme.pink.love.R
import databinding.ActivityKaomojiDetailBinding
import dornetec.UnlockRewardEvent

/** A kaomoji pack: its kaomoji, an unlock by reward video when locked, share and close. */
class KaomojiDetailActivity : BindingActivity<ActivityKaomojiDetailBinding>() {
    val viewModel: KaomojiDetailViewModel by viewModels()

    private val rewardListener = object : RewardAdListener() {
        // The reward alone unlocks the pack; this listener is passed only when the video is shown
        // from this page.
        override fun onRewarded(oid: String) = viewModel.onRewarded()
    }

    override fun createBinding() = ActivityKaomojiDetailBinding.inflate(layoutInflater)

    override fun handleIntent() {
        binding.tvTitle.text = intent.getStringExtra("title")
        binding.tvContent.text = intent.getStringExtra("content")
        // Without the locked extra, the pack is treated as unlocked.
        viewModel.load(intent.getStringExtra("key").orEmpty(), intent.getBooleanExtra("locked", false))
    }

    override fun initView() {
        binding.ivClose.setOnClickListener(SharedClickListener(this, 15))
        binding.ivShare.setOnClickListener(ScreenClickListener(this, 13))
        binding.btnUnlock.setOnClickListener(ClickHandler(this, 16))
    }

    override fun observeViewModel() {
        // The unlock button hides once the pack is unlocked and shows while it is locked.
        viewModel.unlocked.observe(this) { binding.btnUnlock.visibility = if (it) View.GONE else View.VISIBLE }
        viewModel.rewardRequest.observe(this) { event ->
            event.getContentIfNotHandled() ?: return@observe
            // When no video is ready, the tap only starts a load and shows a toast; the user has
            // to ask again once the video has loaded.
            if (UnlockRewardEvent.isReady()) {
                UnlockRewardEvent.show(this, rewardListener)
            } else {
                UnlockRewardEvent.load(this)
                Toast.makeText(this, R.string.video_loading, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
