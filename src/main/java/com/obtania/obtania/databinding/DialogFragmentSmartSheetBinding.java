/*
 * Binds the smart sheet dialog layout to typed view fields. inflate inflates the layout resource
 * and passes its root to bind. bind looks up eleven child views by ID, among them a Flow, a Group,
 * a list and several text views. It then casts the root and builds the binding. Callers use the
 * fields to populate the sheet; showing or hiding the views the Group covers is done through the
 * group field. bind stops at the first required view it cannot find, with a NullPointerException
 * naming that ID. A root that is not a ConstraintLayout fails only after every lookup has passed.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class DialogFragmentSmartSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ID matches the condensed listings layout's chip, but here the view is typed
   * AppCompatTextView. Code that expects Chip behaviour cannot rely on it in this layout.
   */
  @NonNull
  public final AppCompatTextView aftermarketOnlyChip;

  @NonNull
  public final ObtaniaTextView channelTitleTextview;

  @NonNull
  public final View divider;

  @NonNull
  public final Flow flow;

  /**
   * A ConstraintLayout Group: changing its visibility also changes the visibility of the views it
   * references in the layout.
   */
  @NonNull
  public final Group group;

  /**
   * Bound to the ID imageView, not the image_view ID used by the condensed listings and payment
   * picker layouts.
   */
  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressbar;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextview;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ObtaniaTextView setInfoTextview;

  @NonNull
  public final ObtaniaTextView setTitleTextview;

  /**
   * Private; bind is the only caller, and it passes non-null values for every parameter.
   */
  private DialogFragmentSmartSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aftermarketOnlyChip,
      @NonNull ObtaniaTextView channelTitleTextview, @NonNull View divider, @NonNull Flow flow,
      @NonNull Group group, @NonNull ObtaniaImageView imageView,
      @NonNull ContentLoadingProgressBar loadingProgressbar,
      @NonNull ObtaniaTextView obtaniaTitleTextview, @NonNull RecyclerView recyclerView,
      @NonNull ObtaniaTextView setInfoTextview, @NonNull ObtaniaTextView setTitleTextview) {
    this.rootView = rootView;
    this.aftermarketOnlyChip = aftermarketOnlyChip;
    this.channelTitleTextview = channelTitleTextview;
    this.divider = divider;
    this.flow = flow;
    this.group = group;
    this.imageView = imageView;
    this.loadingProgressbar = loadingProgressbar;
    this.obtaniaTitleTextview = obtaniaTitleTextview;
    this.recyclerView = recyclerView;
    this.setInfoTextview = setInfoTextview;
    this.setTitleTextview = setTitleTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSmartSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but the view is added to it only through
    // addView. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_smart_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSmartSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that breaking out leaves the missing view's ID for the error
    // message. Checks run top to bottom: if both group and recycler_view are absent, only group is
    // reported.
    missingId: {
      id = R.id.aftermarket_only_chip;
      // findChildViewById searches under the root, not the root itself. The cast to
      // AppCompatTextView on assignment throws ClassCastException if the view is of an unrelated
      // class.
      AppCompatTextView aftermarketOnlyChip = ViewBindings.findChildViewById(rootView, id);
      if (aftermarketOnlyChip == null) {
        break missingId;
      }

      id = R.id.channel_title_textview;
      ObtaniaTextView channelTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (channelTitleTextview == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.imageView;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_progressbar;
      ContentLoadingProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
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

      id = R.id.set_info_textview;
      ObtaniaTextView setInfoTextview = ViewBindings.findChildViewById(rootView, id);
      if (setInfoTextview == null) {
        break missingId;
      }

      id = R.id.set_title_textview;
      ObtaniaTextView setTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (setTitleTextview == null) {
        break missingId;
      }

      // The single root cast sits here, so a wrong root type surfaces only after all eleven
      // children were found.
      return new DialogFragmentSmartSheetBinding((ConstraintLayout) rootView, aftermarketOnlyChip,
          channelTitleTextview, divider, flow, group, imageView, loadingProgressbar,
          obtaniaTitleTextview, recyclerView, setInfoTextview, setTitleTextview);
    }
    // Reachable only through a break. getResourceName gives the full package:id/entry name of the
    // ID stored last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
