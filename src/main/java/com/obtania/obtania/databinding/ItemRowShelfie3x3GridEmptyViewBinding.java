/*
 * Binds item_row_shelfie_3x3_grid_empty_view, a ConstraintLayout row holding an image, a title, a
 * description, a button, a progress bar, a loading text and two Group helpers. inflate creates the
 * tree and delegates to bind, which fetches all eight children in a fixed order. A binding exists
 * only when every lookup succeeded. Callers hold the binding to reach these views directly, for
 * example setting a Group's visibility, which ConstraintLayout applies to every view that Group
 * references.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextViewButton;

public final class ItemRowShelfie3x3GridEmptyViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextViewButton buttonTextview;

  @NonNull
  public final ObtaniaTextView descriptionTextview;

  /**
   * A Group is not drawn itself. Setting its visibility propagates to each view it references in
   * the layout, so changing emptyViewGroup or loadingGroup changes all of those views together.
   */
  @NonNull
  public final Group emptyViewGroup;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final ObtaniaTextView loadingTextview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ObtaniaTextView titleTextview;

  private ItemRowShelfie3x3GridEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextViewButton buttonTextview, @NonNull ObtaniaTextView descriptionTextview,
      @NonNull Group emptyViewGroup, @NonNull ObtaniaImageView imageView,
      @NonNull Group loadingGroup, @NonNull ObtaniaTextView loadingTextview,
      @NonNull ProgressBar progressBar, @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.buttonTextview = buttonTextview;
    this.descriptionTextview = descriptionTextview;
    this.emptyViewGroup = emptyViewGroup;
    this.imageView = imageView;
    this.loadingGroup = loadingGroup;
    this.loadingTextview = loadingTextview;
    this.progressBar = progressBar;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowShelfie3x3GridEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so parent only contributes layout params. It is
    // added by hand when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.item_row_shelfie_3x3_grid_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowShelfie3x3GridEmptyViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id of the view that was not found.
    int id;
    // Eight lookups run in field order, and the first to return null breaks out with id still set
    // to it. For example, if loading_group and progress_bar are both missing, id stays at
    // R.id.loading_group and the message names only that view.
    missingId: {
      id = R.id.button_textview;
      ObtaniaTextViewButton buttonTextview = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextview == null) {
        break missingId;
      }

      id = R.id.description_textview;
      ObtaniaTextView descriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextview == null) {
        break missingId;
      }

      id = R.id.empty_view_group;
      Group emptyViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewGroup == null) {
        break missingId;
      }

      // This id is camelCase, R.id.imageView, unlike the underscore ids around it. A rename in the
      // layout must keep this reference in step.
      id = R.id.imageView;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_group;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.loading_textview;
      ObtaniaTextView loadingTextview = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. Any other root type fails here with
      // ClassCastException even after all eight lookups pass.
      return new ItemRowShelfie3x3GridEmptyViewBinding((ConstraintLayout) rootView, buttonTextview,
          descriptionTextview, emptyViewGroup, imageView, loadingGroup, loadingTextview, progressBar,
          titleTextview);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
