/*
 * Binds the listing loading placeholder card, a MaterialCardView root that wraps a FrameLayout and
 * an ObtaniaImageView. inflate creates the tree detached, adds it to the parent on request and
 * hands it to bind, which looks up the two children and fails on the first one missing.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

public final class ItemListingLoadingPlaceholderBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout constraintLayout;

  @NonNull
  public final ObtaniaImageView imageView;

  /**
   * Same object as rootView, taken from the root by cast rather than found among the children.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  private ItemListingLoadingPlaceholderBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout constraintLayout, @NonNull ObtaniaImageView imageView,
      @NonNull MaterialCardView materialCardView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.materialCardView = materialCardView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListingLoadingPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_listing_loading_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListingLoadingPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both children are absent the exception names
      // constraint_layout.
      id = R.id.constraint_layout;
      FrameLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here, after both children
      // were found.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      return new ItemListingLoadingPlaceholderBinding((MaterialCardView) rootView, constraintLayout,
          imageView, materialCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, for example ending in
    // id/image_view when only the image is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
