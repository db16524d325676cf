/*
 * Binds the root activity layout, whose root is itself a FragmentContainerView, so the one exposed
 * container and the root are the same view.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.obtania.obtania.R;

import java.util.Objects;

public final class ActivityRootBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityRootBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view afterward, so bind receives the inflated root
    // either way. When attachToParent is true, the parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming rootView, before the cast is
    // tried.
    Objects.requireNonNull(rootView, "rootView");

    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    // The same object is passed as both rootView and fragmentContainer.
    return new ActivityRootBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
