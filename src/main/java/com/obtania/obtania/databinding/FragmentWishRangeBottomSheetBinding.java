/*
 * Holds typed references to the views of the fragment_wish_range_bottom_sheet layout, so callers
 * reach them without repeated lookups. Callers get an instance through inflate, which inflates the
 * layout and passes its root to bind, or by calling bind directly on a root that is already
 * inflated. bind finds every required child by ID in a fixed order. It then either hands all of
 * them to the private constructor or throws, naming the first ID it could not find. Every field is
 * final, so a binding never changes which views it points to.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Instances come only from bind, because the constructor is private, and each instance is tied to
 * one inflated root.
 */
public final class FragmentWishRangeBottomSheetBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root to ConstraintLayout, so a root
   * of any other type fails with a ClassCastException before this field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier and the two Guideline fields are ConstraintLayout helpers that position other
   * children. They are still required, so a layout without them makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ObtaniaTextView editionLabel;

  @NonNull
  public final TextInputEditText higherPrintNumberEditText;

  @NonNull
  public final TextInputLayout higherPrintNumberTextInputLayout;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextInputEditText lowerPrintNumberEditText;

  @NonNull
  public final TextInputLayout lowerPrintNumberTextInputLayout;

  @NonNull
  public final ObtaniaTextView printLabelTextView;

  @NonNull
  public final TextInputEditText printNumberEditText;

  @NonNull
  public final TextInputLayout printNumberTextInputLayout;

  /**
   * The toggle group and the range and specificPrint buttons are each looked up by their own ID;
   * this class does not link them to one another.
   */
  @NonNull
  public final MaterialButtonToggleGroup printToggleGroup;

  @NonNull
  public final MaterialButton range;

  @NonNull
  public final RangeSlider rangeSlider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialButton specificPrint;

  @NonNull
  public final ObtaniaTextView titleTextView;

  @NonNull
  public final ObtaniaTextView wishTypeLabel;

  /**
   * Only stores what bind passes in. It does no lookups or null checks of its own and relies on
   * bind having confirmed every view.
   */
  private FragmentWishRangeBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ObtaniaTextView editionLabel,
      @NonNull TextInputEditText higherPrintNumberEditText,
      @NonNull TextInputLayout higherPrintNumberTextInputLayout,
      @NonNull Guideline leftGuideline, @NonNull TextInputEditText lowerPrintNumberEditText,
      @NonNull TextInputLayout lowerPrintNumberTextInputLayout,
      @NonNull ObtaniaTextView printLabelTextView, @NonNull TextInputEditText printNumberEditText,
      @NonNull TextInputLayout printNumberTextInputLayout,
      @NonNull MaterialButtonToggleGroup printToggleGroup, @NonNull MaterialButton range,
      @NonNull RangeSlider rangeSlider, @NonNull RecyclerView recyclerView,
      @NonNull Guideline rightGuideline, @NonNull MaterialButton saveButton,
      @NonNull MaterialButton specificPrint, @NonNull ObtaniaTextView titleTextView,
      @NonNull ObtaniaTextView wishTypeLabel) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.editionLabel = editionLabel;
    this.higherPrintNumberEditText = higherPrintNumberEditText;
    this.higherPrintNumberTextInputLayout = higherPrintNumberTextInputLayout;
    this.leftGuideline = leftGuideline;
    this.lowerPrintNumberEditText = lowerPrintNumberEditText;
    this.lowerPrintNumberTextInputLayout = lowerPrintNumberTextInputLayout;
    this.printLabelTextView = printLabelTextView;
    this.printNumberEditText = printNumberEditText;
    this.printNumberTextInputLayout = printNumberTextInputLayout;
    this.printToggleGroup = printToggleGroup;
    this.range = range;
    this.rangeSlider = rangeSlider;
    this.recyclerView = recyclerView;
    this.rightGuideline = rightGuideline;
    this.saveButton = saveButton;
    this.specificPrint = specificPrint;
    this.titleTextView = titleTextView;
    this.wishTypeLabel = wishTypeLabel;
  }

  /**
   * Returns the root that bind received, already cast to ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishRangeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so it can build layout parameters for the root. Attachment is
    // left to the explicit addView below, so this call returns the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_wish_range_bottom_sheet, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWishRangeBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id on the view that was
    // absent. The return at the end is reached only when all nineteen lookups succeed.
    missingId: {
      // Lookups run in this fixed order. For example, if both barrier and range were absent, the
      // break at barrier fires first and only barrier's name is reported.
      id = R.id.barrier;
      // The result is null when no view under rootView has this ID. The assignment also depends on
      // the declared type, so a view of another class with this ID fails with a ClassCastException
      // instead of a break.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.edition_label;
      ObtaniaTextView editionLabel = ViewBindings.findChildViewById(rootView, id);
      if (editionLabel == null) {
        break missingId;
      }

      id = R.id.higher_print_number_edit_text;
      TextInputEditText higherPrintNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (higherPrintNumberEditText == null) {
        break missingId;
      }

      id = R.id.higher_print_number_text_input_layout;
      TextInputLayout higherPrintNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (higherPrintNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.lower_print_number_edit_text;
      TextInputEditText lowerPrintNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (lowerPrintNumberEditText == null) {
        break missingId;
      }

      id = R.id.lower_print_number_text_input_layout;
      TextInputLayout lowerPrintNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lowerPrintNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.print_label_text_view;
      ObtaniaTextView printLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (printLabelTextView == null) {
        break missingId;
      }

      id = R.id.print_number_edit_text;
      TextInputEditText printNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (printNumberEditText == null) {
        break missingId;
      }

      id = R.id.print_number_text_input_layout;
      TextInputLayout printNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (printNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.print_toggle_group;
      MaterialButtonToggleGroup printToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (printToggleGroup == null) {
        break missingId;
      }

      id = R.id.range;
      MaterialButton range = ViewBindings.findChildViewById(rootView, id);
      if (range == null) {
        break missingId;
      }

      id = R.id.range_slider;
      RangeSlider rangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.specific_print;
      MaterialButton specificPrint = ViewBindings.findChildViewById(rootView, id);
      if (specificPrint == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.wish_type_label;
      ObtaniaTextView wishTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (wishTypeLabel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; none of the lookups above checks
      // this.
      return new FragmentWishRangeBottomSheetBinding((ConstraintLayout) rootView, barrier,
          editionLabel, higherPrintNumberEditText, higherPrintNumberTextInputLayout, leftGuideline,
          lowerPrintNumberEditText, lowerPrintNumberTextInputLayout, printLabelTextView,
          printNumberEditText, printNumberTextInputLayout, printToggleGroup, range, rangeSlider,
          recyclerView, rightGuideline, saveButton, specificPrint, titleTextView, wishTypeLabel);
    }
    // Reached only by a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, so the message shows which view is absent instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The resolved name is appended to the message, which ends in "id/barrier" when that view is
    // the first one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
