/*
 * Wraps a layout whose root is a FrameLayout with no child views of interest, so the binding only
 * exposes that root. Both inflate overloads end in bind, which is the only place an instance is
 * built.
 */
package com.seltero.na.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seltero.na.R;

public final class CastButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CastButtonLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params here. The view is attached just below
    // when asked, so parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.cast_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastButtonLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root fails here with a named
    // exception rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CastButtonLayoutBinding((FrameLayout) rootView);
  }
}
