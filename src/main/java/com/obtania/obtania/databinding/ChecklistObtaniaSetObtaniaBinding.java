/*
 * Binds the checklist_obtania_set_obtania card layout. inflate inflates it without attaching,
 * optionally adds it to parent, and passes it to bind. bind resolves ten children by ID in a fixed
 * order, including print_text_view, and takes the root itself as materialCardView. It either
 * returns a fully populated binding or throws naming the first ID it could not find.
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
 * Holds the views of the checklist_obtania_set_obtania layout. It matches
 * ChecklistObtaniaSetObtaniaBinding's sibling item binding plus a required printTextView, so that
 * layout must also contain print_text_view.
 */
public final class ChecklistObtaniaSetObtaniaBinding {

  /**
   * Kept private, so callers reach it through getRoot(), while the public materialCardView field
   * holds the same card.
   */
  private final MaterialCardView rootView;

  public final ObtaniaTextView channelTextView;

  public final ConstraintLayout constraintLayout;

  public final Guideline leftGuideline;

  public final MaterialCardView materialCardView;

  public final MaterialCheckBox materialCheckBox;

  public final ObtaniaImageView moreImageView;

  public final ObtaniaTextView printTextView;

  public final ObtaniaTextView quantityTextView;

  public final ObtaniaImageView obtaniaImageView;

  public final ObtaniaTextView subtitleTextView;

  public final ObtaniaTextView titleTextView;

  /**
   * There are twelve parameters, several of the same type. The call in bind must pass them in
   * exactly this order, since a swap between two ObtaniaTextView arguments would still compile.
   */
  private ChecklistObtaniaSetObtaniaBinding(MaterialCardView rootView, ObtaniaTextView channelTextView,
      ConstraintLayout constraintLayout, Guideline leftGuideline, MaterialCardView materialCardView,
      MaterialCheckBox materialCheckBox, ObtaniaImageView moreImageView,
      ObtaniaTextView printTextView, ObtaniaTextView quantityTextView, ObtaniaImageView obtaniaImageView,
      ObtaniaTextView subtitleTextView, ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.channelTextView = channelTextView;
    this.constraintLayout = constraintLayout;
    this.leftGuideline = leftGuideline;
    this.materialCardView = materialCardView;
    this.materialCheckBox = materialCheckBox;
    this.moreImageView = moreImageView;
    this.printTextView = printTextView;
    this.quantityTextView = quantityTextView;
    this.obtaniaImageView = obtaniaImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Binding stops at the first absent child. With print_text_view and title_text_view both
   * missing, the first three lookups, the root cast and the check box and more-image lookups
   * succeed, then the message names print_text_view.
   */
  public static ChecklistObtaniaSetObtaniaBinding bind(View rootView) {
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

      // The root cast happens mid-sequence, after three children are found and before
      // material_check_box. A wrong root type therefore throws ClassCastException only once those
      // three lookups succeed.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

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

      // print_text_view is checked between more_image_view and quantity_text_view, so a missing
      // print view is reported ahead of any later missing ID.
      id = R.id.print_text_view;
      ObtaniaTextView printTextView = ViewBindings.findChildViewById(rootView, id);
      if (printTextView == null) {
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

      return new ChecklistObtaniaSetObtaniaBinding((MaterialCardView) rootView, channelTextView,
          constraintLayout, leftGuideline, materialCardView, materialCheckBox, moreImageView,
          printTextView, quantityTextView, obtaniaImageView, subtitleTextView, titleTextView);
    }
    // The name is resolved through rootView's Resources, so the message shows an entry name in a
    // package:id/print_text_view form instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ChecklistObtaniaSetObtaniaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated view rather than parent, and parent
    // only supplies layout params. The view is added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.checklist_obtania_set_obtania, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
