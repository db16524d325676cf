/*
 * Builds a typed view holder for the GLB viewer dialog layout: action buttons placed by barriers,
 * a guideline and a flow, a close button, loading indicator and text, shimmer containers, several
 * text views and a texture view. inflate() creates the view tree without attaching it, attaches it
 * to parent only on request, and hands the root to bind(). bind() fetches each id in turn and
 * stops at the first one absent, turning that id into the exception message. Nothing changes after
 * construction; callers only read the fields.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Holds the views of obtania_viewer_glb_dialog_fragment. Compared with
 * ObtaniaViewerDialogFragmentBinding it has no loading group, GL preview, GL surface or recycler
 * view, so code that uses both bindings cannot rely on those fields here.
 */
@SuppressWarnings("ALL")
public final class ObtaniaViewerGlbDialogFragmentBinding {
  /**
   * Exposed through getRoot(); constraintLayout refers to the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Constraint helpers that position the action buttons and are themselves not visible content; a
   * layout without them still fails bind().
   */
  @NonNull
  public final Barrier actionButtonsBottomBarrier;

  @NonNull
  public final Barrier actionButtonsTopBarrier;

  @NonNull
  public final Guideline actionGroupGuideline;

  @NonNull
  public final MaterialButton arButton;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * The root itself, cast in bind(), not a separate child.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialButton firstActionButton;

  @NonNull
  public final ObtaniaImageView flourishImageView;

  /**
   * Arranges the views it references in the constraint layout without being their parent.
   */
  @NonNull
  public final Flow flow;

  /**
   * With no Group in this layout, the progress bar and loading text have to be shown or hidden one
   * by one. The bar's show() and hide() keep a minimum delay and display time.
   */
  @NonNull
  public final ContentLoadingProgressBar loadingProgressbar;

  @NonNull
  public final ObtaniaTextView loadingTextview;

  /**
   * Both shimmer containers animate their children only between starting and stopping the shimmer.
   */
  @NonNull
  public final ShimmerFrameLayout printsShimmerViewContainer;

  @NonNull
  public final ObtaniaTextView obtaniaCountTextview;

  @NonNull
  public final ObtaniaTextView obtaniaEditionTextview;

  @NonNull
  public final ObtaniaTextView obtaniaInfoTextView;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextview;

  @NonNull
  public final MaterialButton secondActionButton;

  @NonNull
  public final ShimmerFrameLayout shimmerViewNewButton;

  /**
   * The only rendering surface held here; its SurfaceTexture is usable only once its listener
   * reports it available.
   */
  @NonNull
  public final TextureView textureView;

  @NonNull
  public final MaterialButton thirdActionButton;

  private ObtaniaViewerGlbDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier actionButtonsBottomBarrier, @NonNull Barrier actionButtonsTopBarrier,
      @NonNull Guideline actionGroupGuideline, @NonNull MaterialButton arButton,
      @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull MaterialButton firstActionButton, @NonNull ObtaniaImageView flourishImageView,
      @NonNull Flow flow, @NonNull ContentLoadingProgressBar loadingProgressbar,
      @NonNull ObtaniaTextView loadingTextview, @NonNull ShimmerFrameLayout printsShimmerViewContainer,
      @NonNull ObtaniaTextView obtaniaCountTextview, @NonNull ObtaniaTextView obtaniaEditionTextview,
      @NonNull ObtaniaTextView obtaniaInfoTextView, @NonNull ObtaniaTextView obtaniaTitleTextview,
      @NonNull MaterialButton secondActionButton, @NonNull ShimmerFrameLayout shimmerViewNewButton,
      @NonNull TextureView textureView, @NonNull MaterialButton thirdActionButton) {
    this.rootView = rootView;
    this.actionButtonsBottomBarrier = actionButtonsBottomBarrier;
    this.actionButtonsTopBarrier = actionButtonsTopBarrier;
    this.actionGroupGuideline = actionGroupGuideline;
    this.arButton = arButton;
    this.closeButton = closeButton;
    this.constraintLayout = constraintLayout;
    this.firstActionButton = firstActionButton;
    this.flourishImageView = flourishImageView;
    this.flow = flow;
    this.loadingProgressbar = loadingProgressbar;
    this.loadingTextview = loadingTextview;
    this.printsShimmerViewContainer = printsShimmerViewContainer;
    this.obtaniaCountTextview = obtaniaCountTextview;
    this.obtaniaEditionTextview = obtaniaEditionTextview;
    this.obtaniaInfoTextView = obtaniaInfoTextView;
    this.obtaniaTitleTextview = obtaniaTitleTextview;
    this.secondActionButton = secondActionButton;
    this.shimmerViewNewButton = shimmerViewNewButton;
    this.textureView = textureView;
    this.thirdActionButton = thirdActionButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Root view to hand back from onCreateView or to add to a container.
    return rootView;
  }

  @NonNull
  public static ObtaniaViewerGlbDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent with attachToRoot false, so the root gets parent's layout params but
    // is not yet a child of it.
    View root = inflater.inflate(R.layout.obtania_viewer_glb_dialog_fragment, parent, false);
    if (attachToParent) {
      // parent is dereferenced directly, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObtaniaViewerGlbDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks here with id still naming that view. For example, if
    // loading_progressbar is absent, every lookup after it is skipped and id is
    // R.id.loading_progressbar when the error is built.
    missingId: {
      id = R.id.action_buttons_bottom_barrier;
      Barrier actionButtonsBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsBottomBarrier == null) {
        break missingId;
      }

      id = R.id.action_buttons_top_barrier;
      Barrier actionButtonsTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsTopBarrier == null) {
        break missingId;
      }

      id = R.id.action_group_guideline;
      Guideline actionGroupGuideline = ViewBindings.findChildViewById(rootView, id);
      if (actionGroupGuideline == null) {
        break missingId;
      }

      id = R.id.ar_button;
      MaterialButton arButton = ViewBindings.findChildViewById(rootView, id);
      if (arButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is cast instead of searched for. A non-ConstraintLayout root throws
      // ClassCastException at this point, once the first five lookups have passed.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.first_action_button;
      MaterialButton firstActionButton = ViewBindings.findChildViewById(rootView, id);
      if (firstActionButton == null) {
        break missingId;
      }

      id = R.id.flourish_image_view;
      ObtaniaImageView flourishImageView = ViewBindings.findChildViewById(rootView, id);
      if (flourishImageView == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.loading_progressbar;
      ContentLoadingProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.loading_textview;
      ObtaniaTextView loadingTextview = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextview == null) {
        break missingId;
      }

      id = R.id.prints_shimmer_view_container;
      ShimmerFrameLayout printsShimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (printsShimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.obtania_count_textview;
      ObtaniaTextView obtaniaCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaCountTextview == null) {
        break missingId;
      }

      id = R.id.obtania_edition_textview;
      ObtaniaTextView obtaniaEditionTextview = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaEditionTextview == null) {
        break missingId;
      }

      id = R.id.obtania_info_text_view;
      ObtaniaTextView obtaniaInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaInfoTextView == null) {
        break missingId;
      }

      id = R.id.obtania_title_textview;
      ObtaniaTextView obtaniaTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaTitleTextview == null) {
        break missingId;
      }

      id = R.id.second_action_button;
      MaterialButton secondActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondActionButton == null) {
        break missingId;
      }

      id = R.id.shimmer_view_new_button;
      ShimmerFrameLayout shimmerViewNewButton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewNewButton == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.third_action_button;
      MaterialButton thirdActionButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdActionButton == null) {
        break missingId;
      }

      // All lookups have succeeded by this point, so every constructor argument is a non-null
      // view.
      return new ObtaniaViewerGlbDialogFragmentBinding((ConstraintLayout) rootView,
          actionButtonsBottomBarrier, actionButtonsTopBarrier, actionGroupGuideline, arButton,
          closeButton, constraintLayout, firstActionButton, flourishImageView, flow,
          loadingProgressbar, loadingTextview, printsShimmerViewContainer, obtaniaCountTextview,
          obtaniaEditionTextview, obtaniaInfoTextView, obtaniaTitleTextview, secondActionButton,
          shimmerViewNewButton, textureView, thirdActionButton);
    }
    // The message carries the full resource name of the first id missing in lookup order; later
    // missing ids are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
