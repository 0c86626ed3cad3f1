// Stand-in for Firebase Remote Config, whose library Maven Central does not serve and whose server
// can't be had here. The server's values are a JSON object (key to value) in the file that the
// system property "remoteconfig.file" names; with no such setting or file the fetch fails, as it
// does when the server is unreachable, and the values activated before stay.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.io.File

class FirebaseRemoteConfig private constructor() {
    private var activated: Map<String, String> = emptyMap()

    fun fetchAndActivate(): Task<Boolean> = try {
        val path = System.getProperty(FILE_SETTING) ?: error("$FILE_SETTING is not set")
        val values = JsonParser.parseString(File(path).readText()).asJsonObject
        activated = values.entrySet().associate { (key, value) -> key to value.asString }
        Tasks.forResult(true)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    fun getString(key: String): String = activated[key] ?: ""

    /**
     * Only "true", in any case, counts as true here; the real getBoolean also accepts values such
     * as "1", "yes" and "on".
     */
    fun getBoolean(key: String): Boolean = activated[key].toBoolean()

    companion object {
        const val FILE_SETTING = "remoteconfig.file"
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
