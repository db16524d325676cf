/*
 * Fans analytics events out to a list of registered AnalyticsLibrary instances, which must be
 * registered first or events have nowhere to go. Plain events go through trackEvent as a name and
 * a property map. trackEvent can skip or restrict libraries by their simple class name and passes
 * each library an id taken from the event name's hash. Structured events are built from
 * interaction, object, navigation and sometimes commerce attribute builders, wrapped in an event
 * object, and flattened through trackObtaniaEvent into the same trackEvent path. Share events skip
 * the filter and call every library directly with one fixed id, and profile views read the last
 * home tab stored by setMostRecentHomeActivityTab.
 */
package com.obtania.networking.analytics

import android.content.Context

import com.obtania.networking.analytics.models.BaseObtaniaAnalyticsEvent
import com.obtania.networking.analytics.models.CommerceAttributeAnalytics
import com.obtania.networking.analytics.models.InteractionAttributeAnalytics
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.networking.analytics.models.ObjectAttributeAnalytics
import com.obtania.networking.analytics.models.ObtaniaAnalyticsEvent
import com.obtania.networking.analytics.models.ObtaniaCommerceAnalyticsEvent
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.time.ObtaniaCoreTimeUtils
import com.obtania.obtania.enums.Enums.CommentType
import com.obtania.obtania.enums.Enums.FriendEvent
import com.obtania.obtania.enums.Enums.KeyboardType
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Trade
import com.obtania.obtania.models.realm.User

/**
 * A single shared instance, so the registered library list and the last home tab are process-wide
 * state seen by every caller.
 */
object AnalyticsLibraryManager {

    /**
     * Each screenName is sent unchanged as the event name by trackScreenViewed, so editing a
     * string changes the event that every library records.
     */
    enum class Screen(val screenName: String) {
        Explore("explore"),
        ObtaniaSet_Quidds("set_quidds"),
        ObtaniaSet_Bundles("set_bundles"),
        ObtaniaSet_TradePosts("set_trades"),
        ObtaniaSet_Ranks("set_ranks"),
        HomeFeed("home_feed"),
        Channel_Feed("channel_feed"),
        Channel_Sets("channel_sets"),
        Channel_Bundles("channel_bundles"),
        Channel_Trades("channel_trades"),
        Welcome("welcome"),
        /**
         * These values keep their capital letters, unlike the lowercase ones above, and are sent
         * exactly as written.
         */
        Featured("Featured"),
        Following("Following"),
        New("New"),
        Listing("Listing"),
        Challenge_New("Challenge_New"),
        Challenge_Trending("Challenge_Trending"),
        Challenge_Winners("Challenge_Winners"),
        Hashtag_Trending("Hashtag_Trending"),
        Hashtag_New("Hashtag_New"),
        Profile("Profile"),
        User_Collection("viewed_user_collection_screen"),
        CheckList("viewed_checklists"),
        CheckListDetails("viewed_checklists_details"),
        CheckListRewards("viewed_checklists_rwd"),
        CheckListAllRewards("viewed_chcklst_all_rwd"),
        Albums("album"),
        Message_List("viewed_message_list"),
        Shop("viewed_shop_screen"),
        Own_Profile("viewed_own_profile"),
        /**
         * Same string as the literal in trackShelfieCreatorOpened, so both paths record the same
         * event name.
         */
        Shelfie_Creator_Opened("shelfie_creator_opened"),
        Shelfie_Post_Detail("viewed_shelfie_post_detail"),
        Trade("viewed_trade_screen")
    }

    /**
     * eventName becomes the event name in trackShareEvent, where every share type is sent with the
     * same id.
     */
    enum class ShareObjectType(val eventName: String) {
        ObtaniaSet("share_set"),
        Obtania("share_obtania"),

        Showcase("share_showcase"),
        Channel("share_channel")
    }

    /**
     * methodName is stored under the "method" property of share events.
     */
    enum class ShareObjectMethod(val methodName: String) {
        Feed("feed"),
        World("world")
    }

    /**
     * buttonName is the value sent with share_shelfie, so a renamed button still reports under its
     * old string unless this value changes too.
     */
    enum class ShelfieShareButton(val buttonName: String) {
        AllShare("AllShareButton"), MailShare("MailShareButton"), TwitterShare("TwitterShareButton"),
        MessagesShare("MessagesShareButton"), SnapchatShare("SnapchatShareButton"),
        InstagramShare("InstagramShareButton"), FBMessengerShare("FBMessengerShareButton");
    }

