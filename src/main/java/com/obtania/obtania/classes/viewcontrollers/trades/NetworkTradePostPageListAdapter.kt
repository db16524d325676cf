/*
 * Feeds trade posts from a paged list into a RecyclerView. When the list is empty, it fills a
 * shared empty view whose title, description and button depend on the current feed type. The feed
 * type starts as CHANNEL_TRADE_POST and changes only through setNetworkFeedDataType, which rebinds
 * the views so the empty message follows the new type. Empty-view buttons act either on the owning
 * fragment, which is held weakly, or on the most recently resumed activity when that activity is a
 * HomeActivity.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades

import com.obtania.obtania.core.managers.resource.ResourceManager

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.TradePost
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.Classes.ViewControllers.Onboarding.PickFavoriteChannelsFragment
import com.obtania.obtania.Classes.ViewControllers.Trades.ViewHolders.TradePostViewHolder
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.ui.extensions.createInflatedView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaPagedListAdapter
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.localUser
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.utils.RealmUtils
import com.obtania.obtania.R

import java.lang.ref.WeakReference

class NetworkTradePostPageListAdapter (private val actionButtonColor: Int, fragment: ViewTradePostListFragment) : ObtaniaPagedListAdapter<TradePost, TradePostViewHolder>() {
    /**
     * The fragment is held only weakly, so the adapter does not keep it from being garbage
     * collected, and every read must allow for null.
     */
    private val fragmentWeakReference = WeakReference(fragment)
    /**
     * Resolved once when the adapter is built, then passed as the bar color to the invite and
     * channel-picker screens that the empty view opens.
     */
    private val tradeFragmentActionBarColor = ResourceManager.getResourceColor(R.color.swipe_refresh_layout_color_1)
    private var tradePostDataType = NetworkTradePostDataType.CHANNEL_TRADE_POST
    private var channelAttached: Channel? = null
    private var hasFriends = false
    private var hasFavoriteChannels = false

    init {
        // hasFriends is true when the local user is found and has a friend count above zero; a
        // missing user counts as zero. hasFavoriteChannels is true when any Channel has
        // isUserFollowing set. The Realm is closed right after these reads, so only the two
        // booleans outlive it.
        val defaultRealm = RealmManager.getDefaultRealm()
        hasFriends = (RealmUtils.findUser(defaultRealm, AppPrefs.getLocalUserId())?.countFriends ?: 0) > 0
        hasFavoriteChannels = (defaultRealm.where(Channel::class.java).equalTo("isUserFollowing", true).count() > 0)
        defaultRealm.close()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): TradePostViewHolder {
        val view = createInflatedView(parent, R.layout.listitem_tradepost)
        return TradePostViewHolder(view)
    }
    override fun onBindItemViewHolder(holder: TradePostViewHolder, position: Int) {
        // getItem can return null for a post that is not loaded yet; the holder is then left
        // unbound rather than given a null post.
        holder.onBind(getItem(position) ?: return)
    }

    override fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ObtaniaEmptyViewViewHolder.newInstance(parent)
    override fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as ObtaniaEmptyViewViewHolder).apply {
            // DUPES, I_NEED and the else branch pass 0 and null for the button slots. Only MY,
            // FRIENDS and CHANNEL can supply a button title.
            when (tradePostDataType) {
                NetworkTradePostDataType.DUPES_TRADE_POST -> {
                    onBind(R.string.empty_trade_post_feed_dupes_title, R.string.empty_trade_post_feed_universe_description, 0, null)
                }
                NetworkTradePostDataType.I_NEED_TRADE_POST -> {
                    onBind(R.string.empty_trade_post_feed_ineed_title, R.string.empty_trade_post_feed_description, 0, null)
                }
                NetworkTradePostDataType.MY_TRADE_POST -> {
                    // A listener is built only when the owning fragment is a
                    // HomeTradePostListFragment. The reference is read again at click time, so a
                    // click after the fragment is collected does nothing.
                    val listener = if (fragmentWeakReference.get() is HomeTradePostListFragment) {
                        View.OnClickListener {
                            fragmentWeakReference.get()?.let { fragment ->
                                (fragment as HomeTradePostListFragment).switchScreen(HomeTradePostScreen.FAVORITE_FANDOMS)
                            }
                        }
                    } else null
                    onBind(
                            R.string.empty_trade_post_feed_my_feed_title,
                            R.string.empty_trade_post_feed_my_feed_description,
                            R.string.button_title_lets_go,
                            listener
                    )
                }
                NetworkTradePostDataType.FRIENDS_TRADE_POST -> {
                    var titleId = R.string.empty_trade_post_feed_friend_title
                    var descriptionId = R.string.empty_trade_post_feed_friend_description_connect_with_friends
                    var buttonTitleId = 0
                    var onClickListener = View.OnClickListener { }

                    // When the friend count is zero or less, the text switches to an invite prompt
                    // with a button. Otherwise the connect-with-friends text shows with button
                    // title 0 and a listener that does nothing. localUser is asserted non-null
                    // here, so a missing local user throws.
                    if (AppPrefs.getInstance().localUser!!.countFriends <= 0) {
                        titleId = R.string.empty_trade_post_feed_friend_no_friends_title
                        descriptionId = R.string.empty_trade_post_feed_friend_no_friends_description
                        buttonTitleId = R.string.button_title_invite_friends
                        onClickListener = View.OnClickListener {
                            // Navigation goes through the most recently resumed activity rather
                            // than the fragment; if that activity is not a HomeActivity, the click
                            // does nothing.
                            val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? HomeActivity
                            activity?.pushFragmentToFragmentBackStack(InviteFriendFragment.getLaunchBundle(tradeFragmentActionBarColor))
                        }
                    }
                    onBind(titleId, descriptionId, buttonTitleId, onClickListener)
                }
                NetworkTradePostDataType.CHANNEL_TRADE_POST -> {
                    onBind(R.string.empty_trade_post_feed_channel_title, R.string.empty_trade_post_feed_channel_no_channels_description, R.string.launch_channel_favorites_action_title, View.OnClickListener {
                        val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? HomeActivity
                        activity?.pushFragmentToFragmentBackStack(PickFavoriteChannelsFragment.getLaunchBundle(tradeFragmentActionBarColor))
                    })
                }
                else -> {
                    // Covers QUIDDSET, OBTANIA and COMING_SOON, which show only a title.
                    onBind(R.string.empty_trade_post_feed_universe_title, 0, 0, null)
                }
            }
        }
    }

    /**
     * The type and the channel are replaced together. Because channelAttached defaults to null, a
     * call with only a type clears any earlier channel. notifyDataSetChanged makes the empty view
     * rebind with text for the new type.
     */
    fun setNetworkFeedDataType(tradePostDataType: NetworkTradePostDataType, channelAttached: Channel? = null) {
        this.tradePostDataType = tradePostDataType
        this.channelAttached = channelAttached
        notifyDataSetChanged()
    }

    companion object {
        enum class NetworkTradePostDataType {
            MY_TRADE_POST,
            DUPES_TRADE_POST,
            I_NEED_TRADE_POST,
            CHANNEL_TRADE_POST,
            FRIENDS_TRADE_POST,
            QUIDDSET_TRADE_POST,
            OBTANIA_TRADE_POST,
            COMING_SOON_TRADE_POST
        }
    }
}
