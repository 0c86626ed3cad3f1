/*
 * Gives typed access to the contact-us layout's four LinearLayout children. Both inflate overloads
 * build the view tree and hand its root to bind, which resolves every child and creates the
 * instance through the private constructor, or throws if a child is missing, so each public field
 * is non-null once an instance exists.
 */
package com.seltero.na.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltero.na.R;

public final class ActivityContactUsBinding implements ViewBinding {
    public final LinearLayout insta;
    private final LinearLayout rootView;
    public final LinearLayout telegram;
    public final LinearLayout twitter;
    public final LinearLayout youtube;

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private ActivityContactUsBinding(LinearLayout rootView, LinearLayout insta, LinearLayout telegram, LinearLayout twitter, LinearLayout youtube) {
        this.rootView = rootView;
        this.insta = insta;
        this.telegram = telegram;
        this.twitter = twitter;
        this.youtube = youtube;
    }

    public static ActivityContactUsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityContactUsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches here; the parent only supplies layout params, and addView below
        // does the attaching, so viewGroup must be non-null whenever attachToParent is true.
        View root = layoutInflater.inflate(R.layout.activity_contact_us, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityContactUsBinding bind(View view) {
        // id tracks the lookup in progress, so the exception names the first missing view, e.g. a
        // layout without telegram reports the resource name of R.id.telegram.
        int id = R.id.insta;
        LinearLayout insta = ViewBindings.findChildViewById(view, R.id.insta);
        if (insta != null) {
            id = R.id.telegram;
            LinearLayout telegram = ViewBindings.findChildViewById(view, R.id.telegram);
            if (telegram != null) {
                id = R.id.twitter;
                LinearLayout twitter = ViewBindings.findChildViewById(view, R.id.twitter);
                if (twitter != null) {
                    id = R.id.youtube;
                    LinearLayout youtube = ViewBindings.findChildViewById(view, R.id.youtube);
                    if (youtube != null) {
                        // The root itself is cast, so bind needs the layout's LinearLayout root,
                        // else it throws ClassCastException.
                        return new ActivityContactUsBinding((LinearLayout) view, insta, telegram, twitter, youtube);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
