/*
 * Binds the burn review dialog layout to typed view fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up nine child views by ID and gives
 * them, with the root, to the private constructor. Callers then read the public fields, or call
 * getRoot to get the top view. Each instance holds references into exactly one inflated tree, and
 * constraintLayout is the same object as the root. A layout missing any required child fails
 * inside bind with a NullPointerException that names the first ID not found.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class DialogFragmentBurnReviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton burnButton;

  @NonNull
  public final ObtaniaImageView burnImageView;

  /**
   * Holds the same ConstraintLayout as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaTextView descriptionTextView;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ObtaniaTextView obtaniaNameTextView;

  @NonNull
  public final View separator;

  @NonNull
  public final ObtaniaTextView setNameTextView;

  @NonNull
  public final AppCompatTextView spendingPowerTextView;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so each
   * field's NonNull annotation holds.
   */
  private DialogFragmentBurnReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton burnButton, @NonNull ObtaniaImageView burnImageView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaTextView descriptionTextView,
      @NonNull ObtaniaImageView imageView, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ObtaniaTextView obtaniaNameTextView, @NonNull View separator,
      @NonNull ObtaniaTextView setNameTextView, @NonNull AppCompatTextView spendingPowerTextView) {
    this.rootView = rootView;
    this.burnButton = burnButton;
    this.burnImageView = burnImageView;
    this.constraintLayout = constraintLayout;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.obtaniaNameTextView = obtaniaNameTextView;
    this.separator = separator;
    this.setNameTextView = setNameTextView;
    this.spendingPowerTextView = spendingPowerTextView;
  }

  /**
   * Returns the exact view that bind received, so it is the tree the fields point into.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBurnReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from
    // the parent without adding the view to it. When attachToParent is true, parent must not be
    // null, because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_fragment_burn_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBurnReviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so a break leaves id naming the view that was
    // missing. Lookups run in this order, so the first absent view is the one reported: if both
    // burn_button and separator are absent, the message names burn_button.
    missingId: {
      id = R.id.burn_button;
      MaterialButton burnButton = ViewBindings.findChildViewById(rootView, id);
      if (burnButton == null) {
        break missingId;
      }

      id = R.id.burn_image_view;
      ObtaniaImageView burnImageView = ViewBindings.findChildViewById(rootView, id);
      if (burnImageView == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById searches only the root's
      // children. A root that is not a ConstraintLayout throws ClassCastException here, after the
      // first two lookups have passed.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.description_text_view;
      ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.obtania_name_text_view;
      ObtaniaTextView obtaniaNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaNameTextView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.set_name_text_view;
      ObtaniaTextView setNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (setNameTextView == null) {
        break missingId;
      }

      id = R.id.spending_power_text_view;
      AppCompatTextView spendingPowerTextView = ViewBindings.findChildViewById(rootView, id);
      if (spendingPowerTextView == null) {
        break missingId;
      }

      return new DialogFragmentBurnReviewBinding((ConstraintLayout) rootView, burnButton,
          burnImageView, constraintLayout, descriptionTextView, imageView, progressBar,
          obtaniaNameTextView, separator, setNameTextView, spendingPowerTextView);
    }
    // Reached only through a break. getResourceName gives the full package:id/entry name, so the
    // message states exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
