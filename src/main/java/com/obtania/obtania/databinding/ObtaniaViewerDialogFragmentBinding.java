/*
 * Collects typed references to the viewer dialog's views: action buttons and the constraint
 * helpers that place them, a close button, loading widgets, shimmer containers, text views, a GL
 * preview and surface, a texture view and a recycler view. inflate() inflates the layout
 * unattached, optionally adds it to parent, then delegates to bind(). bind() resolves each id in a
 * fixed order; on the first miss it leaves the lookup block and throws, naming that id. The
 * binding keeps no state beyond the final references set in its constructor.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.framework3D.ObtaniaGLSurfaceView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaPreviewLayout;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Holds the views of obtania_viewer_dialog_fragment. All 24 child lookups must succeed, or bind()
 * throws instead of returning a partial binding.
 */
@SuppressWarnings("ALL")
public final class ObtaniaViewerDialogFragmentBinding {
  /**
   * Private and reached through getRoot(); the constraintLayout field is this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers that position other views rather than show
   * content, yet bind() still requires them to be present.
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
   * Filled by casting the root in bind(), not by a child lookup, so changes made through this
   * field or getRoot() affect one view.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialButton firstActionButton;

  @NonNull
  public final ObtaniaImageView flourishImageView;

  /**
   * Flow is a ConstraintLayout virtual layout that arranges the views it references, so it moves
   * those views without containing them.
   */
  @NonNull
  public final Flow flow;

  /**
   * Setting visibility on a ConstraintLayout Group applies it to every view the group references,
   * so one call here can show or hide several loading views together.
   */
  @NonNull
  public final Group loadingGroup;

  /**
   * ContentLoadingProgressBar's show() and hide() enforce a short delay and minimum display time.
   * Using them instead of setVisibility avoids a brief flash when loading ends quickly.
   */
  @NonNull
  public final ContentLoadingProgressBar loadingProgressbar;

  @NonNull
  public final ObtaniaTextView loadingTextview;

  /**
   * ShimmerFrameLayout animates a shimmer over its children only while its shimmer is started, so
   * callers must start and stop it around loading.
   */
  @NonNull
  public final ShimmerFrameLayout printsShimmerViewContainer;

  @NonNull
  public final ObtaniaTextView obtaniaCountTextview;

  @NonNull
  public final ObtaniaTextView obtaniaEditionTextview;

  @NonNull
  public final ObtaniaPreviewLayout obtaniaGlpreview;

  @NonNull
  public final ObtaniaGLSurfaceView obtaniaGlsurfaceview;

  @NonNull
  public final ObtaniaTextView obtaniaInfoTextView;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextview;

  /**
   * A RecyclerView shows no items until the caller gives it an adapter.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton secondActionButton;

  @NonNull
  public final ShimmerFrameLayout shimmerViewNewButton;

  /**
   * A TextureView's surface becomes usable only after its SurfaceTextureListener reports it
   * available, so anything drawn into it has to wait for that callback.
   */
  @NonNull
  public final TextureView textureView;

  @NonNull
  public final MaterialButton thirdActionButton;

  private ObtaniaViewerDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier actionButtonsBottomBarrier, @NonNull Barrier actionButtonsTopBarrier,
      @NonNull Guideline actionGroupGuideline, @NonNull MaterialButton arButton,
      @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull MaterialButton firstActionButton, @NonNull ObtaniaImageView flourishImageView,
      @NonNull Flow flow, @NonNull Group loadingGroup,
      @NonNull ContentLoadingProgressBar loadingProgressbar, @NonNull ObtaniaTextView loadingTextview,
      @NonNull ShimmerFrameLayout printsShimmerViewContainer,
      @NonNull ObtaniaTextView obtaniaCountTextview, @NonNull ObtaniaTextView obtaniaEditionTextview,
      @NonNull ObtaniaPreviewLayout obtaniaGlpreview, @NonNull ObtaniaGLSurfaceView obtaniaGlsurfaceview,
      @NonNull ObtaniaTextView obtaniaInfoTextView, @NonNull ObtaniaTextView obtaniaTitleTextview,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton secondActionButton,
      @NonNull ShimmerFrameLayout shimmerViewNewButton, @NonNull TextureView textureView,
      @NonNull MaterialButton thirdActionButton) {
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
    this.loadingGroup = loadingGroup;
    this.loadingProgressbar = loadingProgressbar;
    this.loadingTextview = loadingTextview;
    this.printsShimmerViewContainer = printsShimmerViewContainer;
    this.obtaniaCountTextview = obtaniaCountTextview;
    this.obtaniaEditionTextview = obtaniaEditionTextview;
    this.obtaniaGlpreview = obtaniaGlpreview;
    this.obtaniaGlsurfaceview = obtaniaGlsurfaceview;
    this.obtaniaInfoTextView = obtaniaInfoTextView;
    this.obtaniaTitleTextview = obtaniaTitleTextview;
    this.recyclerView = recyclerView;
    this.secondActionButton = secondActionButton;
    this.shimmerViewNewButton = shimmerViewNewButton;
    this.textureView = textureView;
    this.thirdActionButton = thirdActionButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top-level view, the one a fragment returns from onCreateView when it uses this
    // binding.
    return rootView;
  }

  @NonNull
  public static ObtaniaViewerDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so it gets layout params from
    // parent; attaching is decided separately below.
    View root = inflater.inflate(R.layout.obtania_viewer_dialog_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObtaniaViewerDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block, leaving id set to the view that was not
    // found. For example, if the two barriers and the guideline resolve but ar_button does not, id
    // holds R.id.ar_button when control reaches the error path, and the earlier views are
    // discarded.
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

      // A cast, not a lookup. A root of another type throws ClassCastException here, after the
      // first five lookups succeed, instead of producing the missing-id message.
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

      id = R.id.loading_group;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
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

      id = R.id.obtania_glpreview;
      ObtaniaPreviewLayout obtaniaGlpreview = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaGlpreview == null) {
        break missingId;
      }

      id = R.id.obtania_glsurfaceview;
      ObtaniaGLSurfaceView obtaniaGlsurfaceview = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaGlsurfaceview == null) {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // Reached only when every lookup above returned non-null, so the constructor receives no
      // null view.
      return new ObtaniaViewerDialogFragmentBinding((ConstraintLayout) rootView,
          actionButtonsBottomBarrier, actionButtonsTopBarrier, actionGroupGuideline, arButton,
          closeButton, constraintLayout, firstActionButton, flourishImageView, flow, loadingGroup,
          loadingProgressbar, loadingTextview, printsShimmerViewContainer, obtaniaCountTextview,
          obtaniaEditionTextview, obtaniaGlpreview, obtaniaGlsurfaceview, obtaniaInfoTextView,
          obtaniaTitleTextview, recyclerView, secondActionButton, shimmerViewNewButton, textureView,
          thirdActionButton);
    }
    // getResourceName expands the int id into package:type/entry form. Only the first missing id
    // in lookup order appears in the message, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
