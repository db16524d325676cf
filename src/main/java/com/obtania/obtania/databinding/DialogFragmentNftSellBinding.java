/*
 * Binds the NFT sell dialog layout, which has two buttons and a title, to typed fields. inflate
 * turns the layout resource into a view tree and passes its root to bind. bind casts the root,
 * then resolves three child views by ID before building the binding. constraintLayout and the root
 * field refer to the same view.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class DialogFragmentNftSellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialButton openSeaButton;

  @NonNull
  public final MaterialButton rareableButton;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Called only from bind, with every argument already checked for null.
   */
  private DialogFragmentNftSellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialButton openSeaButton,
      @NonNull MaterialButton rareableButton, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.openSeaButton = openSeaButton;
    this.rareableButton = rareableButton;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNftSellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for the addView call. The parent is passed
    // either way so the inflater can derive layout params from it.
    View root = inflater.inflate(R.layout.dialog_fragment_nft_sell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNftSellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first here, so a root of the wrong type throws ClassCastException before
      // any child lookup, not the NullPointerException below.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // Setting id before each lookup lets the code after the block report the first view found
      // missing, in this order: open_sea_button, rareable_button, title_text_view.
      id = R.id.open_sea_button;
      MaterialButton openSeaButton = ViewBindings.findChildViewById(rootView, id);
      if (openSeaButton == null) {
        break missingId;
      }

      id = R.id.rareable_button;
      MaterialButton rareableButton = ViewBindings.findChildViewById(rootView, id);
      if (rareableButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DialogFragmentNftSellBinding((ConstraintLayout) rootView, constraintLayout,
          openSeaButton, rareableButton, titleTextView);
    }
    // Reached only by a break. The message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
