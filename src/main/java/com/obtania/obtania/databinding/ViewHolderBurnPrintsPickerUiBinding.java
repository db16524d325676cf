/*
 * Binds a picker row holding a checkbox, a print text, a status text and a shimmer container under
 * a ConstraintLayout root. inflate builds the row and passes it to bind, which checks each child
 * in order. The shimmer container is wrapped in a ShimmerStarBinding, so callers reach its
 * contents through that nested binding. If any child is absent, bind throws naming it.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ViewHolderBurnPrintsPickerUiBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; set by casting the root in bind, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialCheckBox materialCheckBox;

  @NonNull
  public final ObtaniaTextView printTextView;

  @NonNull
  public final ShimmerStarBinding shimmerViewContainer;

  @NonNull
  public final ObtaniaTextView statusTextView;

  private ViewHolderBurnPrintsPickerUiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialCheckBox materialCheckBox,
      @NonNull ObtaniaTextView printTextView, @NonNull ShimmerStarBinding shimmerViewContainer,
      @NonNull ObtaniaTextView statusTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.materialCheckBox = materialCheckBox;
    this.printTextView = printTextView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.statusTextView = statusTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderBurnPrintsPickerUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_burn_prints_picker_ui, parent, false);
    // When attachToParent is true, parent must be non-null because it is added to directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderBurnPrintsPickerUiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type throws ClassCastException
      // before a missing child is reported.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.material_check_box;
      MaterialCheckBox materialCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (materialCheckBox == null) {
        break missingId;
      }

      id = R.id.print_text_view;
      ObtaniaTextView printTextView = ViewBindings.findChildViewById(rootView, id);
      if (printTextView == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      // Looked up as a plain View; its own children are resolved by ShimmerStarBinding.bind on the
      // next step.
      View shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }
      // The nested bind runs before status_text_view is checked, so any exception it throws
      // surfaces ahead of a missing status text.
      ShimmerStarBinding binding_shimmerViewContainer = ShimmerStarBinding.bind(shimmerViewContainer);

      id = R.id.status_text_view;
      ObtaniaTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      return new ViewHolderBurnPrintsPickerUiBinding((ConstraintLayout) rootView, constraintLayout,
          materialCheckBox, printTextView, binding_shimmerViewContainer, statusTextView);
    }
    // Reached only by a break, with id left at the first view not found in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
