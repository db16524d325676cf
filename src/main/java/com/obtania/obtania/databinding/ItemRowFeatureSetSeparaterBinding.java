/*
 * Binds the feature set row whose LinearLayout root has one required child, the separator view,
 * which is looked up and exposed. inflate creates the row detached, adds it to the parent on
 * request and delegates to bind.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;

public final class ItemRowFeatureSetSeparaterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View separator;

  private ItemRowFeatureSetSeparaterBinding(@NonNull LinearLayout rootView,
      @NonNull View separator) {
    this.rootView = rootView;
    this.separator = separator;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowFeatureSetSeparaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the LinearLayout root that the cast in bind needs.
    View root = inflater.inflate(R.layout.item_row_feature_set_separater, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowFeatureSetSeparaterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.separator;
      // findChildViewById searches below rootView, so the separator must be a descendant and not
      // the root itself.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new ItemRowFeatureSetSeparaterBinding((LinearLayout) rootView, separator);
    }
    // With only one lookup, id here is always R.id.separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
