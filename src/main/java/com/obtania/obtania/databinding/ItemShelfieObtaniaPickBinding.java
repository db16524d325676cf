/*
 * Gives typed access to the views of the pick item layout: a Flow helper, an image view and
 * several text views under a ConstraintLayout root. inflate builds the layout without attaching
 * it, attaches it by hand if asked and then calls bind. bind finds each child in turn and either
 * builds the holder or throws, naming the first id it could not find.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;

/**
 * Holds references to the views of the obtania pick item layout, all guaranteed non-null by bind(),
 * which fails otherwise.
 */
public final class ItemShelfieObtaniaPickBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Flow helper, which arranges the views it references at layout time and
   * draws nothing itself.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ObtaniaTextView maxBidTextView;

  @NonNull
  public final ObtaniaTextView quantityTextView;

  @NonNull
  public final ObtaniaTextView obtaniaEditionTextView;

  @NonNull
  public final SelfSizingImageView obtaniaImageView;

  @NonNull
  public final ObtaniaTextView obtaniaNameTextView;

  @NonNull
  public final ObtaniaTextView restrictedTextView;

  private ItemShelfieObtaniaPickBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
      @NonNull ObtaniaTextView maxBidTextView, @NonNull ObtaniaTextView quantityTextView,
      @NonNull ObtaniaTextView obtaniaEditionTextView, @NonNull SelfSizingImageView obtaniaImageView,
      @NonNull ObtaniaTextView obtaniaNameTextView, @NonNull ObtaniaTextView restrictedTextView) {
    this.rootView = rootView;
    this.flow = flow;
    this.maxBidTextView = maxBidTextView;
    this.quantityTextView = quantityTextView;
    this.obtaniaEditionTextView = obtaniaEditionTextView;
    this.obtaniaImageView = obtaniaImageView;
    this.obtaniaNameTextView = obtaniaNameTextView;
    this.restrictedTextView = restrictedTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShelfieObtaniaPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred, so a non-null parent only supplies layout parameters here. With
    // attachToParent true, a null parent fails at addView below.
    View root = inflater.inflate(R.layout.item_shelfie_obtania_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view throws only once the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemShelfieObtaniaPickBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break skips the return and lands on the throw, with id set to the failed lookup. For
    // example, if flow and max_bid_text_view are found but quantity_text_view is not, the message
    // names quantity_text_view, and the remaining four views are not searched.
    missingId: {
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.max_bid_text_view;
      ObtaniaTextView maxBidTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxBidTextView == null) {
        break missingId;
      }

      id = R.id.quantity_text_view;
      ObtaniaTextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      id = R.id.obtania_edition_text_view;
      ObtaniaTextView obtaniaEditionTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaEditionTextView == null) {
        break missingId;
      }

      id = R.id.obtania_image_view;
      SelfSizingImageView obtaniaImageView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaImageView == null) {
        break missingId;
      }

      id = R.id.obtania_name_text_view;
      ObtaniaTextView obtaniaNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaNameTextView == null) {
        break missingId;
      }

      id = R.id.restricted_text_view;
      ObtaniaTextView restrictedTextView = ViewBindings.findChildViewById(rootView, id);
      if (restrictedTextView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout. Any other root type throws a
      // ClassCastException here, after all seven lookups have succeeded.
      return new ItemShelfieObtaniaPickBinding((ConstraintLayout) rootView, flow, maxBidTextView,
          quantityTextView, obtaniaEditionTextView, obtaniaImageView, obtaniaNameTextView,
          restrictedTextView);
    }
    // Converts the numeric id into its resource name, so the message identifies the view by its
    // layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
