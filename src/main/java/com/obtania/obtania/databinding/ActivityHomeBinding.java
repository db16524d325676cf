/*
 * Binds the activity_home layout to typed fields, and also binds the five included tab bar buttons
 * and the included toolbar as their own nested bindings. bind looks up each required child in a
 * fixed order, setting id before every lookup. The first child that is missing stops the lookup
 * and makes bind throw a NullPointerException that names that resource. Unlike the fragment host
 * binding, there is no inflate method here, so callers must pass an existing view tree whose root
 * is a LinearLayout.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;

public final class ActivityHomeBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same view as rootView, exposed under its layout name.
   */
  @NonNull
  public final LinearLayout activityRoot;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View lineView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout tabBar;

  /**
   * Each tab bar field wraps an included button view; tabBar1 to tabBar5 come from tab_bar_1 to
   * tab_bar_5 in that order.
   */
  @NonNull
  public final ItemTabBarButtonBinding tabBar1;

  @NonNull
  public final ItemTabBarButtonBinding tabBar2;

  @NonNull
  public final ItemTabBarButtonBinding tabBar3;

  @NonNull
  public final ItemTabBarButtonBinding tabBar4;

  @NonNull
  public final ItemTabBarButtonBinding tabBar5;

  /**
   * Nested binding over the included toolbar view with id toolbar_wrapper.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbarWrapper;

  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout activityRoot,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull View lineView, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull LinearLayout tabBar, @NonNull ItemTabBarButtonBinding tabBar1,
      @NonNull ItemTabBarButtonBinding tabBar2, @NonNull ItemTabBarButtonBinding tabBar3,
      @NonNull ItemTabBarButtonBinding tabBar4, @NonNull ItemTabBarButtonBinding tabBar5,
      @NonNull ToolbarDefaultBinding toolbarWrapper) {
    this.rootView = rootView;
    this.activityRoot = activityRoot;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentContainer = fragmentContainer;
    this.lineView = lineView;
    this.swipeContainer = swipeContainer;
    this.tabBar = tabBar;
    this.tabBar1 = tabBar1;
    this.tabBar2 = tabBar2;
    this.tabBar3 = tabBar3;
    this.tabBar4 = tabBar4;
    this.tabBar5 = tabBar5;
    this.toolbarWrapper = toolbarWrapper;
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it still holds the id of the view that
    // was missing.
    int id;
    missingId: {
      // The root must be a LinearLayout, or this cast throws ClassCastException before any lookup
      // runs.
      LinearLayout activityRoot = (LinearLayout) rootView;

      id = R.id.coordinator_layout;
      // findChildViewById searches below rootView, not the root itself.
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tab_bar_1;
      View tabBar1 = ViewBindings.findChildViewById(rootView, id);
      if (tabBar1 == null) {
        break missingId;
      }
      // The nested binding is made only after the included view is found, so a missing tab is
      // reported by its own id.
      ItemTabBarButtonBinding binding_tabBar1 = ItemTabBarButtonBinding.bind(tabBar1);

      id = R.id.tab_bar_2;
      View tabBar2 = ViewBindings.findChildViewById(rootView, id);
      if (tabBar2 == null) {
        break missingId;
      }
      ItemTabBarButtonBinding binding_tabBar2 = ItemTabBarButtonBinding.bind(tabBar2);

      id = R.id.tab_bar_3;
      View tabBar3 = ViewBindings.findChildViewById(rootView, id);
      if (tabBar3 == null) {
        break missingId;
      }
      ItemTabBarButtonBinding binding_tabBar3 = ItemTabBarButtonBinding.bind(tabBar3);

      id = R.id.tab_bar_4;
      View tabBar4 = ViewBindings.findChildViewById(rootView, id);
      if (tabBar4 == null) {
        break missingId;
      }
      ItemTabBarButtonBinding binding_tabBar4 = ItemTabBarButtonBinding.bind(tabBar4);

      id = R.id.tab_bar_5;
      View tabBar5 = ViewBindings.findChildViewById(rootView, id);
      if (tabBar5 == null) {
        break missingId;
      }
      ItemTabBarButtonBinding binding_tabBar5 = ItemTabBarButtonBinding.bind(tabBar5);

      id = R.id.toolbar_wrapper;
      View toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWrapper == null) {
        break missingId;
      }
      // The toolbar is looked up last, so it is reported only when every earlier view is present.
      ToolbarDefaultBinding binding_toolbarWrapper = ToolbarDefaultBinding.bind(toolbarWrapper);

      // rootView is passed twice, once as the root and once as activityRoot.
      return new ActivityHomeBinding((LinearLayout) rootView, activityRoot, coordinatorLayout,
          fragmentContainer, lineView, swipeContainer, tabBar, binding_tabBar1, binding_tabBar2,
          binding_tabBar3, binding_tabBar4, binding_tabBar5, binding_toolbarWrapper);
    }
    // For example, if swipe_container is absent, id is R.id.swipe_container and the message ends
    // with that resource's full package:id/swipe_container name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
