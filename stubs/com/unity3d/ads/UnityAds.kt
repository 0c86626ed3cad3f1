// Stand-in for the Unity Ads SDK, which Maven Central does not serve. A plain ad service:
// initialization completes, no ad is ever filled, so show reports that the ad is not ready.
package com.unity3d.ads

import android.app.Activity
import android.content.Context

object UnityAds {
    enum class UnityAdsInitializationError { INTERNAL_ERROR }

    enum class UnityAdsShowError { NOT_READY }

    enum class UnityAdsShowCompletionState { COMPLETED }

    /**
     * Completes at once, unlike the real SDK, which initializes in the background and can fail.
     */
    @JvmStatic
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {
        listener?.onInitializationComplete()
    }

    /**
     * Never calls back, unlike the real SDK.
     */
    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener?) {
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, showOptions: UnityAdsShowOptions, listener: IUnityAdsShowListener?) {
        listener?.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad is loaded for $placementId")
    }
}

class UnityAdsShowOptions

interface IUnityAdsLoadListener

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()

    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String)

    fun onUnityAdsShowStart(placementId: String)

    fun onUnityAdsShowClick(placementId: String)

    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
}
