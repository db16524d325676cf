/*
 * Binds the payment picker dialog layout to typed fields. inflate builds the tree from the layout
 * resource and passes its root to bind. bind finds five child views by ID, among them a
 * RecyclerView and two text views. It then casts the root to ConstraintLayout and hands everything
 * to the private constructor. Callers read the fields to fill the list and the title and subtitle
 * text. A missing child ends bind with a NullPointerException naming the first absent ID, checked
 * in field order.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class DialogFragmentPaymentPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ObtaniaTextView subtitleTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Private so that a binding can only exist after bind has resolved every view.
   */
  private DialogFragmentPaymentPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ObtaniaImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull ObtaniaTextView subtitleTextView,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the root that bind received, typed as ConstraintLayout because bind casts it.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPaymentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflation never attaches the view. Attaching is left to the
    // explicit addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_payment_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPaymentPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id first, so a break tells the code below which view was
    // absent. Only the first absent view in this order is reported.
    missingId: {
      id = R.id.divider;
      // findChildViewById looks among the root's descendants only. A view whose class does not
      // match the declared type throws ClassCastException on assignment.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      ObtaniaTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast happens only here. A non-ConstraintLayout root fails with ClassCastException
      // after all five lookups have succeeded.
      return new DialogFragmentPaymentPickerBinding((ConstraintLayout) rootView, divider, imageView,
          recyclerView, subtitleTextView, titleTextView);
    }
    // Only reachable through a break. getResourceName maps the integer ID to its full
    // package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
