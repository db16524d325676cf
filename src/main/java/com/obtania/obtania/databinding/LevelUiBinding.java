/*
 * Holds typed references to the views of a level display laid out in a ConstraintLayout, so
 * callers reach them as fields instead of looking each one up. The static bind method is the only
 * way to build an instance. It takes an already inflated root, finds each required child by
 * resource id in a fixed order, and passes them all to the private constructor. The first child
 * that cannot be found stops the search and becomes a NullPointerException naming that id, so bind
 * never returns a partial binding. Every field is final and set once, so the binding reflects the
 * view tree as it was at bind time.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class LevelUiBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaImageView currentLevelIconImageView;

  @NonNull
  public final ContentLoadingProgressBar currentLevelProgressBar;

  @NonNull
  public final TextSwitcher currentLevelTextSwitcher;

  @NonNull
  public final ObtaniaTextView currentValueTextView;

  @NonNull
  public final View nextLevelBackgroundView;

  @NonNull
  public final ConstraintLayout nextLevelIconConstraintLayout;

  @NonNull
  public final ObtaniaImageView nextLevelIconImageView;

  @NonNull
  public final ObtaniaTextView nextLevelIconTextView;

  @NonNull
  public final ObtaniaTextView nextLevelTextView;

  @NonNull
  public final ObtaniaTextView nextValueTextView;

  @NonNull
  public final ObtaniaTextView valueChangeTextView;

  @NonNull
  public final ObtaniaTextView valueTextView;

  /**
   * Private, so instances come only from bind, which reaches this call only after every child
   * lookup has returned non-null.
   */
  private LevelUiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaImageView currentLevelIconImageView,
      @NonNull ContentLoadingProgressBar currentLevelProgressBar,
      @NonNull TextSwitcher currentLevelTextSwitcher,
      @NonNull ObtaniaTextView currentValueTextView, @NonNull View nextLevelBackgroundView,
      @NonNull ConstraintLayout nextLevelIconConstraintLayout,
      @NonNull ObtaniaImageView nextLevelIconImageView, @NonNull ObtaniaTextView nextLevelIconTextView,
      @NonNull ObtaniaTextView nextLevelTextView, @NonNull ObtaniaTextView nextValueTextView,
      @NonNull ObtaniaTextView valueChangeTextView, @NonNull ObtaniaTextView valueTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.currentLevelIconImageView = currentLevelIconImageView;
    this.currentLevelProgressBar = currentLevelProgressBar;
    this.currentLevelTextSwitcher = currentLevelTextSwitcher;
    this.currentValueTextView = currentValueTextView;
    this.nextLevelBackgroundView = nextLevelBackgroundView;
    this.nextLevelIconConstraintLayout = nextLevelIconConstraintLayout;
    this.nextLevelIconImageView = nextLevelIconImageView;
    this.nextLevelIconTextView = nextLevelIconTextView;
    this.nextLevelTextView = nextLevelTextView;
    this.nextValueTextView = nextValueTextView;
    this.valueChangeTextView = valueChangeTextView;
    this.valueTextView = valueTextView;
  }

  @NonNull
  public static LevelUiBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException rather than with the missing-view error.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Any break leaves this block and falls through to the error path below; reaching the return
    // inside means all twelve lookups succeeded.
    missingId: {
      // Each step assigns id before its lookup, and that order is what lets the error path report
      // the right view.
      id = R.id.current_level_icon_imageView;
      // findChildViewById searches below the root and returns null when no descendant has the id.
      // The result is cast to the local's declared type, so a view of another class carrying this
      // id fails here with ClassCastException.
      ObtaniaImageView currentLevelIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (currentLevelIconImageView == null) {
        break missingId;
      }

      id = R.id.current_level_progressBar;
      ContentLoadingProgressBar currentLevelProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (currentLevelProgressBar == null) {
        break missingId;
      }

      // Example: if no view has this id, the two lookups above have already succeeded, id now
      // equals R.id.current_level_textSwitcher, and the break skips the remaining nine. The thrown
      // message then ends with that resource's name.
      id = R.id.current_level_textSwitcher;
      TextSwitcher currentLevelTextSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (currentLevelTextSwitcher == null) {
        break missingId;
      }

      id = R.id.current_value_textView;
      ObtaniaTextView currentValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentValueTextView == null) {
        break missingId;
      }

      id = R.id.next_level_background_view;
      View nextLevelBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelBackgroundView == null) {
        break missingId;
      }

      id = R.id.next_level_icon_constraintLayout;
      ConstraintLayout nextLevelIconConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelIconConstraintLayout == null) {
        break missingId;
      }

      id = R.id.next_level_icon_imageView;
      ObtaniaImageView nextLevelIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelIconImageView == null) {
        break missingId;
      }

      id = R.id.next_level_icon_textView;
      ObtaniaTextView nextLevelIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelIconTextView == null) {
        break missingId;
      }

      id = R.id.next_level_textView;
      ObtaniaTextView nextLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelTextView == null) {
        break missingId;
      }

      id = R.id.next_value_textView;
      ObtaniaTextView nextValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextValueTextView == null) {
        break missingId;
      }

      id = R.id.value_change_textView;
      ObtaniaTextView valueChangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueChangeTextView == null) {
        break missingId;
      }

      id = R.id.value_textView;
      ObtaniaTextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and once as the public
      // constraintLayout.
      return new LevelUiBinding((ConstraintLayout) rootView, constraintLayout,
          currentLevelIconImageView, currentLevelProgressBar, currentLevelTextSwitcher,
          currentValueTextView, nextLevelBackgroundView, nextLevelIconConstraintLayout,
          nextLevelIconImageView, nextLevelIconTextView, nextLevelTextView, nextValueTextView,
          valueChangeTextView, valueTextView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and it throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause; a layout lacking any of these views fails at
    // bind time rather than later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
