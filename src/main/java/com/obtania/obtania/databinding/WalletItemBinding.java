/*
 * Binds a row layout rooted in a ConstraintLayout that holds a chip-style text view, two images
 * and three text views. bind resolves each child by id beneath the given root and stores them
 * together with the root, which getRoot hands back for attaching or recycling the row. The lookup
 * order, the labelled early exit and the exception naming the missing id work as in the other
 * bindings here.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class WalletItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView idChip;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ObtaniaImageView nextImageView;

  @NonNull
  public final ObtaniaTextView statisticsTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  @NonNull
  public final ObtaniaTextView walletAmountTextView;

  private WalletItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView idChip, @NonNull ObtaniaImageView imageView,
      @NonNull ObtaniaImageView nextImageView, @NonNull ObtaniaTextView statisticsTextView,
      @NonNull ObtaniaTextView titleTextView, @NonNull ObtaniaTextView walletAmountTextView) {
    this.rootView = rootView;
    this.idChip = idChip;
    this.imageView = imageView;
    this.nextImageView = nextImageView;
    this.statisticsTextView = statisticsTextView;
    this.titleTextView = titleTextView;
    this.walletAmountTextView = walletAmountTextView;
  }

  /**
   * Returns the same view that was passed to bind, so callers can add or reuse the whole row
   * through this object.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so that the message after the block names exactly the
    // view that failed.
    int id;
    missingId: {
      id = R.id.id_chip;
      AppCompatTextView idChip = ViewBindings.findChildViewById(rootView, id);
      if (idChip == null) {
        break missingId;
      }

      // image_view and title_text_view are ids shared with other layouts; the search covers only
      // views under rootView, so only this row's views can match.
      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.next_image_view;
      ObtaniaImageView nextImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextImageView == null) {
        break missingId;
      }

      id = R.id.statistics_text_view;
      ObtaniaTextView statisticsTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.wallet_amount_text_view;
      ObtaniaTextView walletAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletAmountTextView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a root of another type fails with
      // ClassCastException only after every child was found.
      return new WalletItemBinding((ConstraintLayout) rootView, idChip, imageView, nextImageView,
          statisticsTextView, titleTextView, walletAmountTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
