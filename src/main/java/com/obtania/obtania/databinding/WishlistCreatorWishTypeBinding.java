/*
 * Binds the wish-type card of the wishlist creator, whose root is a MaterialCardView holding a
 * title and a subtitle. bind casts the root, finds both text views by id and returns a binding
 * only when both are present. Otherwise it throws a NullPointerException naming the missing
 * resource.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class WishlistCreatorWishTypeBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same object as the private root.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ObtaniaTextView subtitleTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private WishlistCreatorWishTypeBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView materialCardView, @NonNull ObtaniaTextView subtitleTextView,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.materialCardView = materialCardView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WishlistCreatorWishTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // Casting the root first means a view of the wrong type fails with a ClassCastException
      // before any id is checked.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      // The subtitle is checked first, so if both text views are absent the reported id is
      // subtitle_text_view.
      id = R.id.subtitle_text_view;
      ObtaniaTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new WishlistCreatorWishTypeBinding((MaterialCardView) rootView, materialCardView,
          subtitleTextView, titleTextView);
    }
    // getResourceName gives the readable resource name of the failing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
