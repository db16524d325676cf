/*
 * Wraps the inflated checklist_empty_screen layout so callers reach its image and text views
 * through typed fields instead of ID lookups. inflate builds the view tree and hands it to bind.
 * bind finds both children, casts the root to ConstraintLayout and returns a binding, or throws
 * when a child is absent.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChecklistEmptyScreenBinding {

  private final ConstraintLayout rootView;

  public final ObtaniaImageView imageView;

  public final ObtaniaTextView textView;

  private ChecklistEmptyScreenBinding(ConstraintLayout rootView, ObtaniaImageView imageView,
      ObtaniaTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up image_view first, then text_view. The first one that is missing ends the search, so
   * the exception names only that ID. The root is cast only after both children are found.
   */
  public static ChecklistEmptyScreenBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      ObtaniaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ChecklistEmptyScreenBinding((ConstraintLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ChecklistEmptyScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new view rather than parent, while parent
    // still supplies its layout params. Attaching by hand afterwards needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.checklist_empty_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
