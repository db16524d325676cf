/*
 * Gives typed access to the views of the 2x2 listing item layout. inflate builds
 * R.layout.view_holder_listings_2x2 and calls bind. bind casts the root into the constraintLayout
 * field, then finds the other eleven children by id in a fixed order and constructs the binding
 * only when all of them exist. A missing child stops the lookups at that point and raises a
 * NullPointerException naming its resource, so dropping or renaming any of these ids fails at bind
 * time rather than when a field is first used.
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
import com.obtania.obtania.quiddcore.sources.ui.CheckableImageButton;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBillingDualStateMaterialButton;

public final class ViewHolderListings2x2Binding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind fills both from the root. Changes made through either
   * field, such as visibility or padding, apply to the whole item.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * ConstraintLayout Flow helper found like any other child. It is a virtual layout that positions
   * the views it references rather than drawing content of its own.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final CheckableImageButton likeButton;

  @NonNull
  public final ObtaniaBillingDualStateMaterialButton listingBuyButton;

  @NonNull
  public final ObtaniaTextView listingFandomNameTextView;

  @NonNull
  public final ObtaniaImageView listingImageView;

  @NonNull
  public final ObtaniaTextView listingNeedItBadgeTextView;

  @NonNull
  public final ObtaniaTextView listingPrintInfoTextView;

  @NonNull
  public final ObtaniaTextView listingSaleEndTextView;

  @NonNull
  public final ObtaniaTextView listingTitleTextView;

  @NonNull
  public final ObtaniaImageView moreImageView;

  @NonNull
  public final ObtaniaTextView statusTextView;

  /**
   * Private, so bind is the only way to obtain an instance and all arguments come from one checked
   * tree.
   */
  private ViewHolderListings2x2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Flow flow,
      @NonNull CheckableImageButton likeButton,
      @NonNull ObtaniaBillingDualStateMaterialButton listingBuyButton,
      @NonNull ObtaniaTextView listingFandomNameTextView, @NonNull ObtaniaImageView listingImageView,
      @NonNull ObtaniaTextView listingNeedItBadgeTextView,
      @NonNull ObtaniaTextView listingPrintInfoTextView, @NonNull ObtaniaTextView listingSaleEndTextView,
      @NonNull ObtaniaTextView listingTitleTextView, @NonNull ObtaniaImageView moreImageView,
      @NonNull ObtaniaTextView statusTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.flow = flow;
    this.likeButton = likeButton;
    this.listingBuyButton = listingBuyButton;
    this.listingFandomNameTextView = listingFandomNameTextView;
    this.listingImageView = listingImageView;
    this.listingNeedItBadgeTextView = listingNeedItBadgeTextView;
    this.listingPrintInfoTextView = listingPrintInfoTextView;
    this.listingSaleEndTextView = listingSaleEndTextView;
    this.listingTitleTextView = listingTitleTextView;
    this.moreImageView = moreImageView;
    this.statusTextView = statusTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderListings2x2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets a non-null parent supply layout params for the root; the
    // root is added to the parent separately below only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_listings_2x2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderListings2x2Binding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // A failed lookup breaks to the throw with id holding the missing view's id. The return is
    // reached only when all eleven lookups succeed.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before id is ever assigned or read.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.like_button;
      // The generic result is cast on assignment, so a view with this id but a different class
      // throws ClassCastException here instead of taking the break.
      CheckableImageButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.listing_buy_button;
      ObtaniaBillingDualStateMaterialButton listingBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (listingBuyButton == null) {
        break missingId;
      }

      id = R.id.listing_fandom_name_text_view;
      ObtaniaTextView listingFandomNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingFandomNameTextView == null) {
        break missingId;
      }

      id = R.id.listing_image_view;
      ObtaniaImageView listingImageView = ViewBindings.findChildViewById(rootView, id);
      if (listingImageView == null) {
        break missingId;
      }

      id = R.id.listing_need_it_badge_text_view;
      ObtaniaTextView listingNeedItBadgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingNeedItBadgeTextView == null) {
        break missingId;
      }

      id = R.id.listing_print_info_text_view;
      ObtaniaTextView listingPrintInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingPrintInfoTextView == null) {
        break missingId;
      }

      id = R.id.listing_sale_end_text_view;
      ObtaniaTextView listingSaleEndTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingSaleEndTextView == null) {
        break missingId;
      }

      id = R.id.listing_title_text_view;
      ObtaniaTextView listingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (listingTitleTextView == null) {
        break missingId;
      }

      id = R.id.more_image_view;
      ObtaniaImageView moreImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      ObtaniaTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so rootView and constraintLayout receive
      // the same instance.
      return new ViewHolderListings2x2Binding((ConstraintLayout) rootView, constraintLayout, flow,
          likeButton, listingBuyButton, listingFandomNameTextView, listingImageView,
          listingNeedItBadgeTextView, listingPrintInfoTextView, listingSaleEndTextView,
          listingTitleTextView, moreImageView, statusTextView);
    }
    // Example: if like_button is absent, the message ends in com.obtania.obtania:id/like_button,
    // and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
