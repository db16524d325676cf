/*
 * Wraps one row of the top-sales list under a ConstraintLayout root: an image, title, edition, row
 * and price texts, a sold chip and a loading progress bar, plus a Flow and a Group that arrange
 * and toggle other views. inflate creates the row from its layout and hands the root to bind. bind
 * resolves the nine children by id in a fixed order and either returns a binding holding all of
 * them or throws naming the first missing one. Callers reach the views through the fields, and
 * getRoot gives the top view.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class TopSalesItemViewHolderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Flow helper that lays out the views it references; it is required and found
   * by id like the visible children.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  /**
   * A ConstraintLayout Group, whose visibility changes apply to all the views it references; it is
   * looked up like any other child.
   */
  @NonNull
  public final Group normalGroup;

  @NonNull
  public final ObtaniaTextView priceTextView;

  @NonNull
  public final ObtaniaTextView obtaniaEditionTextView;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextView;

  @NonNull
  public final ObtaniaTextView rowTextView;

  @NonNull
  public final Chip soldChip;

  private TopSalesItemViewHolderBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
      @NonNull ObtaniaImageView imageView, @NonNull ContentLoadingProgressBar loadingProgressBar,
      @NonNull Group normalGroup, @NonNull ObtaniaTextView priceTextView,
      @NonNull ObtaniaTextView obtaniaEditionTextView, @NonNull ObtaniaTextView obtaniaTitleTextView,
      @NonNull ObtaniaTextView rowTextView, @NonNull Chip soldChip) {
    this.rootView = rootView;
    this.flow = flow;
    this.imageView = imageView;
    this.loadingProgressBar = loadingProgressBar;
    this.normalGroup = normalGroup;
    this.priceTextView = priceTextView;
    this.obtaniaEditionTextView = obtaniaEditionTextView;
    this.obtaniaTitleTextView = obtaniaTitleTextView;
    this.rowTextView = rowTextView;
    this.soldChip = soldChip;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopSalesItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from
    // parent without adding the view, so the root is sized for its container even when it is not
    // attached here.
    View root = inflater.inflate(R.layout.top_sales_item_view_holder, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopSalesItemViewHolderBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, and each null result breaks out of the labeled block with
    // id still set, so the message names the first view missing in this order; for example,
    // image_view when flow exists but the image view does not.
    int id;
    missingId: {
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

      id = R.id.sold_chip;
      Chip soldChip = ViewBindings.findChildViewById(rootView, id);
      if (soldChip == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast requires the root itself to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new TopSalesItemViewHolderBinding((ConstraintLayout) rootView, flow, imageView,
          loadingProgressBar, normalGroup, priceTextView, obtaniaEditionTextView, obtaniaTitleTextView,
          rowTextView, soldChip);
    }
    // Converts the stored int id into its resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
