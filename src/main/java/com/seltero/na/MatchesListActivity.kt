/*
 * Shows the matches of one category, read from the Firestore "matches" collection, and places
 * banner and interstitial ads around them. onCreate starts the load first, then picks one ad
 * network from the remote config flag show_wortise_ads: Wortise banner and interstitial when true,
 * Unity otherwise. loadData fetches the documents, filterMatches and shouldShow drop unreadable or
 * finished matches, and the rest, sorted by start time, go to showMatches. A tap in the list
 * stores its Intent in secIntent, which the Wortise dismissal listener or showListener starts once
 * the interstitial ends, so the chosen screen opens after the ad.
 */
package com.seltero.na

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.seltero.na.adapters.MatchesAdapter
import com.seltero.na.databinding.ActivityMatchesBinding
import com.seltero.na.domain.MatchDetails
import com.seltero.na.utils.convertUTCToLocal
import com.seltero.na.utils.toTitle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.wortise.ads.AdError
import com.wortise.ads.AdSize
import com.wortise.ads.banner.BannerAd
import com.wortise.ads.interstitial.InterstitialAd
import java.util.Date
import java.util.Locale
import java.util.Random

class MatchesListActivity : AppCompatActivity() {
    private var bannerAd: BannerView? = null
    /**
     * Category from the launching Intent; it both titles the screen and filters the query on
     * matchCategory, falling back to "FootBall" when the extra is absent.
     */
    private val collection by lazy { intent.getStringExtra("collection") ?: "FootBall" }
    private val binding: ActivityMatchesBinding by lazy { ActivityMatchesBinding.inflate(layoutInflater) }
    /**
     * Only created in the Wortise branch of onCreate; while it is null, showMatches falls through
     * to the Unity interstitial.
     */
    private var interstitialAd: InterstitialAd? = null
    private var bannerAdWortise: BannerAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        title = toTitle(collection.uppercase(Locale.ROOT), this)

        loadData()

        val remoteConfig = Firebase.remoteConfig

