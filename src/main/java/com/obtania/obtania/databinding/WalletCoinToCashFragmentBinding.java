/*
 * Wraps a scroll-rooted layout of text views, a convert button, an image, a list, a progress
 * indicator and a loading group, exposing each view as a final field so callers avoid repeated
 * lookups. The static bind method is the only way to build an instance. It resolves every required
 * child by id under the given root, in a fixed order, and either returns a fully populated object
 * or throws naming the first id it could not find. Because the private constructor sets every
 * field once, a bound instance never holds a null child view.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class WalletCoinToCashFragmentBinding {
  /**
   * The root passed to bind, cast to NestedScrollView; that cast throws ClassCastException if the
   * layout's top view is of another type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  @NonNull
  public final ObtaniaTextView conversionCreditsDescriptionTextView;

  @NonNull
  public final ObtaniaTextView conversionDescriptionTextView;

  @NonNull
  public final ObtaniaTextView conversionLimitDescriptionTextView;

  @NonNull
  public final MaterialButton convertButton;

  @NonNull
  public final ObtaniaImageView imageView;

  /**
   * A ConstraintLayout Group, so its visibility applies to every view it references rather than to
   * a single widget.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ObtaniaTextView statusTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private WalletCoinToCashFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ObtaniaTextView bodyTextView,
      @NonNull ObtaniaTextView conversionCreditsDescriptionTextView,
      @NonNull ObtaniaTextView conversionDescriptionTextView,
      @NonNull ObtaniaTextView conversionLimitDescriptionTextView,
      @NonNull MaterialButton convertButton, @NonNull ObtaniaImageView imageView,
      @NonNull Group loadingGroup, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull ObtaniaTextView statusTextView,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.conversionCreditsDescriptionTextView = conversionCreditsDescriptionTextView;
    this.conversionDescriptionTextView = conversionDescriptionTextView;
    this.conversionLimitDescriptionTextView = conversionLimitDescriptionTextView;
    this.convertButton = convertButton;
    this.imageView = imageView;
    this.loadingGroup = loadingGroup;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.statusTextView = statusTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * Looks up each required child of rootView by resource id and returns them bundled, or throws
   * NullPointerException when any is absent.
   */
  @NonNull
  public static WalletCoinToCashFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it still names the missing view, which the
    // message after the block relies on.
    int id;
    // Any break leaves this labelled block and falls through to the throw; only passing every
    // check reaches the return.
    missingId: {
      id = R.id.body_text_view;
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      // Checks run one after another, so when several views are missing only the first in this
      // order is reported and later ids are never searched.
      id = R.id.conversion_credits_description_text_view;
      ObtaniaTextView conversionCreditsDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (conversionCreditsDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.conversion_description_text_view;
      ObtaniaTextView conversionDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (conversionDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.conversion_limit_description_text_view;
      ObtaniaTextView conversionLimitDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (conversionLimitDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.convert_button;
      MaterialButton convertButton = ViewBindings.findChildViewById(rootView, id);
      if (convertButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_group;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      ObtaniaTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-id message.
      return new WalletCoinToCashFragmentBinding((NestedScrollView) rootView, bodyTextView,
          conversionCreditsDescriptionTextView, conversionDescriptionTextView,
          conversionLimitDescriptionTextView, convertButton, imageView, loadingGroup, progressBar,
          recyclerView, statusTextView, titleTextView);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name; a layout
    // lacking title_text_view yields "Missing required view with ID: " followed by a name ending
    // in id/title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
