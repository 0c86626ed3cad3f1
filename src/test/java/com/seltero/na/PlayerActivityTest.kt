/*
 * Plays streams in PlayerActivity under Robolectric against a small HTTP server that the test
 * class runs on the loopback address, so requests, headers and failures are real. play launches
 * the activity with a StreamData extra and keeps its controller, so that stop can tear the
 * activity down after each test. until pumps the main looper while ExoPlayer's own threads load
 * the manifest. The tests cover the media source chosen by URL, error dialogs, decoder error text,
 * the track dialog, the player controls, TV backgrounds, player release, the cast hand-back and
 * the WebView player.
 */
package com.seltero.na

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.material.tabs.TabLayout
import com.seltero.na.domain.StreamData
import com.seltero.na.utils.TrackSelectionDialog
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    // A stream server of the test's own: a DASH manifest with two video tracks (no decoder here)
    // and two subtitle languages, which the text renderer plays.
    private val requests = HashMap<String, Headers>()
    /**
     * Port 0 lets the system pick a free port, so each test instance, built fresh by JUnit for
     * every test, gets its own server; base reads the port back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests[exchange.requestURI.path] = exchange.requestHeaders
            // Only the manifest and the two subtitle files exist; every other path, including the
            // video files the manifest names, gets a 404.
            val body = when (exchange.requestURI.path) {
                "/live.mpd" -> MANIFEST
                "/en.vtt", "/es.vtt" -> "WEBVTT\n\n"
                else -> null
            }?.toByteArray()
            // A length of -1 tells HttpServer there is no body; for a 200 the exact byte count is
            // sent.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            // Closing the body ends the exchange; for a 404 an empty array is written.
            exchange.responseBody.use { it.write(body ?: ByteArray(0)) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private lateinit var controller: ActivityController<PlayerActivity>

    @After
    fun stop() {
        // Tests that never call play, such as the WebView one, leave controller unset; otherwise
        // the activity goes through pause, stop and destroy before the server stops with no delay.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        server.stop(0)
    }

    private fun play(stream: StreamData): PlayerActivity {
        // setup drives the activity to resumed, so the view already holds a player when play
        // returns.
        controller = Robolectric.buildActivity(PlayerActivity::class.java, Intent().putExtra("stream_data", stream)).setup()
        return controller.get()
    }

    private val PlayerActivity.view get() = findViewById<StyledPlayerView>(R.id.playerView)

    /** Runs the main looper, while the player's own threads work, until the condition holds. */
    private fun until(condition: () -> Boolean) {
        // Ten seconds of real time at most; once that has passed, the assertion fails the test
        // with "timed out".
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            // idleFor advances the looper clock by 50 ms and runs whatever falls due, while the
            // sleep gives ExoPlayer's threads and the server real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun aStreamPlaysAndRepeatsWithItsUserAgentAndHeaders() {
        // The header field is JSON text that toMap turns into request headers, which are sent
        // along with the user agent.
        val player = play(StreamData(liveUrl = "$base/live.mpd", userAgent = "SportsTest/1.0", header = """{"Referer":"https://sports.example/"}""")).view.player!!
        // Waits until the player has fetched the manifest, whose request headers are then checked.
        until { requests.containsKey("/live.mpd") }
        assertEquals("SportsTest/1.0", requests.getValue("/live.mpd").getFirst("User-Agent"))
        assertEquals("https://sports.example/", requests.getValue("/live.mpd").getFirst("Referer"))
        assertTrue(player.playWhenReady)
        // Playback starts on its own and repeats the one item.
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
    }

    @Test
    fun theSourceFollowsTheUrlPath() {
        val activity = play(StreamData(liveUrl = "$base/live.mpd"))
        // buildMediaSource is private, so it is called through reflection with a parsed Uri.
        val build = PlayerActivity::class.java.getDeclaredMethod("buildMediaSource", Uri::class.java).apply { isAccessible = true }
        fun source(url: String) = build.invoke(activity, Uri.parse(url))!!::class.java
        // Expected choices: .MP3 in upper case gives progressive, and so does a.mp4 even when
        // index.m3u8 follows it. An m3u8 with a query or a .ts gives HLS, .ism/Manifest gives
        // SmoothStreaming, and anything else gives DASH.
        assertEquals(ProgressiveMediaSource::class.java, source("https://s.example/a.MP3"))
        assertEquals(ProgressiveMediaSource::class.java, source("https://s.example/a.mp4/index.m3u8"))
        assertEquals(HlsMediaSource::class.java, source("https://s.example/index.m3u8?token=1"))
        assertEquals(HlsMediaSource::class.java, source("https://s.example/live/1.ts"))
        assertEquals(SsMediaSource::class.java, source("https://s.example/live.ism/Manifest"))
        assertEquals(DashMediaSource::class.java, source("https://s.example/live"))
        // With a widevine schema and keys, whether haveClearKey is on or off, an m3u8 must still
        // get an HLS source.
        for (clearKey in listOf(true, false)) {
            val stream = StreamData("$base/live.mpd", haveClearKey = clearKey, clearKeyId = "0123456789abcdef0123456789abcdef", clearKey = "fedcba9876543210fedcba9876543210", drmSchema = "widevine")
            val withKeys = play(stream)
            assertEquals(HlsMediaSource::class.java, build.invoke(withKeys, Uri.parse("https://s.example/i.m3u8"))!!::class.java)
        }
    }

    @Test
    fun anErrorShowsItsDialogButFallingBehindTheLiveWindowPreparesAgain() {
        // missing.mp4 gets a 404 from the server, which the player reports as an error.
        val activity = play(StreamData(liveUrl = "$base/missing.mp4"))
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog text starts with the error code and message in this fixed form; its OK button
        // finishes the activity.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Error Code : 2004 and Message : "))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        val player = play(StreamData(liveUrl = "$base/live.mpd")).view.player!!
        // The player's private listeners field is read by reflection, so that a behind-live-window
        // error can be delivered as if playback had raised it.
        @Suppress("UNCHECKED_CAST")
        val listeners = player.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(player) as ListenerSet<Player.Listener>
        listeners.sendEvent(Player.EVENT_PLAYER_ERROR) {
            it.onPlayerError(ExoPlaybackException.createForSource(BehindLiveWindowException(), PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // No new dialog appears, as the latest is still the first activity's, and the player is
        // not idle because the activity prepares it again.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertTrue(player.playbackState != Player.STATE_IDLE)
    }

    @Test
    fun decoderErrorsGetTheirOwnText() {
        val activity = play(StreamData(liveUrl = "$base/live.mpd"))
        // PlayerErrorMessageProvider is an inner class, so it is built on the activity instance.
        val provider = activity.PlayerErrorMessageProvider()
        val format = Format.Builder().setSampleMimeType("video/avc").build()
        // Only the text, the pair's second value, is compared; every error uses the decoder-init
        // code and only the cause varies.
        fun text(cause: Throwable?) = provider.getErrorMessage(PlaybackException(null, cause, PlaybackException.ERROR_CODE_DECODER_INIT_FAILED)).second
        // DecoderQueryException's constructor is not public, so reflection builds one for the
        // failed-query case.
        val queryFailure = DecoderQueryException::class.java.getDeclaredConstructor(Throwable::class.java).apply { isAccessible = true }.newInstance(Exception())
        val codec = MediaCodecInfo.newInstance("c2.example.avc", "video/avc", "video/avc", null, false, false, false, false, false)
        // Expected texts: no cause gives the generic line and a query failure its own line, then
        // come the secure, missing and named decoder cases in turn.
        assertEquals("Playback failed", text(null))
        assertEquals("Unable to query device decoders", text(DecoderInitializationException(format, queryFailure, false, 0)))
        assertEquals("This device does not provide a secure decoder for video/avc", text(DecoderInitializationException(format, null, true, 0)))
        assertEquals("This device does not provide a decoder for video/avc", text(DecoderInitializationException(format, null, false, 0)))
        assertEquals("Unable to instantiate decoder c2.example.avc", text(DecoderInitializationException(format, null, false, codec)))
    }

    @Test
    fun settingsOpenOneTrackDialogWhoseChoiceChangesTheTracks() {
        val activity = play(StreamData(liveUrl = "$base/live.mpd"))
        val player = activity.view.player!!
        // The dialog has content only once the manifest's tracks are known.
        until { TrackSelectionDialog.willHaveContent(player) }
        val settings = activity.view.findViewById<View>(R.id.exo_settings)
        settings.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A second tap while the dialog is up must not add another, so exactly one
        // TrackSelectionDialog is found below.
        settings.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<TrackSelectionDialog>().single()
        val tabs = dialog.requireView().findViewById<TabLayout>(R.id.track_selection_dialog_tab_layout)
        // The manifest has video and text but no audio, so only two tabs appear, in the dialog's
        // video-then-text order.
        assertEquals(listOf("Video", "Text"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        val pager = dialog.requireView().findViewById<View>(R.id.track_selection_dialog_view_pager)
        // The pager's children are the TrackSelectionView pages, and their CheckedTextView rows
        // are searched for the single Spanish one.
        val spanish = TestData.rows(pager as android.view.ViewGroup).flatMap { page ->
            (0 until (page as android.view.ViewGroup).childCount).map { page.getChildAt(it) }
        }.filterIsInstance<CheckedTextView>().single { it.text.contains("Spanish") }
        spanish.performClick()
        dialog.requireView().findViewById<View>(R.id.track_selection_dialog_ok_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Choosing Spanish and pressing OK leaves a single override, keyed by the Spanish text
        // group.
        assertEquals(listOf("es"), player.trackSelectionParameters.overrides.keys.map { it.getFormat(0).language })
        // OK dismissed the dialog, and the next settings tap opens exactly one again.
        assertTrue(activity.supportFragmentManager.fragments.none { it is TrackSelectionDialog })
        settings.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is TrackSelectionDialog })
    }

    @Test
    fun theControlsResizeZoomFullscreenPictureInPictureAndTheCentreKey() {
        val activity = play(StreamData(liveUrl = "$base/live.mpd"))
        val view = activity.view
        val resize = view.findViewById<View>(R.id.resize)
        // Six taps on resize cycle through fit, fixed width, fixed height, fill, zoom and back to
        // fit.
        val modes = (1..6).map { resize.performClick(); view.resizeMode }
        assertEquals(listOf(
            AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT,
            AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_ZOOM, AspectRatioFrameLayout.RESIZE_MODE_FIT
        ), modes)

        // Spreading two fingers from 200 to 500 pixels apart zooms; pinching from 500 back to 250
        // returns to fit.
        pinch(view, from = 200f, to = 500f)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.resizeMode)
        pinch(view, from = 500f, to = 250f)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.resizeMode)

        val fullscreen = view.findViewById<android.widget.ImageButton>(R.id.exo_fullscreen)
        fullscreen.performClick()
        // The first fullscreen tap asks for portrait and shows the expand icon; the second asks
        // for landscape and shows the shrink icon.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(R.drawable.ic_fullscreen_expand, shadowOf(fullscreen.drawable).createdFromResId)
        fullscreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals(R.drawable.ic_fullscreen_shrink, shadowOf(fullscreen.drawable).createdFromResId)

        view.hideController()
        // With the controls hidden, DPAD_CENTER is handled and, after a second of looper time,
        // shows them fully.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.isControllerFullyVisible)

        view.findViewById<View>(R.id.requestPip).performClick()
        // The requestPip button must put the activity into picture-in-picture.
        assertTrue(activity.isInPictureInPictureMode)
    }

    private fun pinch(view: View, from: Float, to: Float) {
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // The pointers sit either side of x = 300 at y = 100, span apart: span 200 puts them at
        // 200 and 400, and with one pointer only the first, at 300, is used.
        fun event(action: Int, span: Float, pointers: Int = 2) = MotionEvent.obtain(0, 0, action, pointers, properties,
            Array(pointers) { i -> MotionEvent.PointerCoords().apply { x = 300f + (if (i == 0) -span else span) / 2; y = 100f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0f, 1))
        // The second finger's index, 1, is packed into the action above the action bits, as
        // multi-touch events require.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from))
        // Ten moves in equal steps; going from 200 to 500, step 5 has a span of 350.
        for (step in 1..10) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, from + (to - from) * step / 10))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0f, 1))
    }

    @Test
    fun onTvTheControlsGetSelectorBackgrounds() {
        // Robolectric's UiModeManager shadow is switched to television before the activity starts,
        // so the activity sees a TV.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.UiModeManager::class.java))
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val view = play(StreamData(liveUrl = "$base/live.mpd")).view
        val settings = view.findViewById<View>(R.id.exo_settings)
        // On TV the settings button gets main_button_selector and the other listed controls get
        // exo_button_selector.
        assertEquals(R.drawable.main_button_selector, shadowOf(settings.background).createdFromResId)
        for (id in listOf(R.id.exo_subtitle, R.id.exo_fullscreen, R.id.exo_next, R.id.exo_play_pause, R.id.exo_prev, R.id.exo_ffwd_with_amount)) {
            assertEquals(R.drawable.exo_button_selector, shadowOf(view.findViewById<View>(id).background).createdFromResId)
        }
    }

    @Test
    fun thePlayerIsReleasedAndRebuiltWithTheLifecycle() {
        val view = play(StreamData(liveUrl = "$base/live.mpd")).view
        val first = view.player!!
        // Pausing leaves the first player idle; both resume and stop-then-start must put a
        // different player in the view.
        controller.pause()
        assertEquals(Player.STATE_IDLE, first.playbackState)
        controller.resume()
        assertNotSame(first, view.player)
        controller.stop().start()
        assertNotSame(first, view.player)
    }

    @Test
    fun castFindsTheManifestsOptionsProviderAndASessionsEndHandsBackToThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's application metaData names the OptionsProvider class; building it by
        // reflection checks that the class exists and that it picks the default receiver.
        val metaData = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val provider = Class.forName(metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY)!!).getDeclaredConstructor().newInstance() as OptionsProvider
        assertEquals(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID, provider.getCastOptions(app).receiverApplicationId)

        val activity = play(StreamData(liveUrl = "$base/live.mpd"))
        val local = activity.view.player!!
        // The local player is stopped, then the end of a cast session must keep it in the view and
        // prepare it again so it is not idle.
        local.stop()
        activity.onCastSessionUnavailable()
        assertEquals(local, activity.view.player)
        assertFalse(local.playbackState == Player.STATE_IDLE)
    }

    @Test
    fun theWebPlayerPlaysItsUrlWithJavaScript() {
        val intent = Intent().putExtra("url", "https://player.example/embed/1")
        // The url extra must be the WebView's last loaded URL, with JavaScript turned on.
        val web = Robolectric.buildActivity(WebViewPlayer::class.java, intent).setup().get().findViewById<WebView>(R.id.webView)
        assertEquals("https://player.example/embed/1", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
    }

    private companion object {
        /**
         * A static ten-second DASH presentation with two AVC renditions, 360 and 720 lines high,
         * plus English and Spanish WebVTT subtitles; the subtitle paths are ones the server
         * answers.
         */
        val MANIFEST = """<?xml version="1.0"?>
            <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT10S" minBufferTime="PT1S">
              <Period>
                <AdaptationSet mimeType="video/mp4" codecs="avc1.42c01e">
                  <Representation id="360" bandwidth="500000" width="640" height="360"><BaseURL>360.mp4</BaseURL><SegmentBase indexRange="0-99"/></Representation>
                  <Representation id="720" bandwidth="1500000" width="1280" height="720"><BaseURL>720.mp4</BaseURL><SegmentBase indexRange="0-99"/></Representation>
                </AdaptationSet>
                <AdaptationSet mimeType="text/vtt" lang="en"><Representation id="en" bandwidth="100"><BaseURL>en.vtt</BaseURL></Representation></AdaptationSet>
                <AdaptationSet mimeType="text/vtt" lang="es"><Representation id="es" bandwidth="100"><BaseURL>es.vtt</BaseURL></Representation></AdaptationSet>
              </Period>
            </MPD>"""
    }
}
