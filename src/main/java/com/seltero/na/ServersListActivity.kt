/*
 * Lists the stream servers of one match, read from the Firestore "streams" collection by matchId
 * and ordered by orderingNo, under a single banner ad. onCreate reads matchId and the title from
 * the Intent, starts loadData, then adds a Wortise or Unity banner according to the remote config
 * flag show_wortise_ads. loadData maps each document to StreamData and hands the list to
 * showServers, whose adapter callback starts the Intent it receives, with no interstitial. The
 * refresh menu item reruns loadData, and the lifecycle methods pause, resume and destroy whichever
 * banner exists.
 */
package com.seltero.na

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.seltero.na.adapters.ServersAdapter
import com.seltero.na.databinding.ActivityServersListBinding
import com.seltero.na.domain.StreamData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.wortise.ads.AdSize
import com.wortise.ads.banner.BannerAd

class ServersListActivity : AppCompatActivity() {

    private var bannerAd: BannerView? = null
    /**
     * Set in onCreate before loadData runs; a missing extra becomes an empty string, so the
     * property is never read uninitialized.
     */
    private lateinit var matchId: String
    private val binding: ActivityServersListBinding by lazy { ActivityServersListBinding.inflate(layoutInflater) }
    private var bannerAdWortise: BannerAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        matchId = intent.getStringExtra("matchId").orEmpty()
        // The title passed by the caller, or "Servers" when none is given.
        title = intent.getStringExtra("match_title") ?: "Servers"

        loadData()

        val remoteConfig = Firebase.remoteConfig
        if (remoteConfig.getBoolean("show_wortise_ads")) {
            //set banner ad
            bannerAdWortise = BannerAd(this@ServersListActivity)
            bannerAdWortise?.adSize = AdSize.HEIGHT_50
            bannerAdWortise?.adUnitId = remoteConfig.getString("wortise_banner_id")
            binding.bannerAdContainer.addView(bannerAdWortise)
            bannerAdWortise?.loadAd()
        } else {
            // init unity banner ad
            bannerAd = BannerView(this, getString(R.string.unity_banner_ad), UnityBannerSize(468, 60))
            binding.bannerAdContainer.addView(bannerAd)
            bannerAd?.load()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.matches_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Refresh reruns the query; run { true } marks the item as handled.
            R.id.refresh -> loadData().run { true }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun loadData() {
        binding.progressbar.visibility = View.VISIBLE
        // Hidden at the start so a refresh after an empty or failed load does not leave the
        // message showing beside the spinner.
        binding.noItemsFound.visibility = View.GONE
        val streamsList = ArrayList<StreamData>()
        val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

        firestore.collection("streams")
            .whereEqualTo("matchId", matchId)
            .orderBy("orderingNo", Query.Direction.ASCENDING)
            .get().addOnSuccessListener { snapshot ->
            binding.progressbar.visibility = View.GONE

            if (!snapshot.isEmpty) {
                val list = snapshot.documents
                streamsList.clear()
                for (data in list) {
                    val streamData = data.toObject(StreamData::class.java) as StreamData
                    streamsList.add(streamData)
                }
            }

            if (streamsList.isEmpty()) {
                binding.noItemsFound.visibility = View.VISIBLE
                binding.recycleView.visibility = View.GONE
            } else {
                binding.noItemsFound.visibility = View.GONE
                binding.recycleView.visibility = View.VISIBLE
                showServers(streamsList)
            }
        }.addOnFailureListener {
            // On failure the error is reported and the empty message replaces the list.
            FirebaseCrashlytics.getInstance().recordException(it)
            binding.noItemsFound.visibility = View.VISIBLE
            binding.recycleView.visibility = View.GONE
            binding.progressbar.visibility = View.GONE
        }
    }

    private fun showServers(streamsList: List<StreamData>) {
        val serversAdapter = ServersAdapter(streamsList) {
            // Tapping a server starts the Intent supplied by the adapter directly, unlike the
            // interstitial step in the matches list.
            startActivity(it)
        }

        binding.recycleView.adapter = serversAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the banner of the chosen network exists; the other call is a no-op on null.
        bannerAd?.destroy()
        bannerAdWortise?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Only the Wortise banner is paused and resumed with the activity; the Unity banner is
        // left as is.
        bannerAdWortise?.pause()
    }

    override fun onResume() {
        super.onResume()
        bannerAdWortise?.resume()
    }
}
