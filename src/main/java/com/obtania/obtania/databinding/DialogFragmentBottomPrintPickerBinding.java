/*
 * Binds the dialog_fragment_bottom_print_picker layout: a ConstraintLayout root with a header
 * section and a LinearRecyclerView. inflate produces the view tree and delegates to bind. bind
 * checks the header container, builds the nested ViewHolderShelfieMultiplePrintsHeaderBinding from
 * it, then finds the list. It throws a NullPointerException naming the first id it cannot find.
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

public final class DialogFragmentBottomPrintPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The header is stored as its own binding, so callers reach its views through headerSection
   * instead of by id.
   */
  @NonNull
  public final ViewHolderShelfieMultiplePrintsHeaderBinding headerSection;

  @NonNull
  public final LinearRecyclerView recyclerView;

  private DialogFragmentBottomPrintPickerBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogFragmentBottomPrintPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_bottom_print_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBottomPrintPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.header_section;
      // Found as a plain View because only its container is needed here; its typed children are
      // resolved by the nested bind on the next step.
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      ViewHolderShelfieMultiplePrintsHeaderBinding binding_headerSection = ViewHolderShelfieMultiplePrintsHeaderBinding.bind(headerSection);

      id = R.id.recycler_view;
      LinearRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DialogFragmentBottomPrintPickerBinding((ConstraintLayout) rootView,
          binding_headerSection, recyclerView);
    }
    // A break from either step arrives here; when header_section is the missing one, recycler_view
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
