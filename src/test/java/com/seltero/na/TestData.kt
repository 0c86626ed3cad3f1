/*
 * Builds the inputs that the Firebase classes under stubs read: JSON files named through system
 * properties. It also gives a UTC time string and lays a list out to get its rows. Settings and
 * files outlive a test, so each test sets what it reads.
 */
package com.seltero.na

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.robolectric.Shadows.shadowOf

/** Feeds the Remote Config and Firestore stand-ins through their settings, as the README tells. */
object TestData {
    private val gson = Gson()

    /** Activates these values, as the splash's fetch does. */
    fun remoteConfig(vararg values: Pair<String, Any>) {
        val file = File.createTempFile("remote-config", ".json").apply { deleteOnExit() }
        // Numbers go out as JSON numbers, and FirebaseRemoteConfig reads every value back as a
        // string.
        file.writeText(gson.toJson(mapOf(*values)))
        System.setProperty(FirebaseRemoteConfig.FILE_SETTING, file.path)
        // The fetch replaces all activated values, so keys not passed here are gone afterwards.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /** Serves these documents (id to fields) as the collection; null leaves Firestore unreachable. */
    fun firestore(collection: String, documents: Map<String, Map<String, Any?>>?) {
        if (documents == null) {
            System.clearProperty(FirebaseFirestore.DIR_SETTING)
            return
        }
        // All tests share one folder under the temp dir. Writing a collection replaces its file,
        // while other collections' files from earlier tests stay.
        val dir = File(System.getProperty("java.io.tmpdir"), "firestore-test").apply { mkdirs() }
        File(dir, "$collection.json").writeText(gson.toJson(documents))
        System.setProperty(FirebaseFirestore.DIR_SETTING, dir.path)
    }

    /** A match time, in the format of the documents, this many minutes from now. */
    fun utc(minutesFromNow: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date(System.currentTimeMillis() + minutesFromNow * 60_000))

    /** Runs the main looper and lays the list out, then gives its rows. */
    fun rows(list: ViewGroup): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        // A fixed 1080 by 4000 pixel size lets the list lay out its rows; only rows that fit that
        // height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
