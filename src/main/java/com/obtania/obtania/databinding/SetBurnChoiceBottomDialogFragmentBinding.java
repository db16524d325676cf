/*
 * Binds the set_burn_choice_bottom_dialog_fragment layout, whose two choice rows are included
 * sub-layouts wrapped in their own SimpleChoiceRowBinding. bind finds each row's root by id and
 * hands it to SimpleChoiceRowBinding.bind. It then finds the divider and either returns the
 * binding or throws naming the first missing id.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;

public final class SetBurnChoiceBottomDialogFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included row found under R.id.burn_all; the row's own children are reached
   * through it, for example burnAll.actionButton.
   */
  @NonNull
  public final SimpleChoiceRowBinding burnAll;

  @NonNull
  public final SimpleChoiceRowBinding burnDupes;

  /**
   * Same object as the private root, obtained by casting rootView rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View divider;

  private SetBurnChoiceBottomDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleChoiceRowBinding burnAll, @NonNull SimpleChoiceRowBinding burnDupes,
      @NonNull ConstraintLayout constraintLayout, @NonNull View divider) {
    this.rootView = rootView;
    this.burnAll = burnAll;
    this.burnDupes = burnDupes;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetBurnChoiceBottomDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.set_burn_choice_bottom_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetBurnChoiceBottomDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.burn_all;
      View burnAll = ViewBindings.findChildViewById(rootView, id);
      if (burnAll == null) {
        break missingId;
      }
      // The nested bind throws on its own if a row lacks one of its required children, so the
      // error then names the row's child id rather than burn_all.
      SimpleChoiceRowBinding binding_burnAll = SimpleChoiceRowBinding.bind(burnAll);

      id = R.id.burn_dupes;
      View burnDupes = ViewBindings.findChildViewById(rootView, id);
      if (burnDupes == null) {
        break missingId;
      }
      SimpleChoiceRowBinding binding_burnDupes = SimpleChoiceRowBinding.bind(burnDupes);

      // This cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after both rows have been bound.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new SetBurnChoiceBottomDialogFragmentBinding((ConstraintLayout) rootView, binding_burnAll,
          binding_burnDupes, constraintLayout, divider);
    }
    // id still holds the last id tried, so the message names the view whose lookup caused the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
