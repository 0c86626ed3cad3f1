/*
 * Plays one stream, described by a StreamData extra, in a full-screen landscape ExoPlayer view,
 * with optional Cast handoff and picture-in-picture. onCreate sets up Cast, insets and gestures.
 * onStart and onResume build the player through initializePlayer, which picks a media source from
 * the URL path's extension and attaches DRM, either as a local ClearKey session or as a
 * license-server configuration. The player is released in onPause (except in picture-in-picture),
 * onStop and onDestroy, then rebuilt on the next onStart or onResume, so controller listeners are
 * attached again for each new player. Cast callbacks move the current media item between the local
 * player and the CastPlayer by swapping which one the shared player view drives.
 */
package com.seltero.na

import android.app.PictureInPictureParams
import android.app.UiModeManager
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.util.Rational
import android.view.KeyEvent
import android.view.ScaleGestureDetector
import android.widget.ImageButton
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.mediarouter.app.MediaRouteButton

import com.seltero.na.databinding.ActivityPlayerBinding
import com.seltero.na.domain.StreamData
import com.seltero.na.utils.CustomOnScaleGestureListener
import com.seltero.na.utils.hideSystemUI
import com.seltero.na.utils.toClearKeyDRM
import com.seltero.na.utils.toDrmUID
import com.seltero.na.utils.toMap
import com.seltero.na.utils.TrackSelectionDialog
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.LocalMediaDrmCallback
import com.google.android.exoplayer2.drm.MediaDrmCallback
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.DefaultMediaItemConverter
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Locale

import org.json.JSONObject

/**
 * Implements SessionAvailabilityListener so the CastPlayer can call back through
 * onCastSessionAvailable and onCastSessionUnavailable when a Cast session starts or ends.
 */
class PlayerActivity : AppCompatActivity(), SessionAvailabilityListener {

