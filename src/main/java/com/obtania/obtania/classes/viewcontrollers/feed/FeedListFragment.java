/*
 * Shows a feed of posts from the local Realm store in one of several modes chosen from the
 * argument bundle: the home feed of official posts plus posts from followed channels, official
 * posts only (-2), one channel, one post by id, or user posts. Argument values are copied into
 * fields in onCreateView, before onViewCreated calls setFilterPosts, which builds the query,
 * resolves channel, and either creates the adapter or swaps its data. onResume asks the server for
 * posts through onRefresh whenever the local list is empty, and user mode never sends a request.
 * The resolved channel is later used for colors, the refresh callback and analytics.
 */
package com.obtania.obtania.Classes.ViewControllers.Feed;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.BasicPost;
import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.ViewControllers.Home.BackStackHomeFragment;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.Classes.ViewControllers.Users.Friends.InviteFriendActivity;
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ApiCallbacks.BasicPostListApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.ObtaniaEmptyViewRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;

public class FeedListFragment extends BackStackHomeFragment {

    //region - View Objects -
    ObtaniaEmptyViewRecyclerView feedRecyclerView;
    ObtaniaTextView emptyFeedTitleTextView;
    ObtaniaTextView emptyFeedDescriptionTextView;
    //endregion - View Objects -

    //region - List Objects -
    BasicPostRowAdapter feedAdapter;
    //endregion - List Objects -

    //region - Logical Objects -
    RealmResults<BasicPost> posts;
    /**
     * -1 means not set; for channelId, -1 selects the home feed and -2 official posts only, as
     * handled in setFilterPosts.
     */
    int postId = -1, channelId = -1;
    /**
     * Null in the home and official modes, and when the channel id has no stored Channel.
     */
    Channel channel;
    /**
     * userFeedMode overrides the channel switch in setFilterPosts and makes onRefresh send no
     * request.
     */
    boolean userFeedMode = false, useChannelColor = false;
    //endregion - Logical Objects -

    public static FeedListFragment newInstance()
    {
        return new FeedListFragment();
    }

    /**
     * The color flag put in the bundle here is read back into useChannelColor in onCreateView.
     */
    public static FeedListFragment newInstance(int channelId)
    {
        Bundle args = new Bundle();
        args.putInt("KEY_CHANNEL_ID", channelId);
        args.putBoolean("KEY_USE_CHANNEL_COLOR", true);
        FeedListFragment fragment = new FeedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A bundle with KEY_POST_ID turns off pull-to-refresh and makes getScreenTitle show that
     * post's title.
     */
    public static Bundle getSinglePostLaunchBundle(int postId)
    {
        Bundle b = new Bundle();
        b.putInt("KEY_FRAGMENT_BACK_STACK_ID", 80);
        b.putInt("KEY_POST_ID", postId);
        return b;
    }

    @Override
    public int getActionBarColor() {
        return ObtaniaApplication.getResourceColor(R.color.ObtaniaColorPrimary);
    }

    @Override
    public int highlightColor() {
        return ObtaniaApplication.getResourceColor(R.color.ObtaniaColorPrimary);
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.feed_list;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        return new int[]{R.color.ObtaniaColorPrimary};
    }

    @Override
    public String getScreenTitle() {
        // Falls back to the generic feed title when there are no arguments, no post id, or no
        // stored post with that id.
        Bundle b = getArguments();
        if (b == null)
            return ObtaniaApplication.getStaticContext().getString(R.string.feed_tab_title);

        int postId = b.getInt("KEY_POST_ID", -1);
        if (postId == -1)
            return ObtaniaApplication.getStaticContext().getString(R.string.feed_tab_title);


        // posts is assigned only here, so the first call runs the Realm lookup and later calls
        // reuse its result; for postId 42 with one stored match, the title of that post is
        // returned.
        if (posts != null && posts.size() > 0) {
            return posts.get(0).getTitle();
        } else {
            // Unlike setFilterPosts, this lookup does not filter on hide, so a hidden post still
            // supplies the title.
            posts = getRealm().where(BasicPost.class).equalTo("identifier", postId).findAll();
            if (posts != null && posts.size() > 0)
                return posts.get(0).getTitle();
        }

        return ObtaniaApplication.getStaticContext().getString(R.string.feed_tab_title);
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        Bundle b = getArguments();
        // postId 7 gives false, while a missing key reads as -1 and gives true.
        return b == null || b.getInt("KEY_POST_ID", -1) == -1;
    }

    //region - View Lifecycle Methods -
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Missing keys keep the -1 and false defaults.
        if (getArguments() != null) {
            channelId = getArguments().getInt("KEY_CHANNEL_ID", -1);
            postId = getArguments().getInt("KEY_POST_ID", -1);
            userFeedMode = getArguments().getBoolean("KEY_USER_FEED_MODE", false);
            useChannelColor = getArguments().getBoolean("KEY_USE_CHANNEL_COLOR", false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Call Super
        super.onViewCreated(view, savedInstanceState);

        // Must run before setAdapter below, because on first use it creates feedAdapter; it also
        // resolves channel, which the empty-view tinting further down reads.
        setFilterPosts(channelId);

        // Assign view items
        feedRecyclerView = view.findViewById(R.id.feedRecyclerView);

        feedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        feedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        feedRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), (DividerItemDecoration.VERTICAL)));
        feedRecyclerView.setAdapter(feedAdapter);

