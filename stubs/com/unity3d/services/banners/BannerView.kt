// Stand-in for the Unity Ads banner, which Maven Central does not serve: an empty view, as no
// banner is ever filled.
package com.unity3d.services.banners

import android.app.Activity
import android.widget.FrameLayout

class UnityBannerSize(val width: Int, val height: Int)

class BannerView(activity: Activity, placementId: String, size: UnityBannerSize) : FrameLayout(activity) {
    /**
     * Does nothing, unlike the real banner, which requests an ad.
     */
    fun load() {
    }

    fun destroy() {
        removeAllViews()
    }
}
