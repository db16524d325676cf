/*
 * Exposes the views of the checklist_obtania_item card as typed fields: channel, quantity,
 * subtitle and title text views, a check box, two image views, a ConstraintLayout and a guideline.
 * inflate hands the inflated tree to bind. bind checks nine children by ID and takes
 * materialCardView from the root instead of a lookup. It returns the binding only when every child
 * is found and otherwise throws with the missing ID's name.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Holds the views of the checklist_obtania_item layout, whose root card is exposed both through
 * getRoot() and as materialCardView.
 */
public final class ChecklistObtaniaItemBinding {

  private final MaterialCardView rootView;

  public final ObtaniaTextView channelTextView;

  public final ConstraintLayout constraintLayout;

  public final Guideline leftGuideline;

  public final MaterialCardView materialCardView;

  public final MaterialCheckBox materialCheckBox;

  public final ObtaniaImageView moreImageView;

  public final ObtaniaTextView quantityTextView;

  public final ObtaniaImageView obtaniaImageView;

  public final ObtaniaTextView subtitleTextView;

  public final ObtaniaTextView titleTextView;

  private ChecklistObtaniaItemBinding(MaterialCardView rootView, ObtaniaTextView channelTextView,
      ConstraintLayout constraintLayout, Guideline leftGuideline, MaterialCardView materialCardView,
      MaterialCheckBox materialCheckBox, ObtaniaImageView moreImageView,
      ObtaniaTextView quantityTextView, ObtaniaImageView obtaniaImageView,
      ObtaniaTextView subtitleTextView, ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.channelTextView = channelTextView;
    this.constraintLayout = constraintLayout;
    this.leftGuideline = leftGuideline;
    this.materialCardView = materialCardView;
    this.materialCheckBox = materialCheckBox;
    this.moreImageView = moreImageView;
    this.quantityTextView = quantityTextView;
    this.obtaniaImageView = obtaniaImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order. The root cast for materialCardView sits between left_guideline and
   * material_check_box, so a root of the wrong type throws only after the first three children are
   * found.
   */
  public static ChecklistObtaniaItemBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.channel_text_view;
      ObtaniaTextView channelTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelTextView == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      // The root is cast in place rather than looked up. If it is not a MaterialCardView, this
      // throws ClassCastException, not the missing-view NullPointerException.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      // If channel_text_view, constraint_layout and left_guideline exist but material_check_box
      // does not, id is material_check_box when the block breaks, and that name appears in the
      // message.
      id = R.id.material_check_box;
      MaterialCheckBox materialCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (materialCheckBox == null) {
        break missingId;
      }

      id = R.id.more_image_view;
      ObtaniaImageView moreImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.quantity_text_view;
      ObtaniaTextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      id = R.id.obtania_image_view;
      ObtaniaImageView obtaniaImageView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaImageView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      ObtaniaTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two views of the same type,
      // such as subtitleTextView and titleTextView, would still compile but bind the wrong views.
      return new ChecklistObtaniaItemBinding((MaterialCardView) rootView, channelTextView,
          constraintLayout, leftGuideline, materialCardView, materialCheckBox, moreImageView,
          quantityTextView, obtaniaImageView, subtitleTextView, titleTextView);
    }
    // This code is reached only by break, with id naming the first missing child. The resource
    // name turns that number into a readable package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ChecklistObtaniaItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated view, not parent, while parent still
    // sets its layout params. The view is attached afterwards only when requested, and that needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.checklist_obtania_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
