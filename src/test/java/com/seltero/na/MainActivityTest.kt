/*
 * Drives MainActivity under Robolectric: category taps, the banner choice, the overflow menu,
 * D-pad and menu keys, and the forced update dialog. start sets version_code to "1.0" so that
 * blockApps lets the screen through, then adds the test's own Remote Config pairs. nextStarted
 * pops the next started intent, so each assertion sees only the latest launch.
 */
package com.seltero.na

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.unity3d.services.banners.BannerView
import com.wortise.ads.banner.BannerAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(vararg remoteConfig: Pair<String, Any>): MainActivity {
        // "1.0" is the version that blockApps compares with, so no update dialog covers the home
        // screen.
        TestData.remoteConfig("version_code" to "1.0", *remoteConfig)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun eachCategoryOpensItsMatchesWhenNoAdIsReadyAndTheNextTapSkipsTheAd() {
        val home = start()
        val binding = com.seltero.na.databinding.ActivityMainBinding.bind(home.findViewById(android.R.id.content))
        for ((category, view) in listOf("FootBall" to binding.footbal, "NBA" to binding.nba, "UFC" to binding.ufc)) {
            // Two taps per category: each must start MatchesListActivity at once, with the
            // category, spelled as shown, in the "collection" extra.
            repeat(2) {
                view.performClick()
                val opened = home.nextStarted()!!
                assertEquals(MatchesListActivity::class.java.name, opened.component?.className)
                assertEquals(category, opened.getStringExtra("collection"))
            }
        }
        // Runs pending main-thread work before the category images are checked for drawables.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(listOf(binding.footBalIV, binding.nbaIV, binding.ufcIV).all { it.drawable != null })
        // The home screen must ask for exactly one permission, POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun remoteConfigChoosesTheBannerNetwork() {
        // show_wortise_ads false must put a BannerView first in bannerAdContainer; true must put a
        // BannerAd there.
        val unity = start("show_wortise_ads" to false)
        assertTrue(unity.findViewById<android.view.ViewGroup>(R.id.bannerAdContainer).getChildAt(0) is BannerView)
        val wortise = start("show_wortise_ads" to true, "show_wortise_rewarded" to true)
        assertTrue(wortise.findViewById<android.view.ViewGroup>(R.id.bannerAdContainer).getChildAt(0) is BannerAd)
        // With the rewarded flag on, a category tap must still open the NBA matches.
        wortise.findViewById<android.view.View>(R.id.nba).performClick()
        assertEquals("NBA", wortise.nextStarted()?.getStringExtra("collection"))
    }

    @Test
    fun theMenuOpensThePagesContactUsAndShare() {
        // share_link is the only value the menu reads here; the privacy and DMCA pages are fixed
        // links that the test expects exactly.
        val home = start("share_link" to "https://store.example/app")
        val menu = shadowOf(home)
        menu.clickMenuItem(R.id.privacy)
        assertEquals("https://sports-blog.example/p/privacidad.html", home.nextStarted()?.dataString)
        menu.clickMenuItem(R.id.dmca)
        assertEquals("https://match-blog.example/p/dmca.html", home.nextStarted()?.dataString)
        menu.clickMenuItem(R.id.contactUs)
        assertEquals(ContactUsActivity::class.java.name, home.nextStarted()?.component?.className)
        menu.clickMenuItem(R.id.share)
        val chooser = home.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is share_message, a space, a newline, a space, then share_link.
        assertEquals(home.getString(R.string.share_message) + " \n https://store.example/app", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun dpadUpFromTheFirstCategoryAndTheMenuKeyOpenTheOverflow() {
        val home = start()
        // The toolbar is found by the appcompat action bar id, so that its overflow state can be
        // read.
        val toolbar = home.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        home.findViewById<android.view.View>(R.id.nba).requestFocus()
        // DPAD_UP from NBA is not handled and returns false; only from the football card does it
        // open the overflow.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)))
        home.findViewById<android.view.View>(R.id.footbal).requestFocus()
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(toolbar.isOverflowMenuShowing)
        // Closed again so the menu key is seen opening the overflow, not finding it already open.
        toolbar.hideOverflowMenu()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(toolbar.isOverflowMenuShowing)
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(toolbar.isOverflowMenuShowing)
    }

    @Test
    fun everyResumeBlocksAnOutdatedVersionWithTheUpdateDialogOnce() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        TestData.remoteConfig("version_code" to "2.0", "update_link" to "https://store.example/app")
        val home = controller.setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && home.isUpdateDialogShwoing)
        // A resume while the dialog is up must not stack a second dialog, so the latest dialog
        // stays the same.
        controller.pause().resume()
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button opens update_link and closes the dialog, which clears the flag
        // through its dismiss listener.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://store.example/app", home.nextStarted()?.dataString)
        controller.pause().resume()
        // With the flag cleared, the next resume must show a fresh, different update dialog.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theCurrentVersionIsNotBlocked() {
        start()
        // Neither an update dialog nor any toast may appear for version "1.0".
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(ShadowToast.getLatestToast())
    }
}
