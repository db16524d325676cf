/*
 * Collects the ten child views of the checklist_item card layout behind typed public fields: a
 * claim Chip, a ProgressBar, four text views, three image views and a ConstraintLayout. inflate
 * builds the views and delegates to bind. bind checks each required ID in turn and only then casts
 * the root to MaterialCardView. A layout lacking any one of these IDs cannot be bound, because the
 * call throws instead of leaving a field null.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChecklistItemBinding {

  /**
   * The card at the top of the layout. Every public field below is a view found under it.
   */
  private final MaterialCardView rootView;

  public final Chip claimChip;

  public final ConstraintLayout constraintLayout;

  public final ObtaniaTextView expirationTextView;

  public final ObtaniaImageView imageView;

  public final ObtaniaImageView newImageView;

  public final ObtaniaImageView nextIcon;

  public final ProgressBar progressBar;

  public final ObtaniaTextView statusTextView;

  public final ObtaniaTextView subtitleTextView;

  public final ObtaniaTextView titleTextView;

  /**
   * Each field is assigned once here and never changes, so a binding stays tied to the one view
   * tree it was built from.
   */
  private ChecklistItemBinding(MaterialCardView rootView, Chip claimChip,
      ConstraintLayout constraintLayout, ObtaniaTextView expirationTextView,
      ObtaniaImageView imageView, ObtaniaImageView newImageView, ObtaniaImageView nextIcon,
      ProgressBar progressBar, ObtaniaTextView statusTextView, ObtaniaTextView subtitleTextView,
      ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.claimChip = claimChip;
    this.constraintLayout = constraintLayout;
    this.expirationTextView = expirationTextView;
    this.imageView = imageView;
    this.newImageView = newImageView;
    this.nextIcon = nextIcon;
    this.progressBar = progressBar;
    this.statusTextView = statusTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Lookups run from claim_chip to title_text_view and stop at the first null. A layout missing
   * both progress_bar and title_text_view is reported as missing progress_bar.
   */
  public static ChecklistItemBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.claim_chip;
      Chip claimChip = ViewBindings.findChildViewById(rootView, id);
      if (claimChip == null) {
        break missingId;
      }

      // Unlike in ChecklistFolderItemBinding, constraintLayout here is a child found by ID, not
      // the root.
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.expiration_text_view;
      ObtaniaTextView expirationTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.new_image_view;
      ObtaniaImageView newImageView = ViewBindings.findChildViewById(rootView, id);
      if (newImageView == null) {
        break missingId;
      }

      id = R.id.next_icon;
      ObtaniaImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      ObtaniaTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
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

      // The root is cast only after all ten lookups succeed. A missing child is therefore reported
      // before a wrong root type could raise ClassCastException.
      return new ChecklistItemBinding((MaterialCardView) rootView, claimChip, constraintLayout,
          expirationTextView, imageView, newImageView, nextIcon, progressBar, statusTextView,
          subtitleTextView, titleTextView);
    }
    // The NullPointerException carries the resource name, so the failure states which ID the
    // layout lacks instead of surfacing later as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ChecklistItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated view rather than parent, and parent
    // still provides layout params. The view is added to parent only when asked, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.checklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
