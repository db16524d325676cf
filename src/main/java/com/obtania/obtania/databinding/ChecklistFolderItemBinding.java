/*
 * Gives typed access to the views of the checklist_folder_item layout: a divider, the count and
 * name text views, a folder icon and a Chip. inflate produces the view tree and passes it to bind,
 * which either fills every field or throws. The constraintLayout field is not a child lookup but
 * the root itself, so it and getRoot() return the same object.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChecklistFolderItemBinding {

  private final ConstraintLayout rootView;

  public final ConstraintLayout constraintLayout;

  public final View divider;

  public final ObtaniaTextView folderCountTextView;

  public final ObtaniaImageView folderIconImageView;

  public final ObtaniaTextView folderNameTextView;

  public final Chip newChip;

  private ChecklistFolderItemBinding(ConstraintLayout rootView, ConstraintLayout constraintLayout,
      View divider, ObtaniaTextView folderCountTextView, ObtaniaImageView folderIconImageView,
      ObtaniaTextView folderNameTextView, Chip newChip) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
    this.folderCountTextView = folderCountTextView;
    this.folderIconImageView = folderIconImageView;
    this.folderNameTextView = folderNameTextView;
    this.newChip = newChip;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChecklistFolderItemBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a ConstraintLayout therefore fails
      // with ClassCastException even when every child is present.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // Children are checked in this fixed order. If divider and new_chip are both absent, the
      // message reports divider, as a name of the form package:id/divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.folder_count_text_view;
      ObtaniaTextView folderCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (folderCountTextView == null) {
        break missingId;
      }

      id = R.id.folder_icon_image_view;
      ObtaniaImageView folderIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (folderIconImageView == null) {
        break missingId;
      }

      id = R.id.folder_name_text_view;
      ObtaniaTextView folderNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (folderNameTextView == null) {
        break missingId;
      }

      id = R.id.new_chip;
      Chip newChip = ViewBindings.findChildViewById(rootView, id);
      if (newChip == null) {
        break missingId;
      }

      return new ChecklistFolderItemBinding((ConstraintLayout) rootView, constraintLayout, divider,
          folderCountTextView, folderIconImageView, folderNameTextView, newChip);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ChecklistFolderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new view rather than parent. The view is
    // attached afterwards only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.checklist_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
