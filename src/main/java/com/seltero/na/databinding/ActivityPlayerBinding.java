/*
 * Gives typed access to the player screen's layout, whose only required child is a
 * StyledPlayerView inside a FrameLayout root; inflate creates the tree and bind checks for that
 * child before building the instance.
 */
package com.seltero.na.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltero.na.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class ActivityPlayerBinding implements ViewBinding {
    public final StyledPlayerView playerView;
    private final FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private ActivityPlayerBinding(FrameLayout rootView, StyledPlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    public static ActivityPlayerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityPlayerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is done by addView, so viewGroup must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.activity_player, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityPlayerBinding bind(View view) {
        StyledPlayerView styledPlayerView = ViewBindings.findChildViewById(view, R.id.playerView);
        // With a single child there is no lookup order to track, so the exception names
        // R.id.playerView directly.
        if (styledPlayerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.playerView)));
        }
        // The root is cast to FrameLayout, so bind must get the layout's own root.
        return new ActivityPlayerBinding((FrameLayout) view, styledPlayerView);
    }
}
