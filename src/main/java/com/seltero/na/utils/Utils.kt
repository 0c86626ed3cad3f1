/*
 * Holds the app's small helpers: hiding the system bars, parsing UTC match times, category titles,
 * DRM values for a stream, header maps, and the forced update check. blockApps reads version_code
 * from Remote Config and shows the dialog from showUpdateDialog. It keeps MainActivity's
 * isUpdateDialogShwoing flag in step with that dialog: the flag is set before the dialog shows and
 * cleared by the dialog's dismiss listener.
 */
package com.seltero.na.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.seltero.na.MainActivity
import com.seltero.na.R
import com.seltero.na.domain.StreamData
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.Util
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hides the status and navigation bars; a swipe from the edge brings them back for a while.
 */
fun hideSystemUI(activity: Activity) {
    val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
    // With this behaviour the bars come back only on an edge swipe and then hide again by
    // themselves.
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    controller.hide(WindowInsetsCompat.Type.systemBars())
}

/**
 * Match times are UTC, written as "yyyy-MM-dd HH:mm:ss". The Date is shown in the device's zone
 * by whoever formats it. A match with no time sorts first, at the epoch.
 */
fun convertUTCToLocal(utcDateTime: String?): Date {
    if (utcDateTime.isNullOrEmpty()) return Date(0)
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    format.timeZone = TimeZone.getTimeZone("UTC")
    // Text in another shape makes parse throw; a valid time gives the same instant whatever the
    // device's zone.
    return format.parse(utcDateTime)!!
}

/**
 * The upper-cased category becomes its display name; any other text is shown as given.
 */
fun toTitle(category: String, context: Context): String = when (category) {
    "FOOTBALL" -> context.getString(R.string.footbal)
    "NBA" -> context.getString(R.string.nba)
    "UFC" -> context.getString(R.string.ufc)
    else -> category
}

/**
 * The ClearKey licence response, a JSON Web Key set, for the stream's hex key id and key.
 */
fun StreamData.toClearKeyDRM(): ByteArray {
    // Turns hex into bytes and then into unpadded URL-safe base64 on one line, the encoding that
    // JWK kid and k fields use; a null id or key becomes empty.
    fun base64Url(hex: String?) =
        Base64.encodeToString(Util.getBytesFromHexString(hex.orEmpty()), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    val key = JSONObject().put("kty", "oct").put("kid", base64Url(clearKeyId)).put("k", base64Url(clearKey))
    // Wraps the single key in a "keys" array and marks the licence "temporary"; the result is the
    // JSON text as bytes in the platform default charset.
    return JSONObject().put("keys", JSONArray().put(key)).put("type", "temporary").toString().toByteArray()
}

/**
 * The stream's drm schema ("widevine", "playready", "clearkey" or a UUID) as its UUID. A stream
 * with none, or one ExoPlayer doesn't know, gets the nil UUID and plays clear content.
 */
fun String?.toDrmUID(): UUID = this?.let { Util.getDrmUuid(it) } ?: C.UUID_NIL

/**
 * A JSON object of header names to values, as request headers.
 */
fun JSONObject.toMap(): Map<String, String> = keys().asSequence().associateWith { getString(it) }

/**
 * Shows the update dialog that the splash shows, and that only "update now" closes.
 */
fun showUpdateDialog(activity: Activity): AlertDialog {
    val remoteConfig = Firebase.remoteConfig
    return AlertDialog.Builder(activity)
        .setTitle(activity.getString(R.string.update_available))
        .setMessage(activity.getString(R.string.update_text))
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.update_now)) { _, _ ->
            try {
                val playStoreLink = Uri.parse(remoteConfig.getString("update_link"))
                activity.startActivity(Intent(Intent.ACTION_VIEW, playStoreLink))
            } catch (e: ActivityNotFoundException) {
                val webLink = Uri.parse(remoteConfig.getString("update_link"))
                activity.startActivity(Intent(Intent.ACTION_VIEW, webLink))
            }
        }.show()
}

/**
 * Blocks the home screen while the fetched version_code is not this version's ("1.0"), with the
 * update dialog; the flag stays set while the dialog is up.
 */
fun blockApps(activity: MainActivity) {
    val versionCode = Firebase.remoteConfig.getString("version_code")
    // An empty version_code never blocks; any other value than "1.0", higher or lower, does.
    if (versionCode.isNotEmpty() && versionCode != "1.0") {
        // Set before the dialog shows, so code that checks the flag sees it at once; the dismiss
        // listener clears it.
        activity.isUpdateDialogShwoing = true
        showUpdateDialog(activity).setOnDismissListener { activity.isUpdateDialogShwoing = false }
    }
}
