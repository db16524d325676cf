/*
 * Shows a list of users in a RecyclerView, or one placeholder row when the list is empty. setData
 * replaces the list and setUseEmptySearchType picks which placeholder text appears; both trigger a
 * full refresh. User rows are bound by FollowingFollowersSuggestedPraiseViewHolder, which is
 * handed this adapter as its SearchableUserListInterface. The follow, unfollow and unblock
 * handlers send the request through NetworkHelper and, on success, find the user again by
 * identifier, change its flags in place and refresh only that row.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.analytics.models.NavigationAttributeAnalytics;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.users.followers.BaseFollowUserAdapter;
import com.obtania.obtania.classes.viewcontrollers.users.followers.FollowingFollowersSuggestedPraiseViewHolder;
import com.obtania.obtania.classes.viewcontrollers.users.followers.SearchableUserListInterface;
import com.obtania.obtania.models.data.RemoteUserProfileResults;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder;

import java.util.ArrayList;
import java.util.List;

class UserRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SearchableUserListInterface {

    /**
     * Owned by the adapter: setData copies the caller's elements into it, so later changes to the
     * caller's list do not show until setData is called again.
     */
    private final ArrayList<User> items = new ArrayList<>();
    private NavigationAttributeAnalytics.TabName tabName;
    private NavigationAttributeAnalytics.ScreenName screenName;
    private NavigationAttributeAnalytics.SegmentName segmentName;
    /**
     * Picks the empty-state message: true gives view type 0, the type-three-characters hint; false
     * gives type 1, the no-match message. It starts true, so an empty list before any search shows
     * the hint.
     */
    private boolean useEmptySearchType = true;

    UserRowAdapter(NavigationAttributeAnalytics.TabName tabName, NavigationAttributeAnalytics.ScreenName screenName, NavigationAttributeAnalytics.SegmentName segmentName) {
        this.tabName = tabName;
        this.screenName = screenName;
        this.segmentName = segmentName;
    }

    /**
     * Linear scan by identifier that returns the first matching position, or -1 when the user is
     * absent. The network callbacks use this rather than the clicked position, because setData may
     * have replaced the list before the response arrives; -1 equals RecyclerView.NO_POSITION,
     * which the callers compare against.
     */
    private int findIndexForUserId(int remoteUserId) {
        for (int i = 0; i < items.size(); i++) {
            User item = items.get(i);
            if (item.identifier == remoteUserId) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder row has a position to bind: 0
        // users gives a count of 1, while 5 users gives 5.
        return items.size() == 0 ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            // 0: search hint, 1: no match
            return useEmptySearchType ? 0 : 1;
        }

        // Type 2 marks a user row; onCreateViewHolder treats any type other than 0 or 1 as a user
        // row.
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts below are valid only because onCreateViewHolder built types 0 and 1 as
        // ObtaniaEmptyViewViewHolder and every other type as the user holder.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                ObtaniaEmptyViewViewHolder viewHolder = (ObtaniaEmptyViewViewHolder) holder;
                viewHolder.onBind(R.string.No_one_matches_that_username, R.string.Please_try_again, 0, null);
                viewHolder.setTitleTextSize(16F);
                break;
            case 0:
                ObtaniaEmptyViewViewHolder obtaniaEmptyViewViewHolder = (ObtaniaEmptyViewViewHolder) holder;
                obtaniaEmptyViewViewHolder.onBind(R.string.Type_at_least_three_or_more_characters, 0, 0, null);
                obtaniaEmptyViewViewHolder.setTitleTextSize(16F);
                break;
            default:
                // All other items use FollowingFollowersSuggestedPraiseViewHolder
                ((FollowingFollowersSuggestedPraiseViewHolder) holder).onBind(items.get(position), null);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
                // Both placeholder types share one holder class; only the text bound in
                // onBindViewHolder differs.
                return ObtaniaEmptyViewViewHolder.Companion.newInstance(parent);
        }

        // Passing this gives the holder a way to reach the follow, unfollow and unblock handlers
        // below; the analytics names pass through unchanged.
        return new FollowingFollowersSuggestedPraiseViewHolder(parent, this, BaseFollowUserAdapter.Mode.NORMAL, tabName, screenName, segmentName);
    }

    @Override
    public void onFollowUser(User user, int position) {
        // The position argument is not used; the row is located again by identifier when the
        // response arrives.
        NetworkHelper.FollowUser(user.identifier, new RemoteUserProfileResultsApiCallback(null) {
            @Override
            public void onSuccessResult(ObtaniaResponse<RemoteUserProfileResults> result) {
                super.onSuccessResult(result);

                int localPosition = findIndexForUserId(result.results.identifier);

                // When the user has left the list since the request, the result is dropped without
                // touching any row.
                if (localPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                User item = items.get(localPosition);
                item.isLocalUserFollowing = true;
                // The follow timestamp comes from the server response, not the device clock.
                item.timestampLocalUserFollowed = result.results.timestampLocalUserFollowed;

                // The User object was changed in place, so redrawing just this row is enough for
                // the holder to show the new follow state.
                notifyItemChanged(localPosition);
            }
        });
    }

    @Override
    public void onUnblockUser(User user, int position) {
        NetworkHelper.UnblockUser(user.identifier, new RefreshFragmentApiCallback<ObtaniaResponse<User>>(null) {
            @Override
            public void onSuccessResult(ObtaniaResponse<User> user) {
                super.onSuccessResult(user);

                int localPosition = findIndexForUserId(user.results.identifier);

                // Same lookup rule as for follow: a user no longer in the list is ignored.
                if (localPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                User item = items.get(localPosition);
                item.isBlocked = false;

                notifyItemChanged(localPosition);
            }
        });
    }

    @Override
    public void onUnfollowUser(User user, int position) {
        NetworkHelper.UnfollowUser(user.identifier, new RemoteUserProfileResultsApiCallback(null) {
            @Override
            public void onSuccessResult(ObtaniaResponse<RemoteUserProfileResults> result) {
                super.onSuccessResult(result);

                int localPosition = findIndexForUserId(result.results.identifier);

                if (localPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                User item = items.get(localPosition);
                item.isLocalUserFollowing = false;
                // Zero is stored as the timestamp for the unfollowed state.
                item.timestampLocalUserFollowed = 0L;

                notifyItemChanged(localPosition);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only user rows have holder state to release; placeholder holders go straight to the
        // superclass.
        if (holder instanceof FollowingFollowersSuggestedPraiseViewHolder) {
            ((FollowingFollowersSuggestedPraiseViewHolder) holder).onUnBind();
        }
        super.onViewRecycled(holder);
    }

    public void setData(@Nullable List<User> results) {
        // A null result is treated as an empty list, which shows the placeholder. A full refresh
        // is needed because both the count and the view types can change.
        items.clear();

        if (results != null) {
            items.addAll(results);
        }

        notifyDataSetChanged();
    }

    void setUseEmptySearchType(boolean useEmptySearchType) {
        // The refresh is needed even when the items are unchanged, because the placeholder row's
        // view type changes and it must be rebound.
        this.useEmptySearchType = useEmptySearchType;
        notifyDataSetChanged();
    }
}
