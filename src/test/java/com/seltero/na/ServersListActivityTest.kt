/*
 * Checks the server list screen under Robolectric. Each test writes the streams collection through
 * TestData, opens ServersListActivity with a match id and title, lays the list out to read its
 * rows, and pops the intents that row clicks start. Query.get rereads the collection file on every
 * call, so rewriting the file before a refresh changes the result.
 */
package com.seltero.na

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltero.na.domain.StreamData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServersListActivityTest {
    private fun open(matchId: String): ServersListActivity {
        TestData.remoteConfig()
        val intent = Intent().putExtra("matchId", matchId).putExtra("match_title", "Cup final")
        return Robolectric.buildActivity(ServersListActivity::class.java, intent).setup().get()
    }

    private fun ServersListActivity.rows() = TestData.rows(findViewById<RecyclerView>(R.id.recycleView))

    private fun ServersListActivity.noItemsShown() = findViewById<View>(R.id.noItemsFound).visibility == View.VISIBLE

    /**
     * Document d belongs to another match and c lacks orderingNo, which the ordered query leaves
     * out, so a and b remain in ascending order. HD's m3u8 link is expected to open
     * PlayerActivity, and Web, with playInJWPlayer set, is expected to open WebViewPlayer.
     */
    @Test
    fun theMatchsServersByOrderingNoOpenTheirPlayer() {
        TestData.firestore("streams", mapOf(
            "b" to mapOf("matchId" to "final", "orderingNo" to 2, "displayName" to "Web", "liveUrl" to "https://streams.example/page", "playInJWPlayer" to true),
            "a" to mapOf("matchId" to "final", "orderingNo" to 1, "displayName" to "HD", "liveUrl" to "https://streams.example/hd.m3u8"),
            "c" to mapOf("matchId" to "final", "displayName" to "No order"),
            "d" to mapOf("matchId" to "semi", "orderingNo" to 0, "displayName" to "Other match")
        ))
        val servers = open("final")
        assertEquals("Cup final", servers.title)
        val rows = servers.rows()
        assertEquals(listOf("Server 1" to "HD", "Server 2" to "Web"), rows.map {
            it.findViewById<TextView>(R.id.title).text.toString() to it.findViewById<TextView>(R.id.serverDesc).text.toString()
        })

        rows[0].performClick()
        // nextStartedActivity pops the oldest started intent, so each click's intent is read once
        // and in click order.
        val player = shadowOf(servers).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        assertEquals("https://streams.example/hd.m3u8", (player.getSerializableExtra("stream_data") as StreamData).liveUrl)
        rows[1].performClick()
        val web = shadowOf(servers).nextStartedActivity
        assertEquals(WebViewPlayer::class.java.name, web.component?.className)
        assertEquals("https://streams.example/page", web.getStringExtra("url"))
    }

    /**
     * The first collection's only document lacks orderingNo, so the list starts empty. Passing
     * null clears the folder setting, which makes the next get() fail, and that failure should
     * also show the empty view.
     */
    @Test
    fun noServersAndAFailedReadShowNoItemsAndRefreshReloads() {
        TestData.firestore("streams", mapOf("a" to mapOf("matchId" to "final", "displayName" to "No order")))
        val servers = open("final")
        assertEquals(true, servers.noItemsShown())
        TestData.firestore("streams", mapOf("a" to mapOf("matchId" to "final", "orderingNo" to 1, "displayName" to "HD")))
        shadowOf(servers).clickMenuItem(R.id.refresh)
        assertEquals(1, servers.rows().size)
        assertEquals(false, servers.noItemsShown())

        TestData.firestore("streams", null)
        shadowOf(servers).clickMenuItem(R.id.refresh)
        // Called only to idle the main looper, so the failed read is handled before the check.
        servers.rows()
        assertEquals(true, servers.noItemsShown())
    }
}
