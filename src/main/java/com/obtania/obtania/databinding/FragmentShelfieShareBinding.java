/*
 * Binds the shelfie share fragment's layout, whose root is a NestedScrollView. Inside a labeled
 * block, bind looks up fifteen child IDs in turn and breaks out at the first one findChildViewById
 * cannot find. Otherwise it passes them, with the root, to the private constructor. The scrollView
 * field is not looked up by ID: it is the root itself, cast, so scrollView and rootView refer to
 * the same object. Layout helpers (two Guidelines, a Barrier and a Space) are required just like
 * visible widgets; if any is absent, bind throws.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaEditText;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

public final class FragmentShelfieShareBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaTextView descriptionTextView;

  @NonNull
  public final LinearRecyclerView hashtagMentionRecyclerView;

  /**
   * Guideline is a ConstraintLayout helper, but it is still a required lookup here, so its absence
   * fails bind the same way a missing widget does.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwitchCompat shelfieCameraRowSwitch;

  @NonNull
  public final ObtaniaTextView shelfieCameraRowTitle;

  @NonNull
  public final ObtaniaEditText shelfieCaptionEditText;

  @NonNull
  public final View shelfieCoverDivider;

  @NonNull
  public final ObtaniaTextView shelfieScopeText;

  @NonNull
  public final ObtaniaImageView shelfieVideoImageView;

  @NonNull
  public final Space space;

  @NonNull
  public final Barrier topBarrier;

  /**
   * Argument order matches field order. bind passes the root twice, once as rootView and once as
   * scrollView.
   */
  private FragmentShelfieShareBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaTextView descriptionTextView,
      @NonNull LinearRecyclerView hashtagMentionRecyclerView, @NonNull Guideline leftGuideline,
      @NonNull MaterialToolbar materialToolbar, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull Guideline rightGuideline, @NonNull NestedScrollView scrollView,
      @NonNull SwitchCompat shelfieCameraRowSwitch, @NonNull ObtaniaTextView shelfieCameraRowTitle,
      @NonNull ObtaniaEditText shelfieCaptionEditText, @NonNull View shelfieCoverDivider,
      @NonNull ObtaniaTextView shelfieScopeText, @NonNull ObtaniaImageView shelfieVideoImageView,
      @NonNull Space space, @NonNull Barrier topBarrier) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.descriptionTextView = descriptionTextView;
    this.hashtagMentionRecyclerView = hashtagMentionRecyclerView;
    this.leftGuideline = leftGuideline;
    this.materialToolbar = materialToolbar;
    this.progressBar = progressBar;
    this.rightGuideline = rightGuideline;
    this.scrollView = scrollView;
    this.shelfieCameraRowSwitch = shelfieCameraRowSwitch;
    this.shelfieCameraRowTitle = shelfieCameraRowTitle;
    this.shelfieCaptionEditText = shelfieCaptionEditText;
    this.shelfieCoverDivider = shelfieCoverDivider;
    this.shelfieScopeText = shelfieScopeText;
    this.shelfieVideoImageView = shelfieVideoImageView;
    this.space = space;
    this.topBarrier = topBarrier;
  }

  @NonNull
  public static FragmentShelfieShareBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it names the view that was not found.
    int id;
    // Every failed lookup breaks here, skipping the return and landing on the exception below.
    // Only the first absent ID in this order is ever reported; for example, with both
    // left_guideline and top_barrier absent, the message names left_guideline.
    missingId: {
      id = R.id.constraint_layout;
      // findChildViewById returns null when no view under rootView has this ID. A view with the ID
      // but of another class fails at this assignment with ClassCastException instead.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.hashtag_mention_recycler_view;
      LinearRecyclerView hashtagMentionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hashtagMentionRecyclerView == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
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

      // findChildViewById looks only at views under the root, so the root cannot be found by an ID
      // lookup; it is taken by casting instead. This cast sits between the right_guideline and
      // shelfie_camera_row_switch lookups, so a root of the wrong type throws ClassCastException
      // there, before the later IDs are checked.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.shelfie_camera_row_switch;
      SwitchCompat shelfieCameraRowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shelfieCameraRowSwitch == null) {
        break missingId;
      }

      id = R.id.shelfie_camera_row_title;
      ObtaniaTextView shelfieCameraRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (shelfieCameraRowTitle == null) {
        break missingId;
      }

      id = R.id.shelfie_caption_edit_text;
      ObtaniaEditText shelfieCaptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (shelfieCaptionEditText == null) {
        break missingId;
      }

      id = R.id.shelfie_cover_divider;
      // Plain View type: whatever view class carries shelfie_cover_divider is accepted.
      View shelfieCoverDivider = ViewBindings.findChildViewById(rootView, id);
      if (shelfieCoverDivider == null) {
        break missingId;
      }

      id = R.id.shelfie_scope_text;
      ObtaniaTextView shelfieScopeText = ViewBindings.findChildViewById(rootView, id);
      if (shelfieScopeText == null) {
        break missingId;
      }

      id = R.id.shelfie_video_image_view;
      ObtaniaImageView shelfieVideoImageView = ViewBindings.findChildViewById(rootView, id);
      if (shelfieVideoImageView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.top_barrier;
      // Barrier, like the Guidelines, must be present for bind to succeed.
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; it already passed the earlier cast, so
      // this one cannot fail.
      return new FragmentShelfieShareBinding((NestedScrollView) rootView, constraintLayout,
          descriptionTextView, hashtagMentionRecyclerView, leftGuideline, materialToolbar,
          progressBar, rightGuideline, scrollView, shelfieCameraRowSwitch, shelfieCameraRowTitle,
          shelfieCaptionEditText, shelfieCoverDivider, shelfieScopeText, shelfieVideoImageView,
          space, topBarrier);
    }
    // id still holds the ID whose lookup broke out, and getResourceName gives its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
