/*
 * Shows the contact page and wires each social row to open a link that is read from Remote Config
 * at the moment of the tap.
 */
package com.seltero.na

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seltero.na.databinding.ActivityContactUsBinding
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * One row for each social account; a tap opens the account's link from Remote Config.
 */
class ContactUsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val remoteConfig = Firebase.remoteConfig
        // Pairs each row with its Remote Config key; another account needs both a row in the
        // layout and a pair here.
        mapOf(
            binding.insta to "instagram_link",
            binding.telegram to "telegram_link",
            binding.twitter to "twitter_link",
            binding.youtube to "youtube_link"
        ).forEach { (row, linkKey) ->
            row.setOnClickListener {
                // The key is read on each tap, not at creation, so a value activated after the
                // page opened is the one used.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(remoteConfig.getString(linkKey))))
            }
        }
    }
}
