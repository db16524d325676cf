/*
 * Binds the shelfie creator fragment's layout. Callers inflate the layout themselves and pass its
 * root to bind. bind looks up ten required child views by resource ID and hands them, with the
 * root cast to ConstraintLayout, to the private constructor, which stores them in final fields.
 * Lookups stop at the first absent view, and bind then throws instead of returning a partly filled
 * binding.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

public final class FragmentShelfieCreatorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaImageView addObtaniaButton;

  @NonNull
  public final ObtaniaImageView animationImageView;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RelativeLayout shelfieBottomView;

  @NonNull
  public final ShelfieCreatorView shelfieEditorView;

  @NonNull
  public final LinearRecyclerView shelfieRecyclerView;

  @NonNull
  public final TabLayout shelfieTabLayout;

  @NonNull
  public final ImageView shelfieTrashBinImageView;

  /**
   * Private so that bind, which checks every view for null first, is the only way to build a
   * binding; it only stores its arguments.
   */
  private FragmentShelfieCreatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaImageView addObtaniaButton, @NonNull ObtaniaImageView animationImageView,
      @NonNull ContentLoadingProgressBar loadingProgressBar,
      @NonNull MaterialToolbar materialToolbar, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RelativeLayout shelfieBottomView, @NonNull ShelfieCreatorView shelfieEditorView,
      @NonNull LinearRecyclerView shelfieRecyclerView, @NonNull TabLayout shelfieTabLayout,
      @NonNull ImageView shelfieTrashBinImageView) {
    this.rootView = rootView;
    this.addObtaniaButton = addObtaniaButton;
    this.animationImageView = animationImageView;
    this.loadingProgressBar = loadingProgressBar;
    this.materialToolbar = materialToolbar;
    this.progressBar = progressBar;
    this.shelfieBottomView = shelfieBottomView;
    this.shelfieEditorView = shelfieEditorView;
    this.shelfieRecyclerView = shelfieRecyclerView;
    this.shelfieTabLayout = shelfieTabLayout;
    this.shelfieTrashBinImageView = shelfieTrashBinImageView;
  }

  @NonNull
  public static FragmentShelfieCreatorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each failed lookup breaks out of this block, which skips the return and falls through to the
    // exception. Lookups run in field-name order, so if both progress_bar and shelfie_tab_layout
    // are absent, the break happens at progress_bar and that is the ID reported.
    missingId: {
      id = R.id.add_obtania_button;
      // findChildViewById searches the views under rootView and returns null when none has this
      // ID. The target type comes from the assignment, so a view of another class with this ID
      // fails with ClassCastException rather than null.
      ObtaniaImageView addObtaniaButton = ViewBindings.findChildViewById(rootView, id);
      if (addObtaniaButton == null) {
        break missingId;
      }

      id = R.id.animation_image_view;
      ObtaniaImageView animationImageView = ViewBindings.findChildViewById(rootView, id);
      if (animationImageView == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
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

      id = R.id.shelfie_bottom_view;
      RelativeLayout shelfieBottomView = ViewBindings.findChildViewById(rootView, id);
      if (shelfieBottomView == null) {
        break missingId;
      }

      id = R.id.shelfie_editor_view;
      ShelfieCreatorView shelfieEditorView = ViewBindings.findChildViewById(rootView, id);
      if (shelfieEditorView == null) {
        break missingId;
      }

      id = R.id.shelfie_recycler_view;
      LinearRecyclerView shelfieRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shelfieRecyclerView == null) {
        break missingId;
      }

      id = R.id.shelfie_tab_layout;
      TabLayout shelfieTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (shelfieTabLayout == null) {
        break missingId;
      }

      id = R.id.shelfie_trash_bin_image_view;
      ImageView shelfieTrashBinImageView = ViewBindings.findChildViewById(rootView, id);
      if (shelfieTrashBinImageView == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups; a root that is not a ConstraintLayout
      // throws ClassCastException, not the missing-ID error.
      return new FragmentShelfieCreatorBinding((ConstraintLayout) rootView, addObtaniaButton,
          animationImageView, loadingProgressBar, materialToolbar, progressBar, shelfieBottomView,
          shelfieEditorView, shelfieRecyclerView, shelfieTabLayout, shelfieTrashBinImageView);
    }
    // getResourceName turns the numeric ID back into its full package, type and entry name, so the
    // message names the view as it is written in resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so bind never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