        View emptyView = view.findViewById(R.id.emptyFeedView);
        View userFeedEmptyView = view.findViewById(R.id.feedRecyclerView_emptyUser);
        emptyFeedTitleTextView = emptyView.findViewById(R.id.emptyFeedTitleTextView);
        emptyFeedDescriptionTextView = emptyView.findViewById(R.id.emptyFeedDescriptionTextView);

        // User mode swaps in a separate empty view with an invite-friend button, while the other
        // modes use the channel-tinted empty view.
        if (userFeedMode) {
            emptyView.setVisibility(View.GONE);
            userFeedEmptyView.setVisibility(View.VISIBLE);
            View inviteFriendButton = userFeedEmptyView.findViewById(R.id.emptyUserButton);
            ObtaniaViewUtils.setButtonColor(inviteFriendButton, ObtaniaApplication.getResourceColor(R.color.ObtaniaColorPrimary));
            inviteFriendButton.setOnClickListener(view1 -> {
                InviteFriendActivity.StartMe(getActivity(), InviteFriendFragment.getLaunchBundle());
            });
            feedRecyclerView.setEmptyView(userFeedEmptyView);
        } else {
            if (channel != null) {
                emptyView.setBackgroundColor(channel.getBackgroundColor());
            }

            // Called again here because the call inside setFilterPosts returned early when the
            // text views had not yet been looked up.
            updateEmptyFeedView();
            emptyView.setVisibility(View.VISIBLE);
            userFeedEmptyView.setVisibility(View.GONE);
            feedRecyclerView.setEmptyView(emptyView);
        }

