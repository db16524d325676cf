/*
 * Wraps the obtania_keyboard_in_app_item layout, whose root is a MaterialCardView, together with
 * five required parts: a ConstraintLayout, two ObtaniaTextViews, a SelfSizingImageView and a
 * nested ShimmerStarBinding. inflate creates the view tree and passes its root to bind. bind finds
 * each child by ID in order and returns an instance only when every lookup succeeded. Otherwise it
 * throws with the first ID that was missing.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;

/**
 * Binding for obtania_keyboard_in_app_item, with a MaterialCardView root and a nested
 * ShimmerStarBinding.
 */
public final class ObtaniaKeyboardInAppItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaTextView countTextview;

  @NonNull
  public final ObtaniaTextView editionTextview;

  /**
   * Holds a nested binding rather than a raw view; the view found under shimmer_view_container is
   * wrapped by ShimmerStarBinding.bind.
   */
  @NonNull
  public final ShimmerStarBinding shimmerViewContainer;

  @NonNull
  public final SelfSizingImageView thumbnailImageview;

  private ObtaniaKeyboardInAppItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaTextView countTextview,
      @NonNull ObtaniaTextView editionTextview, @NonNull ShimmerStarBinding shimmerViewContainer,
      @NonNull SelfSizingImageView thumbnailImageview) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.countTextview = countTextview;
    this.editionTextview = editionTextview;
    this.shimmerViewContainer = shimmerViewContainer;
    this.thumbnailImageview = thumbnailImageview;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ObtaniaKeyboardInAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the item root itself for bind; attachToParent true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.obtania_keyboard_in_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObtaniaKeyboardInAppItemBinding bind(@NonNull View rootView) {
    int id;
    // Every break jumps past the return to the throw, with id still set to the lookup that failed.
    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.count_textview;
      ObtaniaTextView countTextview = (ObtaniaTextView) ViewBindings.findChildViewById(rootView, id);
      if (countTextview == null) {
        break missingId;
      }

      id = R.id.edition_textview;
      ObtaniaTextView editionTextview = (ObtaniaTextView) ViewBindings.findChildViewById(rootView, id);
      if (editionTextview == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      // Looked up as a plain View, because only the nested binding needs its concrete type.
      View shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }
      // Runs before the thumbnail lookup, so anything this nested bind throws surfaces before a
      // missing thumbnail_imageview would be reported.
      ShimmerStarBinding binding_shimmerViewContainer = ShimmerStarBinding.bind(shimmerViewContainer);

      id = R.id.thumbnail_imageview;
      SelfSizingImageView thumbnailImageview =
          (SelfSizingImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageview == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a
      // MaterialCardView.
      return new ObtaniaKeyboardInAppItemBinding((MaterialCardView) rootView, constraintLayout,
          countTextview, editionTextview, binding_shimmerViewContainer, thumbnailImageview);
    }
    // For example, a missing count_textview leaves id at R.id.count_textview, so the message ends
    // in id/count_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