    /**
     * Each eventName is passed directly as the event name by trackOnboardingScreenViewed.
     */
    enum class OnboardingScreen(val eventName: String) {
        Intro("onboard_viewed_intro_slider_1"),
        PickFavoriteFandoms("onboard_viewed_pick_favs"),
        OpenObtaniaBundle("onboard_viewed_open_bundle"),
        SetUsername("onboard_viewed_username"),
        PushNotifications("onboard_viewed_notification_slider"),
        Final("onboard_viewed_final_slider")
    }

    /**
     * Filled only by registerAnalyticsLibraries and read by every tracking path; events tracked
     * while it is empty reach no library and are not kept for later.
     */
    private val analyticsLibraries: MutableList<AnalyticsLibrary> = mutableListOf()

    @JvmStatic
    var mostRecentHomeActivityTabName = NavigationAttributeAnalytics.TabName.Feed
        private set

    /**
     * Call this once at startup, before anything is tracked.
     */
    fun registerAnalyticsLibraries(context: Context, vararg analyticsLibraries: AnalyticsLibrary) {
        // Libraries are appended without removing duplicates, so passing the same instance twice
        // makes it receive each event twice.
        this.analyticsLibraries.addAll(analyticsLibraries.toList())
        // Each new library is initialized after it has been added to the list, and only the
        // libraries passed in this call are initialized.
        analyticsLibraries.forEach {
            it.initialize(context)
        }
    }

    fun setMostRecentHomeActivityTab(name: NavigationAttributeAnalytics.TabName?) {
        // A null tab falls back to Feed, so profile views never report a missing tab.
        mostRecentHomeActivityTabName = name ?: NavigationAttributeAnalytics.TabName.Feed
    }

    fun trackChannelFavorite(id: Int, channelTitle: String) {
        trackEvent("channel_favorite", hashMapOf(
                "id" to id,
                "name" to channelTitle
        ))
    }

    fun trackOnboardingScreenViewed(onboardingScreen: OnboardingScreen) {
        trackEvent(onboardingScreen.eventName)
    }

    fun trackOnboardingButtonTapped_FinalScreen_Ok() {
        trackEvent("onboard_selected_final_slider")
    }

    fun trackOnboardingButtonTapped_PickFavoriteFandoms_Done(didPickFavs: Boolean) {
        trackEvent("onboard_did_tap_next_pick_favs", hashMapOf("didPickFavs" to didPickFavs))
    }

    fun trackOnboardingButtonTapped_SetUsername_Next(didSelectUsername: Boolean) {
        trackEvent("onboard_did_tap_next_username", hashMapOf("didSelectUsername" to didSelectUsername))
    }

    fun trackOnboardingFailed() {
        trackEvent("onboard_failed")
    }

    fun trackFriendRequest(userId: Int, username: String) {
        // The event name comes from FriendEvent.Requested.value, not from a string literal in this
        // object.
        trackEvent(FriendEvent.Requested.value, hashMapOf("user_id" to userId, "username" to username))
    }

    /**
     * The central dispatch that most tracking methods end in; exclude and include hold simple
     * class names such as AdjustAnalyticsLibrary.
     */
    fun trackEvent(eventName: String,
                   eventProperties: Map<String, Any>? = null,
                   exclude: HashSet<String>? = null,
                   include: HashSet<String>? = null) {
        analyticsLibraries.forEach {
            // A library is sent the event only when it is not excluded and, if an include set is
            // given, is listed in it. With both sets null every library gets the event; with
            // exclude holding AdjustAnalyticsLibrary, every other library does. Matching uses the
            // simple name alone, so a subclass with a different name is not caught by its parent's
            // entry.
            if ((exclude == null || !exclude.contains(it.javaClass.simpleName)) &&
                    (include == null || include.contains(it.javaClass.simpleName))) {
                // The id is the String hash of the event name, so one name always maps to one id;
                // for example "a".hashCode() is 97. Different names can still share a hash.
                it.trackEvent(eventName.hashCode(), eventName, eventProperties)
            }
        }
    }

    fun trackScreenViewed(screen: Screen) {
        trackScreenViewed(screen, null)
    }

