/*
 * Switches the player view between zoom and fit resize modes by pinch: onScale records each step's
 * factor and onScaleEnd picks the mode from the last one.
 */
package com.seltero.na.utils

import android.view.ScaleGestureDetector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView

class CustomOnScaleGestureListener(private val playerView: StyledPlayerView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    /**
     * Holds the factor of one step, not the whole pinch; it starts at 0, so a pinch that ends
     * before any onScale picks fit.
     */
    private var scaleFactor = 0f
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        scaleFactor = detector.scaleFactor
        return true
    }

    // Pinching out zooms the video to fill the view; pinching in fits it again.
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        if (scaleFactor > 1) {
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else {
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }
}
