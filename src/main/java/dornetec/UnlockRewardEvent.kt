/*
 * Singleton reward ad loader bound to the slot key "super_unlock_rw".
 */
package dornetec

import app.ads.RewardAdLoader

object UnlockRewardEvent : RewardAdLoader("super_unlock_rw")