    fun trackScreenViewed(screen: Screen, eventProperties: Map<String, Any>?) {
        trackEvent(screen.screenName, eventProperties)
    }

    fun trackSignUpSuccess(isFacebookSignup: Boolean) {
        // The success names follow different word orders for Facebook and email, so both strings
        // must be kept exactly as written.
        trackEvent(if (isFacebookSignup) "sign_up_facebook" else "email_sign_up")
    }

    fun trackSignUpFailure(isFacebookSignup: Boolean, errorMessage: String) {
        // An empty message sends the failure event with no properties rather than an empty error
        // value.
        val eventProperties = if (errorMessage.isNotEmpty()) hashMapOf<String, Any>("error" to errorMessage) else null
        trackEvent(if (isFacebookSignup) "sign_up_facebook_fail" else "sign_up_email_fail", eventProperties)
    }

    fun trackShelfieCreatedMedia(isVideo: Boolean) {
        trackEvent("shelfie_created_media", hashMapOf("is_video" to isVideo))
    }

    fun trackShelfieCreatorOpened() {
        trackEvent("shelfie_creator_opened")
    }

    fun trackShelfieCreatorContinuedToShareOptions() {
        trackEvent("shelfie_creator_continued_to_share_options")
    }

    fun trackShelflieShareButtonTapped(shelfieShareButton: ShelfieShareButton) {
        // Passing Adjust in the exclude set sends this to every other registered library.
        trackEvent("share_shelfie",
                hashMapOf("EVENT_SHELFIE_SHARE_BUTTON_TAPPED" to shelfieShareButton.buttonName),
                hashSetOf(AdjustAnalyticsLibrary::class.java.simpleName),
                null)
    }

    /**
     * commentType.id is sent, not the enum name, and the full message text goes with it.
     */
    fun trackFeedPostCommentSent(commentType: CommentType, message: String) {
        trackEvent("feed_post_comment_success", hashMapOf(
                "comment_type" to commentType.id,
                "message" to message
        ))
    }

    fun trackShareObtania(obtania: Obtania, shareObjectMethod: ShareObjectMethod) {
        // contentId joins identifier and title with a colon; a null title appears in the string as
        // "null".
        val eventProperties = hashMapOf<String, Any>(
                "contentId" to "${obtania.identifier}:${obtania.title}",
                "method" to shareObjectMethod.methodName
        )
        // The channel property is added only when the set, its channel and the channel title are
        // all present, which is why the map is a mutable HashMap.
        obtania.obtaniaSet?.channel?.title?.let { channelTitle ->
            eventProperties["channel"] = channelTitle
        }
        trackShareEvent(ShareObjectType.Obtania, eventProperties)
    }

    fun trackObtaniaSetCompleteDialogDismissed(obtaniaSet: ObtaniaSet) {
        trackEvent("set_complete_dismissed", hashMapOf(
                "user_id" to AppPrefs.getLocalUserId(),
                "set_id" to obtaniaSet.identifier,
                "set_title" to (obtaniaSet.title ?: "null")
        ))
    }

    fun trackShareObtaniaSet(obtaniaSet: ObtaniaSet, shareObjectMethod: ShareObjectMethod) {
        val eventProperties = hashMapOf<String, Any>(
                "contentId" to "${obtaniaSet.identifier}:${obtaniaSet.title}",
                "method" to shareObjectMethod.methodName,
                "completed_set" to (obtaniaSet.timestampCompleted != 0L)
        )
        trackShareEvent(ShareObjectType.ObtaniaSet, eventProperties)
    }

    fun trackStickerKeyboardOpened(keyboardType: KeyboardType) {
        // user_id is read from AppPrefs at call time, not passed in by the caller.
        trackEvent("kb_opened_keyboard", hashMapOf(
                "user_id" to AppPrefs.getLocalUserId(),
                "kb_type" to keyboardType.eventParamValue
        ))
    }

    fun trackStickerKeyboardStickerAdded(obtania: Obtania, keyboardType: KeyboardType) {
        trackEvent("kb_did_tap_sticker", hashMapOf(
                "user_id" to AppPrefs.getLocalUserId(),
                "set_id" to obtania.obtaniaSetIdentifier,
                "id" to obtania.identifier,
                "title" to obtania.title,
                "kb_type" to keyboardType.eventParamValue
        ))
    }

    fun trackCoinsEarnedViaAds() {
        trackEvent("coin_ads")
    }

