/*
 * Binds the MotionLayout root of the item-details screen, giving typed access to its header image
 * controls, chips, tabs, pager, floating action button, wishlist toggle and the embedded actions
 * panel. bind looks up each child in a fixed order. For the item_details_actions include, it hands
 * the found view to ItemDetailsActionsBinding.bind so the panel's own children are resolved
 * through that class. The result is either complete or not returned at all, and getRoot returns
 * the MotionLayout it was built from.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.CheckableImageButton;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

public final class ItemDetailsFragmentBinding {
    @NonNull
    public final ObtaniaImageView backImageView;

    @NonNull
    public final ObtaniaImageView expandImageView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final Flow flow;

    @NonNull
    public final ObtaniaImageView imageView;

    @NonNull
    public final View imageViewBackground;

    /**
     * A nested binding rather than a View: the panel's children are reached as
     * itemDetailsActions.priceTextView and so on, not through this class.
     */
    @NonNull
    public final ItemDetailsActionsBinding itemDetailsActions;

    @NonNull
    public final AppCompatTextView lowerChip;

    @NonNull
    public final AppCompatTextView needItChip;

    @NonNull
    public final View shadowView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final AppCompatTextView titleTextView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final CheckableImageButton wishlistImageView;

    /**
     * Held as MotionLayout so getRoot exposes that type. bind casts the root only after every
     * child was found, so a wrong root type throws ClassCastException at the very end.
     */
    @NonNull
    private final MotionLayout rootView;

    private ItemDetailsFragmentBinding(@NonNull MotionLayout rootView,
            @NonNull ObtaniaImageView backImageView, @NonNull ObtaniaImageView expandImageView,
            @NonNull FloatingActionButton fab, @NonNull Flow flow,
            @NonNull ObtaniaImageView imageView, @NonNull View imageViewBackground,
            @NonNull ItemDetailsActionsBinding itemDetailsActions,
            @NonNull AppCompatTextView lowerChip, @NonNull AppCompatTextView needItChip,
            @NonNull View shadowView, @NonNull TabLayout tabLayout,
            @NonNull AppCompatTextView titleTextView, @NonNull ViewPager2 viewPager,
            @NonNull CheckableImageButton wishlistImageView) {
        this.rootView = rootView;
        this.backImageView = backImageView;
        this.expandImageView = expandImageView;
        this.fab = fab;
        this.flow = flow;
        this.imageView = imageView;
        this.imageViewBackground = imageViewBackground;
        this.itemDetailsActions = itemDetailsActions;
        this.lowerChip = lowerChip;
        this.needItChip = needItChip;
        this.shadowView = shadowView;
        this.tabLayout = tabLayout;
        this.titleTextView = titleTextView;
        this.viewPager = viewPager;
        this.wishlistImageView = wishlistImageView;
    }

    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDetailsFragmentBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the labelled block with id left on that child. For
        // example, a layout lacking tab_layout reports tab_layout even if view_pager is also
        // absent.
        int id;
        missingId: {
            id = R.id.back_image_view;
            ObtaniaImageView backImageView = ViewBindings.findChildViewById(rootView, id);
            if (backImageView == null) {
                break missingId;
            }

            id = R.id.expand_image_view;
            ObtaniaImageView expandImageView = ViewBindings.findChildViewById(rootView, id);
            if (expandImageView == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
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

            id = R.id.image_view_background;
            View imageViewBackground = ViewBindings.findChildViewById(rootView, id);
            if (imageViewBackground == null) {
                break missingId;
            }

            id = R.id.item_details_actions;
            // Only the panel's root is matched here; a missing panel ends with the missing-view
            // message for item_details_actions.
            View itemDetailsActions = ViewBindings.findChildViewById(rootView, id);
            if (itemDetailsActions == null) {
                break missingId;
            }
            // If the panel exists but one of its children does not, the NullPointerException comes
            // from ItemDetailsActionsBinding.bind and names the inner id, e.g. price_text_view,
            // not item_details_actions. The remaining lookups below then never run.
            ItemDetailsActionsBinding binding_itemDetailsActions = ItemDetailsActionsBinding.bind(itemDetailsActions);

            id = R.id.lower_chip;
            AppCompatTextView lowerChip = ViewBindings.findChildViewById(rootView, id);
            if (lowerChip == null) {
                break missingId;
            }

            id = R.id.need_it_chip;
            AppCompatTextView needItChip = ViewBindings.findChildViewById(rootView, id);
            if (needItChip == null) {
                break missingId;
            }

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

            id = R.id.title_text_view;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.view_pager;
            // ViewPager2 is bound as found; its adapter and any link to tabLayout are not set
            // here.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.wishlist_image_view;
            // The wishlist toggle is a CheckableImageButton. A type change in the layout must be
            // mirrored in this assignment, or bind fails with ClassCastException.
            CheckableImageButton wishlistImageView = ViewBindings.findChildViewById(rootView, id);
            if (wishlistImageView == null) {
                break missingId;
            }

            // Arguments follow constructor order and pass binding_itemDetailsActions, the nested
            // binding, in place of the raw panel view.
            return new ItemDetailsFragmentBinding((MotionLayout) rootView, backImageView,
                    expandImageView, fab, flow, imageView, imageViewBackground,
                    binding_itemDetailsActions, lowerChip, needItChip, shadowView, tabLayout,
                    titleTextView, viewPager, wishlistImageView);
        }
        // Reached only via a break. getResourceName turns the int id into its package:type/name
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
