/*
 * Wraps one inflated header row. inflate builds the view tree from
 * item_row_listings_sort_or_filter_header and passes it to bind, which finds the description text,
 * the line view and the title text under the root and stores them with it. Callers can also pass
 * an already inflated root straight to bind, so both paths share the same lookups and the same
 * failure.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ItemRowListingsSortOrFilterHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView descriptionTextview;

  @NonNull
  public final View lineView;

  @NonNull
  public final ObtaniaTextView titleTextview;

  private ItemRowListingsSortOrFilterHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView descriptionTextview, @NonNull View lineView,
      @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.descriptionTextview = descriptionTextview;
    this.lineView = lineView;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowListingsSortOrFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching the view. Attaching is done by hand afterward, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_row_listings_sort_or_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowListingsSortOrFilterHeaderBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id of the view that was not found.
    int id;
    // Each break leaves this block with id set to the first missing view in lookup order and skips
    // the return. If both description_textview and line_view are absent, only description_textview
    // is named.
    missingId: {
      id = R.id.description_textview;
      ObtaniaTextView descriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextview == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new ItemRowListingsSortOrFilterHeaderBinding((ConstraintLayout) rootView,
          descriptionTextview, lineView, titleTextview);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
