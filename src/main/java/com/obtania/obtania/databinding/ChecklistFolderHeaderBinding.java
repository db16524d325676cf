/*
 * Binds the single title text view of the checklist_folder_header layout, whose root is a
 * LinearLayout. inflate creates the layout, and bind finds title or throws an exception naming its
 * ID.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChecklistFolderHeaderBinding {

  private final LinearLayout rootView;

  public final ObtaniaTextView title;

  private ChecklistFolderHeaderBinding(LinearLayout rootView, ObtaniaTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChecklistFolderHeaderBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      ObtaniaTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        // id is assigned only on this failure path. The compiler accepts reading it after the
        // label because this break is the only way to reach that code.
        id = R.id.title;
        break missingId;
      }
      return new ChecklistFolderHeaderBinding((LinearLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ChecklistFolderHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is added by hand so that bind receives the inflated root itself rather than parent.
    View root = inflater.inflate(R.layout.checklist_folder_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
