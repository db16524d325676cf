/*
 * Binds the dialog_fragment_bottom_obtania_print_picker layout, whose ConstraintLayout root holds
 * an included header section and a LinearRecyclerView. bind finds the header's container view
 * first and hands it to ViewHolderShelfieMultiplePrintsHeaderBinding.bind, so the nested binding
 * is built before the list is looked up. A missing view at either step ends in a
 * NullPointerException naming its id.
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
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

/**
 * Same view set as DialogFragmentBottomPrintPickerBinding but bound to the
 * dialog_fragment_bottom_obtania_print_picker layout.
 */
public final class DialogFragmentBottomObtaniaPrintPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the header's own children are reached through
   * this object.
   */
  @NonNull
  public final ViewHolderShelfieMultiplePrintsHeaderBinding headerSection;

  @NonNull
  public final LinearRecyclerView recyclerView;

  private DialogFragmentBottomObtaniaPrintPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewHolderShelfieMultiplePrintsHeaderBinding headerSection,
      @NonNull LinearRecyclerView recyclerView) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBottomObtaniaPrintPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding returns the layout root rather than the parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.dialog_fragment_bottom_obtania_print_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBottomObtaniaPrintPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.header_section;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind is not caught here and reaches the caller
      // directly, without this method's id-based message.
      ViewHolderShelfieMultiplePrintsHeaderBinding binding_headerSection = ViewHolderShelfieMultiplePrintsHeaderBinding.bind(headerSection);

      id = R.id.recycler_view;
      LinearRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DialogFragmentBottomObtaniaPrintPickerBinding((ConstraintLayout) rootView,
          binding_headerSection, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
