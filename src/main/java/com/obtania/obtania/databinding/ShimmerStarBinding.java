/*
 * Wraps a layout whose root is itself a ShimmerFrameLayout and exposes that one view as
 * shimmerViewContainer; bind does no child lookups.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerStarBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  private ShimmerStarBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerViewContainer) {
    this.rootView = rootView;
    this.shimmerViewContainer = shimmerViewContainer;
  }

  @NonNull
  public static ShimmerStarBinding bind(@NonNull View rootView) {
    // The annotation alone enforces nothing at run time, so a null root is rejected here with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so both fields hold the same view, and a root of any other
    // type fails this cast.
    ShimmerFrameLayout shimmerViewContainer = (ShimmerFrameLayout) rootView;

    return new ShimmerStarBinding((ShimmerFrameLayout) rootView, shimmerViewContainer);
  }
}
