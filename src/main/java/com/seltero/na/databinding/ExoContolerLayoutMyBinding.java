/*
 * Collects typed references to the views of a player surface, such as the content frame, overlays,
 * subtitles and error text. Unlike the other bindings, inflate merges the layout straight into a
 * required parent and then binds that parent, so the root is the caller's container rather than a
 * view from the layout. bind looks up each view in a fixed order. It either returns an instance
 * with every field set or throws an exception naming the first view it could not find.
 */
package com.seltero.na.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltero.na.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;

public final class ExoContolerLayoutMyBinding implements ViewBinding {
  /**
   * A plain View rather than a layout subclass, because bind accepts whatever container the layout
   * was merged into and never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout exoAdOverlay;

  @NonNull
  public final ImageView exoArtwork;

  @NonNull
  public final ProgressBar exoBuffering;

  @NonNull
  public final AspectRatioFrameLayout exoContentFrame;

  @NonNull
  public final View exoControllerPlaceholder;

  @NonNull
  public final TextView exoErrorMessage;

  @NonNull
  public final FrameLayout exoOverlay;

  @NonNull
  public final View exoShutter;

  @NonNull
  public final SubtitleView exoSubtitles;

  private ExoContolerLayoutMyBinding(@NonNull View rootView, @NonNull FrameLayout exoAdOverlay,
      @NonNull ImageView exoArtwork, @NonNull ProgressBar exoBuffering,
      @NonNull AspectRatioFrameLayout exoContentFrame, @NonNull View exoControllerPlaceholder,
      @NonNull TextView exoErrorMessage, @NonNull FrameLayout exoOverlay,
      @NonNull View exoShutter, @NonNull SubtitleView exoSubtitles) {
    this.rootView = rootView;
    this.exoAdOverlay = exoAdOverlay;
    this.exoArtwork = exoArtwork;
    this.exoBuffering = exoBuffering;
    this.exoContentFrame = exoContentFrame;
    this.exoControllerPlaceholder = exoControllerPlaceholder;
    this.exoErrorMessage = exoErrorMessage;
    this.exoOverlay = exoOverlay;
    this.exoShutter = exoShutter;
    this.exoSubtitles = exoSubtitles;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoContolerLayoutMyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is always added to parent and bind searches parent, so a null parent would leave
    // nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, this overload attaches the inflated views to
    // parent. The return value is not needed because bind runs on parent itself.
    inflater.inflate(R.layout.exo_contoler_layout_my, parent);
    return bind(parent);
  }

  @NonNull
  public static ExoContolerLayoutMyBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, and a null result breaks out of this block
    // with id still set. For example, if the artwork view is absent, the search stops there with
    // id holding the artwork ID, and the buffering view and the views after it are never looked
    // up.
    missingId: {
      // These IDs come from another package's R class, not the app's own R, so the layout must
      // declare views with those same resource IDs.
      id = com.wortise.ads.R.id.exo_ad_overlay;
      FrameLayout exoAdOverlay = ViewBindings.findChildViewById(rootView, id);
      if (exoAdOverlay == null) {
        break missingId;
      }

      id = com.wortise.ads.R.id.exo_artwork;
      ImageView exoArtwork = ViewBindings.findChildViewById(rootView, id);
      if (exoArtwork == null) {
        break missingId;
      }

      id = com.wortise.ads.R.id.exo_buffering;
      ProgressBar exoBuffering = ViewBindings.findChildViewById(rootView, id);
      if (exoBuffering == null) {
        break missingId;
      }

      id = com.wortise.ads.R.id.exo_content_frame;
      AspectRatioFrameLayout exoContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (exoContentFrame == null) {
        break missingId;
      }

      id = com.wortise.ads.R.id.exo_controller_placeholder;
      View exoControllerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (exoControllerPlaceholder == null) {
        break missingId;
      }

      id = com.wortise.ads.R.id.exo_error_message;
      TextView exoErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (exoErrorMessage == null) {
        break missingId;
      }

      id = com.wortise.ads.R.id.exo_overlay;
      FrameLayout exoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (exoOverlay == null) {
        break missingId;
      }

      id = com.wortise.ads.R.id.exo_shutter;
      View exoShutter = ViewBindings.findChildViewById(rootView, id);
      if (exoShutter == null) {
        break missingId;
      }

      id = com.wortise.ads.R.id.exo_subtitles;
      SubtitleView exoSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (exoSubtitles == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, so every public field of the
      // instance is set.
      return new ExoContolerLayoutMyBinding(rootView, exoAdOverlay, exoArtwork, exoBuffering,
          exoContentFrame, exoControllerPlaceholder, exoErrorMessage, exoOverlay, exoShutter,
          exoSubtitles);
    }
    // getResourceName returns a string of the form package:type/entry. It throws
    // Resources.NotFoundException instead if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
