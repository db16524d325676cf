/*
 * Binds a reusable choice row whose ConstraintLayout root holds a button, an icon, a title, info
 * text and two layout helpers. Other bindings call bind on an included row's root, as
 * SetBurnChoiceBottomDialogFragmentBinding does for its burn_all and burn_dupes rows. bind stops
 * at the first missing id and throws with its resource name.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class SimpleChoiceRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * The Barrier, and the Guideline below, are ConstraintLayout helpers that position other views.
   * They are looked up and required like any content view.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaTextView infoTextView;

  @NonNull
  public final Guideline midGuideline;

  @NonNull
  public final ObtaniaImageView rowIcon;

  @NonNull
  public final ObtaniaTextView rowTitle;

  /**
   * rootView and constraintLayout receive the same object from bind.
   */
  private SimpleChoiceRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull Barrier barrier,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaTextView infoTextView,
      @NonNull Guideline midGuideline, @NonNull ObtaniaImageView rowIcon,
      @NonNull ObtaniaTextView rowTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.barrier = barrier;
    this.constraintLayout = constraintLayout;
    this.infoTextView = infoTextView;
    this.midGuideline = midGuideline;
    this.rowIcon = rowIcon;
    this.rowTitle = rowTitle;
  }

  @NonNull
  public static SimpleChoiceRowBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the id that failed. So if action_button is absent, the message names
    // action_button even when later views are missing too.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The cast comes after two lookups. A non-ConstraintLayout root that has both views fails
      // here with ClassCastException; if either view is absent, the missing-id error is thrown
      // instead.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.info_text_view;
      ObtaniaTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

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

      // The root is cast a second time; both casts act on the same rootView, so the first two
      // constructor arguments are one object.
      return new SimpleChoiceRowBinding((ConstraintLayout) rootView, actionButton, barrier,
          constraintLayout, infoTextView, midGuideline, rowIcon, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
