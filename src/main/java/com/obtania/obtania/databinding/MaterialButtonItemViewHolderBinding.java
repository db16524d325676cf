/*
 * Wraps a layout whose root is a LinearLayout holding one MaterialButton, giving typed access to
 * both views. Callers either inflate the layout through inflate, which hands the new root to bind,
 * or pass an existing root straight to bind. Either way the result has every field set, or an
 * exception is thrown.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;

public final class MaterialButtonItemViewHolderBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root that getRoot returns, exposed again as a public field.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialButton materialButton;

  private MaterialButtonItemViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull MaterialButton materialButton) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.materialButton = materialButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialButtonItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout parameters; attaching is done by
    // addView below, so a true attachToParent with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.material_button_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialButtonItemViewHolderBinding bind(@NonNull View rootView) {
    // Cast rather than looked up, because ViewBindings.findChildViewById searches only the root's
    // descendants; a root of another type throws ClassCastException before any lookup.
    LinearLayout linearLayout = (LinearLayout) rootView;

    int id;
    // The id variable keeps the last id tried, so after a break the message names the view that
    // came back null.
    missingId: {
      id = R.id.material_button;
      MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
      if (materialButton == null) {
        break missingId;
      }

      return new MaterialButtonItemViewHolderBinding((LinearLayout) rootView, linearLayout,
          materialButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
