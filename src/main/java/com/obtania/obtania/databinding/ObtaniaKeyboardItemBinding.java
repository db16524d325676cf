/*
 * Wraps the obtania_keyboard_item card: a MaterialCardView root holding a ConstraintLayout, count
 * and edition text views, a thumbnail image and a nested ShimmerStarBinding. inflate turns the
 * layout into a detached or attached view tree and delegates to bind. bind resolves the five
 * children one at a time, stopping at the first null. It returns a binding whose fields are all
 * non-null, or throws a NullPointerException naming the missing ID.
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
 * Binding for obtania_keyboard_item; same fields and lookup order as the in-app item binding, built
 * from a different layout.
 */
public final class ObtaniaKeyboardItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaTextView countTextview;

  @NonNull
  public final ObtaniaTextView editionTextview;

  /**
   * A binding object, not a view; it is built from the child found under shimmer_view_container.
   */
  @NonNull
  public final ShimmerStarBinding shimmerViewContainer;

  @NonNull
  public final SelfSizingImageView thumbnailImageview;

  private ObtaniaKeyboardItemBinding(@NonNull MaterialCardView rootView,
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
  public static ObtaniaKeyboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached so the returned view is the card root; attaching afterwards
    // with addView needs a non-null parent.
    View root = inflater.inflate(R.layout.obtania_keyboard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObtaniaKeyboardItemBinding bind(@NonNull View rootView) {
    int id;
    // The label gives every failed lookup one exit: break skips the constructor call and reaches
    // the throw.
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
      // Kept as View because it is only passed on to ShimmerStarBinding.bind.
      View shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }
      // Nested bind happens before thumbnail_imageview is looked up, so an exception from it takes
      // precedence over a missing thumbnail.
      ShimmerStarBinding binding_shimmerViewContainer = ShimmerStarBinding.bind(shimmerViewContainer);

      id = R.id.thumbnail_imageview;
      SelfSizingImageView thumbnailImageview =
          (SelfSizingImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageview == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws ClassCastException after all
      // lookups have passed.
      return new ObtaniaKeyboardItemBinding((MaterialCardView) rootView, constraintLayout,
          countTextview, editionTextview, binding_shimmerViewContainer, thumbnailImageview);
    }
    // Example: if edition_textview is absent, id holds R.id.edition_textview, and the thrown
    // message ends with id/edition_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
