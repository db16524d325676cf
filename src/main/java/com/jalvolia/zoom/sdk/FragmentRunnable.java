package com.jalvolia.zoom.sdk;

import android.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Schedules transactions on fragments in a memory safe way.
 */
abstract class FragmentRunnable implements Runnable {
  private WeakReference<Fragment> fragmentRef;

  /**
   * Constructor.
   *
   * @param fragment The fragment to hold a weak reference to.
   */
  FragmentRunnable(Fragment fragment) {
    fragmentRef = new WeakReference<>(fragment);
  }

  /**
   * Task to run when the fragment is still added to its Activity.
   */
  abstract void onFragmentAttached();

  /**
   * Executes the runnable.
   */
  @Override
  public void run() {
    Fragment fragment = fragmentRef.get();
    if (fragment != null && fragment.isAdded()) {
      onFragmentAttached();
    }
  }
}
