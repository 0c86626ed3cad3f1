/*
 * Checks under Robolectric that clicking each contact row starts a VIEW intent carrying the link
 * stored under that row's Remote Config key.
 */
package com.seltero.na

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactUsActivityTest {
    @Test
    fun eachRowOpensItsLink() {
        TestData.remoteConfig(
            "instagram_link" to "https://instagram.example/sports", "telegram_link" to "https://telegram.example/sports",
            "twitter_link" to "https://twitter.example/sports", "youtube_link" to "https://youtube.example/sports"
        )
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        // Each row id is paired with the word its link contains, so a swapped key shows up as a
        // wrong data string.
        for ((row, link) in listOf(R.id.insta to "instagram", R.id.telegram to "telegram", R.id.twitter to "twitter", R.id.youtube to "youtube")) {
            contact.findViewById<android.view.View>(row).performClick()
            // nextStartedActivity takes the intent off the queue, so each pass sees only its own
            // row's intent.
            val opened = shadowOf(contact).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://$link.example/sports", opened.dataString)
        }
    }
}
