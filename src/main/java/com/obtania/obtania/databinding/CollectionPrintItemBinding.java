/*
 * Gathers the eleven child views of the collection_print_item layout. They include
 * ConstraintLayout helpers (a Barrier, a Flow and a Group), an image, a loading progress bar, a
 * price text and four Obtania text views. inflate creates the tree under an optional parent and
 * passes its root to bind, which resolves the children one by one in a fixed order. bind returns a
 * binding only when every child is found. Callers then read the public final fields directly, and
 * none of them can change after construction.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class CollectionPrintItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier, Flow and Group are ConstraintLayout helper widgets; they are children of the root
   * with ids, so they are found and held like any other view.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View divider;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final Group normalGroup;

  @NonNull
  public final AppCompatTextView pricePaidTextView;

  @NonNull
  public final ObtaniaTextView obtaniaEditionTextView;

  @NonNull
  public final ObtaniaTextView obtaniaSetTextView;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextView;

  @NonNull
  public final ObtaniaTextView rowTextView;

  /**
   * Private, so every instance comes from bind with views already checked for null.
   */
  private CollectionPrintItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View divider, @NonNull Flow flow, @NonNull ObtaniaImageView imageView,
      @NonNull ContentLoadingProgressBar loadingProgressBar, @NonNull Group normalGroup,
      @NonNull AppCompatTextView pricePaidTextView, @NonNull ObtaniaTextView obtaniaEditionTextView,
      @NonNull ObtaniaTextView obtaniaSetTextView, @NonNull ObtaniaTextView obtaniaTitleTextView,
      @NonNull ObtaniaTextView rowTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.flow = flow;
    this.imageView = imageView;
    this.loadingProgressBar = loadingProgressBar;
    this.normalGroup = normalGroup;
    this.pricePaidTextView = pricePaidTextView;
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
  public static CollectionPrintItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, which gives the root layout params
    // from parent while keeping the attach step in this method.
    View root = inflater.inflate(R.layout.collection_print_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionPrintItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      // Lookups run in field order, so when several children are missing the exception names only
      // the first one reached, here barrier before divider.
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

      // normal_group is looked up like a plain child; the visibility of its member views is not
      // touched here.
      id = R.id.normal_group;
      Group normalGroup = ViewBindings.findChildViewById(rootView, id);
      if (normalGroup == null) {
        break missingId;
      }

      id = R.id.price_paid_text_view;
      AppCompatTextView pricePaidTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricePaidTextView == null) {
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

      // Reached only after all eleven lookups succeeded; a root that is not a ConstraintLayout
      // still fails here with ClassCastException.
      return new CollectionPrintItemBinding((ConstraintLayout) rootView, barrier, divider, flow,
          imageView, loadingProgressBar, normalGroup, pricePaidTextView, obtaniaEditionTextView,
          obtaniaSetTextView, obtaniaTitleTextView, rowTextView);
    }
    // getResourceName gives the full package:type/entry form, so a missing image_view is reported
    // with id/image_view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
