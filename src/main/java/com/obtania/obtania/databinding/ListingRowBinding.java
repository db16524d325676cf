/*
 * Binds one listing row laid out in a ConstraintLayout: an image, a progress bar, several text
 * views, a divider, and the constraint helpers Barrier, Flow and Group. inflate builds the row
 * from the listing_row layout, optionally adds it to the parent, and delegates to bind. bind
 * resolves eleven children by id in a fixed order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first absent id. getRoot returns
 * the row's ConstraintLayout.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ListingRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper rather than a drawn view; it still carries an id, so bind finds it
   * like any child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View divider;

  /**
   * Also a ConstraintLayout helper, which positions the views it references instead of drawing
   * content of its own.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  /**
   * Group applies its visibility to the views it references, so changing it shows or hides several
   * row views at once.
   */
  @NonNull
  public final Group normalGroup;

  @NonNull
  public final ObtaniaTextView priceTextView;

  @NonNull
  public final ObtaniaTextView obtaniaEditionTextView;

  @NonNull
  public final ObtaniaTextView obtaniaSetTextView;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextView;

  @NonNull
  public final ObtaniaTextView rowTextView;

  /**
   * Private, so the only way in is through bind, after all eleven lookups have returned non-null.
   */
  private ListingRowBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View divider, @NonNull Flow flow, @NonNull ObtaniaImageView imageView,
      @NonNull ContentLoadingProgressBar loadingProgressBar, @NonNull Group normalGroup,
      @NonNull ObtaniaTextView priceTextView, @NonNull ObtaniaTextView obtaniaEditionTextView,
      @NonNull ObtaniaTextView obtaniaSetTextView, @NonNull ObtaniaTextView obtaniaTitleTextView,
      @NonNull ObtaniaTextView rowTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.flow = flow;
    this.imageView = imageView;
    this.loadingProgressBar = loadingProgressBar;
    this.normalGroup = normalGroup;
    this.priceTextView = priceTextView;
    this.obtaniaEditionTextView = obtaniaEditionTextView;
    this.obtaniaSetTextView = obtaniaSetTextView;
    this.obtaniaTitleTextView = obtaniaTitleTextView;
    this.rowTextView = rowTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListingRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after any break, id names the view that was missing.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      // The placeholder binding also looks up R.id.image_view. Lookups are scoped to each root, so
      // the shared id does not make the two bindings pick up each other's views.
      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // Example: if the layout lacks normal_group, the five lookups before it succeed, id becomes
      // R.id.normal_group, and the break skips the last five. getResourceName below turns that id
      // into the name shown in the message.
      id = R.id.normal_group;
      Group normalGroup = ViewBindings.findChildViewById(rootView, id);
      if (normalGroup == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      ObtaniaTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.obtania_edition_text_view;
      ObtaniaTextView obtaniaEditionTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaEditionTextView == null) {
        break missingId;
      }

      id = R.id.obtania_set_text_view;
      ObtaniaTextView obtaniaSetTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaSetTextView == null) {
        break missingId;
      }

      id = R.id.obtania_title_text_view;
      ObtaniaTextView obtaniaTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaTitleTextView == null) {
        break missingId;
      }

      id = R.id.row_text_view;
      ObtaniaTextView rowTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowTextView == null) {
        break missingId;
      }

      // The root is cast only here, so a root other than a ConstraintLayout fails with
      // ClassCastException after every child has been found.
      return new ListingRowBinding((ConstraintLayout) rootView, barrier, divider, flow, imageView,
          loadingProgressBar, normalGroup, priceTextView, obtaniaEditionTextView, obtaniaSetTextView,
          obtaniaTitleTextView, rowTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached, so parent supplies only layout params. With attachToParent
    // true, the row is added at the end of parent and parent must not be null.
    View root = inflater.inflate(R.layout.listing_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
