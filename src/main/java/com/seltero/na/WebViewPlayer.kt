/*
 * Opens the player page named by the "url" extra, full screen, in a WebView with JavaScript on.
 */
package com.seltero.na

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.seltero.na.databinding.ActivityWebViewPlayerBinding
import com.seltero.na.utils.hideSystemUI

/**
 * Plays a server that is marked playInJWPlayer: its page, the "url" extra, in a full-screen WebView.
 */
class WebViewPlayer : AppCompatActivity() {
    private lateinit var binding: ActivityWebViewPlayerBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUI(this)

        // Turned on so the player page's scripts can run; the lint warning for it is suppressed on
        // onCreate.
        binding.webView.settings.javaScriptEnabled = true
        // Keeps the player page's own navigation inside this WebView.
        binding.webView.webViewClient = WebViewClient()
        // A missing extra loads an empty URL instead of failing on null.
        binding.webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }
}