    /**
     * Read only on the main thread, hence no synchronization. The cast runs on first access and
     * throws if the "stream_data" extra is missing, because null cannot be cast to the non-null
     * StreamData.
     */
    private val streamData by lazy(LazyThreadSafetyMode.NONE) {
        intent.getSerializableExtra("stream_data") as StreamData
    }
    private lateinit var binding: ActivityPlayerBinding
    /**
     * Null before initializePlayer and after releasePlayer. Every use goes through a safe call, so
     * calls made while it is null do nothing.
     */
    private var player: ExoPlayer? = null
    private var castContext: CastContext? = null
    /**
     * Both Cast fields stay null when Play Services is unavailable or Cast setup throws. The
     * activity then plays locally only, and the safe calls on them do nothing.
     */
    private var castPlayer: CastPlayer? = null
    /**
     * Set when the track dialog opens and cleared by its dismiss callback, so repeated taps on the
     * settings button open only one dialog.
     */
    private var isShowingTrackSelectionDialog = false
    /**
     * Sent on every HTTP request built by buildMediaSource. onCreate may replace it with the
     * stream's own user agent before the first player is built in onStart.
     */
    var USER_AGENT: String =
        "Mozilla/5.0 (Windows NT 11.O; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.0.0 Safari/537.37"
    /**
     * When true, onPause keeps the player alive so playback continues in the picture-in-picture
     * window. onPictureInPictureModeChanged keeps it in sync with the real mode.
     */
    private var isPipMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Cast is set up only when Play Services reports SUCCESS, so devices without it never
        // touch CastContext.
        if(GoogleApiAvailability
        .getInstance()
        .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            try {
                castContext = CastContext.getSharedInstance(this)
                castPlayer = castContext?.let { CastPlayer(it, DefaultMediaItemConverter()) }
                // Registering this activity as the listener is what makes Cast session changes
                // reach startCastPlayer and startExoPlayer.
                castPlayer?.setSessionAvailabilityListener(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val mediaRouteButton = binding.playerView.findViewById<MediaRouteButton>(R.id.mediaRouteButton)
            try {
                CastButtonFactory.setUpMediaRouteButton(applicationContext, mediaRouteButton)
                // Keeps the Cast button shown even when no Cast device has been found yet.
                mediaRouteButton.setAlwaysVisible(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A null userAgent in the stream keeps the default string.
        streamData.userAgent?.let {
            USER_AGENT = it
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Runs each time insets are applied, so system bars that reappear (for example after a
        // swipe) are hidden again. The insets are still passed on to the view's default handling.
        window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            val windowInsetsController =
                WindowInsetsControllerCompat(
                    window,
                    binding.playerView
                )
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            view.onApplyWindowInsets(insets)
        }
        hideSystemUI(this)
        // A pinch zooms the video to fill or fits it again; the touches still reach the player
        // view, so a tap shows the controller.
        val scaleGestureDetector = ScaleGestureDetector(this, CustomOnScaleGestureListener(binding.playerView))
        binding.playerView.setOnTouchListener { _, event ->
            scaleGestureDetector.onTouchEvent(event)
            false
        }
    }

    /**
     * Called from onStart, and from onResume when the player is null. It builds a new player and
     * source, and it also rebinds the controller buttons and the error listener, because the old
     * player was released.
     */
    private fun initializePlayer() {
        val trackSelectionParameters = TrackSelectionParameters.Builder(this).build()
        val trackSelector = DefaultTrackSelector(this)
        trackSelector.setParameters(trackSelectionParameters)
        // Seek forward and seek back each move 10000 ms, which is 10 seconds.
        player = ExoPlayer.Builder(this)
            .setSeekForwardIncrementMs(10000L)
            .setTrackSelector(trackSelector)
            .setSeekBackIncrementMs(10000L)
            .build()
        binding.playerView.player = player

        // Maps playback errors to the text the player view shows. Separately, the listener added
        // in setFullScreenListener shows a dialog for most errors.
        binding.playerView.setErrorMessageProvider(PlayerErrorMessageProvider())

        // Only the parsed URI's path is used to pick the source type. The chosen builder reads
        // streamData.liveUrl again itself.
        player?.let { exoPlayer ->
            exoPlayer.setMediaSource(
                buildMediaSource(
                    Uri.parse(
                        streamData.liveUrl
                    )
                )
            )
        }
        // playWhenReady is set before prepare, so playback starts as soon as enough is buffered.
        // REPEAT_MODE_ONE restarts the same item when it ends.
        player?.playWhenReady = true
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.prepare()

        val settings = binding.playerView.findViewById<ImageButton>(R.id.exo_settings)
        settings.setImageResource(R.drawable.outline_video_settings_24)
        // Opens the track selection dialog through onClicked, which skips the call if a dialog is
        // already open or there are no tracks to choose.
        settings.setOnClickListener { onClicked() }


        // isPipMode is set before entering picture-in-picture, so the onPause that follows does
        // not release the player.
        binding.playerView.findViewById<ImageView>(R.id.requestPip).setOnClickListener {
            isPipMode = true
            minimize()
        }

        // Each tap on the resize button moves to the next mode. The first tap applies
        // RESIZE_MODE_FIT (index 0); after ZOOM (index 4) the index wraps to (4+1)%5 = 0. The list
        // is rebuilt on each initializePlayer, so the cycle starts over for each new player.
        val resizeModes = CircularArrayList(listOf(
            AspectRatioFrameLayout.RESIZE_MODE_FIT,
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH,
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT,
            AspectRatioFrameLayout.RESIZE_MODE_FILL,
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM))

        binding.playerView.findViewById<ImageView>(R.id.resize).setOnClickListener {
            binding.playerView.resizeMode = resizeModes.getNextItem()
        }

        setFullScreenListener()

        // On a TV, focus starts on the settings button and the controller buttons get selector
        // backgrounds, so focus can be seen while moving with the D-pad.
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            settings.setBackgroundResource(R.drawable.main_button_selector)
            settings.requestFocus()
            addSelectorBackground()
        }
    }

    /**
     * The first five views are looked up without a safe call and must exist in the controller
     * layout. The last three are optional and are skipped when missing.
     */
    private fun addSelectorBackground() {
        binding.playerView.findViewById<ImageButton>(R.id.exo_subtitle)
            .setBackgroundResource(R.drawable.exo_button_selector)
        binding.playerView.findViewById<ImageButton>(R.id.exo_fullscreen)
            .setBackgroundResource(R.drawable.exo_button_selector)
        binding.playerView.findViewById<ImageButton>(R.id.exo_next)
            .setBackgroundResource(R.drawable.exo_button_selector)
        binding.playerView.findViewById<ImageButton>(R.id.exo_play_pause)
            .setBackgroundResource(R.drawable.exo_button_selector)
        binding.playerView.findViewById<ImageButton>(R.id.exo_prev)
            .setBackgroundResource(R.drawable.exo_button_selector)

        binding.playerView.findViewById<AppCompatButton>(R.id.exo_ffwd_with_amount)
            ?.setBackgroundResource(R.drawable.exo_button_selector)
        binding.playerView.findViewById<AppCompatButton>(R.id.exo_rew_with_amount)
            ?.setBackgroundResource(R.drawable.exo_button_selector)
        binding.playerView.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame)
            ?.setBackgroundResource(R.drawable.exo_button_selector)
    }

    /**
     * The player view handles each key first. Only keys it does not consume reach the activity's
     * normal dispatch, and through it onKeyDown.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return binding.playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    /**
     * DPAD_CENTER is always consumed. It only brings up the controller when the controller is not
     * fully shown, and otherwise does nothing further here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!binding.playerView.isControllerFullyVisible) {
                binding.playerView.showController()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onClicked() {
        // willHaveContent returns false when the player has no selectable tracks, so no empty
        // dialog is shown.
        if (isShowingTrackSelectionDialog || !TrackSelectionDialog.willHaveContent(player)) {
            return
        }
        isShowingTrackSelectionDialog = true
        val trackSelectionDialog = TrackSelectionDialog.createForPlayer(
            player
        ) { dismissedDialog: DialogInterface? -> isShowingTrackSelectionDialog = false }
        trackSelectionDialog.show(supportFragmentManager,  /* tag= */null)
    }

    private fun setFullScreenListener() {
        // The flag reports the fullscreen state the button switches to. true turns the screen to
        // portrait with the expand icon, and false turns it back to landscape with the shrink
        // icon.
        binding.playerView.setFullscreenButtonClickListener { isFullScreen ->
            if (isFullScreen) {
                binding.playerView.findViewById<ImageButton>(R.id.exo_fullscreen)
                    ?.setImageResource(R.drawable.ic_fullscreen_expand)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            } else {
                binding.playerView.findViewById<ImageButton>(R.id.exo_fullscreen)
                    .setImageResource(R.drawable.ic_fullscreen_shrink)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            }
        }
        // Attached only to the player the view holds at this moment. initializePlayer calls this
        // method again for each new player.
        binding.playerView.player?.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // When playback falls behind the live window, the player jumps to the default
                // (live) position and prepares again instead of failing.
                if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    binding.playerView.player?.seekToDefaultPosition()
                    binding.playerView.player?.prepare()
                } else {
                    val errorMessage =
                        "Error Code : " + error.errorCode + " and Message : " + error.message + " "
                    // Any other error shows a dialog whose only button closes the activity.
                    showErrorDialog(errorMessage)
                }
            }
        })
    }

    /**
     * The dialog's one button calls finish, so accepting the error always ends playback in this
     * activity.
     */
    private fun showErrorDialog(errorMessage: String) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.player_error))
            .setMessage(errorMessage)
            .setPositiveButton(
                getString(R.string.exit),
            ) { _, _ -> finish() }
            .show()
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        // Installs a process-wide default cookie store, which the URL connections behind
        // DefaultHttpDataSource consult. ACCEPT_ORIGINAL_SERVER accepts only cookies whose domain
        // matches the server that sent them. A new manager replaces the old one on each call.
        CookieHandler.setDefault(cookieManager)

        // Every request carries USER_AGENT and the headers from headersMap. Redirects between http
        // and https are followed.
        val dataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
            .setUserAgent(USER_AGENT)
            .setDefaultRequestProperties(headersMap())
            .setAllowCrossProtocolRedirects(true)


        // Only the lowercased path is checked, so the query and fragment are ignored, and a null
        // path becomes "empty", which falls through to DASH. For example, "/live/Index.M3U8"
        // becomes "/live/index.m3u8", which picks HLS; "/a/x.ism/Manifest" picks Smooth Streaming;
        // "/s.mpd" picks DASH.
        val type: String = uri.path?.lowercase(Locale.ROOT) ?: "empty"
        // ".mp4" is matched anywhere in the path, not just at its end, so "/v.mp4/chunk" is also
        // played as progressive media.
        return if (type.endsWith(".mp3") ||
            type.contains(".mp4")
        ) {
            mp4MediaSource(dataSourceFactory)
        } else if (type.endsWith(
                ".m3u8"
            ) || type.endsWith(".ts")
        ) {
            m3u8MediaSource(dataSourceFactory)
        } else if (type.endsWith(
                ".ism/manifest"
            )
        ) {
            ssMediaSource(dataSourceFactory)
        } else {
            dashMediaSource(dataSourceFactory)
        }
    }

    private fun mp4MediaSource(dataSourceFactory: DataSource.Factory): MediaSource {
        // ClearKey is used only when haveClearKey is exactly true (null counts as false) and a key
        // is present. Each builder uses the same test.
        if (streamData.haveClearKey == true && !streamData.clearKey.isNullOrEmpty()) {
            // LocalMediaDrmCallback answers key requests from the bytes produced by toClearKeyDRM,
            // so no license server is contacted.
            val drmCallback: MediaDrmCallback = LocalMediaDrmCallback(streamData.toClearKeyDRM())
            // The provider ignores the media item and always returns a ClearKey session manager.
            // Clear samples play before keys arrive, and separate keys per track are allowed
            // through multi-session.
            return ProgressiveMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider {
                    _: MediaItem? ->
                DefaultDrmSessionManager.Builder()
                    .setPlayClearSamplesWithoutKeys(true)
                    .setMultiSession(true)
                    .setKeyRequestParameters(HashMap())
                    .setUuidAndExoMediaDrmProvider(
                        C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER
                    )
                    .build(drmCallback)
            }.createMediaSource(MediaItem.fromUri(Uri.parse(streamData.liveUrl)))
        } else {
            // Without ClearKey, the DRM scheme comes from drmSchema and license requests go to
            // licenseUrl. Paths ending in ".mp3" are tagged audio/mpeg; everything else here,
            // including ".mp4" anywhere in the path, is tagged video/mp4.
            return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                MediaItem.Builder()
                    .setUri(streamData.liveUrl)
                    .setDrmPlayClearContentWithoutKey(true)
                    .setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(streamData.drmSchema.toDrmUID())
                            .setMultiSession(true)
                            .setPlayClearContentWithoutKey(true)
                            .setLicenseUri(streamData.licenseUrl)
                            .build()
                    )
                    .setMimeType(
                        if (Uri.parse(streamData.liveUrl).path.orEmpty().lowercase(Locale.ROOT)
                                .endsWith(".mp3")
                        ) MimeTypes.AUDIO_MPEG else MimeTypes.VIDEO_MP4
                    )
                    .setTag(null).build()
            )
        }
    }

    private fun m3u8MediaSource(dataSourceFactory: DataSource.Factory): MediaSource {
        // The ClearKey branch builds its DrmConfiguration with the Widevine UUID and then sets the
        // scheme to ClearKey, so the item's configuration names ClearKey. The session manager from
        // the provider is ClearKey in either case.
        if (streamData.haveClearKey == true && !streamData.clearKey.isNullOrEmpty()) {
            val drmCallback: MediaDrmCallback = LocalMediaDrmCallback(streamData.toClearKeyDRM())
            return HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider { _: MediaItem? ->
                DefaultDrmSessionManager.Builder()
                    .setPlayClearSamplesWithoutKeys(true)
                    .setMultiSession(true)
                    .setUuidAndExoMediaDrmProvider(
                        C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER
                    )
                    .build(drmCallback)
            }
                .createMediaSource(
                    MediaItem.Builder().setUri(Uri.parse(streamData.liveUrl))
                        .setDrmConfiguration(
                            MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                .setPlayClearContentWithoutKey(true)
                                .setScheme(C.CLEARKEY_UUID)
                                .build()
                        )
                        .setMimeType(MimeTypes.APPLICATION_M3U8).setTag(null).build()
                )
        } else {
            // Same license-server setup as the progressive builder, with the HLS MIME type set
            // explicitly.
            return HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(
                    MediaItem.Builder().setUri(Uri.parse(streamData.liveUrl))
                        .setDrmConfiguration(
                            MediaItem.DrmConfiguration.Builder(streamData.drmSchema.toDrmUID())
                                .setMultiSession(true)
                                .setPlayClearContentWithoutKey(true)
                                .setLicenseUri(streamData.licenseUrl)
                                .build()
                        )
                        .setMimeType(MimeTypes.APPLICATION_M3U8).setTag(null).build()
                )
        }
    }

    // Builds a Smooth Streaming source for ".ism/manifest" URLs.
    private fun ssMediaSource(dataSourceFactory: DataSource.Factory): MediaSource {
        // The ClearKey item here carries only its URI and the Smooth Streaming MIME type. DRM is
        // supplied entirely by the session manager provider.
        if (streamData.haveClearKey == true && !streamData.clearKey.isNullOrEmpty()) {
            val drmCallback: MediaDrmCallback = LocalMediaDrmCallback(streamData.toClearKeyDRM())
            return SsMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider { _: MediaItem? ->
                DefaultDrmSessionManager.Builder()
                    .setPlayClearSamplesWithoutKeys(true)
                    .setMultiSession(true)
                    .setKeyRequestParameters(HashMap())
                    .setUuidAndExoMediaDrmProvider(
                        C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER
                    )
                    .build(drmCallback)
            }
                .createMediaSource(
                    MediaItem.Builder().setUri(Uri.parse(streamData.liveUrl))
                        .setMimeType(MimeTypes.APPLICATION_SS).build()
                )
        } else {
            // License-server DRM configured as in the other builders, with the Smooth Streaming
            // MIME type.
            return SsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(
                    MediaItem.Builder().setUri(Uri.parse(streamData.liveUrl))
                        .setDrmConfiguration(
                            MediaItem.DrmConfiguration.Builder(streamData.drmSchema.toDrmUID())
                                .setMultiSession(true)
                                .setPlayClearContentWithoutKey(true)
                                .setLicenseUri(streamData.licenseUrl)
                                .build()
                        )
                        .setMimeType(MimeTypes.APPLICATION_SS).setTag(null).build()
                )
        }
    }

    private fun dashMediaSource(dataSourceFactory: DataSource.Factory): MediaSource {
        // Used only in the non-ClearKey branch. The single-argument factory in the ClearKey branch
        // builds a default chunk source from dataSourceFactory itself.
        val chunkSourceFactory = DefaultDashChunkSource.Factory(dataSourceFactory)
        if (streamData.haveClearKey == true && !streamData.clearKey.isNullOrEmpty()) {
            val drmCallback: MediaDrmCallback = LocalMediaDrmCallback(streamData.toClearKeyDRM())
            // DASH is the fallback for any path that matches none of the other types, including
            // the "empty" one used for a null path.
            return DashMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider {
                    _: MediaItem? ->
                DefaultDrmSessionManager.Builder()
                    .setPlayClearSamplesWithoutKeys(true)
                    .setMultiSession(true)
                    .setKeyRequestParameters(HashMap())
                    .setUuidAndExoMediaDrmProvider(
                        C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER
                    )
                    .build(drmCallback)
            }.createMediaSource(MediaItem.fromUri(Uri.parse(streamData.liveUrl)))
        } else {
            // The DASH MIME type is set explicitly, so the manifest is parsed as DASH whatever the
            // URL looks like.
            return DashMediaSource.Factory(chunkSourceFactory, dataSourceFactory)
                .createMediaSource(
                    MediaItem.Builder().setUri(Uri.parse(streamData.liveUrl))
                        .setDrmConfiguration(
                            MediaItem.DrmConfiguration.Builder(streamData.drmSchema.toDrmUID())
                                .setMultiSession(true)
                                .setPlayClearContentWithoutKey(true)
                                .setLicenseUri(streamData.licenseUrl)
                                .build()
                        )
                        .setMimeType(MimeTypes.APPLICATION_MPD).setTag(null).build()
                )
        }
    }

    /**
     * Builds a fresh player on every start; onStop always released the previous one.
     */
    public override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    /**
     * Rebuilds only when onPause released the player without an onStop in between. Otherwise the
     * player from onStart is kept.
     */
    public override fun onResume() {
        super.onResume()
        if (player == null) {
            initializePlayer()
        }
    }

    /**
     * Nulling the field lets onStart and onResume tell that a rebuild is needed. A second call
     * does nothing.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
    }

    /**
     * In picture-in-picture the activity is paused but still visible, so the player is kept.
     */
    public override fun onPause() {
        super.onPause()
        if (!isPipMode) {
            releasePlayer()
        }
    }

    /**
     * Releases the player whether or not picture-in-picture is active.
     */
    public override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    /**
     * The CastPlayer lives for the whole activity and is released only here.
     */
    public override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        castPlayer?.release()
    }

    /**
     * Returns the default HTTP request headers parsed from the stream's JSON header.
     * */
    private fun headersMap(): Map<String, String> {
        // A null or empty header string yields no extra headers. A non-empty string must be a JSON
        // object, or JSONObject throws.
        return if (streamData.header.isNullOrEmpty()) {
            emptyMap()
        } else {
            JSONObject(streamData.header).toMap()
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        // When leaving picture-in-picture this sets the flag back to false, so later pauses
        // release the player again.
        isPipMode = isInPictureInPictureMode
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * Only available from API 26, hence the annotation. minimize checks the SDK level before
     * calling it.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun updatePictureInPictureParams(): PictureInPictureParams {
        val width = binding.playerView.width
        val height = binding.playerView.height
        // The window's aspect ratio follows the view's pixel size; for example, 1920x1080 gives
        // 16:9.
        val aspectRatio = Rational(width, height)
        val visibleRect = Rect()
        // The on-screen bounds of the view become the source hint, which the system uses to
        // animate into the picture-in-picture window.
        binding.playerView.getGlobalVisibleRect(visibleRect)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(aspectRatio)
            .setSourceRectHint(visibleRect)
            .build()
        // The parameters are stored on the activity as well as returned, so the system keeps them
        // for later transitions.
        setPictureInPictureParams(params)
        return params
    }

    private fun minimize() {
        // Below API 26, nothing happens when the button is tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val params = updatePictureInPictureParams()
            this.enterPictureInPictureMode(params)
        }
    }

    /**
     * Cast session callbacks only swap playback; the local player stays alive until the normal
     * lifecycle releases it.
     */
    override fun onCastSessionAvailable() {
        startCastPlayer()
    }

    override fun onCastSessionUnavailable() {
        startExoPlayer()
    }

    private fun startCastPlayer() {
        // The item to cast comes from the local player. If there is no player or no current item,
        // casting is not started.
        val mediaItem: MediaItem? = player?.currentMediaItem
        mediaItem?.let {
            try {
                castPlayer?.setMediaItem(it)
                castPlayer?.prepare()
                // The view is switched to the CastPlayer before local playback stops, so the
                // controls follow the remote session.
                binding.playerView.player = castPlayer
                player?.stop()
            } catch (e: Throwable) {
                e.printStackTrace()
                // Failures are printed and sent to Crashlytics; local playback is left as it was.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun startExoPlayer() {
        // The source is rebuilt from liveUrl, so local playback resumes at the stream's start or
        // live position, not where the Cast session stopped.
        player?.let { exoPlayer ->
            exoPlayer.setMediaSource(
                buildMediaSource(
                    Uri.parse(
                        streamData.liveUrl
                    )
                )
            )
        }
        player?.prepare()
        // If the player was released before the session ended, the view is given a null player and
        // shows nothing until the next initializePlayer.
        binding.playerView.setPlayer(player)
        try {
            // Exceptions from stopping the CastPlayer are only printed, so the switch back to
            // local playback still completes.
            castPlayer?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cycles through a fixed list forever. An empty list throws on the first getNextItem, because
     * index 0 does not exist.
     */
    class CircularArrayList<T>(private val list: List<T>) {
        private var currentIndex = 0

        fun getNextItem(): T {
            val item = list[currentIndex]
            // Returns the item at the current index, then moves forward and wraps. For a list of
            // 5, after index 4 the next index is (4+1)%5 = 0.
            currentIndex = (currentIndex + 1) % list.size
            return item
        }
    }

    /**
     * An inner class so it can read the activity's string resources.
     */
    inner class PlayerErrorMessageProvider : ErrorMessageProvider<PlaybackException> {
        override fun getErrorMessage(error: PlaybackException): Pair<Int, String> {
            // Errors not caused by a decoder initialization failure keep the generic message.
            var errorString = getString(R.string.error_generic)
            val cause = error.cause
            if (cause is DecoderInitializationException) {
                // Special case for decoder initialization failures.
                // A null codecInfo means no decoder was chosen, so the message names the MIME type
                // instead of a decoder.
                errorString = if (cause.codecInfo == null) {
                    if (cause.cause is DecoderQueryException) {
                        getString(R.string.error_querying_decoders)
                    } else if (cause.secureDecoderRequired) {
                        getString(
                            R.string.error_no_secure_decoder,
                            cause.mimeType
                        )
                    } else {
                        getString(
                            R.string.error_no_decoder, cause.mimeType
                        )
                    }
                } else {
                    getString(
                        R.string.error_instantiating_decoder,
                        cause.codecInfo!!.name
                    )
                }
            }
            return Pair(0, errorString)
        }
    }
}
