/*
 * Wraps the inflated loading-row layout so callers reach its three image placeholders through
 * typed fields instead of repeated view lookups. Callers either use inflate, which builds the view
 * tree and hands it to bind, or call bind on a tree they already hold. Both return a binding whose
 * fields are fixed once built. bind checks each required child in turn, stops at the first one
 * absent and reports it by resource name.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

/**
 * Binding for item_explore_row_loading. The root must be a MaterialCardView holding
 * ObtaniaImageViews with the ids imageView, subtitle and title, or bind throws.
 */
public final class ItemExploreRowLoadingBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ObtaniaImageView subtitle;

  @NonNull
  public final ObtaniaImageView title;

  private ItemExploreRowLoadingBinding(@NonNull MaterialCardView rootView,
      @NonNull ObtaniaImageView imageView, @NonNull ObtaniaImageView subtitle,
      @NonNull ObtaniaImageView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreRowLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which bind needs for its cast; parent is still used to build matching layout params.
    View root = inflater.inflate(R.layout.item_explore_row_loading, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreRowLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ObtaniaImageView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      ObtaniaImageView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemExploreRowLoadingBinding((MaterialCardView) rootView, imageView, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
