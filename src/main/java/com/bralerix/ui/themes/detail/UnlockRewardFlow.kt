/*
 * Waits out the reward-video timeout, then clears the detail page's unlocking flag, whether or not
 * an ad came meanwhile.
 */
package com.bralerix.ui.themes.detail

import androidx.lifecycle.ViewModelProvider
import app.dralaza.DralaZaViewModel
import kotlinx.coroutines.delay
import rewardvideo.RewardVideoManager

/** Waits for the rewarded ad as long as the reward-video timeout allows; if none came, the sheet offers the unlock again. */
internal suspend fun unlockRewardFlow(activity: ThemeDetailActivity) {
    delay(RewardVideoManager.timeoutMillis)
    // The provider keyed on the activity returns the instance that the activity's other users
    // share.
    ViewModelProvider(activity)[DralaZaViewModel::class.java].updateUnlocking(false)
}
