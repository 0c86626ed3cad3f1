/*
 * Runs the app's manifest launcher under Robolectric and prints the first thing it shows. Its
 * companion is shared with the other tests, which call goOnline before starting a screen and
 * runUntilOutcome to wait for what that screen shows.
 */
package com.seltero.na

import android.app.Activity
import android.app.Dialog
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the app the way a device does, with Robolectric as its host: the device goes online, the
 * manifest's launcher activity starts and the main looper runs until the app shows a dialog or
 * opens another screen, which is printed. The Remote Config values and Firestore documents come
 * from start/data unless -Dremoteconfig.file and -Dfirestore.dir name others.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // putIfAbsent keeps any -D value given on the command line; these paths are relative to
        // the working directory.
        System.getProperties().putIfAbsent(FirebaseRemoteConfig.FILE_SETTING, "start/data/remote-config.json")
        System.getProperties().putIfAbsent(FirebaseFirestore.DIR_SETTING, "start/data/firestore")
        goOnline()
        val app = RuntimeEnvironment.getApplication()
        // Throws a NullPointerException if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        println("Started ${launcher.simpleName}")
        Robolectric.buildActivity(launcher, launch).setup()
        println(runUntilOutcome())
    }

    companion object {
        /** Gives the device a validated internet connection. */
        fun goOnline() {
            val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // Sets the capabilities of whichever network is currently active, keyed by that
            // network.
            shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
        }

        /**
         * Runs the main looper until a dialog shows or an activity is started, for at most
         * [timeoutMs] of real time (the splash's reachability check waits on the network), and
         * tells which.
         */
        fun runUntilOutcome(timeoutMs: Long = 30_000): String {
            // Wall-clock time is used because idle() returns once the queue is drained, while the
            // splash's network check can post back later. With the default 30,000 ms and 50 ms
            // sleeps, that is about 600 passes.
            val deadline = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                val dialog: Dialog? = ShadowDialog.getLatestDialog()
                // A showing dialog is checked first, so it wins when a dialog and a new screen
                // arrive in the same pass.
                if (dialog?.isShowing == true) {
                    val title = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text
                    val message = dialog.findViewById<TextView>(android.R.id.message)?.text
                    return "Dialog: $title: $message"
                }
                // nextStartedActivity pops the intent, so a later call won't see it again.
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                if (next != null) return "Opened: ${next.component?.className ?: next.action + " " + next.data}"
                Thread.sleep(50)
            }
            // This is integer division: 6,000 ms prints as 6 s and 1,500 ms as 1 s.
            return "Nothing happened within ${timeoutMs / 1000} s"
        }
    }
}
