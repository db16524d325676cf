/*
 * Binds the checklist_item_placeholder card layout: a ConstraintLayout, a Guideline and three
 * image views. Its IDs image_view, status_text_view and title_text_view also appear in
 * checklist_item. inflate inflates the layout and calls bind. bind requires all five IDs and casts
 * the root to MaterialCardView last, returning a binding or throwing with the first missing ID.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

/**
 * Holds the views of the checklist_item_placeholder layout. statusTextView and titleTextView are
 * typed ObtaniaImageView here, matching the views the layout puts under those IDs.
 */
public final class ChecklistItemPlaceholderBinding {

  private final MaterialCardView rootView;

  public final ConstraintLayout constraintLayout;

  /**
   * bind treats guideline_view as mandatory, like every other field, so a layout without it fails
   * to bind.
   */
  public final Guideline guidelineView;

  public final ObtaniaImageView imageView;

  public final ObtaniaImageView statusTextView;

  public final ObtaniaImageView titleTextView;

  private ChecklistItemPlaceholderBinding(MaterialCardView rootView,
      ConstraintLayout constraintLayout, Guideline guidelineView, ObtaniaImageView imageView,
      ObtaniaImageView statusTextView, ObtaniaImageView titleTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.guidelineView = guidelineView;
    this.imageView = imageView;
    this.statusTextView = statusTextView;
    this.titleTextView = titleTextView;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Checks run in this order: constraint_layout, guideline_view, image_view, status_text_view,
   * title_text_view. The first absent ID is the one named in the exception.
   */
  public static ChecklistItemPlaceholderBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.guideline_view;
      Guideline guidelineView = ViewBindings.findChildViewById(rootView, id);
      if (guidelineView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      // findChildViewById casts its result to the variable's type. If the view under
      // status_text_view were not an ObtaniaImageView, this line would throw ClassCastException
      // instead of breaking to the label.
      ObtaniaImageView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaImageView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes. A root that is not a MaterialCardView
      // then fails with ClassCastException.
      return new ChecklistItemPlaceholderBinding((MaterialCardView) rootView, constraintLayout,
          guidelineView, imageView, statusTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ChecklistItemPlaceholderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // inflate returns the new view because attachToRoot is false, and parent is used only for
    // layout params. The view is added to parent only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.checklist_item_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
