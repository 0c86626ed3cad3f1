// Stand-in for the Wortise interstitial (Wortise ads are not on Maven Central): no ad is ever
// available, so a load fails with no fill.
package com.wortise.ads.interstitial

import android.content.Context
import com.wortise.ads.AdError

class InterstitialAd(context: Context, adUnitId: String) {
    private var listener: Listener? = null
    val isAvailable: Boolean
        get() = false

    /**
     * Reports no fill at once, while the real ad loads over the network and can report loaded.
     */
    fun loadAd() {
        listener?.onInterstitialFailed(this, AdError.NO_FILL)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun showAd() {
    }

    fun destroy() {
        listener = null
    }

    interface Listener {
        fun onInterstitialClicked(ad: InterstitialAd)
        fun onInterstitialDismissed(ad: InterstitialAd)
        fun onInterstitialFailed(ad: InterstitialAd, error: AdError)
        fun onInterstitialLoaded(ad: InterstitialAd)
        fun onInterstitialShown(ad: InterstitialAd)
    }
}
