/*
 * Ties the coin balance layout to typed fields. bind looks up four children by ID under the given
 * root and uses the root itself as coinBalanceLayout. It returns a binding only when every lookup
 * succeeds; otherwise it throws, naming the first ID that was not found.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class DoodadCoinBalanceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView animationFloatingText;

  @NonNull
  public final ConstraintLayout coinBalanceLayout;

  @NonNull
  public final ObtaniaImageView coinImageView;

  @NonNull
  public final ObtaniaTextView coinValueTextView;

  @NonNull
  public final ObtaniaImageView floatingCoinImageView;

  private DoodadCoinBalanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView animationFloatingText, @NonNull ConstraintLayout coinBalanceLayout,
      @NonNull ObtaniaImageView coinImageView, @NonNull ObtaniaTextView coinValueTextView,
      @NonNull ObtaniaImageView floatingCoinImageView) {
    this.rootView = rootView;
    this.animationFloatingText = animationFloatingText;
    this.coinBalanceLayout = coinBalanceLayout;
    this.coinImageView = coinImageView;
    this.coinValueTextView = coinValueTextView;
    this.floatingCoinImageView = floatingCoinImageView;
  }

  @NonNull
  public static DoodadCoinBalanceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID it was
    // looking for; the return inside is reached only when all four views are found.
    missingId: {
      id = R.id.animation_floating_text;
      ObtaniaTextView animationFloatingText = ViewBindings.findChildViewById(rootView, id);
      if (animationFloatingText == null) {
        break missingId;
      }

      // The root itself serves as coinBalanceLayout; this cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout coinBalanceLayout = (ConstraintLayout) rootView;

      id = R.id.coin_image_view;
      ObtaniaImageView coinImageView = ViewBindings.findChildViewById(rootView, id);
      if (coinImageView == null) {
        break missingId;
      }

      id = R.id.coin_value_text_View;
      ObtaniaTextView coinValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (coinValueTextView == null) {
        break missingId;
      }

      id = R.id.floating_coin_image_view;
      ObtaniaImageView floatingCoinImageView = ViewBindings.findChildViewById(rootView, id);
      if (floatingCoinImageView == null) {
        break missingId;
      }

      return new DoodadCoinBalanceBinding((ConstraintLayout) rootView, animationFloatingText,
          coinBalanceLayout, coinImageView, coinValueTextView, floatingCoinImageView);
    }
    // For example, if coin_image_view is missing, id still holds that ID and the message names its
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