    fun trackClaimCoins(coins: Int) {
        val params = hashMapOf<String, Any>("coins" to coins)
        trackEvent("coin_claim", params)
    }

    /**
     * The caller's string is sent as the banner location without change.
     */
    fun trackObtaniaHelpViewDisplayed(obtaniaHelpViewType: String) {
        trackEvent("help_banner_appeared", hashMapOf("location" to obtaniaHelpViewType))
    }

    /**
     * Every optional argument defaults to null and is then sent as the string "null", so the same
     * six keys are always present and a value can be either a number or that string.
     */
    fun trackBrokenAPI(location: String, username: String? = null, userId: Int? = null, code: Int? = null, message: String? = null, name: String? = null) {
        trackEvent("api_error", hashMapOf(
                "username" to (username ?: "null"),
                "user_id" to (userId ?: "null"),
                "code" to (code ?: "null"),
                "message" to (message ?: "null"),
                "name" to (name ?: "null"),
                "location" to location
        ))
    }

    /**
     * Trade events share one property layout, built in trackTradeEvent.
     */
    fun trackTradeStart(trade: Trade) {
        trackTradeEvent("trade_started", trade)
    }

    // The older trade screen's accept and success events.
    fun trackTradeAccept(trade: Trade) {
        trackTradeEvent("trade_accepted", trade)
    }

    fun trackTradeSuccess(trade: Trade) {
        trackTradeEvent("trade_success", trade)
    }

    /**
     * The event object supplies both its name and its property map; with no exclude or include
     * set, it reaches every registered library, Adjust included.
     */
    fun trackObtaniaEvent(event: BaseObtaniaAnalyticsEvent) = trackEvent(event.getAnalyticsEvent(), event.asMap())

    // Sent to every library except Adjust
    fun trackObtaniaEvent(eventName: String, eventProperties: Map<String, Any>?) {
        // include is null, so no other library is filtered out.
        trackEvent(eventName, eventProperties, hashSetOf(AdjustAnalyticsLibrary::class.java.simpleName), null)
    }

