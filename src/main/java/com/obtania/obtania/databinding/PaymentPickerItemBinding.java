/*
 * Binds a row layout whose root is a MaterialCardView holding an action button, an inner
 * ConstraintLayout, an icon, and title and subtitle text views. Rows are made with inflate, which
 * passes the fresh root to bind, or by binding an existing root directly. bind mixes id lookups
 * with a cast of the root, and the order of those steps decides which exception a malformed layout
 * produces.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.DualStateMaterialButton;

public final class PaymentPickerItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final DualStateMaterialButton actionButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds the same object as the root behind getRoot.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ObtaniaImageView rowIcon;

  @NonNull
  public final ObtaniaTextView subtitleTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private PaymentPickerItemBinding(@NonNull MaterialCardView rootView,
      @NonNull DualStateMaterialButton actionButton,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull MaterialCardView materialCardView,
      @NonNull ObtaniaImageView rowIcon,
      @NonNull ObtaniaTextView subtitleTextView,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.constraintLayout = constraintLayout;
    this.materialCardView = materialCardView;
    this.rowIcon = rowIcon;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the attach flag is handled by addView, so true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.payment_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentPickerItemBinding bind(@NonNull View rootView) {
    // Keeps the last id tried so the message names the first missing child.
    int id;
    missingId: {
      id = R.id.action_button;
      DualStateMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // This cast comes after the first two lookups. A root of the wrong type that also lacks
      // action_button throws NullPointerException naming action_button; one that has both children
      // throws ClassCastException here.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      id = R.id.row_icon;
      ObtaniaImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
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

      // Every lookup has succeeded by this point, so all six fields are non-null.
      return new PaymentPickerItemBinding((MaterialCardView) rootView, actionButton,
          constraintLayout, materialCardView, rowIcon, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
