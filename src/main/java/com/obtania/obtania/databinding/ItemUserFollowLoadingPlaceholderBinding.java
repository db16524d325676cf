/*
 * Binds a loading placeholder card, exposing a LinearLayout and three image views under a
 * MaterialCardView root. inflate creates the layout unattached, attaches it by hand if asked and
 * hands the root to bind. bind looks up the four children in order and throws, naming the first id
 * it cannot find.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

public final class ItemUserFollowLoadingPlaceholderBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Despite its name, this reference is a LinearLayout, as its lookup in bind declares.
   */
  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final ObtaniaImageView imageView;

  /**
   * Typed as an ObtaniaImageView, as is titleTextView, so only image view methods are available on
   * either one.
   */
  @NonNull
  public final ObtaniaImageView subtitleTextView;

  @NonNull
  public final ObtaniaImageView titleTextView;

  private ItemUserFollowLoadingPlaceholderBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout constraintLayout, @NonNull ObtaniaImageView imageView,
      @NonNull ObtaniaImageView subtitleTextView, @NonNull ObtaniaImageView titleTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserFollowLoadingPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that a non-null parent only lends layout parameters; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_user_follow_loading_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserFollowLoadingPlaceholderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and a break leaves id on the failure. If constraint_layout and
    // image_view are found but subtitle_text_view is not, the message names subtitle_text_view,
    // and title_text_view is skipped.
    missingId: {
      id = R.id.constraint_layout;
      LinearLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      ObtaniaImageView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaImageView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws a ClassCastException after all
      // four lookups have succeeded.
      return new ItemUserFollowLoadingPlaceholderBinding((MaterialCardView) rootView,
          constraintLayout, imageView, subtitleTextView, titleTextView);
    }
    // Resolves the failed id to its resource name, so the error message identifies which
    // placeholder view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
