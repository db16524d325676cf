/*
 * Holds typed references to the sort_and_filter_bottom_sheet layout: a title, reset and done text
 * views, a recycler view, and two plain views used as a divider and a shadow. inflate builds the
 * layout and passes its root to bind. bind looks up the six children by id in order and either
 * returns a fully populated holder or throws on the first missing id.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class SortAndFilterBottomSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * divider and shadowView are typed only as View, so the layout may use any view class for them
   * without any change to this holder.
   */
  @NonNull
  public final View divider;

  /**
   * The done and reset controls are text views, so any click handling for them has to be attached
   * by callers through these fields.
   */
  @NonNull
  public final ObtaniaTextView doneButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ObtaniaTextView resetButton;

  @NonNull
  public final View shadowView;

  @NonNull
  public final ObtaniaTextView titleTextview;

  private SortAndFilterBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ObtaniaTextView doneButton, @NonNull RecyclerView recyclerView,
      @NonNull ObtaniaTextView resetButton, @NonNull View shadowView,
      @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.divider = divider;
    this.doneButton = doneButton;
    this.recyclerView = recyclerView;
    this.resetButton = resetButton;
    this.shadowView = shadowView;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortAndFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sort_and_filter_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortAndFilterBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If both the recycler view and the reset button were
    // absent, id would hold the recycler view's id when the block breaks, so only that one would
    // appear in the message.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.done_button;
      ObtaniaTextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reset_button;
      ObtaniaTextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      return new SortAndFilterBottomSheetBinding((ConstraintLayout) rootView, divider, doneButton,
          recyclerView, resetButton, shadowView, titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
