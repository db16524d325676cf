/*
 * Gives typed access to the views of the multiple-print picker item layout. inflate builds
 * R.layout.view_holder_multiple_quidds_print_picker and passes the root to bind. bind casts the
 * root into constraintLayout, finds six children by id in order, and wraps shimmer_view_container
 * in its own ShimmerStarBinding before constructing the result. The first absent child ends the
 * lookups with a NullPointerException naming its resource.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ViewHolderMultipleQuiddsPrintPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView; bind fills both from the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * A Guideline is a zero-size positioning aid in ConstraintLayout, bound here so its position can
   * be read or changed at runtime.
   */
  @NonNull
  public final Guideline midGuideline;

  @NonNull
  public final ObtaniaTextView printNumberTextView;

  /**
   * Binding of the nested layout rooted at shimmer_view_container, not a view; its children are
   * reached through it.
   */
  @NonNull
  public final ShimmerStarBinding shimmerViewContainer;

  @NonNull
  public final ObtaniaImageView thumbnailImageview;

  @NonNull
  public final ObtaniaTextView titleTextView;

  @NonNull
  public final MaterialButton viewMaterialButton;

  private ViewHolderMultipleQuiddsPrintPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Guideline midGuideline,
      @NonNull ObtaniaTextView printNumberTextView, @NonNull ShimmerStarBinding shimmerViewContainer,
      @NonNull ObtaniaImageView thumbnailImageview, @NonNull ObtaniaTextView titleTextView,
      @NonNull MaterialButton viewMaterialButton) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.midGuideline = midGuideline;
    this.printNumberTextView = printNumberTextView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.thumbnailImageview = thumbnailImageview;
    this.titleTextView = titleTextView;
    this.viewMaterialButton = viewMaterialButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderMultipleQuiddsPrintPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while still letting a non-null parent
    // supply its layout params; attaching happens below on request.
    View root = inflater.inflate(R.layout.view_holder_multiple_quidds_print_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderMultipleQuiddsPrintPickerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Every failed lookup breaks here with id holding its resource id, so the throw after the
    // block always names the view that was missing.
    missingId: {
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.mid_guideline;
      Guideline midGuideline = ViewBindings.findChildViewById(rootView, id);
      if (midGuideline == null) {
        break missingId;
      }

      id = R.id.print_number_text_view;
      ObtaniaTextView printNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (printNumberTextView == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      View shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }
      // Reached only after the container passed its null check. Exceptions from
      // ShimmerStarBinding.bind propagate straight out of this method.
      ShimmerStarBinding binding_shimmerViewContainer = ShimmerStarBinding.bind(shimmerViewContainer);

      id = R.id.thumbnail_imageview;
      ObtaniaImageView thumbnailImageview = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageview == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view_material_button;
      MaterialButton viewMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMaterialButton == null) {
        break missingId;
      }

      return new ViewHolderMultipleQuiddsPrintPickerBinding((ConstraintLayout) rootView,
          constraintLayout, midGuideline, printNumberTextView, binding_shimmerViewContainer,
          thumbnailImageview, titleTextView, viewMaterialButton);
    }
    // Example: a missing thumbnail gives a message ending in
    // com.obtania.obtania:id/thumbnail_imageview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
