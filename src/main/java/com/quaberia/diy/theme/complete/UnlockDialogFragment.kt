/*
 * Listens to UnlockRewardEvent while its view exists. A tap shows the ad at once if one is ready.
 * Otherwise the tap starts a load, shows the spinner and sets showWhenLoaded, so that onLoaded
 * shows the ad; a failed load clears both the flag and the spinner. The reward calls
 * requestUnlock(true) on the host activity, which then dismisses this dialog.
 */
package com.quaberia.diy.theme.complete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.RewardAdListener
import base.BaseBottomSheetFragment
import databinding.DialogDiyCompleteUnlockBinding
import dornetec.UnlockRewardEvent

/** Unlocks the finished DIY theme by a rewarded ad; the reward hands the unlock to [TorraZoCompleteActivity]. */
class UnlockDialogFragment : BaseBottomSheetFragment<DialogDiyCompleteUnlockBinding>() {
    /**
     * Set only by a tap that had to wait for a load, and cleared when that load ends either way,
     * so a later load with no tap does not show the ad.
     */
    private var showWhenLoaded = false

    private val rewardListener = object : RewardAdListener() {
        override fun onRewarded(oid: String) {
            (activity as? TorraZoCompleteActivity)?.requestUnlock(true)
        }

        override fun onLoaded(oid: String) {
            if (showWhenLoaded) {
                showWhenLoaded = false
                UnlockRewardEvent.show(requireActivity())
            }
        }

        override fun onFailed(oid: String, errorMsg: String) {
            showWhenLoaded = false
            binding.loadingBar.visibility = View.GONE
        }

        override fun onAdShowed(oid: String) {
            binding.loadingBar.visibility = View.GONE
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogDiyCompleteUnlockBinding.inflate(inflater, container)

    override fun setupListeners() {
        UnlockRewardEvent.addListener(rewardListener)
        binding.btnUnlock.setOnClickListener {
            if (UnlockRewardEvent.isReady()) {
                UnlockRewardEvent.show(requireActivity())
            } else {
                showWhenLoaded = true
                binding.loadingBar.visibility = View.VISIBLE
                UnlockRewardEvent.load(requireActivity())
            }
        }
    }

    override fun onDestroyView() {
        // Removing the listener here stops ad callbacks from reaching this dialog's binding after
        // its view is gone.
        UnlockRewardEvent.removeListener(rewardListener)
        super.onDestroyView()
    }
}
