/*
 * Binds the channel filter item, exposing a self-sizing thumbnail and an underline view under a
 * RelativeLayout root. inflate builds the layout detached, attaches it on request and delegates to
 * bind, which requires both children and then casts the root.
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
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;

public final class ItemQboardChannelFilterBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SelfSizingImageView thumbnailImageview;

  @NonNull
  public final View underlineView;

  private ItemQboardChannelFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull SelfSizingImageView thumbnailImageview, @NonNull View underlineView) {
    this.rootView = rootView;
    this.thumbnailImageview = thumbnailImageview;
    this.underlineView = underlineView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQboardChannelFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated RelativeLayout; attaching here instead
    // would return parent.
    View root = inflater.inflate(R.layout.item_qboard_channel_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQboardChannelFilterBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the shared error path, with id
    // still set to the child that was absent.
    missingId: {
      id = R.id.thumbnail_imageview;
      SelfSizingImageView thumbnailImageview = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageview == null) {
        break missingId;
      }

      id = R.id.underline_view;
      View underlineView = ViewBindings.findChildViewById(rootView, id);
      if (underlineView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, after both children were
      // found.
      return new ItemQboardChannelFilterBinding((RelativeLayout) rootView, thumbnailImageview,
          underlineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
