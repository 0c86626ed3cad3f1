/*
 * Binds a row laid out as a LinearLayout with two text views, a description and a title. Either
 * inflate overload passes the inflated root to bind. bind looks up both children and either builds
 * an instance holding them or throws an exception naming the first one missing.
 */
package com.seltero.na.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltero.na.R;

public final class ServersItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView serverDesc;

  @NonNull
  public final TextView title;

  private ServersItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView serverDesc,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.serverDesc = serverDesc;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServersItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServersItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here, and the row is added by hand below. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.servers_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServersItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each search, so a break leaves it naming the view that was not found.
      // If serverDesc is missing, title is never checked.
      id = R.id.serverDesc;
      TextView serverDesc = ViewBindings.findChildViewById(rootView, id);
      if (serverDesc == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // ClassCastException follows if the root is not a LinearLayout, even when both children were
      // found.
      return new ServersItemLayoutBinding((LinearLayout) rootView, serverDesc, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
