/*
 * Routes deep links to app screens. Short path strings from handleUrl or from an MQTT payload url
 * are split on "/" and passed, by segment count, to handlers keyed on the first segment. Push
 * notifications become Intents for SplashScreenActivity whose uri carries a DeepLinkLocationType
 * name as its first path segment, and HandleDeepLinkInHomeActivity later parses that uri back
 * inside HomeActivity. The GoTo helpers either switch HomeActivity's page or back stack in place,
 * or start a dedicated screen. Helpers record the class name they are heading to in deeplinkTarget
 * before navigating; notifyOnResume clears it when that screen resumes, and isDeeplinkTargetSet
 * reports whether one is still pending.
 */
package com.obtania.obtania.quiddcore.sources.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.obtania.networking.mqtt.Topic
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelActivity
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.CollectionTabbedHomeFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal.HomeCollectionFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.collection.roadmap.CollectionRoadmapActivity
import com.obtania.obtania.classes.viewcontrollers.collection.roadmap.CollectionRoadmapFragment
import com.obtania.obtania.classes.viewcontrollers.feed.FeedListFragment
import com.obtania.obtania.classes.viewcontrollers.feed.HashtagFeedFragment
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsActivity
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SetListingFeedFragment
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistFeedActivity
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity.HomePage
import com.obtania.obtania.classes.viewcontrollers.kyc.CashAccountDialogFragment
import com.obtania.obtania.classes.viewcontrollers.quidds.freebundles.FreeBundlesActivity
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.settings.ParentCenterActivity
import com.obtania.obtania.classes.viewcontrollers.settings.TipsFragment
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ObtaniaPickerActivity
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.users.coins.AdmobRewardedVideoManager
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinActivity
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinListFragment
import com.obtania.obtania.classes.viewcontrollers.users.followers.BaseFollowerUserListActivity
import com.obtania.obtania.classes.viewcontrollers.users.followers.BaseFollowerUserListActivity.Companion.UserListType
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.LocalUserProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.StandaloneShelfieViewerActivity
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.ApplicationContextHolder
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.isEmpty
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.enums.Enums.DeepLinkLocationType
import com.obtania.obtania.enums.Enums.MessageType
import com.obtania.obtania.enums.Enums.MyCollectionType
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.mqtt.DeepLinkMqtt
import com.obtania.obtania.models.realm.Message
import com.obtania.obtania.models.realm.Offer
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog.BaseOfferDialog
import com.obtania.obtania.ui.extensions.retrieveCurrentHomePage
import com.obtania.obtania.ui.extensions.storeCurrentHomePage

/**
 * Because this is a Kotlin object, there is one deeplinkTarget for the whole process, and every
 * caller of these methods reads and writes that same field.
 */
object DeepLinker {
    // Class name of the screen a deep link is heading to; cleared once that screen resumes.
    private var deeplinkTarget: String? = null

    /**
     * Used only for links with exactly one segment. params[0] may be a short alias or a long
     * alias, and both lead to the same helper; for example "c" and "coin_store" both call
     * CoinActivity.StartMe. Each alias starts its screen directly, with no id.
     */
    private fun handleOneParam(params: Array<String>, context: Context) {
        when (params[0]) {
            "c", "coin_store" -> {
                CoinActivity.StartMe(context, true)
            }
            "rws", "rewards" -> {
                // GoToCollectionRewards does not restart the roadmap screen when the context is
                // already that screen.
                GoToCollectionRewards(context)
            }
            "coin_cash_conversion" -> {
                GoToCoinToCashScreen(context)
            }
            "tl", "tip_list" -> {
                GoToTips(context)
            }
            "p", "posts" -> {
                GoToFeed(context)
            }
            "sc", "shelfie_creator" -> {
                GoToShelfieCreator(context)
            }
            "my_following_list", "mfll" -> {
                GoToFollowingList(context)
            }
            "my_follower_list", "mfl" -> {
                GoToFollowersList(context)
            }
            "my_suggested_users_list", "msul" -> {
                GoToSuggestedUsersList(context)
            }
            "add_friends", "af" -> {
                GoToDiscoverPeopleScreen(context)
            }
            "wl", "wishlist" -> {
                WishlistFeedActivity.startMe(context)
            }
            "fwv", "fyber_watch_video" -> {
                // A new rewarded-video manager is created for each link and the video starts at
                // once, bound to the given context.
                AdmobRewardedVideoManager(context).startVideo()
            }
            "checklists", "chcks" -> {
                GoToChecklistFeed(context)
            }
            "user_collection" -> {
                // "user_collection" and "uc" take separate branches here but do the same thing:
                // open the local user's collection.
                GoToUserCollection(context)
            }
            "uc" -> {
                GoToUserCollection(context)
            }
            "listing_creator" -> {
                // "listing_creator" and "lcr" take separate branches but both open the picker that
                // fills the listing creator.
                StartListingFlow(context)
            }
            "lcr" -> {
                StartListingFlow(context)
            }
            "restrictions", "r" -> {
                GoToRestrictions(context)
            }
            "cash_kyc", "kyc" -> {
                GoToKycDialog(context)
            }
            "ccc" -> {
                GoToCoinToCashScreen(context)
            }
            else -> {
                // An unknown key does nothing when already inside HomeActivity, so the user stays
                // on the current screen; from anywhere else HomeActivity is started with an empty
                // bundle.
                if (context !is HomeActivity) {
                    HomeActivity.startMe(context, Bundle())
                }
            }
        }
    }

