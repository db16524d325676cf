/*
 * Binds the toolbar_default layout, whose AppBarLayout root holds a collapsing toolbar, a
 * MaterialToolbar, a title text view, an applied-filter view and a nested page-buttons container.
 * Only bind is offered, so callers pass in a root they inflated themselves. The page-buttons
 * container is not stored as a raw view. bind finds it by id and wraps it in its own
 * ComponentPagebuttonsBinding, so its children are reached through pageButtonContainer.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview.AppliedFilterView;

public final class ToolbarDefaultBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppliedFilterView appliedFilterView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Typed as a nested binding rather than as a view. Its root is the container that bind finds by
   * id.
   */
  @NonNull
  public final ComponentPagebuttonsBinding pageButtonContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ObtaniaTextView toolbarTitleTextView;

  @NonNull
  public final AppBarLayout toolbarWrapper;

  private ToolbarDefaultBinding(@NonNull AppBarLayout rootView,
      @NonNull AppliedFilterView appliedFilterView,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ComponentPagebuttonsBinding pageButtonContainer,
      @NonNull MaterialToolbar toolbar, @NonNull ObtaniaTextView toolbarTitleTextView,
      @NonNull AppBarLayout toolbarWrapper) {
    this.rootView = rootView;
    this.appliedFilterView = appliedFilterView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.pageButtonContainer = pageButtonContainer;
    this.toolbar = toolbar;
    this.toolbarTitleTextView = toolbarTitleTextView;
    this.toolbarWrapper = toolbarWrapper;
  }

  @NonNull
  public static ToolbarDefaultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.applied_filter_view;
      AppliedFilterView appliedFilterView = ViewBindings.findChildViewById(rootView, id);
      if (appliedFilterView == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.page_button_container;
      View pageButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageButtonContainer == null) {
        break missingId;
      }
      // The nested bind runs as soon as the container is found and before the toolbar lookups, so
      // a failure inside it surfaces before any later missing id could be reported.
      ComponentPagebuttonsBinding binding_pageButtonContainer = ComponentPagebuttonsBinding.bind(pageButtonContainer);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title_text_view;
      ObtaniaTextView toolbarTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTextView == null) {
        break missingId;
      }

      // toolbarWrapper is the root itself, so it and the private rootView refer to one
      // AppBarLayout. The cast throws ClassCastException for a root of any other type.
      AppBarLayout toolbarWrapper = (AppBarLayout) rootView;

      return new ToolbarDefaultBinding((AppBarLayout) rootView, appliedFilterView,
          collapsingToolbarLayout, binding_pageButtonContainer, toolbar, toolbarTitleTextView,
          toolbarWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
