/*
 * Binds one list row whose root is a LinearLayout holding two images and three text views. Callers
 * inflate through either overload, optionally attaching the row to a parent, and both routes end
 * in bind. bind checks that all five child views exist before building the instance, whose final
 * fields then give direct typed access without further lookups.
 */
package com.seltero.na.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltero.na.R;

public final class MatchesItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView liveImage;

  @NonNull
  public final TextView matchDesc;

  @NonNull
  public final TextView startingTime;

  @NonNull
  public final TextView title;

  private MatchesItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView liveImage, @NonNull TextView matchDesc, @NonNull TextView startingTime,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.liveImage = liveImage;
    this.matchDesc = matchDesc;
    this.startingTime = startingTime;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchesItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent at all, so the row's root gets no layout params from a container
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchesItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. A caller passing attachToParent true
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.matches_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchesItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null result breaks out with id naming that view.
    // For example, a layout without matchDesc stops after two successful lookups, and startingTime
    // and title are never searched for.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.liveImage;
      ImageView liveImage = ViewBindings.findChildViewById(rootView, id);
      if (liveImage == null) {
        break missingId;
      }

      id = R.id.matchDesc;
      TextView matchDesc = ViewBindings.findChildViewById(rootView, id);
      if (matchDesc == null) {
        break missingId;
      }

      id = R.id.startingTime;
      TextView startingTime = ViewBindings.findChildViewById(rootView, id);
      if (startingTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, and it throws ClassCastException if the
      // given root is not a LinearLayout.
      return new MatchesItemLayoutBinding((LinearLayout) rootView, imageView, liveImage,
          matchDesc, startingTime, title);
    }
    // Names the missing view in the form package:type/entry, so the message shows which required
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
