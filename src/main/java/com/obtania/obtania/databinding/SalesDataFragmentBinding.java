/*
 * Wraps the sales_data_fragment layout so callers reach its seventeen child views as typed fields
 * instead of repeated lookups. inflate builds the view tree, attaches it only on request and hands
 * it to bind. bind casts the root to CoordinatorLayout and looks up each required child by id in a
 * fixed order. It then either returns a binding holding all of them or throws naming the first id
 * it could not find. getRoot returns the same CoordinatorLayout that activityRoot exposes.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class SalesDataFragmentBinding {
  /**
   * The layout's top-level view. bind stores the same object here and in activityRoot, so both
   * refer to one CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The root view itself rather than a child, taken from the cast at the start of bind and not
   * from an id lookup.
   */
  @NonNull
  public final CoordinatorLayout activityRoot;

  @NonNull
  public final Chip aftermarketOnlyChip;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ObtaniaTextView channelTitleTextview;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextview;

  @NonNull
  public final ObtaniaTextView setTitleTextview;

  @NonNull
  public final View shadowView;

  @NonNull
  public final ObtaniaTextView statisticsTextView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NestedScrollView tabNestedScroll;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each field refers
   * to a live view and none is null.
   */
  private SalesDataFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityRoot, @NonNull Chip aftermarketOnlyChip,
      @NonNull AppBarLayout appBarLayout, @NonNull ObtaniaTextView channelTitleTextview,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView filterRecyclerView,
      @NonNull Flow flow, @NonNull ObtaniaImageView imageView, @NonNull LinearLayout linearLayout,
      @NonNull MaterialToolbar materialToolbar, @NonNull ObtaniaTextView obtaniaTitleTextview,
      @NonNull ObtaniaTextView setTitleTextview, @NonNull View shadowView,
      @NonNull ObtaniaTextView statisticsTextView, @NonNull TabLayout tabLayout,
      @NonNull NestedScrollView tabNestedScroll, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.activityRoot = activityRoot;
    this.aftermarketOnlyChip = aftermarketOnlyChip;
    this.appBarLayout = appBarLayout;
    this.channelTitleTextview = channelTitleTextview;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintLayout = constraintLayout;
    this.filterRecyclerView = filterRecyclerView;
    this.flow = flow;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.materialToolbar = materialToolbar;
    this.obtaniaTitleTextview = obtaniaTitleTextview;
    this.setTitleTextview = setTitleTextview;
    this.shadowView = shadowView;
    this.statisticsTextView = statisticsTextView;
    this.tabLayout = tabLayout;
    this.tabNestedScroll = tabNestedScroll;
    this.viewPager = viewPager;
  }

  /**
   * Returns the top of the bound tree, the view to add to a container or return as a fragment's
   * view; it is the same instance as activityRoot.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passing attachToParent true requires a non-null parent, since parent.addView is called on it
   * directly.
   */
  @NonNull
  public static SalesDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false lets the inflater build layout params for the
    // parent's type while leaving attachment to the next step. Attaching therefore happens only
    // once, and bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.sales_data_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the views found are the ones now in the parent's
    // hierarchy.
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere from the same layout and wraps that exact tree, so calling
   * bind twice on one root gives two bindings over the same views.
   */
  @NonNull
  public static SalesDataFragmentBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // rather than with the missing-id message.
    CoordinatorLayout activityRoot = (CoordinatorLayout) rootView;

    // Holds the id being looked up. It is assigned before each search so that, on a break, it
    // names the view that was not found.
    int id;
    // Any break out of this labelled block skips the return and falls through to the throw below.
    // The block reaches its return only when all seventeen lookups succeed.
    missingId: {
      id = R.id.aftermarket_only_chip;
      // ViewBindings.findChildViewById searches below the root for the id and returns null when
      // none matches. The result is typed by assignment, so a view with this id but an unrelated
      // class fails here with ClassCastException.
      Chip aftermarketOnlyChip = ViewBindings.findChildViewById(rootView, id);
      if (aftermarketOnlyChip == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the field names. When several views are absent, only
      // the first in this order is reported, so reordering changes which id appears in the error.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.channel_title_textview;
      ObtaniaTextView channelTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (channelTitleTextview == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.material_toolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.obtania_title_textview;
      ObtaniaTextView obtaniaTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaTitleTextview == null) {
        break missingId;
      }

      id = R.id.set_title_textview;
      ObtaniaTextView setTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (setTitleTextview == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.statistics_text_view;
      ObtaniaTextView statisticsTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTextView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_nested_Scroll;
      NestedScrollView tabNestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabNestedScroll == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // activityRoot is passed twice, once as the private root and once as the public field, which
      // is why getRoot and activityRoot return the same object.
      return new SalesDataFragmentBinding(activityRoot, activityRoot,
          aftermarketOnlyChip, appBarLayout, channelTitleTextview, collapsingToolbarLayout,
          constraintLayout, filterRecyclerView, flow, imageView, linearLayout, materialToolbar,
          obtaniaTitleTextview, setTitleTextview, shadowView, statisticsTextView, tabLayout,
          tabNestedScroll, viewPager);
    }
    // getResourceName turns the int id into its full resource name. For example, a missing app bar
    // gives a message ending in ":id/app_bar_layout" after the package, which is easier to trace
    // than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces here, at bind time, as a NullPointerException carrying the id
    // name, rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
