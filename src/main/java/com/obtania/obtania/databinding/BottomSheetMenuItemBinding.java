/*
 * Wraps the bottom_sheet_menu_item layout, whose root is itself a single MaterialButton, and gives
 * callers typed access to it. inflate builds the view tree and hands it to bind. bind checks the
 * root for null, casts it and stores it twice, so getRoot and materialButton return the same
 * object.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;

import java.util.Objects;

/**
 * The bottom sheet menu item.
 */
public final class BottomSheetMenuItemBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton materialButton;

  private BottomSheetMenuItemBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton materialButton) {
    this.rootView = rootView;
    this.materialButton = materialButton;
  }

  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply layout params,
    // while attaching is left to the attachToParent flag. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMenuItemBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    MaterialButton materialButton = (MaterialButton) rootView;

    return new BottomSheetMenuItemBinding(materialButton, materialButton);
  }
}