        if (AppPrefs.getInstance().isNudgeUnviewed("NUDGE_HOME_FEED_KEY"))
            FloatingViewManager.addNudge((ObtaniaBaseActivity) getActivity(), getString(R.string.nudge_home_feed_title));
    }

    @Override
    public void onRefresh() {
        // channel is null outside channel mode, so the callback then gets null.
        BasicPostListApiCallback basicPostListApiCallback = new BasicPostListApiCallback(this, channel);
        if (!userFeedMode) {
            // Single-post mode also takes this branch, since a post id is only filtered with
            // channelId -1.
            if (channelId == -1 || channelId == -2) {
                ApiRequest.GetFeedPosts(basicPostListApiCallback);
            } else {
                // A post id combined with a real channel id sends no request; the refresh
                // indicator is switched off directly, which requires the host to be an
                // ObtaniaBaseRefreshActivity.
                if (postId != -1) {
                    ((ObtaniaBaseRefreshActivity) getActivity()).setRefreshing(false);
                } else {
                    ApiRequest.GetChannelFeedPosts(channel, basicPostListApiCallback);
                }
            }
        }
    }

    @Override
    public boolean callNavigateToAfterOnCreate() {
        Bundle b = getArguments();
        // True for the home feed (no arguments or channel id -1), false for any other channel id,
        // including -2.
        return b == null || b.getInt("KEY_CHANNEL_ID", -1) == -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        ObtaniaCoppaManager.ReferenceCurrentActivity((ObtaniaBaseActivity)getActivity());

        // Makes sure feedAdapter exists before the item count check below.
        if (feedAdapter == null) {
            setFilterPosts(channelId);
        }

        // An empty local result starts a fetch on every resume, so a channel with no stored posts
        // is fetched again each time the screen comes back.
        if (feedAdapter.getItemCount() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with ReferenceCurrentActivity in onResume, so the two calls bracket the time the
        // fragment is resumed.
        ObtaniaCoppaManager.UnReferenceCurrentActivity();
    }
    //endregion - View Lifecycle Methods -

    //region - View Methods -
    private void updateEmptyFeedView()
    {
        // Returns early until onViewCreated has found both text views, which lets setFilterPosts
        // call it before the views exist.
        if (emptyFeedTitleTextView == null || emptyFeedDescriptionTextView == null)
            return;

        // The title color follows the channel only when one is resolved; otherwise the existing
        // color stays.
        if (channel != null) {
            emptyFeedTitleTextView.setTextColor(channel.getTextColor());
        }

        emptyFeedTitleTextView.setVisibility(View.VISIBLE);
        emptyFeedTitleTextView.setText(ObtaniaApplication.getResourceString(R.string.feed_emptyTitle));
        emptyFeedDescriptionTextView.setVisibility(View.GONE);
    }
    //endregion - View Methods -

    //region - Class Helper Methods -
    public void setFilterPosts(int channelId)
    {
        // Replaced only by a stored channel's background, so the home, official, user and
        // unknown-channel feeds all use the primary color.
        int color = ObtaniaApplication.getResourceColor(R.color.ObtaniaColorPrimary);

        this.channelId = channelId;
        updateEmptyFeedView();
        Realm realm = getRealm();
        // The hide filter is applied first in every mode, and each mode adds its conditions after
        // it.
        RealmQuery<BasicPost> query = realm.where(BasicPost.class).equalTo("hide", false);
        if (!userFeedMode) {
            switch (channelId) {
                case -2: // Official posts only
                    channel = null;
                    query.equalTo("postType", Enums.ObtaniaPostType.ADMIN.getId());
                    break;
                case -1: // Followed channels and official posts
                    channel = null;

                    // In single-post mode the home-feed conditions are replaced by an identifier
                    // match, so the list holds only non-hidden posts with that id.
                    if (postId != -1) {
                        query = query.equalTo("identifier", postId);
                    } else {
                        // Official posts, or posts whose channel exists and is followed; isNotNull
                        // keeps posts with no channel out of the second group.
                        query.beginGroup()
                                .equalTo("postType", Enums.ObtaniaPostType.ADMIN.getId())
                             .endGroup()
                             .or().beginGroup()
                                .isNotNull("channel")
                                .equalTo("channel.isUserFollowing", true)
                             .endGroup();
                    }
                    break;
                default: // A Channel Id
                    // findFirst returns null for an unknown id, so the color is read only when the
                    // channel is stored.
                    channel = realm.where(Channel.class).equalTo("identifier", channelId).findFirst();
                    if (channel != null)
                        color = channel.getBackgroundColor();
                    // The filter applies even when no Channel was found, so posts linked to that
                    // id still appear if any are stored.
                    query = query.equalTo("channel.identifier", channelId);
                    break;
            }
        } else {
            // User mode ignores channelId and lists only user-type posts.
            query.equalTo("postType", Enums.ObtaniaPostType.USER.getId());
        }

        // Order By Date
        RealmResults<BasicPost> results = query.sort("publishDate", Sort.DESCENDING).findAll();
        // Later calls swap the data, so the RecyclerView keeps the same adapter instance across
        // filter changes.
        if (feedAdapter == null)
            feedAdapter = new BasicPostRowAdapter(results);
        else
            feedAdapter.updateData(results);


        // Applied after every filter change, so switching channels also changes the comment color.
        feedAdapter.setCommentViewColor(color);
    }
    //endregion - Class Helper Methods -

    @Override
    public void onNavigateTo() {
        // The home feed logs a HomeFeed view and a resolved channel logs Channel_Feed with its id
        // and title; channel id -2 or an unknown channel logs nothing because channel is null.
        Bundle b = getArguments();
        if (b == null || b.getInt("KEY_CHANNEL_ID", -1) == -1) {
            AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.HomeFeed);
        } else if (channel != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", channelId);
            map.put("name", channel.getTitle());
            AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.Channel_Feed, map);
        }
    }
}