    /**
     * The second segment is an id or a hashtag; a link with a non-numeric id is ignored.
     */
    private fun handleTwoParams(params: Array<String>, context: Context) {
        // The outer try catches a NumberFormatException from any branch that parses params[1]
        // without its own try. For example, "uc/abc" reaches toInt, throws, and opens nothing.
        try {
        when (params[0]) {
            "s", "sets" -> {
                // This branch catches its own parse failure; the outer catch would give the same
                // result.
                try {
                    val setId = params[1].toInt()
                    ObtaniaSetDetailsActivity.StartMe(context, setId)
                } catch (e: NumberFormatException) {
                    // ignore malformed ids
                }
            }
            "sls", "set_listings" -> {
                val setId = params[1].toInt()
                SetListingFeedFragment.StartMe(context, setId)
            }
            "htls", "hashtag_listings" -> {
                val hashtag = params[1]
                // The hashtag is passed through as the raw second segment, with no parsing. The
                // bar color is fixed to the storyboards color.
                HashtagFeedFragment.StartMe(context, HashtagFeedFragment.getLaunchBundle(hashtag, R.color.barColorStoryboards.asColor()))
            }
            "uc", "user_collection" -> {
                val userId = params[1].toInt()
                // GoToUserCollection switches HomeActivity's page in place only when this id
                // equals the local user id; any other id starts a new collection screen.
                GoToUserCollection(context, userId)
            }
            "cash_kyc", "kyc" -> {
                // The second segment is not read for the KYC and coin-to-cash keys, so
                // "kyc/anything" behaves like "kyc".
                GoToKycDialog(context)
            }
            "ccc", "coin_cash_conversion" -> {
                GoToCoinToCashScreen(context)
            }
            "free_bundles", "fb" -> {
                val freeBundleId = params[1].toInt()
                FreeBundlesActivity.StartMe(context, freeBundleId, true)
            }
            "bundles", "b" -> {
                val bundleId = params[1].toInt()
                // The parsed Int is widened to Long because BundleDetailsActivity takes a Long
                // bundle id.
                BundleDetailsActivity.StartMe(context, bundleId.toLong(), true)
            }
            "chckd", "checklist_details" -> {
                try {
                    val checklistId = params[1].toInt()
                    // The value -1 is treated as "no checklist", so "chckd/-1" parses but opens
                    // nothing.
                    if (checklistId != -1) {
                        ChecklistDetailsActivity.StartMeFromDeepLink(context, checklistId)
                    }
                } catch (e: java.lang.NumberFormatException) {
                }
            }
            "quidds", "q" -> {
                val obtaniaBaseId = params[1].toInt()
                // The viewer dialog is built and shown without the context argument; only the
                // parsed id and the display mode are set.
                ObtaniaViewerDialogFragmentBuilder().setObtaniaId(obtaniaBaseId).setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS).show()
            }
            "channels", "ch" -> {
                val channelId = params[1].toInt()

                // The third argument is passed as true here, while the HomeActivity uri path calls
                // this without it.
                ChannelSplashScreenActivity.StartMe(context, channelId, true)
            }
            "wl", "wishlist" ->
                WishlistFeedActivity.startMe(context)
            "following_list" -> {
                // "following_list" and "fll" parse the same id and open the same list;
                // "follower_list" and "fl" do the same for followers.
                val userId = params[1].toInt()
                GoToFollowingList(context, userId)
            }
            "follower_list" -> {
                val userId = params[1].toInt()
                GoToFollowersList(context, userId)
            }
            "c", "coin_store" ->
                CoinActivity.StartMe(context, true)
            "fll" -> {
                val userId = params[1].toInt()
                GoToFollowingList(context, userId)
            }
            "fl" -> {
                val userId = params[1].toInt()
                GoToFollowersList(context, userId)
            }
            "tl", "tip_list" ->
                GoToTips(context)
            "offers", "ofs" ->
                StartOfferDialogFromOfferId(context, params[1].toInt())
            "p", "posts" ->
                GoToFeed(context, params[1].toInt())
            "u", "users" ->
                GoToProfile(context, params[1].toInt())
            "channel_listings" ->
                GoToChannelListings(context, params[1].toInt())
            else -> {
                // Unknown two-segment keys fall back the same way as unknown one-segment keys.
                if (context !is HomeActivity) {
                    HomeActivity.startMe(context, Bundle())
                }
            }
        }
        } catch (e: NumberFormatException) {
            // ignore malformed ids
        }
    }

    /**
     * Used only for four-segment links shaped "l/<base id>/<anything>/<listing id>"; params[2] is
     * never read. For example, "l/12/abc/345" opens ItemDetailsActivity with base id 12 and post
     * id 345.
     */
    private fun handleFourParams(params: Array<String>, context: Context) {
        when (params[0]) {
            "l", "listing" -> {
                try {
                    val obtaniaBaseId = params[1].toInt()
                    val listingId = params[3].toInt()

                    // -1 in either position means "no id", so the link stops here instead of
                    // opening a half-filled details screen.
                    if (obtaniaBaseId == -1 || listingId == -1) {
                        return
                    }
                    ItemDetailsActivity.startMe(context, obtaniaBaseId, basicPostId = listingId)
                } catch (e: NumberFormatException) {
                    // A non-numeric id is logged and the link is dropped, with no fallback screen.
                    ObtaniaLog.log("Failed to parse number $e")
                }
            }
            else -> {
                if (context !is HomeActivity) {
                    HomeActivity.startMe(context, Bundle())
                }
            }
        }
    }

    /**
     * Parses uris built by getDeepLinkUriBuilder, such as those from
     * GetPushNotificationDeepLinkIntent, GoToTips and GoToFeed. It acts only when the activity is
     * HomeActivity and the scheme matches the builder's literal exactly (String.equals,
     * case-sensitive). The first path segment selects a DeepLinkLocationType through
     * ObtaniaCoppaManager; an unknown segment ends handling.
     */
    fun HandleDeepLinkInHomeActivity(uri: Uri?, context: AppCompatActivity) {
        if (context !is HomeActivity) {
            return
        }

        val scheme = uri?.scheme ?: return

        if (!scheme.equals("NOTIFICATION_DEEP_LINK_SCHEME")) {
            return
        }

        // map copies the platform's segment list into a Kotlin List for the index lookups below.
        val segments = uri.pathSegments.map { it }
        val currentScreenType = ObtaniaCoppaManager.GetDeepLinkLocationType(segments[0]) ?: return
        // -1 is the "no id" marker used by the branches below.
        var id: Long = -1
        // The id comes from the last segment, and only when there are at least two segments and
        // that segment is numeric. For example, "Set/42" gives 42, while "Set" and "Feed/abc" keep
        // -1. Chat is excluded because its last segment is used as a string chat id.
        if (currentScreenType !== DeepLinkLocationType.Chat && segments.size > 1 && ObtaniaStringUtils.isNumeric(segments[segments.size - 1])) {
            id = segments[segments.size - 1].toLong()
        }

        // Only IllegalStateException is caught, so a page switch or fragment push that fails
        // during a state save is logged rather than crashing; other exceptions propagate.
        try {
            when (currentScreenType) {
                DeepLinkLocationType.Profile -> {
                    // Navigation stays inside HomeActivity, so no new screen will resume to clear
                    // a pending target; it is cleared here instead.
                    deeplinkTarget = null
                    context.showPage(HomePage.Profile)
                    val userId = id.toInt()
                    // A link to the local user's own id stops after showing the Profile page,
                    // without pushing a remote profile on top.
                    if (userId == AppPrefs.getLocalUserId()) {
                        return
                    }
                    context.pushFragmentToFragmentBackStack(RemoteUserProfileFragment.getLaunchBundle(userId))
                }
                DeepLinkLocationType.Trade -> {
                    GoToMyProfile(context)
                }
                DeepLinkLocationType.Tips -> {
                    deeplinkTarget = null
                    context.showPage(HomePage.Profile)
                    context.pushFragmentToFragmentBackStack(TipsFragment.getLaunchBundle())
                }
                DeepLinkLocationType.Feed -> {
                    deeplinkTarget = null
                    // Zero and negative ids become -1, which shows the marketplace page, and a
                    // positive id pushes a single post. For example, "Feed/0" and "Feed/-1" (built
                    // by GoToFeed's default) show the marketplace, and "Feed/17" opens post 17.
                    if (id <= 0) {
                        id = -1
                    }
                    if (id == -1L) {
                        context.showPage(HomePage.MarketPlace)
                    } else {
                        context.pushFragmentToFragmentBackStack(FeedListFragment.getSinglePostLaunchBundle(id.toInt()))
                    }
                }
                DeepLinkLocationType.Channel -> {
                    // A missing or non-positive channel id is passed on as -1.
                    val channelId = if (id <= 0) -1 else id.toInt()
                    ChannelSplashScreenActivity.StartMe(context, channelId)
                    // The target is set after the splash screen is started, and it names
                    // ChannelActivity, not the splash screen, so it is cleared only once the
                    // channel itself resumes.
                    setDeeplinkTarget(ChannelActivity::class.java.name)
                }
                DeepLinkLocationType.Set -> {
                    // The id is kept as Long until the call, then narrowed with toInt. With no
                    // numeric segment it is -1.
                    val setId = if (id > 0) id else -1
                    ObtaniaSetDetailsActivity.StartMe(context, setId.toInt())
                    setDeeplinkTarget(ObtaniaSetDetailsActivity::class.java.name)
                }
                DeepLinkLocationType.Chat -> {
                    // The raw last segment is used, so chat ids need not be numeric.
                    val chatId = segments[segments.size - 1]
                    GotoChat(context, chatId)
                }
                DeepLinkLocationType.FreeBundle -> {
                    val bundleId = if (id <= 0) -1 else id.toInt()
                    FreeBundlesActivity.StartMe(context, bundleId)
                    setDeeplinkTarget(FreeBundlesActivity::class.java.name)
                }
                DeepLinkLocationType.Bundle -> {
                    // The id is passed unchanged, so a missing id arrives as -1.
                    BundleDetailsActivity.StartMe(context, id)
                    setDeeplinkTarget(BundleDetailsActivity::class.java.name)
                }
                DeepLinkLocationType.CoinStore -> {
                    // The coin list is started from the most recently resumed base activity rather
                    // than the given context, using that activity's toolbar color. If there is no
                    // such activity, nothing opens and no target is set.
                    val currentActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return
                    val launchFrom = currentActivity.getToolbarColor()

                    CoinListFragment.StartMe(currentActivity, CoinListFragment.getLaunchBundle(launchFrom))
                    setDeeplinkTarget(CoinActivity::class.java.name)
                }
                DeepLinkLocationType.FriendList -> {
                    GoToFollowingList(context)
                }
                // Home needs no action because HomeActivity is already showing.
                DeepLinkLocationType.Home -> {
                }
                DeepLinkLocationType.UserCollection -> {
                    // A negative id, meaning none was given, falls back to the local user's
                    // collection.
                    GoToUserCollection(context, if (id < 0) AppPrefs.getLocalUserId() else id.toInt())
                }
                DeepLinkLocationType.WishlistFeed -> WishlistFeedActivity.startMe(context)
                DeepLinkLocationType.ListingsFeed -> {
                    // Only a "wishlist" second segment is handled; a missing second segment opens
                    // nothing.
                    if (segments.getOrNull(1) == "wishlist") {
                        // The listings screen opens filtered to the wishlist collection type only.
                        val sortDetails = CurrentSortAndFilterOptions(myCollectionFilters = setOf(MyCollectionType.Wishlist))
                        ListingsActivity.newInstance(context, sortDetails)
                    }
                }
                DeepLinkLocationType.MyFollowingList -> {
                    GoToFollowingList(context)
                }
                DeepLinkLocationType.FollowingList -> {
                    // The id is not validated here; -1 is passed through when the link has no
                    // numeric segment.
                    GoToFollowingList(context, id.toInt())
                }
                DeepLinkLocationType.MyFollowersList -> {
                    GoToFollowersList(context)
                }
                DeepLinkLocationType.FollowersList -> {
                    GoToFollowersList(context, id.toInt())
                }
                DeepLinkLocationType.MySuggestedUsersList -> {
                    GoToSuggestedUsersList(context)
                }
                DeepLinkLocationType.ShelfieViewer -> {
                    GoToShelfieViewer(context, id.toInt())
                }
                DeepLinkLocationType.ItemDetails -> {
                    // A missing or non-numeric item id ends handling instead of throwing.
                    val itemId = segments.getOrNull(1)?.toLongOrNull() ?: return
                    // The base id is -1 and the parsed segment is passed as the second argument.
                    ItemDetailsActivity.startMe(context, -1, itemId)
                }
                DeepLinkLocationType.Obtania -> {
                    deeplinkTarget = null
                    context.showPage(HomePage.Profile)
                }
                DeepLinkLocationType.FyberWatchVideo -> {
                    AdmobRewardedVideoManager(context).startVideo()
                }
                DeepLinkLocationType.OfferDialogFromBundleId -> {
                    // The numeric id is used as an offer id; the offer is fetched over the network
                    // before its dialog opens.
                    StartOfferDialogFromOfferId(context, id.toInt())
                }
                DeepLinkLocationType.ListingCreator -> {
                    StartListingFlow(context)
                }
                DeepLinkLocationType.CollectionRewards -> {
                    GoToCollectionRewards(context)
                }
                DeepLinkLocationType.SetListings -> {
                    SetListingFeedFragment.StartMe(context, id.toInt())
                }
                DeepLinkLocationType.HashtagFeed -> {
                    // Like Chat, the last segment is used as text, so the numeric-id parsing above
                    // does not affect the hashtag.
                    val hashtag = segments[segments.size - 1]
                    HashtagFeedFragment.StartMe(context, HashtagFeedFragment.getLaunchBundle(hashtag, R.color.barColorStoryboards.asColor()))
                }
                DeepLinkLocationType.ChecklistFeed -> {
                    GoToChecklistFeed(context)
                }
                DeepLinkLocationType.ChecklistDetails -> {
                    // Checklist links with no numeric id open nothing.
                    if (id != -1L) {
                        ChecklistDetailsActivity.StartMeFromDeepLink(context, id.toInt())
                    }
                }
                DeepLinkLocationType.CashAccountDialog -> {
                    // This uses the same "CashAccountDF" tag as GoToKycDialog, but it shows the
                    // dialog without first looking for an existing fragment with that tag.
                    CashAccountDialogFragment.newInstance().show(context.supportFragmentManager, "CashAccountDF")
                }
                DeepLinkLocationType.CoinToCash -> {
                    GoToCoinToCashScreen(context)
                }
                DeepLinkLocationType.ListingDetails -> {
                    // Four segments are needed: type, base id, an unread segment, and item id.
                    if (segments.size < 4) {
                        ObtaniaLog.log("Deep linking failed due to wrong size of arguments uri: $uri")
                    } else {
                        try {
                            val obtaniaBaseId = Integer.parseInt(segments[1])
                            val itemId = Integer.parseInt(segments[3])
                            if (obtaniaBaseId == -1 || itemId == -1) {
                                return
                            }
                            ItemDetailsActivity.startMe(context, obtaniaBaseId, basicPostId = itemId)
                        } catch (e: NumberFormatException) {
                            ObtaniaLog.log("Failed to parse number $e")
                        }
                    }
                }
                else -> {
                    // Every location type without its own branch lands on the Profile page, with
                    // any pending target cleared.
                    deeplinkTarget = null
                    context.showPage(HomePage.Profile)
                }
            }
        } catch (ise: IllegalStateException) {
            // The stack trace is printed and the log message records the suspected cause; handling
            // then ends.
            ise.printStackTrace()
            ObtaniaLog.log(DeepLinker::class.java.simpleName, "IllegalStateException, we might have submitted a fragment transaction after the activity's onSaveInstanceState() been called.")
        }
    }

    /**
     * Shared by the one-segment "listing_creator" and "lcr" links and by the ListingCreator
     * location type.
     */
    private fun StartListingFlow(context: Context) {
        ObtaniaPickerActivity.StartMeToPopulateCreator(context)
    }

    /**
     * The target is set first, then cleared at once if the same post is already on screen; in that
     * case the viewer refreshes instead of opening a second copy. Inside HomeActivity the bar
     * color comes from the stored current home page; elsewhere it is the listing bar color.
     */
    private fun GoToShelfieViewer(
        context: Context,
        postId: Int
    ) {
        setDeeplinkTarget(StandaloneShelfieViewerActivity::class.java.name)

        if (context is StandaloneShelfieViewerActivity && StandaloneShelfieViewerActivity.getCurrentPostId() == postId) {
            deeplinkTarget = null
            context.refreshShelfieFragment()
            return
        }

        var screenColor = ResourceManager.getResourceColor(R.color.barColorListing)
        if (context is HomeActivity) {
            val prefs = AppPrefs.getInstance()
            val currentPage = prefs.retrieveCurrentHomePage()
            screenColor = HomePage.getColorForHomePage(currentPage)
        }

        StandaloneShelfieViewerActivity.StartMe(context, postId, screenColor)
    }

    /**
     * The user id defaults to the local user, so one-segment "uc" links and the HomeActivity uri
     * path both open the local collection unless an id is given.
     */
    private fun GoToUserCollection(
        context: Context,
        userId: Int = AppPrefs.getLocalUserId()
    ) {
        setDeeplinkTarget(HomeCollectionFragment::class.java.name)

        // For the local user inside HomeActivity the page is switched in place; otherwise a new
        // collection screen is started.
        if (context is HomeActivity && userId == AppPrefs.getLocalUserId()) {
            val fragment = context.currentObtaniaBaseFragment
            // The collection fragment is already current, so no resume will follow to clear the
            // target; it is cleared here.
            if (fragment is HomeCollectionFragment) {
                deeplinkTarget = null
            } else {
                context.showPage(HomePage.Collection)
            }
        } else {
            // Other users, or any context that is not HomeActivity, get a separately started
            // collection screen.
            HomeCollectionFragment.StartMe(context, HomeCollectionFragment.getLaunchBundle(userId))
        }
    }

    /**
     * In HomeActivity this switches to the Collection page only when another page is current, then
     * clears the back stack so pushed fragments are dropped. From other contexts it stores
     * Collection as the current home page and then starts HomeActivity with no uri.
     */
    private fun GoToChecklistFeed(context: Context) {
        setDeeplinkTarget(CollectionTabbedHomeFragment::class.java.name)

        if (context is HomeActivity) {
            val prefs = AppPrefs.getInstance()
            val currentPage = prefs.retrieveCurrentHomePage()
            if (currentPage != HomePage.Collection) {
                context.showPage(HomePage.Collection)
            }
            context.clearFragmentBackStack()
        } else {
            val prefs = AppPrefs.getInstance()
            prefs.storeCurrentHomePage(HomePage.Collection)
            val backup = Intent(context, HomeActivity::class.java)
            context.startActivity(backup)
        }
    }

    /**
     * If the roadmap activity is already the context, the target is cleared at once because no new
     * screen will resume.
     */
    private fun GoToCollectionRewards(context: Context) {
        setDeeplinkTarget(CollectionRoadmapFragment::class.java.name)

        if (context is CollectionRoadmapActivity) {
            // Already on the roadmap screen
            deeplinkTarget = null
        } else {
            CollectionRoadmapActivity.startMe(context)
        }
    }

    /**
     * Needs a base activity resolved from the context, or nothing happens. The request callback
     * brackets the network call: onStart blocks DialogQueue and shows a blocking loader; success
     * hides the loader and opens the offer dialog with response.results; an error hides the loader
     * and unblocks the queue.
     */
    private fun StartOfferDialogFromOfferId(context: Context, offerId: Int) {
        val obtaniaBaseActivity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context) ?: return
        NetworkHelper.GetOfferById(offerId, object : BaseApiCallback<ObtaniaResponse<Offer>>() {
            override fun onSuccessResult(response: ObtaniaResponse<Offer>) {
                obtaniaBaseActivity.hideLoadingDialogFragment()
                BaseOfferDialog.StartMe(obtaniaBaseActivity, response.results)
            }

            override fun onStart() {
                super.onStart()

                // The dialog queue stays blocked for as long as the request is in flight.
                DialogQueue.blockQueue()
                obtaniaBaseActivity.showBlockingLoadingScreen()
            }

            override fun onErrorCaught() {
                obtaniaBaseActivity.hideLoadingDialogFragment()
                DialogQueue.unblockQueue()
            }
        })
    }

    private fun GoToDiscoverPeopleScreen(context: Context) {
        InviteFriendFragment.StartMe(context, InviteFriendFragment.getLaunchBundle())
    }

    /**
     * With no user id this opens the local user's following list. All three user-list helpers use
     * the profile bar color.
     */
    private fun GoToFollowingList(context: Context, userId: Int = AppPrefs.getLocalUserId()) {
        BaseFollowerUserListActivity.StartMe(context, userId, UserListType.FollowingList, ResourceManager.getResourceColor(R.color.barColorProfile))
    }

    private fun GoToFollowersList(context: Context, userId: Int = AppPrefs.getLocalUserId()) {
        BaseFollowerUserListActivity.StartMe(context, userId, UserListType.FollowerList, ResourceManager.getResourceColor(R.color.barColorProfile))
    }

    /**
     * Always opens the local user's suggestions; no other user id is accepted.
     */
    private fun GoToSuggestedUsersList(context: Context) {
        BaseFollowerUserListActivity.StartMe(context, AppPrefs.getLocalUserId(), UserListType.SuggestionList, ResourceManager.getResourceColor(R.color.barColorProfile))
    }

    /**
     * The target is set before the fragment manager is resolved, so it stays set if the context
     * yields no manager. Activities use their support fragment manager; any other context returns
     * with no dialog.
     */
    private fun GoToKycDialog(context: Context) {
        setDeeplinkTarget(CashAccountDialogFragment::class.java.name)

        val fragmentManager = when (context) {
            is AppCompatActivity -> context.supportFragmentManager
            is Fragment -> context.childFragmentManager
            else -> null
        } ?: return

        // The tag lookup keeps repeated KYC links from stacking a second dialog on one already
        // shown.
        if (fragmentManager.findFragmentByTag("CashAccountDF") == null) {
            CashAccountDialogFragment.newInstance().show(fragmentManager, "CashAccountDF")
        }
    }

    private fun GoToShelfieCreator(context: Context) {
        setDeeplinkTarget(ShelfieCreatorFragment::class.java.name)

        ShelfieCreatorActivity.startMeAsStoryBoard(context)
    }

    /**
     * In HomeActivity, Tips is pushed unless the top back-stack id already equals the Tips
     * ordinal, in which case the target is cleared because nothing new will resume. From other
     * contexts, Profile is stored as the current home page and HomeActivity is started with a uri
     * whose path is the Tips type name, the form HandleDeepLinkInHomeActivity parses.
     */
    private fun GoToTips(context: Context) {
        setDeeplinkTarget(TipsFragment::class.java.name)

        if (context is HomeActivity) {
            if (context.currentBackStackFragmentId != FragmentBackStackIds.Tips.ordinal) {
                val prefs = AppPrefs.getInstance()
                val currentPage = prefs.retrieveCurrentHomePage()
                context.pushFragmentToFragmentBackStack(TipsFragment.getLaunchBundle(HomePage.getColorForHomePage(currentPage)))
            } else {
                deeplinkTarget = null
            }
        } else {
            val prefs = AppPrefs.getInstance()
            prefs.storeCurrentHomePage(HomePage.Profile)
            val startingPage = Intent(context, HomeActivity::class.java)
            startingPage.data = getDeepLinkUriBuilder().path(DeepLinkLocationType.Tips.name).build()
            context.startActivity(startingPage)
        }
    }

    /**
     * The target is always cleared because the feed is shown inside HomeActivity in both branches.
     * Outside it, the uri carries the id; for example, feedId 17 gives "Feed/17", and the default
     * -1 gives "Feed/-1", which the Feed branch above turns into the marketplace page.
     */
    private fun GoToFeed(context: Context, feedId: Int = -1) {
        deeplinkTarget = null
        if (context is HomeActivity) {
            if (feedId == -1) {
                val prefs = AppPrefs.getInstance()
                val currentPage = prefs.retrieveCurrentHomePage()
                if (currentPage != HomePage.MarketPlace) {
                    context.showPage(HomePage.MarketPlace)
                }
            } else {
                context.pushFragmentToFragmentBackStack(FeedListFragment.getSinglePostLaunchBundle(feedId))
            }
        } else {
            val prefs = AppPrefs.getInstance()
            prefs.storeCurrentHomePage(HomePage.MarketPlace)
            val startingPage = Intent(context, HomeActivity::class.java)
            startingPage.data = getDeepLinkUriBuilder().path(DeepLinkLocationType.Feed.name).appendPath(feedId.toString()).build()
            context.startActivity(startingPage)
        }
    }

    /**
     * Mirrors GoToChecklistFeed for the Profile page: switch if needed and clear the back stack in
     * place, or store Profile and start HomeActivity.
     */
    private fun GoToMyProfile(context: Context) {
        setDeeplinkTarget(LocalUserProfileFragment::class.java.name)
        if (context is HomeActivity) {
            val prefs = AppPrefs.getInstance()
            val currentPage = prefs.retrieveCurrentHomePage()
            if (currentPage != HomePage.Profile) {
                context.showPage(HomePage.Profile)
            }
            context.clearFragmentBackStack()
        } else {
            val prefs = AppPrefs.getInstance()
            prefs.storeCurrentHomePage(HomePage.Profile)
            val startingPage = Intent(context, HomeActivity::class.java)
            context.startActivity(startingPage)
        }
    }

    /**
     * Only contexts that are LifecycleOwners do anything. The coroutine waits until the owner is
     * resumed, then requests the local user's coin stats and only afterwards starts the cash
     * wallet, all in the same coroutine.
     */
    private fun GoToCoinToCashScreen(context: Context) {
        if (context is LifecycleOwner) {
            context.lifecycleScope.launchWhenResumed {
                UserRepository().getLocalUserCoinStats(AppPrefs.getLocalUserId())
                WalletActivity.startMeDeepLinked(context, WalletType.Cash)
            }
        }
    }

    /**
     * The parameter holds a user id despite its name. The local user's id goes to GoToMyProfile;
     * any other id pushes a remote profile in HomeActivity or starts a standalone profile activity
     * elsewhere.
     */
    private fun GoToProfile(context: Context, feedId: Int) {
        val localUserId = AppPrefs.getLocalUserId()

        if (feedId == localUserId) {
            GoToMyProfile(context)
        } else {
            setDeeplinkTarget(RemoteUserProfileFragment::class.java.name)
            if (context is HomeActivity) {
                context.pushFragmentToFragmentBackStack(RemoteUserProfileFragment.getLaunchBundle(feedId))
            } else {
                RemoteUserProfileActivity.StartMe(context, RemoteUserProfileFragment.getLaunchBundle(feedId))
            }
        }
    }

    private fun GoToRestrictions(context: Context) {
        // The color resource is resolved to a color value before it is passed.
        ParentCenterActivity.StartMe(context, R.color.barColorProfile.asColor())
    }

    private fun GoToChannelListings(
        context: Context,
        channelId: Int
    ) {

    }

    /**
     * The chat bar color follows the stored current home page when called from HomeActivity;
     * otherwise it is the profile bar color.
     */
    private fun GotoChat(context: Context, id: String) {
        var launchFrom = ResourceManager.getResourceColor(R.color.barColorProfile)
        if (context is HomeActivity) {
            val prefs = AppPrefs.getInstance()
            val currentPage = prefs.retrieveCurrentHomePage()
            launchFrom = HomePage.getColorForHomePage(currentPage)
        }

        val i = Intent(context, ChatActivity::class.java)
        i.putExtra("KEY_CHAT_ID", id)
        i.putExtra("KEY_ACTIONBAR_COLOR", launchFrom)
        // The chat screen is started through ChatActivity.StartMe with the chat id and the color.
        ChatActivity.StartMe(context, id, launchFrom)
    }

    /**
     * Creates a uri builder using the in-app deep link scheme.
     */
    private fun getDeepLinkUriBuilder(): Uri.Builder {
        // Only the scheme is set; callers add the path. HandleDeepLinkInHomeActivity checks for
        // this same scheme string, and with no host the type name becomes the first path segment.
        return Uri.Builder()
            .scheme("NOTIFICATION_DEEP_LINK_SCHEME")
    }

    /**
     * Generate a deep-linked [Intent] for push notifications.
     */
    fun GetPushNotificationDeepLinkIntent(
        deepLinkTypeString: String?,
        linkId: String?,
        context: Context
    ): Intent {
        // The intent always targets SplashScreenActivity. A link key maps to a location type name
        // as the first path segment, and linkId is appended as the second. For example, ("s",
        // "42") builds the uri path "/Set/42". A null key gives Home; Tips and CoinStore add no
        // id.
        val intent = Intent(context, SplashScreenActivity::class.java)
        val builder = getDeepLinkUriBuilder()
        deepLinkTypeString?.let {
            when (deepLinkTypeString) {
                "sets", "s" -> {
                    builder.path(DeepLinkLocationType.Set.name)
                    builder.appendPath(linkId)
                }
                "free_bundles", "fb" -> {
                    builder.path(DeepLinkLocationType.FreeBundle.name)
                    builder.appendPath(linkId)
                }
                "bundles", "b" -> {
                    builder.path(DeepLinkLocationType.Bundle.name)
                    builder.appendPath(linkId)
                }
                "channels", "ch" -> {
                    builder.path(DeepLinkLocationType.Channel.name)
                    builder.appendPath(linkId)
                }
                "cash_kyc", "kyc" -> {
                    builder.path(DeepLinkLocationType.CashAccountDialog.name)
                    builder.appendPath(linkId)
                }
                "chats", "cht" -> {
                    builder.path(DeepLinkLocationType.Chat.name)
                    builder.appendPath(linkId)
                }
                "trades", "tn" -> {
                    builder.path(DeepLinkLocationType.Trade.name)
                    builder.appendPath(linkId)
                }
                "my_following_list", "mfll" -> {
                    builder.path(DeepLinkLocationType.MyFollowingList.name)
                    builder.appendPath(linkId)
                }
                "following_list", "fll" -> {
                    builder.path(DeepLinkLocationType.FollowingList.name)
                    builder.appendPath(linkId)
                }
                "my_follower_list", "mfl" -> {
                    builder.path(DeepLinkLocationType.MyFollowersList.name)
                    builder.appendPath(linkId)
                }
                "follower_list", "fl" -> {
                    builder.path(DeepLinkLocationType.FollowersList.name)
                    builder.appendPath(linkId)
                }
                "my_suggested_users_list", "msul" -> {
                    builder.path(DeepLinkLocationType.MySuggestedUsersList.name)
                    builder.appendPath(linkId)
                }
                "user_collection", "uc" -> {
                    builder.path(DeepLinkLocationType.UserCollection.name)
                    builder.appendPath(linkId)
                }
                "fwv", "fyber_watch_video" -> {
                    builder.path(DeepLinkLocationType.FyberWatchVideo.name)
                    builder.appendPath(linkId)
                }
                "ofs", "offers" -> {
                    builder.path(DeepLinkLocationType.OfferDialogFromBundleId.name)
                    builder.appendPath(linkId)
                }
                "listing_creator", "lcr" -> {
                    builder.path(DeepLinkLocationType.ListingCreator.name)
                    builder.appendPath(linkId)
                }
                "rws", "rewards" -> {
                    builder.path(DeepLinkLocationType.CollectionRewards.name)
                    builder.appendPath(linkId)
                }
                "sls", "set_listings" -> {
                    builder.path(DeepLinkLocationType.SetListings.name)
                    builder.appendPath(linkId)
                }
                "posts", "p" -> {
                    builder.path(DeepLinkLocationType.Feed.name)
                    builder.appendPath(linkId)
                }
                "l" -> {
                    builder.path(DeepLinkLocationType.ListingDetails.name)
                    builder.appendPath(linkId)
                }
                "listing" -> {
                    builder.path(DeepLinkLocationType.ListingDetails.name)
                    builder.appendPath(linkId)
                }
                "ivp", "item_viewer_print" -> {
                    builder.path(DeepLinkLocationType.ItemDetails.name)
                    builder.appendPath(linkId)
                }
                "users", "u" -> {
                    builder.path(DeepLinkLocationType.Profile.name)
                    builder.appendPath(linkId)
                }
                "li", "listings" -> {
                    builder.path(DeepLinkLocationType.ListingsFeed.name)
                    builder.appendPath(linkId)
                }
                "tl", "tip_list" -> {
                    builder.path(DeepLinkLocationType.Tips.name)
                }
                "wl", "wishlist" -> {
                    builder.path(DeepLinkLocationType.WishlistFeed.name)
                    builder.appendPath(linkId)
                }
                "chckd", "checklist_details" -> {
                    builder.path(DeepLinkLocationType.ChecklistDetails.name)
                    builder.appendPath(linkId)
                }
                "chcks", "checklists" -> {
                    builder.path(DeepLinkLocationType.ChecklistFeed.name)
                    builder.appendPath(linkId)
                }
                "hashtag_listings", "htls" -> {
                    builder.path(DeepLinkLocationType.HashtagFeed.name)
                    builder.appendPath(linkId)
                }
                "coin_cash_conversion", "ccc" -> {
                    builder.path(DeepLinkLocationType.CoinToCash.name)
                    builder.appendPath(linkId)
                }
                "c" -> {
                    builder.path(DeepLinkLocationType.CoinStore.name)
                }
                "coin_store" -> {
                    builder.path(DeepLinkLocationType.CoinStore.name)
                }
                else -> {
                    // Unrecognised keys go to Home rather than failing.
                    builder.path(DeepLinkLocationType.Home.name)
                }
            }
        } ?: run {
            // let returns the Builder from whichever branch ran, so this run block executes only
            // when the key itself is null.
            builder.path(DeepLinkLocationType.Home.name)
        }
        // The built uri becomes the intent data; no extras are added.
        intent.data = builder.build()
        return intent
    }

    /**
     * Stays true from a setDeeplinkTarget call until a matching notifyOnResume, or until a helper
     * clears the field.
     */
    fun isDeeplinkTargetSet(): Boolean {
        return !TextUtils.isEmpty(deeplinkTarget)
    }

    /**
     * Screens pass their own class name when they resume, and only an exact match clears the
     * target. For example, with ChannelActivity pending, a HomeActivity resume leaves the target
     * set.
     */
    fun notifyOnResume(className: String) {
        if (!TextUtils.isEmpty(deeplinkTarget) && deeplinkTarget == className) {
            deeplinkTarget = null
        }
    }

    /**
     * Overwrites any earlier target, so only the most recent navigation is tracked.
     */
    fun setDeeplinkTarget(className: String) {
        deeplinkTarget = className
    }

    /**
     * Classifies an MQTT message by topic, checking in a fixed order, with Profile as the default.
     * "/messages" is tested first, so a trade message topic yields TradeChat or Trade rather than
     * TradeList. Payloads are parsed with Gson only for message topics and the local-user topic;
     * null parse results return the default.
     */
    fun MqttMessageDeeplinkLocation(topic: String, payload: String): DeepLinkLocationType {
        var location = DeepLinkLocationType.Profile
        val gson = GsonUtils.getDefaultGson()

        if (topic.endsWith("/messages")) {
            val message = gson.fromJson(payload, Message::class.java) ?: return location

            return if (topic.contains("/trades")) {
                // Text-only messages on a trades topic map to the trade chat; any other message
                // type maps to the trade itself.
                if (message.getMessageType() === MessageType.TextOnly) {
                    DeepLinkLocationType.TradeChat
                } else {
                    DeepLinkLocationType.Trade
                }
            } else {
                DeepLinkLocationType.Chat
            }
        } else if (topic.contains("/trades")) {
            return DeepLinkLocationType.TradeList
        } else if (topic.equals(Topic.Friend(), ignoreCase = true)) {
            return DeepLinkLocationType.FriendList
        } else if (topic.endsWith("/coins")) {
            return DeepLinkLocationType.CoinsUpdate
        } else if (topic.endsWith("/balance")) {
            return DeepLinkLocationType.CashUpdate
        } else if (topic.endsWith("kyc")) {
            return DeepLinkLocationType.CashAccountDialog
        } else if (topic.contains("/shelfies")) {
            return DeepLinkLocationType.ShelfieViewer
        } else if (topic.equals(Topic.LocalUserSpecific(), ignoreCase = true)) {
            val mqtt = gson.fromJson(payload, DeepLinkMqtt::class.java) ?: return location
            val url = mqtt.url

            // An empty url is logged and Profile is returned through the final return.
            if (url == null || url.isEmpty()) {
                ObtaniaLog.log(Log.ERROR, "Deep Link", "empty url.")
            } else {
                // Substring checks run in order and the first match wins; for example, a url
                // containing "channels" maps to Channel before the later checks run. Only "users"
                // is matched as a prefix.
                if (url.contains("channels")) {
                    location = DeepLinkLocationType.Channel
                } else if (url.contains("bundles")) {
                    location = DeepLinkLocationType.Bundle
                } else if (url.contains("free_bundles")) {
                    location = DeepLinkLocationType.FreeBundle
                } else if (url.contains("sets")) {
                    location = DeepLinkLocationType.Set
                } else if (url.contains("coin_store")) {
                    location = DeepLinkLocationType.CoinStore
                } else if (url.contains("posts")) {
                    location = DeepLinkLocationType.Feed
                } else if (url.contains("user_collection")) {
                    location = DeepLinkLocationType.UserCollection
                } else if (url.startsWith("users")) {
                    location = DeepLinkLocationType.Profile
                }
                return location
            }
        }

        return location
    }

    /**
     * Null context, empty text, or "n/a" in any letter case does nothing, and text containing
     * "http" anywhere opens the web view. Other text is trimmed and split; for example,
     * "/sets/42/x" becomes "sets/42", then ["sets","42"], then handleTwoParams. Three or five or
     * more segments match no branch and are ignored.
     */
    fun handleUrl(context: Context?, unsafeUrlString: String?) {
        if (context == null) {
            return
        }

        if (unsafeUrlString.isNullOrEmpty() || unsafeUrlString.equals("n/a", ignoreCase = true)) {
            return
        }

        if (unsafeUrlString.contains("http")) {
            WebViewActivity.StartMe(context, unsafeUrlString)
            return
        }

        // Strip a trailing "/x" and a leading "/" before splitting.
        var trimmedUrlString = unsafeUrlString
        if (trimmedUrlString.endsWith("/x")) {
            trimmedUrlString = trimmedUrlString.substring(0, trimmedUrlString.length - 2)
        }

        if (trimmedUrlString.startsWith("/")) {
            trimmedUrlString = trimmedUrlString.substring(1)
        }

        // dropLastWhile removes trailing empty strings, so "sets/42/" splits to the same two
        // segments as "sets/42".
        val params = trimmedUrlString.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        when (params.size) {
            1 -> handleOneParam(params, context)
            2 -> handleTwoParams(params, context)
            4 -> handleFourParams(params, context)
        }
    }

    /**
     * Acts on a location type by its enum ordinal. Branches that return end handling; any ordinal
     * not listed falls through to the Profile page at the end. A null type does nothing. The topic
     * is split on "/" for the chat branch, which needs at least four segments and takes the fourth
     * as the chat id.
     */
    fun handleMqttInAppDialogDeepLinkNotification(context: Context, topic: String, deepLinkLocationType: DeepLinkLocationType?, orig: Any?) {
        if (deepLinkLocationType == null) {
            return
        }
        val params = topic.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Branches are keyed by the ordinal of the location type.
        when (deepLinkLocationType.ordinal) {
            10, 11 -> {
                GoToMyProfile(context)
                return
            }
            9 -> {
                if (params.size < 4) {
                    ObtaniaLog.log(Log.ERROR, "Deep Link", "Incorrect deep link format.")
                    return
                }

                val chatId = params[3]
                GotoChat(context, chatId)
                return
            }
            14 -> {
                GoToFollowingList(context)
                return
            }
            15 -> {
                GoToTips(context)
                return
            }
            // This ordinal returns without any navigation.
            17 -> return
            // These ordinals route by the payload url. It is split and dispatched by segment count
            // as in handleUrl, but without the "http", "n/a", leading-slash or trailing "/x"
            // handling.
            0, 2, 3, 4, 5, 7, 16, 26, 31, 32, 33, 34, 36, 37, 38 -> {
                // Route by the url carried in the mqtt payload.
                if (orig == null) {
                    ObtaniaLog.log(Log.ERROR, "Deep Link", "Empty mqtt object")
                    return
                }
                // orig must be a DeepLinkMqtt; any other type makes this cast throw a
                // ClassCastException.
                val mqtt = orig as DeepLinkMqtt?
                val url = mqtt!!.url
                if (url == null || url.isEmpty()) {
                    ObtaniaLog.log(Log.ERROR, "Deep Link", "Empty url")
                } else {
                    val splitUrl = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    when (splitUrl.size) {
                        1 -> handleOneParam(splitUrl, context)
                        2 -> handleTwoParams(splitUrl, context)
                        4 -> handleFourParams(splitUrl, context)
                    }
                }
                return
            }
        }
        // Reached by every ordinal without its own branch: the Profile page is shown in place, or
        // stored before HomeActivity is started.
        if (context is HomeActivity) {
            context.showPage(HomePage.Profile)
        } else {
            val prefs = AppPrefs.getInstance()
            prefs.storeCurrentHomePage(HomePage.Profile)
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }

    /**
     * Clears any pending target first, since the store opens outside the app. It tries the market
     * scheme first, and if no activity can handle it, falls back to the web store url. The
     * ObtaniaBaseActivity overload below behaves the same way.
     */
    fun OpenStorePage(obtaniaBaseFragment: ObtaniaBaseFragment) {
        deeplinkTarget = null

        if ("Prod" != "Prod") {
            ObtaniaToast.showShort("You can only deep-link to the store in Prod.")
            return
        }

        try {
            val backup = getStorePageIntentWithBaseUrl("market://details")
            obtaniaBaseFragment.startActivity(backup)
        } catch (anfe: ActivityNotFoundException) {
            val backup = getStorePageIntentWithBaseUrl("https://play.google.com/store/apps/details")
            obtaniaBaseFragment.startActivity(backup)
        }
    }

    /**
     * Same flow as the fragment overload, but the intent is started from the activity.
     */
    fun OpenStorePage(obtaniaBaseActivity: ObtaniaBaseActivity) {
        deeplinkTarget = null
        if ("Prod" != "Prod") {
            ObtaniaToast.showShort("You can only deep-link to the store in Prod.")
            return
        }

        try {
            val backup = getStorePageIntentWithBaseUrl("market://details")
            obtaniaBaseActivity.startActivity(backup)
        } catch (anfe: ActivityNotFoundException) {
            val backup = getStorePageIntentWithBaseUrl("https://play.google.com/store/apps/details")
            obtaniaBaseActivity.startActivity(backup)
        }
    }

    /**
     * Builds a view intent for this app's store page under the given base url.
     *
     * @param storeUrl
     * @return
     */
    private fun getStorePageIntentWithBaseUrl(storeUrl: String): Intent {
        val apparentUrl = storeUrl
        val url = String.format("%s?id=%s", apparentUrl, ApplicationContextHolder.getApplication().packageName)

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NO_HISTORY keeps the store screen out of the activity history, and NEW_DOCUMENT combined
        // with MULTIPLE_TASK opens it as a separate document task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        return intent
    }
}
