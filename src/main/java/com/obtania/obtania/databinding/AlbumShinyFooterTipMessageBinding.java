/*
 * Binds the album_shiny_footer_tip_message layout, a ConstraintLayout root with one required text
 * view, exposed as titleTextView next to the root itself.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;

public final class AlbumShinyFooterTipMessageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private AlbumShinyFooterTipMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumShinyFooterTipMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when asked, so the binding wraps the inflated view.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.album_shiny_footer_tip_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumShinyFooterTipMessageBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, title_text_view is the only id the exception can name. A root that is
    // not a ConstraintLayout throws ClassCastException on the next line instead.
    missingId: {
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // constraintLayout and rootView receive the same object.
      return new AlbumShinyFooterTipMessageBinding((ConstraintLayout) rootView, constraintLayout,
          titleTextView);
    }
    // Reached only when the title lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
