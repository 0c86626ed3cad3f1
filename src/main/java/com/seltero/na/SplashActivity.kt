/*
 * Decides at launch whether the app may continue: it checks that the device has a validated
 * connection, reads a remote version value, and probes a fixed ad host before opening
 * MainActivity. Each check that fails ends in a non-cancelable dialog whose only button closes the
 * app. The probe runs in the activity's lifecycle scope and switches to the IO dispatcher for
 * network calls.
 */
package com.seltero.na

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.seltero.na.utils.hideSystemUI
import com.seltero.na.utils.showUpdateDialog
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        hideSystemUI(this)

        if (!isDeviceOnline(this)) {
            showNetworkDialog()
        } else {
            val remoteConfig = Firebase.remoteConfig
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    // The listener runs whether the fetch succeeded or not, so the value may come
                    // from earlier activated config; a missing value reads as empty and is treated
                    // like no network.
                    val versionCode = remoteConfig.getString("version_code")
                    if (versionCode.isEmpty()) {
                        showNetworkDialog()
                    } else if (versionCode != "1.0") {
                        showUpdateDialog(this)
                    } else {
                        // Bound to this activity, so leaving it cancels the check and its outcome.
                        lifecycleScope.launch {
                            val isReachable = pingDoubleClick()

                            // Navigation and dialogs must run on the main thread after the
                            // IO-bound probe returns.
                            withContext(Dispatchers.Main) {
                                if (isReachable) {
                                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                    finish()
                                    // Passing 0, 0 suppresses the transition animation so the
                                    // splash hands over without a visible switch.
                                    overridePendingTransition(0, 0)
                                } else {
                                    showDNSDialog()
                                }
                            }
                        }
                    }
                }
        }
    }

    @Suppress("DEPRECATION")
    private fun isDeviceOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, online means the active network both offers internet and has been
            // validated; a null active network yields null capabilities and returns false.
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return false
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            // Before M, the deprecated NetworkInfo API is used instead, and a connection still
            // being set up also counts as online.
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo != null && networkInfo.isConnectedOrConnecting && networkInfo.isAvailable &&
                (networkInfo.state == NetworkInfo.State.CONNECTED || networkInfo.state == NetworkInfo.State.CONNECTING)
        }
    }

    private fun showNetworkDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.network_error))
            .setMessage(getString(R.string.network_error_desc))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.exit)) { dialog, _ ->
                dialog.dismiss()
                // finishAffinity closes every activity in this task, not just the splash.
                finishAffinity()
            }.show()
    }

    public fun showDNSDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.warning))
            .setMessage(getString(R.string.dns_warning))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.exit)) { dialog, _ ->
                dialog.dismiss()
                finishAffinity()
            }.show()
    }

    private fun showRootDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.root_detected))
            .setMessage(getString(R.string.root_detected_desc))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.exit)) { dialog, _ ->
                dialog.dismiss()
                finishAffinity()
            }.show()
    }

    /**
     * Returns true once any request gets a 2xx response; with the default maxRetries of 3 it makes
     * up to four attempts, waiting one second after each failure.
     */
    suspend fun pingDoubleClick(maxRetries: Int = 3): Boolean {
        return withContext(Dispatchers.IO) {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://googleads.g.doubleclick.net/")
                .build()
            var retries = 0
            var isPingSuccessful = false

            // Because retries is checked with <=, maxRetries 3 allows attempts at counts 0 through
            // 3, four in total.
            while (retries <= maxRetries && !isPingSuccessful) {
                isPingSuccessful = try {
                    // use closes the response body; only IOException is caught, so other
                    // exceptions propagate to the caller.
                    client.newCall(request).execute().use { response -> response.isSuccessful }
                } catch (e: IOException) {
                    false
                }
                // The delay also follows the final failed attempt, so a full failure takes about
                // four seconds plus request time.
                if (!isPingSuccessful) {
                    retries++
                    delay(1000)
                }
            }
            isPingSuccessful
        }
    }
}
