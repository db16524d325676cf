/*
 * Binds the album_header_item layout, a ConstraintLayout root with two required text views (an
 * action text and a title), which are exposed as final fields once inflate or bind has checked
 * that both exist.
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
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class AlbumHeaderItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView actionTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private AlbumHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView actionTextView, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.actionTextView = actionTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating so the inflated row is what bind receives. This
    // means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.album_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumHeaderItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // action_text_view is tried first, so if both views are absent the exception names it rather
      // than title_text_view.
      id = R.id.action_text_view;
      ObtaniaTextView actionTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root has no separate public field here. A root that is not a ConstraintLayout fails
      // this cast only after both ids have been found.
      return new AlbumHeaderItemBinding((ConstraintLayout) rootView, actionTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