    /**
     * Reports a bundle obtained from the set detail screen, or from the shop when fromShop is
     * true.
     */
    fun trackGotContent(setId: Int, fromShop: Boolean) {
        val interaction = InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Got)
                .setElementType(InteractionAttributeAnalytics.ElementType.Bundle)
        val objectAttributeAnalytics =
                ObjectAttributeAnalytics().setContentType(ObjectAttributeAnalytics.ContentType.Bundle).setObjectId(setId)
        val nav =
                NavigationAttributeAnalytics().setScreenName(NavigationAttributeAnalytics.ScreenName.SetDetails)
                        .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())
        // This branch runs after SetDetails has been set, so it adds the Shop tab and sets the
        // screen name a second time; the chained return value is dropped and the change goes
        // through nav itself.
        if (fromShop) {
            nav.setTabName(NavigationAttributeAnalytics.TabName.Shop)
                    .setScreenName(NavigationAttributeAnalytics.ScreenName.Shop)
        }

        // This goes through the single-argument trackObtaniaEvent, so it is not filtered like the
        // string overload.
        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, objectAttributeAnalytics, nav).setAnalyticsEvent("a_interacted_object")
        )
    }

    fun trackSetDetailScreenViewed() {

        // A screen view carries an empty object attribute and no tab, only the screen name and
        // time in the foreground.
        val interaction = InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Viewed)
        val nav = NavigationAttributeAnalytics()
                .setScreenName(NavigationAttributeAnalytics.ScreenName.SetDetails)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())
        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, ObjectAttributeAnalytics(), nav).setAnalyticsEvent("a_interacted_screen")
        )
    }

    /**
     * Builds the only commerce event here; status and statusDetails describe the outcome of the
     * attempt, and statusDetails may be null.
     */
    fun trackUserAttemptsToMakePurchase(setId: Int,
                                        fromShop: Boolean,
                                        purchaseDenomination: CommerceAttributeAnalytics.PurchaseDenomination,
                                        purchaseType: CommerceAttributeAnalytics.PurchaseType,
                                        purchaseAmount: Float,
                                        obtaniaType: CommerceAttributeAnalytics.ObtaniaType,
                                        status: Boolean,
                                        statusDetails: String?,
                                        commerceSource: CommerceAttributeAnalytics.CommerceSource) {
        val interaction = InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Bought)
        val objectAttributeAnalytics = ObjectAttributeAnalytics().setContentType(ObjectAttributeAnalytics.ContentType.Bundle).setObjectId(setId)

        // The screen is SetDetails unless fromShop changes it below, in the same way as
        // trackGotContent.
        val nav =
                NavigationAttributeAnalytics().setScreenName(NavigationAttributeAnalytics.ScreenName.SetDetails).setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())

        if (fromShop) {
            nav.setTabName(NavigationAttributeAnalytics.TabName.Shop)
                    .setScreenName(NavigationAttributeAnalytics.ScreenName.Shop)
        }

        // The content type is always Bundle no matter what purchaseType is passed.
        val commerceAttributeAnalytics = CommerceAttributeAnalytics().setPurchaseDenomination(purchaseDenomination)
                .setContentType(CommerceAttributeAnalytics.ContentType.Bundle).setPurchaseType(purchaseType).setPurchaseAmount(purchaseAmount).setObtaniaType(obtaniaType)
                .setStatus(status).setStatusDetails(statusDetails).setCommerceSource(commerceSource)

        // The commerce attribute goes first, then the same three attributes that the other
        // structured events use.
        trackObtaniaEvent(
                ObtaniaCommerceAnalyticsEvent(
                        commerceAttributeAnalytics, interaction, objectAttributeAnalytics, nav
                ).setAnalyticsEvent("a_made_purchase")
        )
    }

    /**
     * A username link click, always reported as heading to the Profile destination screen, with
     * the username as element text.
     */
    fun trackUserNameClicked(username: String, tabName: NavigationAttributeAnalytics.TabName, screenName: NavigationAttributeAnalytics.ScreenName, segmentName: NavigationAttributeAnalytics.SegmentName) {
        val interaction = InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Clicked)
                .setElementType(InteractionAttributeAnalytics.ElementType.Link).setElementText(username)
        val nav = NavigationAttributeAnalytics().setTabName(tabName).setScreenName(screenName)
                .setSegmentName(segmentName).setDestinationScreenName(NavigationAttributeAnalytics.DestinationScreenName.Profile)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())

        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, ObjectAttributeAnalytics(), nav).setAnalyticsEvent("a_interacted_ui_element")
        )
    }

    fun trackClickedToMakePurchase(buttonText: String, setId: Int, fromShop: Boolean) {
        val interaction = InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Clicked)
                .setElementType(InteractionAttributeAnalytics.ElementType.Button).setElementText(buttonText)
        // Only the set id is recorded here; unlike trackGotContent no content type is set.
        val objectAttributeAnalytics = ObjectAttributeAnalytics().setObjectId(setId)
        val nav = NavigationAttributeAnalytics()
                .setScreenName(NavigationAttributeAnalytics.ScreenName.SetDetails)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())
        if (fromShop) {
            nav.setTabName(NavigationAttributeAnalytics.TabName.Shop)
                    .setScreenName(NavigationAttributeAnalytics.ScreenName.Shop)
        }

        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, objectAttributeAnalytics, nav).setAnalyticsEvent("a_interacted_ui_element")
        )
    }

    /**
     * Banner views are always on the Shop tab and name a segment but no screen.
     */
    fun trackViewedBanner(segmentName: NavigationAttributeAnalytics.SegmentName) {
        val interaction = InteractionAttributeAnalytics()
                .setInteractionType(InteractionAttributeAnalytics.InteractionType.Viewed)
                .setElementType(InteractionAttributeAnalytics.ElementType.Banner)
        val nav = NavigationAttributeAnalytics().setTabName(NavigationAttributeAnalytics.TabName.Shop)
                .setSegmentName(segmentName)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())

        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, ObjectAttributeAnalytics(), nav).setAnalyticsEvent("a_interacted_object")
        )
    }

    /**
     * Tile views are always on the Shop tab, with the caller's screen name and no segment.
     */
    fun trackViewedTile(screenName: NavigationAttributeAnalytics.ScreenName) {
        val interaction = InteractionAttributeAnalytics()
                .setInteractionType(InteractionAttributeAnalytics.InteractionType.Viewed)
                .setElementType(InteractionAttributeAnalytics.ElementType.Tile)
        val nav = NavigationAttributeAnalytics().setTabName(NavigationAttributeAnalytics.TabName.Shop)
                .setScreenName(screenName).setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())

        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, ObjectAttributeAnalytics(), nav).setAnalyticsEvent("a_interacted_object")
        )
    }


    /**
     * The object fields come from the remote user, and isOwnContent is true when that user's id
     * matches the local user id from AppPrefs.
     */
    fun trackProfileViewed(remoteUser: User) {

        val interaction =
                InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Viewed)

        val objectAttributeAnalytics =
                ObjectAttributeAnalytics().setContentType(ObjectAttributeAnalytics.ContentType.Profile)
                        .setCreatorUserId(remoteUser.identifier)
                        .setCreatorUsername(remoteUser.username)
                        .setIsFollowedByLocalUser(remoteUser.isLocalUserFollowing)
                        .setFollowerCount(remoteUser.countUserFollowers)
                        .setIsOwnContent(remoteUser.identifier == AppPrefs.getLocalUserId())
                        .setObjectId(remoteUser.identifier)

        // The tab comes from mostRecentHomeActivityTabName, so it is only accurate if
        // setMostRecentHomeActivityTab was called on the last tab change; otherwise Feed is sent.
        val nav = NavigationAttributeAnalytics()
                .setTabName(mostRecentHomeActivityTabName)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())

        trackObtaniaEvent(
            ObtaniaAnalyticsEvent(interaction, objectAttributeAnalytics, nav).setAnalyticsEvent("a_interacted_object")
        )
    }

    /**
     * Feed views are always on the Feed tab, with the screen and segment the caller passes.
     */
    fun trackFeedViewed(screenName: NavigationAttributeAnalytics.ScreenName, segmentName: NavigationAttributeAnalytics.SegmentName) {
        val interaction =
                InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Viewed)

        val nav = NavigationAttributeAnalytics()
                .setTabName(NavigationAttributeAnalytics.TabName.Feed)
                .setScreenName(screenName)
                .setSegmentName(segmentName)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())

        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, ObjectAttributeAnalytics(), nav).setAnalyticsEvent("a_interacted_screen")
        )
    }

    fun trackShelfieViewed(basicPost: BasicPost, tabName: NavigationAttributeAnalytics.TabName, screenName: NavigationAttributeAnalytics.ScreenName, segmentName: NavigationAttributeAnalytics.SegmentName) {
        val interaction =
                InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Viewed).setElementType(InteractionAttributeAnalytics.ElementType.Post)
        // A post with no user ends the method here and nothing is tracked.
        val postCreator = basicPost.getUser() ?: return

        // Follow state and follower count come from the post's creator, while praise and comment
        // counts come from the post itself.
        val objectAttributeAnalytics =
                ObjectAttributeAnalytics().setContentType(ObjectAttributeAnalytics.ContentType.Shelfie)
                        .setCreatorUserId(postCreator.identifier)
                        .setCreatorUsername(postCreator.username)
                        .setIsFollowedByLocalUser(postCreator.isLocalUserFollowing)
                        .setPraiseCount(basicPost.getCountLikes())
                        .setCommentCount(basicPost.getCountComments())
                        .setFollowerCount(postCreator.countUserFollowers)
                        .setIsOwnContent(basicPost.isLocalUsersPost())
                        .setObjectId(basicPost.getIdentifier())

        val nav = NavigationAttributeAnalytics()
                .setTabName(tabName)
                .setScreenName(screenName)
                .setSegmentName(segmentName)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())

        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, objectAttributeAnalytics, nav).setAnalyticsEvent("a_interacted_object")
        )
    }


    /**
     * segmentName may be null and is passed to the builder as it is.
     */
    fun trackFollowButtonClicked(elementText: String, tabName: NavigationAttributeAnalytics.TabName, screenName: NavigationAttributeAnalytics.ScreenName, segmentName: NavigationAttributeAnalytics.SegmentName?) {
        val interaction =
                InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Clicked).setElementType(InteractionAttributeAnalytics.ElementType.Button).setElementText(elementText)
        val nav = NavigationAttributeAnalytics()
                .setTabName(tabName)
                .setScreenName(screenName)
                .setSegmentName(segmentName)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())

        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, ObjectAttributeAnalytics(), nav).setAnalyticsEvent("a_interacted_ui_element")
        )
    }

    /**
     * Records only the Shop tab and the SetDetails destination, with no id for the item or set
     * that was clicked.
     */
    fun trackItemOrSetClickedOnShopPage() {
        val interaction =
                InteractionAttributeAnalytics().setInteractionType(InteractionAttributeAnalytics.InteractionType.Clicked)

        val nav = NavigationAttributeAnalytics()
                .setTabName(NavigationAttributeAnalytics.TabName.Shop)
                .setDestinationScreenName(NavigationAttributeAnalytics.DestinationScreenName.SetDetails)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())


        trackObtaniaEvent(ObtaniaAnalyticsEvent(interaction, ObjectAttributeAnalytics(), nav).setAnalyticsEvent("a_interacted_ui_element"))
    }

    /**
     * Reports a follow of a creator as a user object, with the follower count as it stands on the
     * creator object.
     */
    fun trackUserIsFollowingCreator(creator: User, tabName: NavigationAttributeAnalytics.TabName, screenName: NavigationAttributeAnalytics.ScreenName, segmentName: NavigationAttributeAnalytics.SegmentName?) {

        val interaction = InteractionAttributeAnalytics()
                .setInteractionType(InteractionAttributeAnalytics.InteractionType.Followed)
                .setElementType(InteractionAttributeAnalytics.ElementType.User)

        val objectAttributeAnalytics = ObjectAttributeAnalytics()
                .setContentType(ObjectAttributeAnalytics.ContentType.User)
                .setFollowerCount(creator.countUserFollowers)
                .setObjectId(creator.identifier)

        val nav = NavigationAttributeAnalytics()
                .setTabName(tabName)
                .setScreenName(screenName)
                .setSegmentName(segmentName)
                .setSecondsAppHasBeenInForeground(ObtaniaCoreTimeUtils.getSecondsTheAppHasBeenInTheForeground())

        trackObtaniaEvent(
                ObtaniaAnalyticsEvent(interaction, objectAttributeAnalytics, nav).setAnalyticsEvent("a_interacted_object")
        )
    }

    /**
     * Both users' names and ids go into flat keys ending in _a and _b, along with the trade id,
     * then through trackEvent with no filter.
     */
    private fun trackTradeEvent(eventName: String, it: Trade) {
        val eventProperties = HashMap<String, Any>()
        eventProperties["trade_id"] = it.identifier
        eventProperties["username_a"] = it.userA.username
        eventProperties["user_id_a"] = it.userA.identifier
        eventProperties["username_b"] = it.userB.username
        eventProperties["user_id_b"] = it.userB.identifier
        trackEvent(eventName, eventProperties)
    }

    // Callers pass -1 when there is no showcase yet; an id of zero or below leaves the key out. The
    // key keeps its space, unlike the underscore keys elsewhere, so reports stay on one key.
    private fun trackShowcaseEvent(eventName: String, userId: Int, username: String, showcaseId: Int) {
        val params = hashMapOf<String, Any>("user_id" to userId, "username" to username)
        if (showcaseId > 0) params["showcase id"] = showcaseId
        trackEvent(eventName, params)
    }

    /**
     * Creating a new showcase has no id yet, so -1 keeps the showcase id key out.
     */
    fun trackShowcase_CreateNewTapped(userId: Int, username: String) = trackShowcaseEvent("did_tap_showcase_create", userId, username, -1)

    fun trackShowcase_SaveTapped(userId: Int, username: String, showcaseId: Int) = trackShowcaseEvent("did_tap_showcase_save", userId, username, showcaseId)

    fun trackShowcase_OpenForEditTapped(userId: Int, username: String, showcaseId: Int) = trackShowcaseEvent("did_tap_showcase_edit", userId, username, showcaseId)

    fun trackShowcase_CloseDialogShown(userId: Int, username: String, showcaseId: Int) = trackShowcaseEvent("did_tap_showcase_close", userId, username, showcaseId)

    fun trackShowcase_CloseDialogCancelled(userId: Int, username: String, showcaseId: Int) = trackShowcaseEvent("did_tap_showcase_cancel_close", userId, username, showcaseId)

    // All share events report the same fixed event id
    private fun trackShareEvent(shareObjectType: ShareObjectType, eventProperties: HashMap<String, Any>) {
        // Calls each library directly, so the exclude and include filter in trackEvent never
        // applies and every registered library, Adjust included, gets share events.
        analyticsLibraries.forEach {
            it.trackEvent(449464826, shareObjectType.eventName, eventProperties)
        }
    }

}
