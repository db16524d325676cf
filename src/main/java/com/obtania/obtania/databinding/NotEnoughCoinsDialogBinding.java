/*
 * Binds a dialog layout whose root is a MaterialCardView holding two buttons, two text views, an
 * image view and an inner ConstraintLayout. inflate creates the view tree and passes its root to
 * bind. bind looks up the six children in field-name order and builds the holder only after all of
 * them are found. A missing child stops the bind at the first absent id with a
 * NullPointerException naming it, so a returned binding always has every field set.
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
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class NotEnoughCoinsDialogBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final BaseMaterialButton acceptMaterialButton;

  @NonNull
  public final BaseMaterialButton declineMaterialButton;

  @NonNull
  public final ObtaniaTextView descriptionTextview;

  /**
   * A child found by id, not the root; the root is the card returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout dialogView;

  @NonNull
  public final ObtaniaImageView iconImageview;

  @NonNull
  public final ObtaniaTextView titleTextview;

  private NotEnoughCoinsDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull BaseMaterialButton acceptMaterialButton,
      @NonNull BaseMaterialButton declineMaterialButton,
      @NonNull ObtaniaTextView descriptionTextview, @NonNull ConstraintLayout dialogView,
      @NonNull ObtaniaImageView iconImageview, @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.acceptMaterialButton = acceptMaterialButton;
    this.declineMaterialButton = declineMaterialButton;
    this.descriptionTextview = descriptionTextview;
    this.dialogView = dialogView;
    this.iconImageview = iconImageview;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotEnoughCoinsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; attachment is left to addView, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.not_enough_coins_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotEnoughCoinsDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure branch can report exactly the id that returned null.
    int id;
    missingId: {
      id = R.id.accept_material_button;
      // The assignment casts the lookup result, so a view with this id but a different class
      // throws ClassCastException here.
      BaseMaterialButton acceptMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptMaterialButton == null) {
        break missingId;
      }

      id = R.id.decline_material_button;
      BaseMaterialButton declineMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (declineMaterialButton == null) {
        break missingId;
      }

      id = R.id.description_textview;
      ObtaniaTextView descriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextview == null) {
        break missingId;
      }

      id = R.id.dialog_view;
      ConstraintLayout dialogView = ViewBindings.findChildViewById(rootView, id);
      if (dialogView == null) {
        break missingId;
      }

      id = R.id.icon_imageview;
      ObtaniaImageView iconImageview = ViewBindings.findChildViewById(rootView, id);
      if (iconImageview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a wrong root type surfaces as
      // ClassCastException only when every child exists.
      return new NotEnoughCoinsDialogBinding((MaterialCardView) rootView, acceptMaterialButton,
          declineMaterialButton, descriptionTextview, dialogView, iconImageview, titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
