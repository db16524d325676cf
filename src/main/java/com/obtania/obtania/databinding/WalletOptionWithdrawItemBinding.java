/*
 * Creates and binds an option row that carries two chip text views, named for verified and
 * unverified states, along with a next image, a subtitle and a title. inflate builds the layout
 * from its resource, optionally adds it to a parent, and hands the root to bind. bind resolves
 * every child by id in field order and returns the instance, or throws with the readable name of
 * the first id not found.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class WalletOptionWithdrawItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires both chips, so the layout must contain each of them whatever visibility callers
   * later give them.
   */
  @NonNull
  public final AppCompatTextView idUnverifiedChip;

  @NonNull
  public final AppCompatTextView idVerifiedChip;

  @NonNull
  public final ObtaniaImageView nextImageView;

  @NonNull
  public final ObtaniaTextView subtitleTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private WalletOptionWithdrawItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView idUnverifiedChip, @NonNull AppCompatTextView idVerifiedChip,
      @NonNull ObtaniaImageView nextImageView, @NonNull ObtaniaTextView subtitleTextView,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.idUnverifiedChip = idUnverifiedChip;
    this.idVerifiedChip = idVerifiedChip;
    this.nextImageView = nextImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletOptionWithdrawItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets inflation take layout params from parent without
    // adding the view; the add happens below only on request.
    View root = inflater.inflate(R.layout.wallet_option_withdraw_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's getRoot is the same view that was just inflated, whether or not it
    // was attached.
    return bind(root);
  }

  @NonNull
  public static WalletOptionWithdrawItemBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the constructor and lands on the throw; a layout lacking
    // id_verified_chip stops at the second lookup and never searches for next_image_view.
    missingId: {
      id = R.id.id_unverified_chip;
      AppCompatTextView idUnverifiedChip = ViewBindings.findChildViewById(rootView, id);
      if (idUnverifiedChip == null) {
        break missingId;
      }

      id = R.id.id_verified_chip;
      AppCompatTextView idVerifiedChip = ViewBindings.findChildViewById(rootView, id);
      if (idVerifiedChip == null) {
        break missingId;
      }

      id = R.id.next_image_view;
      ObtaniaImageView nextImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextImageView == null) {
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

      return new WalletOptionWithdrawItemBinding((ConstraintLayout) rootView, idUnverifiedChip,
          idVerifiedChip, nextImageView, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
