/*
 * Builds a dialog fragment of tabbed pages, one TrackSelectionView for each track type that the
 * player's current tracks contain, in video, audio, text order. createForPlayer hands it the
 * player and a dismiss listener before it is shown. onCreateView reads the tracks and parameters
 * once, the pager shows the prepared views, and OK writes each page's disabled flag and overrides
 * back into the player's parameters. willHaveContent lets a caller check first that at least one
 * tab would appear. Any dismissal, whether by OK, by cancel or otherwise, reaches the caller's
 * listener.
 */
package com.seltero.na.utils

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewpager.widget.PagerAdapter
import com.seltero.na.R
import com.seltero.na.databinding.TrackSelectionDialogBinding
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.TrackSelectionView

/**
 * The player's track selection: a tab for each of video, audio and text that the current tracks
 * offer. OK applies the choices to the player's track selection parameters; cancel leaves them.
 */
class TrackSelectionDialog : AppCompatDialogFragment() {
    /**
     * Set only by createForPlayer and not saved in arguments; with null the dialog shows no tabs
     * and OK only dismisses.
     */
    private var player: Player? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AppCompatDialog(requireContext(), R.style.TrackSelectionDialogThemeOverlay).apply {
            setTitle(R.string.track_selection_title)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TrackSelectionDialogBinding.inflate(inflater, container, false)
        val parameters = player?.trackSelectionParameters
        val groups = player?.currentTracks?.groups.orEmpty()
        // Keeps the map's order and drops types with no group, so a stream of video and subtitles
        // gets two tabs; each view starts from the current disabled flag and overrides.
        val pages = TRACK_TYPE_TITLES.keys.filter { type -> groups.any { it.type == type } }.map { type ->
            type to TrackSelectionView(requireContext()).apply {
                init(
                    groups.filter { it.type == type },
                    parameters?.disabledTrackTypes?.contains(type) == true,
                    parameters?.overrides.orEmpty(),
                    null,
                    null
                )
            }
        }
        binding.trackSelectionDialogViewPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            // Each page object is the view itself, as instantiateItem returns it.
            override fun isViewFromObject(view: View, page: Any) = view === page

            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                pages[position].second.also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, page: Any) =
                container.removeView(page as View)

            override fun getPageTitle(position: Int): CharSequence =
                getString(TRACK_TYPE_TITLES.getValue(pages[position].first))
        }
        binding.trackSelectionDialogTabLayout.setupWithViewPager(binding.trackSelectionDialogViewPager)
        binding.trackSelectionDialogOkButton.setOnClickListener {
            player?.let { player ->
                val builder = player.trackSelectionParameters.buildUpon()
                for ((type, view) in pages) {
                    // Clearing the type's old overrides first means that only the overrides now
                    // chosen in the view survive.
                    builder.setTrackTypeDisabled(type, view.isDisabled).clearOverridesOfType(type)
                    view.overrides.values.forEach { builder.addOverride(it) }
                }
                player.trackSelectionParameters = builder.build()
            }
            dismiss()
        }
        binding.trackSelectionDialogCancelButton.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    companion object {
        /**
         * A linked map, so the tabs keep video, audio, text order; other track types never get a
         * tab.
         */
        private val TRACK_TYPE_TITLES = linkedMapOf(
            C.TRACK_TYPE_VIDEO to R.string.exo_track_selection_title_video,
            C.TRACK_TYPE_AUDIO to R.string.exo_track_selection_title_audio,
            C.TRACK_TYPE_TEXT to R.string.exo_track_selection_title_text
        )

        /**
         * True when at least one tab would be shown; a null player gives false.
         */
        fun willHaveContent(player: Player?) =
            player?.currentTracks?.groups.orEmpty().any { it.type in TRACK_TYPE_TITLES }

        fun createForPlayer(player: Player?, onDismissListener: DialogInterface.OnDismissListener) =
            TrackSelectionDialog().apply {
                this.player = player
                this.onDismissListener = onDismissListener
            }
    }
}
