/*
 * Binds the album details layout: a CoordinatorLayout root holding an app bar, a collapsing
 * toolbar, text and image views, a filter RecyclerView, a TabLayout with a ViewPager2, an extended
 * floating action button and a KonfettiView. bind is the only factory. It takes an already
 * inflated root, checks seventeen required children by id in field order, and either builds the
 * binding or throws naming the first absent id. The root is exposed both through getRoot and as
 * the activityRoot field, with no inflate method here, so callers must inflate the layout
 * themselves.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.KonfettiView;

public final class AlbumDetailsFragmentBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Filled from the root itself rather than from a child lookup, so it is the same object
     * getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout activityRoot;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final AppCompatTextView collectionDateTextView;

    @NonNull
    public final AppCompatTextView collectionStatisticsTextView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ExtendedFloatingActionButton extendedFab;

    @NonNull
    public final RecyclerView filterRecyclerView;

    /**
     * Flow is a ConstraintLayout helper that arranges the views it references. It is still a View,
     * so it is looked up and required like the others.
     */
    @NonNull
    public final Flow flow;

    @NonNull
    public final ObtaniaImageView imageView;

    @NonNull
    public final KonfettiView konfetti;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final MaterialToolbar materialToolbar;

    /**
     * Typed as plain View, so a view of any class under the shadow_view id satisfies the binding.
     */
    @NonNull
    public final View shadowView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final NestedScrollView tabNestedScroll;

    @NonNull
    public final AppCompatTextView titleTextView;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so every instance comes through bind after all arguments were checked against null.
     * The constructor only assigns fields.
     */
    private AlbumDetailsFragmentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout activityRoot, @NonNull AppBarLayout appBarLayout,
            @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
            @NonNull AppCompatTextView collectionDateTextView,
            @NonNull AppCompatTextView collectionStatisticsTextView,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ExtendedFloatingActionButton extendedFab,
            @NonNull RecyclerView filterRecyclerView, @NonNull Flow flow,
            @NonNull ObtaniaImageView imageView, @NonNull KonfettiView konfetti,
            @NonNull LinearLayout linearLayout, @NonNull MaterialToolbar materialToolbar,
            @NonNull View shadowView, @NonNull TabLayout tabLayout,
            @NonNull NestedScrollView tabNestedScroll, @NonNull AppCompatTextView titleTextView,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.activityRoot = activityRoot;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.collectionDateTextView = collectionDateTextView;
        this.collectionStatisticsTextView = collectionStatisticsTextView;
        this.constraintLayout = constraintLayout;
        this.extendedFab = extendedFab;
        this.filterRecyclerView = filterRecyclerView;
        this.flow = flow;
        this.imageView = imageView;
        this.konfetti = konfetti;
        this.linearLayout = linearLayout;
        this.materialToolbar = materialToolbar;
        this.shadowView = shadowView;
        this.tabLayout = tabLayout;
        this.tabNestedScroll = tabNestedScroll;
        this.titleTextView = titleTextView;
        this.viewPager = viewPager;
    }

    /**
     * Returns the same CoordinatorLayout that activityRoot holds.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be an inflated CoordinatorLayout containing every id below. Any other root
     * type fails with ClassCastException at the first line of the block.
     */
    @NonNull
    public static AlbumDetailsFragmentBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so its last value, the id that was not found, survives a
        // break and reaches the error message.
        int id;
        missingId: {
            // Unlike ActivityQuiddsetDetailsBinding, the root is cast before any lookup here, so a
            // root of the wrong type throws ClassCastException even when children are also
            // missing.
            CoordinatorLayout activityRoot = (CoordinatorLayout) rootView;

            id = R.id.app_bar_layout;
            // findChildViewById searches only below rootView and yields null for an absent id.
            // That null sends control past the return to the throw, with id already naming this
            // view.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.collection_date_text_view;
            AppCompatTextView collectionDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (collectionDateTextView == null) {
                break missingId;
            }

            id = R.id.collection_statistics_text_view;
            AppCompatTextView collectionStatisticsTextView = ViewBindings.findChildViewById(rootView, id);
            if (collectionStatisticsTextView == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.extended_fab;
            ExtendedFloatingActionButton extendedFab = ViewBindings.findChildViewById(rootView, id);
            if (extendedFab == null) {
                break missingId;
            }

            id = R.id.filter_recycler_view;
            RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (filterRecyclerView == null) {
                break missingId;
            }

            // The helper's id is flow, matching the field name. A layout that gives the helper a
            // different id fails binding here.
            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            // AlbumAlsoCollectingChannelBinding uses the same image_view id. Each search starts at
            // its own root, so the two layouts' views are not confused.
            id = R.id.image_view;
            ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.konfetti;
            KonfettiView konfetti = ViewBindings.findChildViewById(rootView, id);
            if (konfetti == null) {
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

            // A view of any class satisfies this lookup, since the result is assigned to View.
            id = R.id.shadow_view;
            View shadowView = ViewBindings.findChildViewById(rootView, id);
            if (shadowView == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The id keeps its capital S, tab_nested_Scroll, so a layout that renames it to all
            // lower case fails here.
            id = R.id.tab_nested_Scroll;
            NestedScrollView tabNestedScroll = ViewBindings.findChildViewById(rootView, id);
            if (tabNestedScroll == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Looked up last, so it is reported only when every earlier view is present.
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is passed twice: cast here for rootView, and as activityRoot. The order
            // must match the constructor, since same-typed AppCompatTextView arguments swapped by
            // mistake would still compile.
            return new AlbumDetailsFragmentBinding((CoordinatorLayout) rootView, activityRoot, appBarLayout,
                    collapsingToolbarLayout, collectionDateTextView, collectionStatisticsTextView,
                    constraintLayout, extendedFab, filterRecyclerView, flow, imageView,
                    konfetti, linearLayout, materialToolbar, shadowView, tabLayout, tabNestedScroll,
                    titleTextView, viewPager);
        }
        // Example: with the tab layout absent, the fourteen lookups before it succeed, id stays
        // R.id.tab_layout, and getResourceName gives its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown unchecked, reporting only the first absent id even when several are missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
