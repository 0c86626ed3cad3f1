/*
 * Gives typed access to the main screen's layout: three LinearLayout entries with their ImageViews
 * plus a banner container. inflate builds the tree and passes the root to bind, which checks the
 * six required children in order and throws on the first one absent; only bannerAdContainer may be
 * null, so callers must check it before use.
 */
package com.seltero.na.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltero.na.R;

public final class ActivityMainBinding implements ViewBinding {
    public final RelativeLayout bannerAdContainer;
    public final ImageView footBalIV;
    public final LinearLayout footbal;
    public final LinearLayout nba;
    public final ImageView nbaIV;
    /**
     * Kept as a plain View because bind stores the given view without a cast, so any root type is
     * accepted.
     */
    private final View rootView;
    public final LinearLayout ufc;
    public final ImageView ufcIV;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    private ActivityMainBinding(View rootView, RelativeLayout bannerAdContainer, ImageView footBalIV, LinearLayout footbal, LinearLayout nba, ImageView nbaIV, LinearLayout ufc, ImageView ufcIV) {
        this.rootView = rootView;
        this.bannerAdContainer = bannerAdContainer;
        this.footBalIV = footBalIV;
        this.footbal = footbal;
        this.nba = nba;
        this.nbaIV = nbaIV;
        this.ufc = ufc;
        this.ufcIV = ufcIV;
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        // Without a parent the root gets no layout params from a container and is left unattached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done by addView, so viewGroup
        // must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View view) {
        // The banner container is optional in this layout
        RelativeLayout bannerAdContainer = ViewBindings.findChildViewById(view, R.id.bannerAdContainer);
        // id is set before each required lookup and the optional banner never touches it, so a
        // missing banner alone cannot raise the exception; a missing nbaIV, for example, reports
        // R.id.nbaIV.
        int id = R.id.footBalIV;
        ImageView footBalIV = ViewBindings.findChildViewById(view, R.id.footBalIV);
        if (footBalIV != null) {
            id = R.id.footbal;
            LinearLayout footbal = ViewBindings.findChildViewById(view, R.id.footbal);
            if (footbal != null) {
                id = R.id.nba;
                LinearLayout nba = ViewBindings.findChildViewById(view, R.id.nba);
                if (nba != null) {
                    id = R.id.nbaIV;
                    ImageView nbaIV = ViewBindings.findChildViewById(view, R.id.nbaIV);
                    if (nbaIV != null) {
                        id = R.id.ufc;
                        LinearLayout ufc = ViewBindings.findChildViewById(view, R.id.ufc);
                        if (ufc != null) {
                            id = R.id.ufcIV;
                            ImageView ufcIV = ViewBindings.findChildViewById(view, R.id.ufcIV);
                            if (ufcIV != null) {
                                return new ActivityMainBinding(view, bannerAdContainer, footBalIV, footbal, nba, nbaIV, ufc, ufcIV);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
