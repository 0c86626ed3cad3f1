/*
 * Tests the helpers in utils under Robolectric, which supplies the Context that toTitle takes and
 * Android's org.json. Each test pins one input-to-output rule, including what null or unknown
 * input gives.
 */
package com.seltero.na.utils

import com.seltero.na.domain.StreamData
import com.google.android.exoplayer2.C
import java.util.UUID
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @Test
    fun categoriesGetTheirTitlesAndOthersStayAsGiven() {
        val context = RuntimeEnvironment.getApplication()
        // FootBall in mixed case is expected back unchanged, so the category lookup depends on
        // case.
        assertEquals(listOf("Football", "NBA", "UFC", "TENNIS", "FootBall"), listOf("FOOTBALL", "NBA", "UFC", "TENNIS", "FootBall").map { toTitle(it, context) })
    }

    @Test
    fun matchTimesAreUtc() {
        // The expected instant is the string read as UTC, and null is expected to give time 0.
        assertEquals(1_766_257_200_000L, convertUTCToLocal("2025-12-20 19:00:00").time)
        assertEquals(0L, convertUTCToLocal(null).time)
    }

    @Test
    fun theHeaderObjectBecomesRequestHeaders() {
        // The number 7 is expected back as the string "7".
        assertEquals(mapOf("Referer" to "https://a.example/", "X-Token" to "7"), JSONObject("""{"Referer":"https://a.example/","X-Token":7}""").toMap())
    }

    @Test
    fun theClearKeyLicenceIsAKeySetOfTheStreamsKeyIdAndKey() {
        val licence = JSONObject(String(StreamData(clearKeyId = "000102030405060708090a0b0c0d0e0f", clearKey = "fbfcfdfeff000102030405060708090a").toClearKeyDRM()))
        val key = licence.getJSONArray("keys").getJSONObject(0)
        assertEquals("oct", key.getString("kty"))
        // Each 16-byte hex value becomes 22 characters of unpadded base64url, with - and _ in
        // place of + and /.
        assertEquals("AAECAwQFBgcICQoLDA0ODw", key.getString("kid"))
        assertEquals("-_z9_v8AAQIDBAUGBwgJCg", key.getString("k"))
        assertEquals("temporary", licence.getString("type"))
    }

    @Test
    fun drmSchemasByNameOrUuid() {
        assertEquals(C.WIDEVINE_UUID, "widevine".toDrmUID())
        // Names match regardless of case; null and unknown names give UUID_NIL.
        assertEquals(C.PLAYREADY_UUID, "PlayReady".toDrmUID())
        assertEquals(C.CLEARKEY_UUID, "clearkey".toDrmUID())
        assertEquals(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"), "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed".toDrmUID())
        assertEquals(C.UUID_NIL, null.toDrmUID())
        assertEquals(C.UUID_NIL, "none".toDrmUID())
    }
}
