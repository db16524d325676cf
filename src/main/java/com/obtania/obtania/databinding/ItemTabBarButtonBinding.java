/*
 * Holds the badge, icon and title views of a tab bar button under a RelativeLayout root. bind, the
 * class's only entry point, looks the three children up in order and throws naming the first
 * missing id; otherwise it casts the root and passes everything to the private constructor.
 * Callers therefore pass in a root they have already inflated.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ItemTabBarButtonBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ObtaniaTextView badgeTextview;

  @NonNull
  public final ObtaniaImageView iconImageview;

  @NonNull
  public final ObtaniaTextView titleTextview;

  private ItemTabBarButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ObtaniaTextView badgeTextview, @NonNull ObtaniaImageView iconImageview,
      @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.badgeTextview = badgeTextview;
    this.iconImageview = iconImageview;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public static ItemTabBarButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves id on the failed lookup. If the badge is found but icon_imageview is not, the
    // message names icon_imageview, and title_textview is never searched.
    missingId: {
      id = R.id.badge_textview;
      ObtaniaTextView badgeTextview = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextview == null) {
        break missingId;
      }

      id = R.id.icon_imageview;
      ObtaniaImageView iconImageview = ViewBindings.findChildViewById(rootView, id);
      if (iconImageview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a RelativeLayout, even when all three
      // children exist.
      return new ItemTabBarButtonBinding((RelativeLayout) rootView, badgeTextview, iconImageview,
          titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
