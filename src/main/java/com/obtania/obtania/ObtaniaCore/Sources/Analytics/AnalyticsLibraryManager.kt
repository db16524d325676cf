/*
 * Fans out analytics events and user attributes to every registered AnalyticsLibrary. Libraries
 * are added and initialized through registerAnalyticsLibraries. Each public track method builds a
 * parameter map from domain models and hands it to trackEvent, which forwards the name, the name's
 * hashCode as an id, and the map to each library in registration order. Some methods also read or
 * write AppPrefs, such as the running coin total and milestone flags, so those calls change stored
 * state as well as report it. Events sent before any registration reach no library and are lost.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Analytics

import android.text.TextUtils

import com.obtania.obtania.Classes.Models.Enums
import com.obtania.obtania.Classes.Models.ViewModels.InAppProduct
import com.obtania.obtania.Classes.Models.ViewModels.Obtania
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet
import com.obtania.obtania.Classes.Models.ViewModels.Trade
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.ObtaniaHelpView
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs

import java.util.HashMap

object AnalyticsLibraryManager {

    /**
     * Shared by every tracking method and starts empty. Entries are not de-duplicated, so passing
     * the same library twice makes it initialize twice and receive each event twice.
     */
    private val analyticsLibraries = ArrayList<AnalyticsLibrary>()

    fun registerAnalyticsLibraries(obtaniaApplication: ObtaniaApplication, vararg analyticsLibraries: AnalyticsLibrary) {
        // Libraries are appended before they are initialized, so a library whose initialize throws
        // stays in the list. Repeated calls add to the list rather than replace it.
        this.analyticsLibraries.addAll(analyticsLibraries.toList())
        analyticsLibraries.forEach { it.initialize(obtaniaApplication) }
    }

    /**
     * Each library gets eventName.hashCode() as the id, so equal names always give equal ids. When
     * params is left out, libraries receive null rather than an empty map.
     */
    private fun trackEvent(eventName: String, params: Map<String, Any>? = null) = analyticsLibraries.forEach { it.trackEvent(eventName.hashCode(), eventName, params) }

    /**
     * Same fan-out as trackEvent, but for user attributes; the id is the hash of the key.
     */
    private fun setAttribute(key: String, value: String) = analyticsLibraries.forEach { it.setAttribute(key.hashCode(), key, value) }


    //region Events

    fun trackFeedPostCommentSent(commentType: Enums.CommentType, message: String) {
        val params = hashMapOf<String, Any>(
            "comment_type" to commentType.id,
            "message" to message
        )
        trackEvent("feed_post_comment_success", params)
    }

    fun trackSignUpSuccess(facebook: Boolean) {
        trackEvent(if (facebook) "sign_up_facebook" else "email_sign_up")
    }

    fun trackSignUpFailure(facebook: Boolean, errorMessage: String) {
        var eventParams: HashMap<String, Any>? = null
        // An empty error message sends the event with null params instead of a map holding a blank
        // "error".
        if (!TextUtils.isEmpty(errorMessage)) {
            eventParams = hashMapOf("error" to errorMessage)
        }
        trackEvent(if (facebook) "sign_up_facebook_fail" else "sign_up_email_fail", eventParams)
    }

    fun trackInAppPurchase(inAppProduct: InAppProduct) {
        // The price is converted from micros to whole currency units, e.g. 1990000 micros becomes
        // 1.99.
        val eventParams = hashMapOf<String, Any>(
            "code" to inAppProduct.productIdentifier,
            "title" to inAppProduct.title,
            "coins" to inAppProduct.coinsAwarded,
            "price" to inAppProduct.skuDetails.priceAmountMicros / 1000000.0,
            "currency" to inAppProduct.skuDetails.priceCurrencyCode
        )
        trackEvent("coin_purchase", eventParams)

        val appPrefs = AppPrefs.getInstance()
        // The map already sent as coin_purchase is cleared and reused, so has_purchased carries
        // only the local user id. This method never changes isFirstPurchase.
        if (appPrefs.isFirstPurchase) {
            eventParams.clear()
            eventParams["id"] = AppPrefs.getLocalUserId()
            trackEvent("has_purchased", eventParams)
        }
    }

    fun trackCoinsSpent(obtaniaBundle: ObtaniaBundle) {
        val appPrefs = AppPrefs.getInstance()
        // The running total is saved before any milestone check, so it grows even on calls that
        // report nothing.
        val totalCoinsSpent = appPrefs.retrieveTotalCoinsSpentSinceInstall() + obtaniaBundle.bundleCost
        appPrefs.storeTotalCoinsSpentSinceInstall(totalCoinsSpent)
        // A total of zero or less means no milestone can be reached, e.g. a free bundle before any
        // spending.
        if (totalCoinsSpent <= 0) return

        // Each milestone is reported once, all under the "coins_spent" id
        for ((limit, eventName) in listOf(
            1L to "coin_trigger_1",
            10000L to "coin_trigger_10_000",
            25000L to "coin_trigger_25_000",
            100000L to "coin_trigger_100_000",
            200000L to "coin_trigger_200_000"
        )) {
            // The limits are in ascending order, so the loop stops at the first one not yet
            // reached. For example, a total of 30000 checks 1, 10000 and 25000, then stops at
            // 100000. One large purchase can fire several milestones in a single call.
            if (totalCoinsSpent < limit) break
            // A milestone flag stays stored once set, so each limit is reported at most once per
            // install.
            if (appPrefs.retrieveCoinsSpentTriggerHit(limit)) continue
            appPrefs.storeCoinsSpentTriggerHit(limit)
            // This bypasses trackEvent: the id is always the hash of "coins_spent", while the name
            // is the milestone, sent with no params.
            analyticsLibraries.forEach { it.trackEvent("coins_spent".hashCode(), eventName, null) }
        }
    }

    fun trackClaimCoins(coins: Int) {
        val params = hashMapOf<String, Any>("coins" to coins)
        trackEvent("coin_claim", params)
    }

    fun trackBundlePurchased(obtaniaBundle: ObtaniaBundle) {
        val eventParams = hashMapOf<String, Any>(
            "id" to obtaniaBundle.identifier,
            "name" to obtaniaBundle.title,
            "cost" to obtaniaBundle.bundleCost
        )
        trackEvent("bundle_buy", eventParams)
    }

    fun trackCoinsEarnedViaAds() {
        trackEvent("coin_ads")
    }

    /**
     * Shared by the start, accept and success events, so all three carry the same keys for both
     * sides of the trade.
     */
    private fun trackTradeEvent(eventName: String, trade: Trade) {
        val params = hashMapOf<String, Any>(
            "trade_id" to trade.identifier,
            "username_a" to trade.userA.username,
            "user_id_a" to trade.userA.identifier,
            "username_b" to trade.userB.username,
            "user_id_b" to trade.userB.identifier
        )
        trackEvent(eventName, params)
    }

    fun trackTradeStart(trade: Trade) {
        trackTradeEvent("trade_started", trade)
    }

    fun trackTradeAccept(trade: Trade) {
        trackTradeEvent("trade_accepted", trade)
    }

    fun trackTradeSuccess(trade: Trade) {
        trackTradeEvent("trade_success", trade)
    }

    private fun trackShowcaseEvent(eventName: String, userId: Int, username: String, showcaseId: Int) {
        val params = hashMapOf<String, Any>(
            "user_id" to userId,
            "username" to username
        )
        // A showcase id of zero or less is left out. The create event passes -1, so its map never
        // holds that key.
        if (showcaseId > 0) {
            params["showcase id"] = showcaseId
        }
        trackEvent(eventName, params)
    }

    fun trackShowcase_CreateNewTapped(userId: Int, username: String) {
        trackShowcaseEvent("did_tap_showcase_create", userId, username, -1)
    }

    fun trackShowcase_SaveTapped(userId: Int, username: String, showcaseId: Int) {
        trackShowcaseEvent("did_tap_showcase_save", userId, username, showcaseId)
    }

    fun trackShowcase_OpenForEditTapped(userId: Int, username: String, showcaseId: Int) {
        trackShowcaseEvent("did_tap_showcase_edit", userId, username, showcaseId)
    }

    fun trackShowcase_CloseDialogShown(userId: Int, username: String, showcaseId: Int) {
        trackShowcaseEvent("did_tap_showcase_close", userId, username, showcaseId)
    }

    fun trackShowcase_CloseDialogCancelled(userId: Int, username: String, showcaseId: Int) {
        trackShowcaseEvent("did_tap_showcase_cancel_close", userId, username, showcaseId)
    }

    fun trackFriendRequest(userId: Int, username: String) {
        val params = hashMapOf<String, Any>(
            "user_id" to userId,
            "username" to username
        )
        // The event name comes from Enums.FriendEvent.Requested.value, not a literal.
        trackEvent(Enums.FriendEvent.Requested.value, params)
    }

    fun trackChannelFavorite(id: Int, channelTitle: String) {
        val params = hashMapOf<String, Any>(
            "id" to id,
            "name" to channelTitle
        )
        trackEvent("channel_favorite", params)
    }

    fun trackObtaniaHelpViewDisplayed(obtaniaHelpViewType: ObtaniaHelpView.Type) {
        val params = hashMapOf<String, Any>("location" to obtaniaHelpViewType.getName())
        trackEvent("help_banner_appeared", params)
    }

    /**
     * Maps each screen to the event name sent by trackScreenViewed. Shelfie_Creator_Opened uses
     * the same name as trackShelfieCreatorOpened, so both produce an identical event and id.
     */
    enum class Screen(val eventName: String) {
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
        User_Collection("viewed_user_collection_screen"),
        Message_List("viewed_message_list"),
        Shop("viewed_shop_screen"),
        Own_Profile("viewed_own_profile"),
        Shelfie_Creator_Opened("shelfie_creator_opened"),
        Shelfie_Post_Detail("viewed_shelfie_post_detail"),
        Trade("viewed_trade_screen")
    }

    /**
     * JvmOverloads also gives Java callers a version that takes only the screen.
     */
    @JvmOverloads
    fun trackScreenViewed(screen: Screen, eventParams: Map<String, Any>? = null) {
        trackEvent(screen.eventName, eventParams)
    }

    enum class ShareObjectType(val eventName: String) {
        ObtaniaSet("share_set"),
        Obtania("share_obtania"),
        Showcase("share_showcase"),
        Channel("share_channel")

    }

    enum class ShareObjectMethod(val methodName: String) {
        Feed("feed"),
        World("world")
    }

    private fun trackShareEvent(type: ShareObjectType, eventParams: HashMap<String, Any>?) {
        // All share events use the hash of "event_share" as the id, and the type sets the name.
        // Two shares of different types therefore have the same id but different names.
        analyticsLibraries.forEach { it.trackEvent("event_share".hashCode(), type.eventName, eventParams) }
    }

    fun trackShareObtaniaSet(obtaniaSet: ObtaniaSet, shareObjectMethod: ShareObjectMethod) {
        val eventParams = hashMapOf<String, Any>(
            "contentId" to "${obtaniaSet.identifier}:${obtaniaSet.title}",
            "method" to shareObjectMethod.methodName,
            "completed_set" to (obtaniaSet.timestampCompleted != 0L)
        )
        trackShareEvent(ShareObjectType.ObtaniaSet, eventParams)
    }

    fun trackShareObtania(obtania: Obtania, shareObjectMethod: ShareObjectMethod) {
        val eventParams = hashMapOf<String, Any>(
            "contentId" to "${obtania.identifier}:${obtania.title}",
            "method" to shareObjectMethod.methodName
        )

        // The channel key is added only when the obtania's set, its channel and the channel title
        // are all present.
        obtania.obtaniaSet?.channel?.title?.let {
            eventParams["channel"] = it
        }

        trackShareEvent(ShareObjectType.Obtania, eventParams)
    }


    fun trackStickerKeyboardOpened(keyboardType: Enums.KeyboardType) {
        // The user id is read from AppPrefs at call time, not passed in by the caller.
        trackEvent("kb_opened_keyboard", hashMapOf(
            "user_id" to AppPrefs.getLocalUserId(),
            "kb_type" to keyboardType.eventParamValue
        ))
    }

    fun trackStickerKeyboardStickerAdded(obtania: Obtania, keyboardType: Enums.KeyboardType) {
        trackEvent("kb_did_tap_sticker", hashMapOf(
            "user_id" to AppPrefs.getLocalUserId(),
            "set_id" to obtania.obtaniaSetIdentifier,
            "id" to obtania.identifier,
            "title" to obtania.title,
            "kb_type" to keyboardType.eventParamValue
        ))
    }

    fun trackObtaniaSetCompleteDialogDismissed(obtaniaSet: ObtaniaSet) {
        trackEvent("set_complete_dismissed", hashMapOf(
            "user_id" to AppPrefs.getLocalUserId(),
            "set_id" to obtaniaSet.identifier,
            "set_title" to obtaniaSet.title
        ))
    }

    fun setAttributePushNotifications(channelIdsThatAreTurnedOn: List<Int>) {
        // The value begins and ends with a comma, so every id is bounded by commas. For example,
        // [3, 7] becomes ",3,7," and an empty list becomes ",".
        var value = ","
        channelIdsThatAreTurnedOn.forEach {
            value += "$it,"
        }
        setAttribute("push_notifications", value)
    }

    //endregion

    //region Onboarding Events

    enum class OnboardingScreen(val eventName: String) {
        Intro("onboard_viewed_intro_slider_1"),
        PickFavoriteFandoms("onboard_viewed_pick_favs"),
        OpenObtaniaBundle("onboard_viewed_open_bundle"),
        SetUsername("onboard_viewed_username"),
        PushNotifications("onboard_viewed_notification_slider"),
        Final("onboard_viewed_final_slider")
    }

    /**
     * Sends the screen's own event name with no params.
     */
    fun trackOnboardingScreenViewed(onboardingScreen: OnboardingScreen) {
        trackEvent(onboardingScreen.eventName)
    }

    /**
     * Reports the onboarding choice as a boolean param on a fixed event name.
     */
    fun trackOnboardingButtonTapped_PickFavoriteFandoms_Done(didPickFavs: Boolean) {
        val params = hashMapOf<String, Any>("didPickFavs" to didPickFavs)
        trackEvent("onboard_did_tap_next_pick_favs", params)
    }

    fun trackOnboardingButtonTapped_SetUsername_Next(didSelectUsername: Boolean) {
        val params = hashMapOf<String, Any>("didSelectUsername" to didSelectUsername)
        trackEvent("onboard_did_tap_next_username", params)
    }

    fun trackOnboardingButtonTapped_FinalScreen_Ok() = trackEvent("onboard_selected_final_slider")

    fun trackOnboardingFailed() = trackEvent("onboard_failed")

    //endregion

    //region Shelfie Events

    // Posted To Feed
    fun trackShelfiePostedToFeed(id: Int, savedToPhotos: Boolean = false, setCoverPhoto: Boolean = false) {
        val params = hashMapOf<String, Any>(
            "id" to id,
            "saved_to_photos" to savedToPhotos,
            "set_cover_photo" to setCoverPhoto
        )
        trackEvent("shelfie_posted_to_feed", params)
    }

    fun trackShelfieCreatorContinuedToShareOptions() = trackEvent("shelfie_creator_continued_to_share_options")

    /**
     * Sends the same name, and so the same id, as
     * trackScreenViewed(Screen.Shelfie_Creator_Opened).
     */
    fun trackShelfieCreatorOpened() = trackEvent("shelfie_creator_opened")

    /**
     * is_video separates video from still media under a single event name.
     */
    fun trackShelfieCreatedMedia(isVideo: Boolean) {
        val params = hashMapOf<String, Any>("is_video" to isVideo)
        trackEvent("shelfie_created_media", params)
    }

    //endregion
}
