/*
 * Binds a fragment layout that pairs a reward banner with a LinearRecyclerView under a
 * ConstraintLayout root. The banner is wrapped in its own nested ItemActiveRewardBannerBinding.
 * bind finds the banner's root view first, builds the nested binding from it, and then finds the
 * recycler view.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

public final class FragmentBaseLinearRecyclerViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding rather than a raw view, so the banner's own children are reached through
     * it.
     */
    @NonNull
    public final ItemActiveRewardBannerBinding activeRewardCardView;

    @NonNull
    public final LinearRecyclerView recyclerview;

    private FragmentBaseLinearRecyclerViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ItemActiveRewardBannerBinding activeRewardCardView,
            @NonNull LinearRecyclerView recyclerview) {
        this.rootView = rootView;
        this.activeRewardCardView = activeRewardCardView;
        this.recyclerview = recyclerview;
    }

    @NonNull
    public static FragmentBaseLinearRecyclerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.active_reward_cardView;
            View activeRewardCardView = ViewBindings.findChildViewById(rootView, id);
            // Unlike the other checks, this one nests the remaining work inside a non-null test.
            // When the banner is absent, the block ends normally with id still at
            // R.id.active_reward_cardView, and the exception below names it.
            if (activeRewardCardView != null) {
                ItemActiveRewardBannerBinding binding_activeRewardCardView = ItemActiveRewardBannerBinding.bind(activeRewardCardView);

                id = R.id.recyclerview;
                LinearRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
                if (recyclerview == null) {
                    break missingId;
                }

                return new FragmentBaseLinearRecyclerViewBinding((ConstraintLayout) rootView,
                        binding_activeRewardCardView, recyclerview);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
