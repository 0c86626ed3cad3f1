/*
 * Shows a home screen with three sport tiles that each open MatchesListActivity for one
 * collection, with an ad shown before the navigation. Firebase Remote Config flags read in
 * onCreate choose the ad setup: either Wortise (a rewarded or interstitial ad plus a banner) or
 * Unity Ads (an interstitial plus a 468x60 banner). A tile click stores its intent in secIntent.
 * The ad's dismiss, complete or show-failure callback then sets adShown and starts that intent, so
 * the next tile click skips the ad. The options menu and key handling give privacy, DMCA, contact
 * and share actions, and onResume calls blockApps unless isUpdateDialogShwoing is set.
 */
package com.seltero.na

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat

import com.seltero.na.databinding.ActivityMainBinding
import com.seltero.na.utils.blockApps
import com.bumptech.glide.Glide
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.wortise.ads.AdError
import com.wortise.ads.AdSize
import com.wortise.ads.WortiseSdk
import com.wortise.ads.banner.BannerAd
import com.wortise.ads.interstitial.InterstitialAd
import com.wortise.ads.rewarded.RewardedAd
import com.wortise.ads.rewarded.models.Reward

class MainActivity : AppCompatActivity(), IUnityAdsInitializationListener {
    /**
     * Intent for the most recently tapped tile. The ad callbacks start it after the ad, so it must
     * be assigned before any ad is shown, and it stays null until the first tile click.
     */
    var secIntent: Intent? = null
    private lateinit var binding: ActivityMainBinding
    // Set after an ad closes so the next click opens the list without another ad
    private var adShown = false
    /**
     * Unity banner, created only when show_wortise_ads is false and loaded once Unity
     * initialization completes.
     */
    private var bannerAd: BannerView? = null
    private var interstitialAd: InterstitialAd? = null
    private var wortiseRewardedAd: RewardedAd? = null
    /**
     * Wortise banner placed in bannerAdContainer, resumed and paused along with the activity.
     */
    private var bannerAdWortise: BannerAd? = null
    /**
     * Copy of show_wortise_rewarded, read once in onCreate, that decides whether clicks try the
     * rewarded ad first.
     */
    private var shorRewarded = false
    /**
     * While true, onResume skips the blockApps call.
     */
    var isUpdateDialogShwoing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only reads values the Remote Config instance already holds; nothing here fetches or
        // activates new values.
        val remoteConfig = Firebase.remoteConfig
        shorRewarded = remoteConfig.getBoolean("show_wortise_rewarded")
        if (remoteConfig.getBoolean("show_wortise_ads")) {
            // Wortise ads are created only inside the initialization callback, so until it runs
            // every Wortise field is null and clicks fall through to UnityAds.show, whose failure
            // callback still opens the list.
            WortiseSdk.initialize(
                this,
                remoteConfig.getString("wortise_app_id")
            ) {
                if (shorRewarded) {
                    wortiseRewardedAd = RewardedAd(
                        this,
                        remoteConfig.getString("wortise_rewarded_id")
                    )
                    wortiseRewardedAd!!.loadAd()
                } else {
                    interstitialAd =
                        InterstitialAd(this, remoteConfig.getString("wortise_interstitial_id"))
                    interstitialAd!!.loadAd()
                }
                // The banner is created whichever full-screen format was chosen above.
                bannerAdWortise = BannerAd(this)
                bannerAdWortise!!.setAdSize(AdSize.HEIGHT_90)
                bannerAdWortise!!.setAdUnitId(remoteConfig.getString("wortise_banner_id"))
                // The safe call means the binding treats this container as absent from some layout
                // variants, in which case the banner is loaded but never attached.
                binding.bannerAdContainer?.addView(bannerAdWortise)
                bannerAdWortise!!.loadAd()
            }
        } else {
            // On the Unity path the banner is built immediately but only loaded in
            // onInitializationComplete.
            bannerAd = BannerView(
                this,
                getString(R.string.unity_banner_ad),
                UnityBannerSize(468, 60)
            )
            binding.bannerAdContainer?.addView(bannerAd)
            // This activity is the initialization listener, and the false argument turns Unity
            // test mode off.
            UnityAds.initialize(applicationContext, remoteConfig.getString("game_id"), false, this)
        }

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setIcon(R.drawable.top_icon)
        supportActionBar?.setDisplayUseLogoEnabled(true)
        handleListners()
        askNotificationPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerAd?.destroy()
        interstitialAd?.destroy()
        bannerAdWortise?.destroy()
    }

    private fun handleListners() {
        // Click flow with adShown: the first tap shows an ad and its close callback sets adShown
        // and opens the list; the second tap resets adShown and opens the list directly; the third
        // tap shows an ad again.
        binding.footbal.setOnClickListener {
            // Inside apply, this is the Intent, so secIntent = this stores it, while UnityAds.show
            // needs this@MainActivity to pass the activity.
            Intent(this, MatchesListActivity::class.java).apply {
                putExtra("collection", "FootBall")
                secIntent = this

                if (adShown) {
                    adShown = false
                    startActivity(secIntent)
                } else {
                    // Fallback order is rewarded, then interstitial, then Unity when the rewarded
                    // flag is on, and interstitial, then Unity otherwise; isAvailable keeps an
                    // unloaded Wortise ad from being shown.
                    if (shorRewarded) {
                        if (wortiseRewardedAd != null && wortiseRewardedAd!!.isAvailable) {
                            wortiseRewardedAd!!.showAd()
                            // Attaches the listener whose dismiss callback reloads the ad and
                            // opens the stored intent.
                            setRewardedListner()
                        } else if (interstitialAd != null && interstitialAd!!.isAvailable) {
                            interstitialAd!!.showAd()
                            setWortiseIntListner()
                        } else {
                            UnityAds.show(
                                this@MainActivity,
                                getString(R.string.unity_interstial_ad),
                                UnityAdsShowOptions(),
                                showListener
                            )
                        }
                    } else if (interstitialAd != null && interstitialAd!!.isAvailable) {
                        interstitialAd!!.showAd()
                        setWortiseIntListner()
                    } else {
                        UnityAds.show(
                            this@MainActivity,
                            getString(R.string.unity_interstial_ad),
                            UnityAdsShowOptions(),
                            showListener
                        )
                    }
                }
            }
        }

        // Same ad-then-navigate flow as the football tile, with the NBA collection.
        binding.nba.setOnClickListener {
            Intent(this, MatchesListActivity::class.java).apply {
                putExtra("collection", "NBA")
                secIntent = this
                if (adShown) {
                    adShown = false
                    startActivity(secIntent)
                } else {
                    if (shorRewarded) {
                        if (wortiseRewardedAd != null && wortiseRewardedAd!!.isAvailable) {
                            wortiseRewardedAd!!.showAd()
                            setRewardedListner()
                        } else if (interstitialAd != null && interstitialAd!!.isAvailable) {
                            interstitialAd!!.showAd()
                            setWortiseIntListner()
                        } else {
                            UnityAds.show(
                                this@MainActivity,
                                getString(R.string.unity_interstial_ad),
                                UnityAdsShowOptions(),
                                showListener
                            )
                        }
                    } else if (interstitialAd != null && interstitialAd!!.isAvailable) {
                        interstitialAd!!.showAd()
                        setWortiseIntListner()
                    } else {
                        UnityAds.show(
                            this@MainActivity,
                            getString(R.string.unity_interstial_ad),
                            UnityAdsShowOptions(),
                            showListener
                        )
                    }
                }
            }
        }

        // Same ad-then-navigate flow, with the UFC collection.
        binding.ufc.setOnClickListener {
            Intent(this, MatchesListActivity::class.java).apply {
                putExtra("collection", "UFC")
                secIntent = this
                if (adShown) {
                    adShown = false
                    startActivity(secIntent)
                } else {
                    if (shorRewarded) {
                        if (wortiseRewardedAd != null && wortiseRewardedAd!!.isAvailable) {
                            wortiseRewardedAd!!.showAd()
                            setRewardedListner()
                        } else if (interstitialAd != null && interstitialAd!!.isAvailable) {
                            interstitialAd!!.showAd()
                            setWortiseIntListner()
                        } else {
                            UnityAds.show(
                                this@MainActivity,
                                getString(R.string.unity_interstial_ad),
                                UnityAdsShowOptions(),
                                showListener
                            )
                        }
                    } else if (interstitialAd != null && interstitialAd!!.isAvailable) {
                        interstitialAd!!.showAd()
                        setWortiseIntListner()
                    } else {
                        UnityAds.show(
                            this@MainActivity,
                            getString(R.string.unity_interstial_ad),
                            UnityAdsShowOptions(),
                            showListener
                        )
                    }
                }
            }
        }
        // Glide loads each tile image from drawables, cropped to a circle.
        Glide.with(this).load(R.drawable.footbal).circleCrop().into(binding.footBalIV)
        Glide.with(this).load(R.drawable.nba).circleCrop().into(binding.nbaIV)
        Glide.with(this).load(R.drawable.ufc).circleCrop().into(binding.ufcIV)
    }

    /**
     * Replaces the interstitial's listener on each show. Only dismissal acts: it reloads the ad so
     * a later click can show it, sets adShown, and starts secIntent.
     */
    private fun setWortiseIntListner() {
        interstitialAd?.setListener(object : InterstitialAd.Listener {
            override fun onInterstitialClicked(ad: InterstitialAd) {
            }

            override fun onInterstitialDismissed(ad: InterstitialAd) {
                interstitialAd?.loadAd()
                adShown = true
                startActivity(secIntent)
            }

            override fun onInterstitialFailed(ad: InterstitialAd, error: AdError) {
            }

            override fun onInterstitialLoaded(ad: InterstitialAd) {

            }

            override fun onInterstitialShown(ad: InterstitialAd) {
            }
        })
    }

    /**
     * Same as the interstitial listener. The list opens on dismissal alone, whether or not
     * onRewardedCompleted granted a reward.
     */
    private fun setRewardedListner() {
        wortiseRewardedAd?.setListener(object : RewardedAd.Listener {
            override fun onRewardedClicked(ad: RewardedAd) {

            }

            override fun onRewardedCompleted(ad: RewardedAd, reward: Reward) {

            }

            override fun onRewardedDismissed(ad: RewardedAd) {
                wortiseRewardedAd?.loadAd()
                adShown = true
                startActivity(secIntent)

            }

            override fun onRewardedFailed(ad: RewardedAd, error: AdError) {

            }

            override fun onRewardedLoaded(ad: RewardedAd) {

            }

            override fun onRewardedShown(ad: RewardedAd) {

            }
        })
    }

    /**
     * Lets D-pad and remote users reach the menu: Up while the football tile has focus, or the
     * Menu key at any time, opens the overflow menu and consumes the event, and every other key
     * goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (binding.footbal.hasFocus()) {
                // Looks up the app bar by the AppCompat action_bar id and casts it to Toolbar to
                // open its overflow.
                val toolba = findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
                toolba.showOverflowMenu()
                return true
            }
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            val toolba = findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
            toolba.showOverflowMenu()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returning true makes the inflated main_menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /**
     * Privacy and DMCA open web pages through ACTION_VIEW, contact starts ContactUsActivity, and
     * share opens a text chooser; unknown items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.privacy -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://sports-blog.example/p/privacidad.html"
                        )
                    )
                )
                return true
            }

            R.id.contactUs -> {
                startActivity(Intent(this, ContactUsActivity::class.java))
                return true
            }

            R.id.dmca -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://match-blog.example/p/dmca.html"
                        )
                    )
                )
                return true
            }

            R.id.share -> {
                val remoteConfig = Firebase.remoteConfig

                // The shared text is share_message, then " \n ", then the share_link Remote Config
                // value; for example, message "Watch" and link "L" give "Watch \n L".
                ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setChooserTitle(getString(R.string.share))
                    .setText(getString(R.string.share_message) + " \n " + remoteConfig.getString("share_link"))
                    .startChooser()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        bannerAdWortise?.resume()
        // Runs on every return to the foreground, not only the first start.
        if (!isUpdateDialogShwoing) blockApps(this)
    }

    override fun onPause() {
        super.onPause()
        bannerAdWortise?.pause()
    }

    /**
     * Both failure and completion open the stored intent, so a Unity ad error never blocks
     * navigation. Completion also starts loading the next interstitial, and start and click events
     * are ignored.
     */
    private val showListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String, error: UnityAds.UnityAdsShowError, message: String
        ) {
            adShown = true
            startActivity(secIntent)
        }

        override fun onUnityAdsShowStart(placementId: String) {

        }

        override fun onUnityAdsShowClick(placementId: String) {
        }

        override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
            adShown = true
            UnityAds.load(getString(R.string.unity_interstial_ad), null)
            startActivity(secIntent)
        }

    }
    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires; the result is ignored.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionResult)

    private fun onPermissionResult(isGranted: Boolean) {

    }

    /**
     * Asks only on Android 13 and later, where POST_NOTIFICATIONS is a runtime permission, and
     * only when it is not already granted.
     */
    private fun askNotificationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Preloads the interstitial placement so the first tile click can show it, then loads the
     * banner. The null listener means load results are not observed.
     */
    override fun onInitializationComplete() {
        UnityAds.load(getString(R.string.unity_interstial_ad), null)
        bannerAd?.load()
    }

    /**
     * Failure is only logged, so the banner never loads, and later shows end in
     * onUnityAdsShowFailure, which still opens the list.
     */
    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
        Log.i("ADHelper", "onInitializationFailed: $message")
    }

}
