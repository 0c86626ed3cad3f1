/*
 * Gives typed access to the web-view player layout, a FrameLayout root holding one required
 * WebView; inflate creates the tree and bind checks for the WebView before building the instance.
 */
package com.seltero.na.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltero.na.R;

public final class ActivityWebViewPlayerBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView webView;

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private ActivityWebViewPlayerBinding(FrameLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public static ActivityWebViewPlayerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityWebViewPlayerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is done by addView, so viewGroup must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.activity_web_view_player, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebViewPlayerBinding bind(View view) {
        // findChildViewById searches below the root, so the WebView must be a descendant rather
        // than the root itself; if it is absent, the exception names R.id.webView.
        WebView webView = ViewBindings.findChildViewById(view, R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.webView)));
        }
        return new ActivityWebViewPlayerBinding((FrameLayout) view, webView);
    }
}
