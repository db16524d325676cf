/*
 * Binds a NestedScrollView-rooted layout, giving typed fields for its twelve child views, among
 * them a toolbar, a button, a progress bar, a Group and two Guidelines. bind is the only entry
 * point: it looks each id up under the root in alphabetical order. It returns a binding only when
 * all twelve views are present, and otherwise throws a NullPointerException naming the first id it
 * failed to find.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class WalletCoinToCashForcedFragmentBinding {
  /**
   * This is the view bind was given, cast to NestedScrollView; every child field lies somewhere
   * beneath it.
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
  public final MaterialButton convertButton;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final Guideline leftGuideline;

  /**
   * A ConstraintLayout Group applies its own visibility to the views it references. Setting
   * visibility on loadingGroup therefore shows or hides that whole set at once.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final ObtaniaTextView statusTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Being private, this constructor runs only after bind has found every view. Its argument order
   * must match the order bind passes them in.
   */
  private WalletCoinToCashForcedFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ObtaniaTextView bodyTextView,
      @NonNull ObtaniaTextView conversionCreditsDescriptionTextView,
      @NonNull ObtaniaTextView conversionDescriptionTextView,
      @NonNull MaterialButton convertButton, @NonNull ObtaniaImageView imageView,
      @NonNull Guideline leftGuideline, @NonNull Group loadingGroup,
      @NonNull MaterialToolbar materialToolbar, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull Guideline rightGuideline, @NonNull ObtaniaTextView statusTextView,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.conversionCreditsDescriptionTextView = conversionCreditsDescriptionTextView;
    this.conversionDescriptionTextView = conversionDescriptionTextView;
    this.convertButton = convertButton;
    this.imageView = imageView;
    this.leftGuideline = leftGuideline;
    this.loadingGroup = loadingGroup;
    this.materialToolbar = materialToolbar;
    this.progressBar = progressBar;
    this.rightGuideline = rightGuideline;
    this.statusTextView = statusTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static WalletCoinToCashForcedFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that on a break it still holds the id that returned
    // null. For example, with progress_bar absent, the eight lookups before it pass, the three
    // after it are skipped, and the message names progress_bar.
    int id;
    missingId: {
      id = R.id.body_text_view;
      // findChildViewById searches each child of the root and that child's subtree, but not the
      // root itself. Views nested inside the scroll view's single content child are therefore
      // still found. A root that is not a ViewGroup makes this first lookup return null.
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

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

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.loading_group;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.material_toolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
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

      // The cast runs only after all twelve lookups succeed. A layout whose root is not a
      // NestedScrollView therefore fails with ClassCastException rather than with the missing-view
      // message.
      return new WalletCoinToCashForcedFragmentBinding((NestedScrollView) rootView, bodyTextView,
          conversionCreditsDescriptionTextView, conversionDescriptionTextView, convertButton,
          imageView, leftGuideline, loadingGroup, materialToolbar, progressBar, rightGuideline,
          statusTextView, titleTextView);
    }
    // The resource name has the form package:id/entry, so the message ends with something like
    // :id/title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
