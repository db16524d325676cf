/*
 * Holds typed references to the views of the smart_sheet_item layout, a card whose children
 * include an action button, a buy button, error and info text, a row icon and a title, plus the
 * layout helpers barrier and midGuideline. inflate creates the layout under a parent and then
 * defers to bind. bind resolves each child by id in a fixed order and stops with a
 * NullPointerException naming the first id it cannot find. The root card is reachable both through
 * getRoot and through the public materialCardView field, and both refer to the same object.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBillingDualStateMaterialButton;

public final class SmartSheetItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ObtaniaBillingDualStateMaterialButton buyButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaTextView errorTextView;

  @NonNull
  public final ObtaniaTextView infoTextView;

  /**
   * Set from the root view itself rather than from a child lookup, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final Guideline midGuideline;

  @NonNull
  public final ObtaniaImageView rowIcon;

  @NonNull
  public final ObtaniaTextView rowTitle;

  private SmartSheetItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton actionButton, @NonNull Barrier barrier,
      @NonNull ObtaniaBillingDualStateMaterialButton buyButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaTextView errorTextView,
      @NonNull ObtaniaTextView infoTextView, @NonNull MaterialCardView materialCardView,
      @NonNull Guideline midGuideline, @NonNull ObtaniaImageView rowIcon,
      @NonNull ObtaniaTextView rowTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.barrier = barrier;
    this.buyButton = buyButton;
    this.constraintLayout = constraintLayout;
    this.errorTextView = errorTextView;
    this.infoTextView = infoTextView;
    this.materialCardView = materialCardView;
    this.midGuideline = midGuideline;
    this.rowIcon = rowIcon;
    this.rowTitle = rowTitle;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, but attaching waits until
    // after inflation so that it happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.smart_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartSheetItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left at the id being sought. The code
    // after the block turns that id into a readable resource name for the exception message.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Barrier and Guideline are layout helpers, yet they are looked up and required here like
      // any other child, so removing either one from the layout makes bind fail.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.buy_button;
      ObtaniaBillingDualStateMaterialButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      ObtaniaTextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.info_text_view;
      ObtaniaTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      // The card needs no lookup because it is the root. The cast throws ClassCastException if the
      // root is not a MaterialCardView.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      id = R.id.mid_guideline;
      Guideline midGuideline = ViewBindings.findChildViewById(rootView, id);
      if (midGuideline == null) {
        break missingId;
      }

      id = R.id.row_icon;
      ObtaniaImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.row_title;
      ObtaniaTextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      return new SmartSheetItemBinding((MaterialCardView) rootView, actionButton, barrier,
          buyButton, constraintLayout, errorTextView, infoTextView, materialCardView, midGuideline,
          rowIcon, rowTitle);
    }
    // getResourceName yields the package-qualified name of the id, in the package:type/entry form,
    // and that name is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
