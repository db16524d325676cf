/*
 * Binds a paged list of users for the following, follower, suggestion and praise screens, and
 * picks what fills the slot shown when the list is empty. For following and follower lists that
 * slot becomes a suggested-user row unless the app config hides it. The row asks the host for data
 * through SuggestedUsersInterface, and the host answers by calling setSuggestedUsers, which
 * triggers a full rebind. Any other list type, or a hidden suggested row, falls back to a plain
 * empty-view holder whose text depends on the list type.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.ScreenName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.SegmentName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.TabName
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPageItem
import com.obtania.obtania.classes.viewcontrollers.feed.SuggestedUserInterface
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.SuggestUserRowViewHolder
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.enums.Enums.ObtaniaSmartPageType
import com.obtania.obtania.models.realm.AppConfig
import com.obtania.obtania.models.realm.SuggestedItem
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaSmartPagingAdapter
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder
import com.obtania.obtania.ui.extensions.getAppConfig

class BaseFollowUserAdapter(private val fragmentType: BaseFollowerUserListActivity.Companion.UserListType, private val searchableUserListener: SearchableUserListInterface, private val mode: Mode, private val suggestedUsersInterface: SuggestedUsersInterface, private val tabName: TabName, private val screenName: ScreenName, private val segmentName: SegmentName?) : ObtaniaSmartPagingAdapter() {
    /**
     * Null until setSuggestedUsers is called. While it is null, binding the suggested row asks the
     * host for data instead of showing anything.
     */
    private var suggestedUsers: List<SuggestedItem>? = null

    interface SuggestedUsersInterface {
        fun onAdapterNeedsSuggestedUsers()
        fun onUpdateUiFromInteractionWithSuggestedUser()
    }

    enum class Mode {
        NORMAL, STARTED_FOR_CHAT, STARTED_FOR_TRADE
    }

    /**
     * Following lists show a prompt that opens the invite screen when tapped. Follower lists show
     * a fixed message with no tap action. Suggestion and praise lists leave the holder unbound.
     */
    private fun bindEmptyStateForFragment(holder: ObtaniaEmptyViewViewHolder) {
        when (fragmentType) {
            BaseFollowerUserListActivity.Companion.UserListType.FollowingList -> holder.onBind(0, 0, R.string.Search_for_Users_to_follow) { view ->
                val context = view.context
                InviteFriendFragment.StartMe(context, InviteFriendFragment.getLaunchBundle())
            }
            BaseFollowerUserListActivity.Companion.UserListType.FollowerList -> holder.onBind(R.string.No_one_follows_you_yet, 0, 0, null)
            else -> {}
        }
    }

    override fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder) {
        if (holder is SuggestUserRowViewHolder) {
            // Follow changes made inside the suggested row are passed on so the host can refresh
            // its UI. Block changes are ignored here.
            holder.adapter.suggestedUserInterface = object :
                SuggestedUserInterface {
                override fun onChangeFollowStatus(position: Int, follow: Boolean) {
                    suggestedUsersInterface.onUpdateUiFromInteractionWithSuggestedUser()
                }

                override fun onChangeBlockStatus(
                    position: Int,
                    blockStatus: Boolean
                ) {
                }
            }

            // Copying the property into a local lets the null check smart-cast it. Once the host
            // supplies data, notifyDataSetChanged brings the row back here with a non-null list.
            val suggestedItemList = suggestedUsers
            if (suggestedItemList != null){
                holder.onBind(suggestedItemList)
            } else {
                suggestedUsersInterface.onAdapterNeedsSuggestedUsers()
            }
        } else if (holder is ObtaniaEmptyViewViewHolder) {
            bindEmptyStateForFragment(holder)
        }
    }

    override fun onBindPageItem(holder: RecyclerView.ViewHolder, position: Int, obtaniaSmartPageItem: ObtaniaSmartPageItem?) {
        if (obtaniaSmartPageItem != null) {
            val itemType = obtaniaSmartPageItem.pageType
            when (itemType) {
                // All four user page types share one holder. A suggested entry wraps a user and a
                // caption and is skipped when its user is null. The other three carry a User
                // directly. Each cast throws if the data does not match the page type, and page
                // types outside these four bind nothing.
                ObtaniaSmartPageType.PraiseUser, ObtaniaSmartPageType.SuggestUser, ObtaniaSmartPageType.FollowUser, ObtaniaSmartPageType.FollowingUser -> if (itemType == ObtaniaSmartPageType.SuggestUser) {
                    val suggestedItem = obtaniaSmartPageItem.data as SuggestedItem
                    val userWithPossibleMessage = suggestedItem.user
                    if (userWithPossibleMessage != null) {
                        val message = suggestedItem.caption
                        (holder as FollowingFollowersSuggestedPraiseViewHolder).onBind(userWithPossibleMessage, message)
                    }
                } else {
                    val user = obtaniaSmartPageItem.data as User
                    (holder as FollowingFollowersSuggestedPraiseViewHolder).onBind(user)
                }
                else -> { }
            }
        }
    }

    /**
     * Following and follower lists get the suggested row unless isSuggestedRowHidden is set.
     * Suggestion and praise lists always get the plain empty view, which onBindEmptyViewHolder
     * then leaves unbound.
     */
    override fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return when (fragmentType) {
            BaseFollowerUserListActivity.Companion.UserListType.FollowingList, BaseFollowerUserListActivity.Companion.UserListType.FollowerList ->
                if (AppConfig.getAppConfig().isSuggestedRowHidden) ObtaniaEmptyViewViewHolder.newInstance(parent) else SuggestUserRowViewHolder.newInstance(parent, tabName, screenName, segmentName)
            else -> ObtaniaEmptyViewViewHolder.newInstance(parent)
        }
    }

    /**
     * The page type is ignored, so every row is this holder class. That is what lets
     * onBindPageItem cast without checking.
     */
    override fun onCreatePageItemViewHolder(parent: ViewGroup, obtaniaSmartPageType: ObtaniaSmartPageType): RecyclerView.ViewHolder {
        return FollowingFollowersSuggestedPraiseViewHolder(parent, searchableUserListener, mode, tabName, screenName, segmentName)
    }

    /**
     * Only user rows need unbinding, and they are unbound before the base class handles recycling.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is FollowingFollowersSuggestedPraiseViewHolder) holder.onUnBind()
        super.onViewRecycled(holder)
    }

    /**
     * Replaces the list and notifies a full data change. This rebinds the empty-slot holder, which
     * then takes the non-null branch.
     */
    fun setSuggestedUsers(suggestedUsers: List<SuggestedItem>) {
        this.suggestedUsers = suggestedUsers
        notifyDataSetChanged()
    }
}
