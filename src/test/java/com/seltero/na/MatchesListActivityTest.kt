/*
 * Checks the match list under Robolectric against stored matches: which matches show, in what
 * order, when a row counts as live, and what a tap does. match builds one stored document named
 * after its match, with start and end given as minute offsets from now that TestData.utc turns
 * into strings. open starts the list for a category through the "collection" extra, and shown
 * reads the titles of the bound rows.
 */
package com.seltero.na

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltero.na.adapters.MatchesAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MatchesListActivityTest {
    private fun match(name: String, category: String, startInMinutes: Long?, endInMinutes: Long?, offset: String? = null) =
        name to mapOf(
            "matchName" to name, "matchCategory" to category, "activationOffset" to offset,
            "startDateTime" to startInMinutes?.let { TestData.utc(it) }, "endDateTime" to endInMinutes?.let { TestData.utc(it) }
        )

    private fun open(category: String): MatchesListActivity {
        TestData.remoteConfig()
        val intent = Intent().putExtra("collection", category)
        return Robolectric.buildActivity(MatchesListActivity::class.java, intent).setup().get()
    }

    private fun MatchesListActivity.shown() =
        TestData.rows(findViewById<RecyclerView>(R.id.recycleView)).map { it.findViewById<TextView>(R.id.title).text.toString() }

    private fun MatchesListActivity.noItemsShown() = findViewById<View>(R.id.noItemsFound).visibility == View.VISIBLE

    @Test
    fun theCategorysMatchesThatHaveNotEndedSortedByStart() {
        TestData.firestore("matches", mapOf(
            match("late", "NBA", 120, 240), match("ended", "NBA", -120, -1), match("early", "NBA", -30, 60),
            match("undated", "NBA", null, null), match("football", "FootBall", -30, 60)
        ))
        val list = open("NBA")
        assertEquals("NBA", list.title)
        // Only NBA matches that have not ended appear, with the undated one first, since
        // convertUTCToLocal puts a missing time at the epoch.
        assertEquals(listOf("undated", "early", "late"), list.shown())
        val undated = TestData.rows(list.findViewById(R.id.recycleView)).first()
        // An undated row hides its start time, its description and its image.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.startingTime, R.id.matchDesc, R.id.imageView).map { undated.findViewById<View>(it).visibility })
        // A row that showed no start time, bound again to a dated match, shows its start time.
        val recycler = list.findViewById<RecyclerView>(R.id.recycleView)
        val adapter = recycler.adapter as MatchesAdapter
        val holder = adapter.createViewHolder(recycler, 0)
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.startingTime.visibility)
        assertEquals(false, list.noItemsShown())
    }

    @Test
    fun noMatchesAndAFailedReadShowNoItemsAndRefreshReloads() {
        // A category whose only match has ended shows the no-items view.
        TestData.firestore("matches", mapOf(match("ended", "UFC", -120, -1)))
        val list = open("UFC")
        assertEquals(true, list.noItemsShown())
        assertEquals("UFC", list.title)
        TestData.firestore("matches", mapOf(match("main card", "UFC", -30, 60)))
        // Refresh reloads from the store, and the newly stored live card replaces the empty view.
        shadowOf(list).clickMenuItem(R.id.refresh)
        assertEquals(listOf("main card"), list.shown())
        assertEquals(false, list.noItemsShown())

        // With no stored collection the read fails: the list must show no items and log once to
        // the FirebaseCrashlytics tag.
        TestData.firestore("matches", null)
        assertEquals(true, open("FootBall").let { it.shown(); it.noItemsShown() })
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").size)
    }

    @Test
    fun aLiveMatchOpensItsServersAndOneNotLiveShowsTheWait() {
        // activationOffset widens what counts as live: a start 10 minutes ahead is live with "15"
        // but not with no offset, and a start 7 minutes ahead with non-numeric text is live too.
        TestData.firestore("matches", mapOf(
            match("live", "FootBall", -5, 60), match("soon", "FootBall", 10, 120), match("within offset", "FootBall", 10, 120, "15"),
            match("offset not a number", "FootBall", 7, 120, "soon")
        ))
        val list = open("FootBall")
        // The stored FootBall category is titled Football.
        assertEquals("Football", list.title)
        val rows = TestData.rows(list.findViewById(R.id.recycleView)).associateBy { it.findViewById<TextView>(R.id.title).text.toString() }
        val live = rows.mapValues { it.value.findViewById<View>(R.id.liveImage).visibility == View.VISIBLE }
        assertEquals(mapOf("live" to true, "offset not a number" to true, "soon" to false, "within offset" to true), live)

        // A card that is not yet live only shows the wait toast and starts nothing.
        rows.getValue("soon").performClick()
        assertEquals(list.getString(R.string.wait_for_match), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(list).nextStartedActivity)
        rows.getValue("live").performClick()
        // A live card opens ServersListActivity with its document id as matchId and its name as
        // match_title; match makes the two the same.
        val servers = shadowOf(list).nextStartedActivity
        assertEquals(ServersListActivity::class.java.name, servers.component?.className)
        assertEquals("live", servers.getStringExtra("matchId"))
        assertEquals("live", servers.getStringExtra("match_title"))
    }
}
