/*
 * Binds the views of a loading placeholder whose root is a card. inflate creates the tree from the
 * listing_loading_placeholder layout and then calls bind. bind finds four children by id and
 * reuses the root itself as a fifth reference. The first missing child ends the search with a
 * NullPointerException carrying its resource name. getRoot exposes the card so callers can place
 * it.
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

/**
 * Loading placeholder binding whose root is a MaterialCardView. Note the field types as declared:
 * constraintLayout is a LinearLayout, and both statusTextView and titleTextView are
 * ObtaniaImageView, so the names do not describe the types.
 */
public final class ListingLoadingPlaceholderBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final ObtaniaImageView imageView;

  /**
   * Same object as the private root, not a separate child.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ObtaniaImageView statusTextView;

  @NonNull
  public final ObtaniaImageView titleTextView;

  private ListingLoadingPlaceholderBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout constraintLayout, @NonNull ObtaniaImageView imageView,
      @NonNull MaterialCardView materialCardView, @NonNull ObtaniaImageView statusTextView,
      @NonNull ObtaniaImageView titleTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.materialCardView = materialCardView;
    this.statusTextView = statusTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListingLoadingPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up as a LinearLayout, so whatever view carries this id must be a LinearLayout or
      // the assignment fails with ClassCastException.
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

      // Taken from the root by cast rather than by lookup, since findChildViewById searches only
      // below the root. Because it sits between lookups, a non-card root throws ClassCastException
      // only after the first two children are found.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      // Example: if status_text_view is missing, id was set to it just before the lookup, so the
      // message names status_text_view and title_text_view is never searched.
      id = R.id.status_text_view;
      ObtaniaImageView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaImageView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ListingLoadingPlaceholderBinding((MaterialCardView) rootView, constraintLayout,
          imageView, materialCardView, statusTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListingLoadingPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the card parent's layout
    // params without adding it. attachToParent true then adds it, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.listing_loading_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
