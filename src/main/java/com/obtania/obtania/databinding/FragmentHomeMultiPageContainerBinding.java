/*
 * Binds the one required ViewPager2 inside an already-inflated hierarchy whose root is a
 * ConstraintLayout, and throws with the id's resource name if the pager is absent.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obtania.obtania.R;

/**
 * There is no inflate or getRoot here, so the stored root cannot be read back through this class.
 */
public final class FragmentHomeMultiPageContainerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentHomeMultiPageContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentHomeMultiPageContainerBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentHomeMultiPageContainerBinding((ConstraintLayout) rootView, viewPager);
    }
    // Reached only when the lookup fails. The numeric id becomes its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
