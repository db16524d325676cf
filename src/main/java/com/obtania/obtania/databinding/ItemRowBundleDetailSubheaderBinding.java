/*
 * Binds the bundle detail subheader row, a RelativeLayout root with a title and a description
 * ObtaniaTextView. inflate creates the tree without attaching it, adds it to the parent on request
 * and passes it to bind, which fails fast on the first text view that is missing.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ItemRowBundleDetailSubheaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ObtaniaTextView descriptionTextview;

  @NonNull
  public final ObtaniaTextView titleTextview;

  private ItemRowBundleDetailSubheaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ObtaniaTextView descriptionTextview, @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.descriptionTextview = descriptionTextview;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBundleDetailSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; the view is added afterwards by addView when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_row_bundle_detail_subheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBundleDetailSubheaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Description is checked before title, so when both are absent the message names
      // description_textview.
      id = R.id.description_textview;
      ObtaniaTextView descriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      return new ItemRowBundleDetailSubheaderBinding((RelativeLayout) rootView, descriptionTextview,
          titleTextview);
    }
    // Reached only through a break, with id holding the resource id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
