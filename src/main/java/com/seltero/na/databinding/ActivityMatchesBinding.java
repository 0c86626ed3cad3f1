/*
 * Gives typed access to the matches screen's layout: a banner container, an empty-state panel, a
 * progress bar and a RecyclerView, all required. inflate builds the tree and hands the root to
 * bind, which resolves each child in order and throws on the first absent one, so every field of a
 * constructed instance is non-null.
 */
package com.seltero.na.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltero.na.R;

public final class ActivityMatchesBinding implements ViewBinding {
    public final RelativeLayout bannerAdContainer;
    public final LinearLayout noItemsFound;
    public final ProgressBar progressbar;
    public final RecyclerView recycleView;
    private final RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    private ActivityMatchesBinding(RelativeLayout rootView, RelativeLayout bannerAdContainer, LinearLayout noItemsFound, ProgressBar progressbar, RecyclerView recycleView) {
        this.rootView = rootView;
        this.bannerAdContainer = bannerAdContainer;
        this.noItemsFound = noItemsFound;
        this.progressbar = progressbar;
        this.recycleView = recycleView;
    }

    public static ActivityMatchesBinding inflate(LayoutInflater layoutInflater) {
        // Uses no parent, so the root is left unattached and gets no container layout params.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityMatchesBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is left to addView below, so viewGroup must be non-null when attachToParent is
        // true.
        View root = layoutInflater.inflate(R.layout.activity_matches, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityMatchesBinding bind(View view) {
        // id follows the lookup under way so the exception names the view that failed, e.g.
        // R.id.progressbar when only the progress bar is absent.
        int id = R.id.bannerAdContainer;
        RelativeLayout bannerAdContainer = ViewBindings.findChildViewById(view, R.id.bannerAdContainer);
        if (bannerAdContainer != null) {
            id = R.id.noItemsFound;
            LinearLayout noItemsFound = ViewBindings.findChildViewById(view, R.id.noItemsFound);
            if (noItemsFound != null) {
                id = R.id.progressbar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressbar);
                if (progressBar != null) {
                    id = R.id.recycleView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycleView);
                    if (recyclerView != null) {
                        // The root is cast, so bind must receive the layout's RelativeLayout root
                        // or it throws ClassCastException.
                        return new ActivityMatchesBinding((RelativeLayout) view, bannerAdContainer, noItemsFound, progressBar, recyclerView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
