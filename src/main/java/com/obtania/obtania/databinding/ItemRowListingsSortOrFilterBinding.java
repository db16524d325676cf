/*
 * Binds a sort-or-filter option row: a ConstraintLayout root with a check image, a line view and a
 * title text view. inflate builds the row detached, attaches it on request and passes it to bind,
 * which resolves the three children in order and reports the first missing one by resource name.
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
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ItemRowListingsSortOrFilterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaImageView checkImageview;

  @NonNull
  public final View lineView;

  @NonNull
  public final ObtaniaTextView titleTextview;

  private ItemRowListingsSortOrFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaImageView checkImageview, @NonNull View lineView,
      @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.checkImageview = checkImageview;
    this.lineView = lineView;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowListingsSortOrFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_row_listings_sort_or_filter, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowListingsSortOrFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check image is looked up first, so a row missing every child reports check_imageview.
      id = R.id.check_imageview;
      ObtaniaImageView checkImageview = ViewBindings.findChildViewById(rootView, id);
      if (checkImageview == null) {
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

      // Reached only when all three lookups succeeded; a root other than a ConstraintLayout then
      // throws ClassCastException.
      return new ItemRowListingsSortOrFilterBinding((ConstraintLayout) rootView, checkImageview,
          lineView, titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName can itself throw Resources.NotFoundException if the id is unknown to the
    // root's resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
