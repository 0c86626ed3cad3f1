// Stand-in for ExoPlayer's cast extension (extension-cast), which Maven Central does not serve.
// A cast device can't be had here, so this player is plain: it holds the media item that it is
// handed, prepares and stops, and keeps the session availability listener until it is released;
// no device plays.
package com.google.android.exoplayer2.ext.cast

import android.os.Looper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.gms.cast.framework.CastContext
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * This class is empty here; the real converter turns media items into cast queue items.
 */
class DefaultMediaItemConverter

interface SessionAvailabilityListener {
    fun onCastSessionAvailable()

    fun onCastSessionUnavailable()
}

class CastPlayer(castContext: CastContext, mediaItemConverter: DefaultMediaItemConverter) :
    SimpleBasePlayer(Looper.getMainLooper()) {
    private var sessionAvailabilityListener: SessionAvailabilityListener? = null
    private var mediaItems: List<MediaItem> = emptyList()
    private var prepared = false

    /**
     * The listener is only stored and never called here; the real CastPlayer calls it as sessions
     * on its CastContext start and end.
     */
    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) {
        sessionAvailabilityListener = listener
    }

    override fun getState(): State = State.Builder()
        .setAvailableCommands(
            Player.Commands.Builder().addAll(
                COMMAND_PREPARE, COMMAND_STOP, COMMAND_SET_MEDIA_ITEM, COMMAND_CHANGE_MEDIA_ITEMS,
                COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_TIMELINE, COMMAND_RELEASE
            ).build()
        )
        .setPlaylist(mediaItems.mapIndexed { uid, item -> MediaItemData.Builder(uid).setMediaItem(item).build() })
        .setPlaybackState(if (prepared && mediaItems.isNotEmpty()) STATE_READY else STATE_IDLE)
        .build()

    override fun handleSetMediaItems(mediaItems: List<MediaItem>, startIndex: Int, startPositionMs: Long): ListenableFuture<*> {
        this.mediaItems = mediaItems
        return Futures.immediateVoidFuture()
    }

    override fun handlePrepare(): ListenableFuture<*> {
        prepared = true
        return Futures.immediateVoidFuture()
    }

    override fun handleStop(): ListenableFuture<*> {
        prepared = false
        return Futures.immediateVoidFuture()
    }

    override fun handleRelease(): ListenableFuture<*> {
        sessionAvailabilityListener = null
        return Futures.immediateVoidFuture()
    }
}
