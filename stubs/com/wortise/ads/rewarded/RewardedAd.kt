// Stand-in for the Wortise rewarded ad (Wortise ads are not on Maven Central): no ad is ever
// available, so a load fails with no fill.
package com.wortise.ads.rewarded

import android.content.Context
import com.wortise.ads.AdError
import com.wortise.ads.rewarded.models.Reward

class RewardedAd(context: Context, adUnitId: String) {
    private var listener: Listener? = null
    val isAvailable: Boolean
        get() = false

    /**
     * Reports no fill at once, while the real ad loads over the network and can report loaded.
     */
    fun loadAd() {
        listener?.onRewardedFailed(this, AdError.NO_FILL)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun showAd() {
    }

    interface Listener {
        fun onRewardedClicked(ad: RewardedAd)
        fun onRewardedCompleted(ad: RewardedAd, reward: Reward)
        fun onRewardedDismissed(ad: RewardedAd)
        fun onRewardedFailed(ad: RewardedAd, error: AdError)
        fun onRewardedLoaded(ad: RewardedAd)
        fun onRewardedShown(ad: RewardedAd)
    }
}
