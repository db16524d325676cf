/*
 * Gives typed access to the views of the collection-value item layout, so callers never look views
 * up by id. inflate builds R.layout.view_holder_collection_value and hands its root to bind. bind
 * finds each required child by id, wraps the level_views_container subtree in a LevelUiBinding,
 * and passes everything to the private constructor. Because instances come only from bind, each
 * view field has passed a null check and is final from then on.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Holds no state beyond the references captured at bind time. A new instance is needed for each
 * inflated tree.
 */
public final class ViewHolderCollectionValueBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed through getRoot, and bind fills it
   * by casting the view it was given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView collectorLevelTextView;

  @NonNull
  public final ObtaniaImageView giftImageView;

  @NonNull
  public final ObtaniaTextView itemCountTextView;

  @NonNull
  public final ObtaniaTextView itemTextView;

  /**
   * Not a view but the binding of the nested layout found at level_views_container, so that
   * layout's children are reached through this object.
   */
  @NonNull
  public final LevelUiBinding levelViewsContainer;

  @NonNull
  public final ObtaniaTextView printsCountTextView;

  @NonNull
  public final ObtaniaTextView printsTextView;

  @NonNull
  public final ObtaniaTextView roadmapLabelTextView;

  @NonNull
  public final View separatorHorizontal;

  @NonNull
  public final View separatorHorizontal2;

  @NonNull
  public final View separatorVertical;

  @NonNull
  public final View separatorVertical2;

  @NonNull
  public final ObtaniaTextView setsCompleteCountTextView;

  @NonNull
  public final ObtaniaTextView setsCompleteTextView;

  /**
   * Private so bind is the only way in, which means every argument comes from one inflated tree
   * and has already been null-checked.
   */
  private ViewHolderCollectionValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView collectorLevelTextView, @NonNull ObtaniaImageView giftImageView,
      @NonNull ObtaniaTextView itemCountTextView, @NonNull ObtaniaTextView itemTextView,
      @NonNull LevelUiBinding levelViewsContainer, @NonNull ObtaniaTextView printsCountTextView,
      @NonNull ObtaniaTextView printsTextView, @NonNull ObtaniaTextView roadmapLabelTextView,
      @NonNull View separatorHorizontal, @NonNull View separatorHorizontal2,
      @NonNull View separatorVertical, @NonNull View separatorVertical2,
      @NonNull ObtaniaTextView setsCompleteCountTextView, @NonNull ObtaniaTextView setsCompleteTextView) {
    this.rootView = rootView;
    this.collectorLevelTextView = collectorLevelTextView;
    this.giftImageView = giftImageView;
    this.itemCountTextView = itemCountTextView;
    this.itemTextView = itemTextView;
    this.levelViewsContainer = levelViewsContainer;
    this.printsCountTextView = printsCountTextView;
    this.printsTextView = printsTextView;
    this.roadmapLabelTextView = roadmapLabelTextView;
    this.separatorHorizontal = separatorHorizontal;
    this.separatorHorizontal2 = separatorHorizontal2;
    this.separatorVertical = separatorVertical;
    this.separatorVertical2 = separatorVertical2;
    this.setsCompleteCountTextView = setsCompleteCountTextView;
    this.setsCompleteTextView = setsCompleteTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderCollectionValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params for the root without adding it; with a
    // null parent the root gets none. Attaching is done explicitly below only when requested.
    View root = inflater.inflate(R.layout.view_holder_collection_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the same root whether or not it was attached, so the returned binding does not
    // depend on attachToParent.
    return bind(root);
  }

  @NonNull
  public static ViewHolderCollectionValueBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Any failed lookup breaks to the throw below with id still holding that lookup's resource id;
    // falling through to the return means all fourteen lookups succeeded. Lookups run in
    // alphabetical order of field name, so only the first missing view in that order is reported.
    missingId: {
      id = R.id.collector_level_textView;
      // The generic return is cast on assignment, so a view with this id but another class fails
      // here with ClassCastException rather than through the label.
      ObtaniaTextView collectorLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (collectorLevelTextView == null) {
        break missingId;
      }

      id = R.id.gift_imageView;
      ObtaniaImageView giftImageView = ViewBindings.findChildViewById(rootView, id);
      if (giftImageView == null) {
        break missingId;
      }

      id = R.id.item_count_textView;
      ObtaniaTextView itemCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemCountTextView == null) {
        break missingId;
      }

      id = R.id.item_textView;
      ObtaniaTextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      id = R.id.level_views_container;
      View levelViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (levelViewsContainer == null) {
        break missingId;
      }
      // Runs only after the container itself passed its null check. Any exception thrown by
      // LevelUiBinding.bind leaves this method directly, not through the label.
      LevelUiBinding binding_levelViewsContainer = LevelUiBinding.bind(levelViewsContainer);

      id = R.id.prints_count_text_view;
      ObtaniaTextView printsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (printsCountTextView == null) {
        break missingId;
      }

      id = R.id.prints_text_view;
      ObtaniaTextView printsTextView = ViewBindings.findChildViewById(rootView, id);
      if (printsTextView == null) {
        break missingId;
      }

      id = R.id.roadmap_label_textView;
      ObtaniaTextView roadmapLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (roadmapLabelTextView == null) {
        break missingId;
      }

      id = R.id.separator_horizontal;
      View separatorHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (separatorHorizontal == null) {
        break missingId;
      }

      id = R.id.separator_horizontal_2;
      View separatorHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (separatorHorizontal2 == null) {
        break missingId;
      }

      id = R.id.separator_vertical;
      View separatorVertical = ViewBindings.findChildViewById(rootView, id);
      if (separatorVertical == null) {
        break missingId;
      }

      id = R.id.separator_vertical_2;
      View separatorVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (separatorVertical2 == null) {
        break missingId;
      }

      id = R.id.sets_complete_count_textView;
      ObtaniaTextView setsCompleteCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (setsCompleteCountTextView == null) {
        break missingId;
      }

      id = R.id.sets_complete_textView;
      ObtaniaTextView setsCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (setsCompleteTextView == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout; any other type throws
      // ClassCastException here even though every child was found.
      return new ViewHolderCollectionValueBinding((ConstraintLayout) rootView, collectorLevelTextView,
          giftImageView, itemCountTextView, itemTextView, binding_levelViewsContainer,
          printsCountTextView, printsTextView, roadmapLabelTextView, separatorHorizontal,
          separatorHorizontal2, separatorVertical, separatorVertical2, setsCompleteCountTextView,
          setsCompleteTextView);
    }
    // getResourceName yields package:type/name, so a missing gift view gives a message ending in
    // com.obtania.obtania:id/gift_imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
