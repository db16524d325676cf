/*
 * Collects the twelve child views of the dialog_fragment_burn_bottom_print_picker layout under its
 * ConstraintLayout root. They are three plain views, an image, two SwitchMaterial toggles, a
 * progress bar, a RecyclerView and four Obtania text views. inflate builds the tree and passes its
 * root to bind, which looks each child up in a fixed order and returns a binding only when all of
 * them exist. A missing child ends the lookup at once with a NullPointerException naming its id,
 * so later children are not searched.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class DialogFragmentBurnBottomPrintPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * coverView, dividerBottom and separator are typed as plain View, so callers get no
   * widget-specific methods on them.
   */
  @NonNull
  public final View coverView;

  @NonNull
  public final ObtaniaTextView descriptionTextView;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final SwitchMaterial leftSwitch;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ObtaniaTextView obtaniaNameTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ObtaniaTextView reviewTextView;

  @NonNull
  public final SwitchMaterial rightSwitch;

  @NonNull
  public final View separator;

  @NonNull
  public final ObtaniaTextView setNameTextView;

  /**
   * Private: the only way to get an instance is bind, so every field has passed a null check.
   */
  private DialogFragmentBurnBottomPrintPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View coverView, @NonNull ObtaniaTextView descriptionTextView,
      @NonNull View dividerBottom, @NonNull ObtaniaImageView imageView,
      @NonNull SwitchMaterial leftSwitch, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ObtaniaTextView obtaniaNameTextView, @NonNull RecyclerView recyclerView,
      @NonNull ObtaniaTextView reviewTextView, @NonNull SwitchMaterial rightSwitch,
      @NonNull View separator, @NonNull ObtaniaTextView setNameTextView) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.descriptionTextView = descriptionTextView;
    this.dividerBottom = dividerBottom;
    this.imageView = imageView;
    this.leftSwitch = leftSwitch;
    this.progressBar = progressBar;
    this.obtaniaNameTextView = obtaniaNameTextView;
    this.recyclerView = recyclerView;
    this.reviewTextView = reviewTextView;
    this.rightSwitch = rightSwitch;
    this.separator = separator;
    this.setNameTextView = setNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBurnBottomPrintPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root; attaching, when
    // asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_burn_bottom_print_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBurnBottomPrintPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // The lookup id is R.id.imageView; it must match the layout's id exactly, or bind stops here
      // with that name in the message.
      id = R.id.imageView;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The two switches are looked up separately, left before right, so with both missing only
      // left_switch is reported.
      id = R.id.left_switch;
      SwitchMaterial leftSwitch = ViewBindings.findChildViewById(rootView, id);
      if (leftSwitch == null) {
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

      // Held as a plain RecyclerView; no layout manager or adapter is set here, so the caller
      // supplies them.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.review_text_view;
      ObtaniaTextView reviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (reviewTextView == null) {
        break missingId;
      }

      id = R.id.right_switch;
      SwitchMaterial rightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rightSwitch == null) {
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

      // All twelve lookups passed; the root cast to ConstraintLayout is the last point that can
      // still fail, with ClassCastException.
      return new DialogFragmentBurnBottomPrintPickerBinding((ConstraintLayout) rootView, coverView,
          descriptionTextView, dividerBottom, imageView, leftSwitch, progressBar, obtaniaNameTextView,
          recyclerView, reviewTextView, rightSwitch, separator, setNameTextView);
    }
    // Example: if review_text_view is absent, the lookups up to recycler_view succeed, id is left
    // at review_text_view, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