        if (remoteConfig.getBoolean("show_wortise_ads")) {
            val interstitialId = remoteConfig.getString("wortise_interstitial_id")
            interstitialAd = InterstitialAd(this, interstitialId)
            // Loaded up front so isAvailable can already be true by the time a match is tapped.
            interstitialAd?.loadAd()

            //set banner ad
            bannerAdWortise = BannerAd(this@MatchesListActivity)
            bannerAdWortise?.adSize = AdSize.HEIGHT_50
            bannerAdWortise?.adUnitId = remoteConfig.getString("wortise_banner_id")
            binding.bannerAdContainer.addView(bannerAdWortise)
            bannerAdWortise?.loadAd()
        } else {
            bannerAd = BannerView(
                this, getString(R.string.unity_banner_ad), UnityBannerSize(468, 60)
            )

            binding.bannerAdContainer.addView(bannerAd)
            bannerAd?.load()

            // Preloads the Unity interstitial that showMatches shows through showListener.
            UnityAds.load(getString(R.string.unity_interstial_ad), null)
        }
    }

    private fun loadData() {
        binding.progressbar.visibility = View.VISIBLE
        // A fresh list on every call, so a refresh never appends to earlier results.
        val matchesList = ArrayList<MatchDetails>()
        val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

        firestore.collection("matches")
            .whereEqualTo("matchCategory", collection)
            .get().addOnSuccessListener { snapshot ->
                binding.progressbar.visibility = View.GONE

                if (!snapshot.isEmpty) {
                    matchesList.addAll(filterMatches(snapshot.documents))
                }

                if (matchesList.isEmpty()) {
                    binding.noItemsFound.visibility = View.VISIBLE
                    binding.recycleView.visibility = View.GONE
                } else {
                    binding.noItemsFound.visibility = View.GONE
                    binding.recycleView.visibility = View.VISIBLE
                    if (matchesList.size > 1) {
                        // Ascending by the date convertUTCToLocal returns for startDateTime, so
                        // the earliest start is at the top.
                        matchesList.sortBy { convertUTCToLocal(it.startDateTime) }
                    }
                    showMatches(matchesList)
                }
            }.addOnFailureListener {
                // On failure the error is reported and the empty message is shown instead of the
                // list.
                FirebaseCrashlytics.getInstance().recordException(it)
                binding.noItemsFound.visibility = View.VISIBLE
                binding.recycleView.visibility = View.GONE
                binding.progressbar.visibility = View.GONE
            }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.matches_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Refresh reruns the query; run { true } reports the item as handled.
            R.id.refresh -> loadData().run { true }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Written by each list tap before any ad is shown and read later by the ad callbacks to open
     * the tapped screen.
     */
    var secIntent: Intent? = null

    private val showListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String, error: UnityAds.UnityAdsShowError, message: String
        ) {
            // A failed show still opens the tapped screen, so the tap is never lost.
            startActivity(secIntent)
        }

        override fun onUnityAdsShowStart(placementId: String) {

        }

        override fun onUnityAdsShowClick(placementId: String) {

        }

        override fun onUnityAdsShowComplete(
            placementId: String, state: UnityAds.UnityAdsShowCompletionState
        ) {
            // Queues the next Unity interstitial before opening the screen.
            UnityAds.load(getString(R.string.unity_interstial_ad), null)
            startActivity(secIntent)
        }
    }

    private fun showMatches(matchesList: List<MatchDetails>) {
        val matchesAdapter = MatchesAdapter(matchesList) {
            secIntent = it

            // A coin flip: roughly half of the taps open the screen at once, the other half try an
            // interstitial first.
            if (Random().nextBoolean()) {
                // Wortise is tried first; when its ad is not loaded or Wortise is off, the Unity
                // placement is shown and showListener opens the screen afterwards.
                if (interstitialAd?.isAvailable == true) {
                    interstitialAd?.showAd()
                    interstitialAd?.setListener(object : InterstitialAd.Listener {
                        override fun onInterstitialLoaded(ad: InterstitialAd) {
                        }

                        override fun onInterstitialFailed(ad: InterstitialAd, error: AdError) {
                        }

                        override fun onInterstitialShown(ad: InterstitialAd) {
                        }

                        override fun onInterstitialClicked(ad: InterstitialAd) {
                        }

                        override fun onInterstitialDismissed(ad: InterstitialAd) {
                            // Reloads the interstitial for the next tap, then opens the tapped
                            // screen.
                            interstitialAd?.loadAd()
                            startActivity(secIntent)
                        }

                    })
                } else {
                    UnityAds.show(
                        this@MatchesListActivity,
                        getString(R.string.unity_interstial_ad),
                        UnityAdsShowOptions(),
                        showListener
                    )
                }
            } else {
                startActivity(secIntent)
            }
        }

        // Each load installs a new adapter, replacing the previous list.
        binding.recycleView.adapter = matchesAdapter
    }

    override fun onResume() {
        super.onResume()
        bannerAdWortise?.resume()
    }

    override fun onPause() {
        super.onPause()
        bannerAdWortise?.pause()
    }

    override fun onDestroy() {
        // Safe-call releases whichever ads were created, since only one network's ads exist.
        super.onDestroy()
        bannerAdWortise?.destroy()
        interstitialAd?.destroy()
        bannerAd?.destroy()
    }

    private fun filterMatches(documents: List<DocumentSnapshot>): List<MatchDetails> {
        val filteredMatches = ArrayList<MatchDetails>()

        for (document in documents) {
            val matchDetails = document.toObject(MatchDetails::class.java)
            // Copies the Firestore document id onto the object.
            matchDetails?.id = document.id //set the document id here

            if (shouldShow(matchDetails)) {
                // shouldShow is false for null, so this is non-null here
                filteredMatches.add(matchDetails!!)
            }
        }

        return filteredMatches
    }

    /**
     * Null objects are dropped; otherwise a match stays visible until its end time passes.
     */
    private fun shouldShow(matchDetails: MatchDetails?): Boolean {
        if (matchDetails == null) {
            return false
        }

        // A match missing either time is always kept, since its end cannot be checked.
        if (matchDetails.startDateTime.isNullOrEmpty() || matchDetails.endDateTime.isNullOrEmpty()) {
            return true
        }

        val currentDate = Date()
        val endDate = convertUTCToLocal(matchDetails.endDateTime)

        // Strictly before: with an end of 20:00, the match shows at 19:30 and is hidden from 20:00
        // on.
        return currentDate.before(endDate)
    }
}
