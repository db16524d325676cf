/*
 * Binds the condensed listings dialog layout to typed view fields. inflate builds the tree from
 * the layout resource and hands its root to bind. bind resolves thirteen child views by ID, in a
 * fixed order, then passes them with the root to the private constructor. Callers use the public
 * fields, among them two separate lists (filterRecyclerView and recyclerView), a Flow helper and a
 * chip, to fill and wire up the dialog. Any required child that is absent stops bind with a
 * NullPointerException naming its ID. A root of the wrong type instead fails with
 * ClassCastException, but only once every lookup has passed.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class DialogFragmentCondensedListingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a Material Chip for this layout. If the view with this ID has another type, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Chip aftermarketOnlyChip;

  @NonNull
  public final ObtaniaTextView channelTitleTextview;

  @NonNull
  public final View divider;

  @NonNull
  public final ObtaniaImageView filterButton;

  /**
   * A separate list from recyclerView, bound to its own ID. The two must not be swapped when
   * adapters are attached.
   */
  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ObtaniaTextView labelTextView;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressbar;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextview;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ObtaniaTextView setTitleTextview;

  @NonNull
  public final ObtaniaTextView statisticsTextView;

  private DialogFragmentCondensedListingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chip aftermarketOnlyChip, @NonNull ObtaniaTextView channelTitleTextview,
      @NonNull View divider, @NonNull ObtaniaImageView filterButton,
      @NonNull RecyclerView filterRecyclerView, @NonNull Flow flow, @NonNull ObtaniaImageView imageView,
      @NonNull ObtaniaTextView labelTextView, @NonNull ContentLoadingProgressBar loadingProgressbar,
      @NonNull ObtaniaTextView obtaniaTitleTextview, @NonNull RecyclerView recyclerView,
      @NonNull ObtaniaTextView setTitleTextview, @NonNull ObtaniaTextView statisticsTextView) {
    this.rootView = rootView;
    this.aftermarketOnlyChip = aftermarketOnlyChip;
    this.channelTitleTextview = channelTitleTextview;
    this.divider = divider;
    this.filterButton = filterButton;
    this.filterRecyclerView = filterRecyclerView;
    this.flow = flow;
    this.imageView = imageView;
    this.labelTextView = labelTextView;
    this.loadingProgressbar = loadingProgressbar;
    this.obtaniaTitleTextview = obtaniaTitleTextview;
    this.recyclerView = recyclerView;
    this.setTitleTextview = setTitleTextview;
    this.statisticsTextView = statisticsTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCondensedListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params suited to it. The view is attached
    // only through the explicit addView, so a null parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_fragment_condensed_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCondensedListingsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that breaking out of this block leaves the ID of the
    // missing view in it. Because checks stop at the first null, only one missing view is ever
    // reported. For example, if both filter_button and recycler_view are absent, the message names
    // filter_button.
    missingId: {
      id = R.id.aftermarket_only_chip;
      // findChildViewById searches below the root only, not the root itself. Its generic result is
      // cast to the declared type on assignment, so a view of the wrong class fails here with
      // ClassCastException rather than a null.
      Chip aftermarketOnlyChip = ViewBindings.findChildViewById(rootView, id);
      if (aftermarketOnlyChip == null) {
        break missingId;
      }

      id = R.id.channel_title_textview;
      ObtaniaTextView channelTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (channelTitleTextview == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ObtaniaImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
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

      id = R.id.label_text_view;
      ObtaniaTextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.loading_progressbar;
      ContentLoadingProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.obtania_title_textview;
      ObtaniaTextView obtaniaTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaTitleTextview == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.set_title_textview;
      ObtaniaTextView setTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (setTitleTextview == null) {
        break missingId;
      }

      id = R.id.statistics_text_view;
      ObtaniaTextView statisticsTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTextView == null) {
        break missingId;
      }

      // Unlike the burn review binding, the root is cast only here. A root that is not a
      // ConstraintLayout therefore fails after all thirteen lookups succeed.
      return new DialogFragmentCondensedListingsBinding((ConstraintLayout) rootView,
          aftermarketOnlyChip, channelTitleTextview, divider, filterButton, filterRecyclerView, flow,
          imageView, labelTextView, loadingProgressbar, obtaniaTitleTextview, recyclerView, setTitleTextview,
          statisticsTextView);
    }
    // Only reachable by a break from the block above. getResourceName turns the stored integer ID
    // into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
