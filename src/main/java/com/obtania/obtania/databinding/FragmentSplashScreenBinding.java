/*
 * Binds the splash screen fragment's layout. bind finds the progress bar and progress text view
 * under the RelativeLayout root, and throws naming the first one that is absent.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentSplashScreenBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ObtaniaTextView progressTextview;

  /**
   * Only bind calls this, after both views are found non-null.
   */
  private FragmentSplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ObtaniaTextView progressTextview) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressTextview = progressTextview;
  }

  @NonNull
  public static FragmentSplashScreenBinding bind(@NonNull View rootView) {
    int id;
    // If progress_bar is absent, the block is left at once and progress_textview is never looked
    // up, so only the first absent ID is reported.
    missingId: {
      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_textview;
      ObtaniaTextView progressTextview = ViewBindings.findChildViewById(rootView, id);
      if (progressTextview == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails with ClassCastException here, not with the
      // missing-ID message.
      return new FragmentSplashScreenBinding((RelativeLayout) rootView, progressBar,
          progressTextview);
    }
    // id holds the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
