/*
 * Inflates every view binding once, so that a layout lacking a view its binding requires fails the
 * test with an exception.
 */
package com.seltero.na

import android.widget.FrameLayout
import com.seltero.na.databinding.ActivityContactUsBinding
import com.seltero.na.databinding.ActivityMainBinding
import com.seltero.na.databinding.ActivityMatchesBinding
import com.seltero.na.databinding.ActivityPlayerBinding
import com.seltero.na.databinding.ActivityServersListBinding
import com.seltero.na.databinding.ActivityWebViewPlayerBinding
import com.seltero.na.databinding.CastButtonLayoutBinding
import com.seltero.na.databinding.ExoContolerLayoutMyBinding
import com.seltero.na.databinding.MatchesItemLayoutBinding
import com.seltero.na.databinding.ServersItemLayoutBinding
import com.seltero.na.databinding.TrackSelectionDialogBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test
    fun everyBindingFindsItsViewsInItsLayout() {
        // The activity is only borrowed for its themed inflater.
        val inflater = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get().layoutInflater
        ActivityContactUsBinding.inflate(inflater)
        ActivityMainBinding.inflate(inflater)
        ActivityMatchesBinding.inflate(inflater)
        ActivityServersListBinding.inflate(inflater)
        ActivityWebViewPlayerBinding.inflate(inflater)
        CastButtonLayoutBinding.inflate(inflater)
        MatchesItemLayoutBinding.inflate(inflater)
        ServersItemLayoutBinding.inflate(inflater)
        TrackSelectionDialogBinding.inflate(inflater)
        ActivityPlayerBinding.inflate(inflater)
        // This binding takes a parent, the form that view binding generates for a merge root
        // layout, so a bare FrameLayout is given to it.
        ExoContolerLayoutMyBinding.inflate(inflater, FrameLayout(inflater.context))
    }
}
