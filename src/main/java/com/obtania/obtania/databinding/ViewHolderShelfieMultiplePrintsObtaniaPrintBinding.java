/*
 * Exposes the child views of a ConstraintLayout-rooted layout, plus a nested ShimmerStarBinding
 * built from one of its children. inflate builds the view tree and passes its root to bind. bind
 * looks up each required child by id and either returns a fully populated binding or throws naming
 * the first id it could not find. The constructor is private, so these two static methods are the
 * only way to obtain an instance.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ViewHolderShelfieMultiplePrintsObtaniaPrintBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * This is not looked up as a child: bind fills it with the root view itself, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaImageView nextImageView;

  @NonNull
  public final ObtaniaTextView printTextView;

  /**
   * Holds a binding made from the view with id shimmer_view_container rather than that view
   * directly.
   */
  @NonNull
  public final ShimmerStarBinding shimmerViewContainer;

  @NonNull
  public final ObtaniaTextView statusTextView;

  @NonNull
  public final ObtaniaImageView warningTextView;

  @NonNull
  public final ObtaniaTextView wishTextView;

  private ViewHolderShelfieMultiplePrintsObtaniaPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout constraintLayout,
      @NonNull ObtaniaImageView nextImageView, @NonNull ObtaniaTextView printTextView,
      @NonNull ShimmerStarBinding shimmerViewContainer, @NonNull ObtaniaTextView statusTextView,
      @NonNull ObtaniaImageView warningTextView, @NonNull ObtaniaTextView wishTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.constraintLayout = constraintLayout;
    this.nextImageView = nextImageView;
    this.printTextView = printTextView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.statusTextView = statusTextView;
    this.warningTextView = warningTextView;
    this.wishTextView = wishTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static ViewHolderShelfieMultiplePrintsObtaniaPrintBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than parent, and that root is the view bind needs. Passing parent still lets the root get
    // layout params suited to that parent.
    View root = inflater.inflate(R.layout.view_holder_shelfie_multiple_prints_obtania_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderShelfieMultiplePrintsObtaniaPrintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The root doubles as the constraintLayout field; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.next_image_view;
      ObtaniaImageView nextImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextImageView == null) {
        break missingId;
      }

      id = R.id.print_text_view;
      ObtaniaTextView printTextView = ViewBindings.findChildViewById(rootView, id);
      if (printTextView == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      View shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }
      // This is reached only once the container view was found, so ShimmerStarBinding.bind is
      // never given null.
      ShimmerStarBinding binding_shimmerViewContainer = ShimmerStarBinding.bind(shimmerViewContainer);

      id = R.id.status_text_view;
      ObtaniaTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.warning_text_view;
      ObtaniaImageView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      id = R.id.wish_text_view;
      ObtaniaTextView wishTextView = ViewBindings.findChildViewById(rootView, id);
      if (wishTextView == null) {
        break missingId;
      }

      return new ViewHolderShelfieMultiplePrintsObtaniaPrintBinding((ConstraintLayout) rootView,
          barrier, constraintLayout, nextImageView, printTextView, binding_shimmerViewContainer,
          statusTextView, warningTextView, wishTextView);
    }
    // Reached only through a break, where id still holds the failing lookup's id. getResourceName
    // turns that id into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
