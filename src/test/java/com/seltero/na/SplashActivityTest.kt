/*
 * Checks the dialogs that SplashActivity shows at start. Each test sets the network state, the
 * Remote Config values and, for the unreachable cases, a dead HTTPS proxy. It then starts the
 * splash and lets StartApp.runUntilOutcome run the main looper until a dialog or a new screen
 * appears. Proxy settings are JVM-wide system properties, so the @After step clears them for later
 * tests in the same process.
 */
package com.seltero.na

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Presses the shown alert's positive button, then idles the main looper so the work that the
     * click posts runs.
     */
    private fun clickPositive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun noProxy() {
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
    }

    @Test
    fun offlineShowsTheNetworkDialogWhoseExitClosesTheApp() {
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network, the no-connection dialog is expected at once.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        val splash = start()
        assertEquals("Dialog: No connection: Connect to the internet and open the app again.", StartApp.runUntilOutcome())
        clickPositive()
        assertTrue(splash.isFinishing)
    }

    /**
     * Only update_link is set, so version_code is absent from the activated values; the test
     * expects the no-connection dialog rather than an update prompt.
     */
    @Test
    fun anEmptyVersionCodeCountsAsNoNetwork() {
        StartApp.goOnline()
        TestData.remoteConfig("update_link" to "https://store.example/app")
        start()
        assertTrue(StartApp.runUntilOutcome().startsWith("Dialog: No connection"))
    }

    @Test
    fun anotherVersionAsksForTheUpdateThatOpensTheUpdateLink() {
        StartApp.goOnline()
        // 2.0 differs from the 1.0 that these tests treat as the current version.
        TestData.remoteConfig("version_code" to "2.0", "update_link" to "https://store.example/app")
        start()
        assertTrue(StartApp.runUntilOutcome().startsWith("Dialog: Update available"))
        clickPositive()
        // The update link is expected as a VIEW intent started through the application.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://store.example/app", opened.dataString)
    }

    private fun currentVersionWithTheAdServerOutOfReach() {
        StartApp.goOnline()
        TestData.remoteConfig("version_code" to "1.0")
        // Requests go through a proxy on a closed local port, so the reachability check fails.
        System.setProperty("https.proxyHost", "localhost")
        System.setProperty("https.proxyPort", "9")
    }

    @Test
    fun theCurrentVersionWithTheAdServerOutOfReachWarnsAndOnlyExits() {
        currentVersionWithTheAdServerOutOfReach()
        val splash = start()
        assertTrue(StartApp.runUntilOutcome().startsWith("Dialog: Warning: The app cannot reach its servers"))
        clickPositive()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aSplashClosedDuringTheCheckNeitherWarnsNorOpensTheHomeScreen() {
        currentVersionWithTheAdServerOutOfReach()
        // The splash is paused, stopped and destroyed before the slow check ends, and six seconds
        // with neither a dialog nor a screen counts as passing.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        assertEquals("Nothing happened within 6 s", StartApp.runUntilOutcome(6_000))
    }
}
