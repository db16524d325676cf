/*
 * Routes deep links from in-app link strings, push-notification codes and MQTT messages to the
 * matching screens. A push notification becomes an intent to SplashScreenActivity. Its data is a
 * Uri with the custom scheme and path segments made of a DeepLinkLocationType name plus an
 * optional id, and HandleDeepLinkInHomeActivity parses that form back when given a HomeActivity.
 * In-app links are split on "/" and sent to handleOneParam or handleTwoParams by segment count;
 * MQTT messages are first classified by MqttMessageDeeplinkLocation and then dispatched by
 * handleMqttInAppNotification, which reuses those same two handlers for URL-bearing payloads. The
 * static deeplinkTarget, shared by every method here, records the class name of the screen
 * navigation is heading to until notifyOnResume sees that class resume.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.MqttMessages.DeepLinkMqtt;
import com.obtania.obtania.Classes.Models.ViewModels.Message;
import com.obtania.obtania.Classes.ViewControllers.Channel.ChannelActivity;
import com.obtania.obtania.Classes.ViewControllers.Channel.ChannelSplashScreenActivity;
import com.obtania.obtania.Classes.ViewControllers.Feed.FeedListFragment;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaSets.ObtaniaSetActivity;
import com.obtania.obtania.Classes.ViewControllers.Quidds.FreeBundles.FreeBundlesActivity;
import com.obtania.obtania.Classes.ViewControllers.Settings.TipsFragment;
import com.obtania.obtania.Classes.ViewControllers.ShelfieCreater.ShelfieCreatorActivity;
import com.obtania.obtania.Classes.ViewControllers.ShelfieCreater.ShelfieCreatorFragment;
import com.obtania.obtania.Classes.ViewControllers.Shop.BundleDetailsActivity;
import com.obtania.obtania.Classes.ViewControllers.SplashScreen.SplashScreenActivity;
import com.obtania.obtania.Classes.ViewControllers.Trades.HomeTradeMultiPageFragment;
import com.obtania.obtania.Classes.ViewControllers.Trades.Trading.EditTradeActivity;
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinActivity;
import com.obtania.obtania.Classes.ViewControllers.Users.Friends.FindFriendsFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Friends.FriendListFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.ChatActivity;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.ChatFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.LocalUserProfileFragment;
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.RemoteUserProfileFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.StandaloneShelfieListActivity;
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems.ObtaniaViewerDialogFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems.ObtaniaViewerDialogFragmentBuilder;

import java.util.List;

/**
 * This class is responsible for handling all incoming deeplinks, from push notifications, MQTT or in-app urls.
 *
 * -The deeplinkTarget variable holds the class name of the screen a deep link is heading to,
 * and is cleared once that screen resumes.
 */
public class DeepLinker {

    // Holds which type of view we want to deeplink to.
    private static String deeplinkTarget;


    /**
     * Overwrites any pending target, so only the latest navigation is tracked; passing null or an
     * empty string makes isDeeplinkTargetSet report false.
     */
    public static void setDeeplinkTarget(String deeplinkTarget) {
        DeepLinker.deeplinkTarget = deeplinkTarget;
    }

    /**
     * True only for a non-null, non-empty target, so a target of "" counts as unset.
     */
    public static boolean isDeeplinkTargetSet() {
        return !TextUtils.isEmpty(deeplinkTarget);
    }

    /**
     * Clears the target only on an exact class-name match, so other screens resuming in between
     * leave it pending; for example, with EditTradeActivity's name stored, a HomeActivity resume
     * keeps it, and a null className never matches.
     */
    public static void notifyOnResume(String className) {
        if (!TextUtils.isEmpty(deeplinkTarget) && deeplinkTarget.equals(className)) {
            deeplinkTarget = null;
        }
    }

    /**
     * A new builder is returned on each call because Uri.Builder is mutable and callers append
     * their own path; the scheme string must stay identical to the one
     * HandleDeepLinkInHomeActivity compares against, or these links are ignored there.
     */
    private static Uri.Builder getDeepLinkUriBuilder() {
        return new Uri.Builder().scheme("NOTIFICATION_DEEP_LINK_SCHEME");
    }

    /**
     * Handles an in-app link url.
     *
     * @param activity to create the views on.
     * @param linkUrl  the destination.
     */
    public static void handleUrl(Context activity, String linkUrl) {
        // Null, empty or "n/a" (any case) links are dropped with no navigation.
        if (TextUtils.isEmpty(linkUrl) || linkUrl.equalsIgnoreCase("n/a")) {
            return;
        }

        // The test is a substring match anywhere in the link, not a prefix check, so any link
        // holding "http" goes to the web view and skips the path routing below.
        if (linkUrl.contains("http")) {
            WebViewActivity.StartMe(activity, linkUrl);
            return;
        }

        // Strip a trailing "/x" segment.
        if (linkUrl.endsWith("/x")) {
            // Removes exactly two characters, for example "quidds/10719/x" becomes "quidds/10719";
            // "/x" alone becomes "" and then falls through to the one-segment default.
            linkUrl = linkUrl.substring(0, linkUrl.length() - 2);
        }

        // Drop a leading slash.
        if (linkUrl.startsWith("/")) {
            // Only a single slash is removed, so "//posts" becomes "/posts", which splits into
            // ["", "posts"] and reaches the two-segment default rather than the feed.
            linkUrl = linkUrl.substring(1);
        }

        // String.split drops trailing empty strings, so "posts/" still counts as one segment;
        // links with three or more segments match no case and are silently ignored.
        String[] firstDestination = linkUrl.split("/");
        switch (firstDestination.length) {
            case 1:// e.g. posts
                handleOneParam(firstDestination, activity);
                break;
            case 2:// e.g. quidds/10719
                handleTwoParams(firstDestination, activity);
                break;
        }
    }

    /**
     * Handle deeplinks made of a single path segment.
     *
     * @param firstDestination the link.
     * @param activity         the deeplinking activity.
     */
    private static void handleOneParam(String[] firstDestination, Context activity) {
        // Matching is exact and case-sensitive on the first segment, so "Posts" falls to the
        // default.
        switch (firstDestination[0]) {
            case "posts":
                GoToFeed(activity);

                break;
            case "tip_list":
                GoToTips(activity);

                break;
            case "coinstores":
            case "coin_store":
                CoinActivity.StartMe(activity, true);
                break;
            case "add_friends":
                GoToFriends(activity, false);
                break;
            case "shelfie_creator":
                GoToShelfieCreator(activity);
                break;
            default:
                // For unknown segments, a new HomeActivity is started only from other screens;
                // inside HomeActivity nothing happens.
                if (!(activity instanceof HomeActivity)) {
                    HomeActivity.startMe(activity, new Bundle());
                }
                //default to home page
                break;
        }
    }

    /**
     * Handle deeplinks made of a path segment followed by an id.
     *
     * @param firstDestination the link.
     * @param activity         the deeplinking activity.
     */
    private static void handleTwoParams(String[] firstDestination, Context activity) {
        // Only NumberFormatException is caught, so any Integer.parseInt failure below ends the
        // call with no navigation, including ids beyond int range such as "sets/99999999999";
        // other exceptions still propagate to the caller.
        try {
        switch (firstDestination[0]) {
            case "bundles":
                // The second segment must be a decimal integer; a link with a non-numeric id is
                // ignored. This applies to every numeric case in this switch.
                BundleDetailsActivity.StartMe(activity, Integer.parseInt(firstDestination[1]), true);
                break;
            case "freebundles":
            case "free_bundles":
                FreeBundlesActivity.StartMe(activity, Integer.parseInt(firstDestination[1]), true);
                break;
            case "sets":
                ObtaniaSetActivity.StartMe(activity, Integer.parseInt(firstDestination[1]), true);
                break;
            case "quidds":
                // The quidds id is parsed before the builder runs, so a bad id never reaches the
                // dialog; the dialog opens in many-pages mode for that one id.
                int obtaniaId = Integer.parseInt(firstDestination[1]);
                new ObtaniaViewerDialogFragmentBuilder()
                    .setObtaniaId(obtaniaId)
                    .setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS)
                    .show();
                break;
            case "channels":
                ChannelSplashScreenActivity.StartMe(activity, Integer.parseInt(firstDestination[1]), true);
                break;
            case "coinstores":
            case "coin_store":
                // The second segment is not parsed here, so "coin_store/abc" still opens the coin
                // store.
                CoinActivity.StartMe(activity, true);
                break;
            case "posts":
                // A post id opens the standalone shelfie viewer, unlike the one-segment "posts"
                // link, which switches to the feed tab.
                GoToShelfieViewer(activity, Integer.parseInt(firstDestination[1]));
                break;
            case "tip_list":
                // The id after "tip_list" is ignored and the tips list opens as for the
                // one-segment form.
                GoToTips(activity);
                break;
            case "users":
                // GoToProfile decides between the local profile and a remote one by comparing this
                // id with the local user id.
                GoToProfile(activity, Integer.parseInt(firstDestination[1]));
                break;
            default:
                if (!(activity instanceof HomeActivity)) {
                    HomeActivity.startMe(activity, new Bundle());
                }
                //default to home page
                break;
        }
        } catch (NumberFormatException e) {
            // ignore malformed ids
        }
    }

    // Builds the intent that opens the app at the location a push notification points to.
    public static Intent GetPushNotificationDeepLinkIntent(String obtaniaMqttType, String entityId, Context activity) {

        // Prepare our intent and attach deep link data
        Intent intent = new Intent(activity, SplashScreenActivity.class);

        // Prepare uri with all data to lead user to the corresponding page
        Uri.Builder builder = getDeepLinkUriBuilder();

        // A missing type code yields a Profile path with no id segment.
        if (obtaniaMqttType == null) {
            builder.path(Enums.DeepLinkLocationType.Profile.name());
            intent.setData(builder.build());
            return intent;
        }

        // Each short code picks a location name, and an id segment is appended only for types that
        // take one; for example "b" with "42" gives the segments ["Bundle", "42"], while "c" and
        // "tl" give a single segment.
        switch (obtaniaMqttType) {
            case "b":
                builder.path(Enums.DeepLinkLocationType.Bundle.name());
                builder.appendPath(entityId);
                break;
            case "fb":
                builder.path(Enums.DeepLinkLocationType.FreeBundle.name());
                builder.appendPath(entityId);
                break;
            case "c":
                builder.path(Enums.DeepLinkLocationType.CoinStore.name());
                break;
            case "cht":
                builder.path(Enums.DeepLinkLocationType.Chat.name());
                builder.appendPath(entityId);
                break;
            case "ch":
                builder.path(Enums.DeepLinkLocationType.Channel.name());
                builder.appendPath(entityId);
                break;
            case "s":
                builder.path(Enums.DeepLinkLocationType.Set.name());
                builder.appendPath(entityId);
                break;
            case "tn":
                builder.path(Enums.DeepLinkLocationType.Trade.name());
                builder.appendPath(entityId);
                break;
            case "tl":
                builder.path(Enums.DeepLinkLocationType.Tips.name());
                break;
            case "u":
                builder.path(Enums.DeepLinkLocationType.Profile.name());
                builder.appendPath(entityId);
                break;
            case "p":
                builder.path(Enums.DeepLinkLocationType.ShelfieViewer.name());
                builder.appendPath(entityId);
                break;
            default:
                // Unrecognized codes fall back to Profile without an id, which
                // HandleDeepLinkInHomeActivity resolves to the Profile tab only.
                builder.path(Enums.DeepLinkLocationType.Profile.name());
                break;
        }
        // The Uri rides as intent data so the receiving screen can read it back as path segments.
        intent.setData(builder.build());

        return intent;
    }

    /**
     * Every branch casts to HomeActivity or pushes fragments onto it, so any other context is
     * ignored here.
     */
    public static void HandleDeepLinkInHomeActivity(Uri deepLinkUri, Context activity) {
        if (!(activity instanceof HomeActivity)) {
            return;
        }

        // deep link is null or has no scheme, nothing to do
        if (deepLinkUri == null || deepLinkUri.getScheme() == null) {
            return;
        }

        // The scheme comparison is exact and case-sensitive, matching the string set by
        // getDeepLinkUriBuilder.
        if (!deepLinkUri.getScheme().equals("NOTIFICATION_DEEP_LINK_SCHEME")) {
            // not one of our deep links
            return;
        }

        // Path segments: location type, then an optional id
        List<String> linkParts = deepLinkUri.getPathSegments();

        // Get deep link type. If null is returned, there is nothing to do
        Enums.DeepLinkLocationType deepLinkLocation = ObtaniaCoppaManager.GetDeepLinkLocationType(linkParts.get(0));
        // A null lookup result from ObtaniaCoppaManager stops handling before any id parsing or
        // navigation.
        if (deepLinkLocation == null) {
            return;
        }

        // make sure we have a valid (integer) id in our URI (only for non-conversation type)
        int entityId = -1;
        // The id comes from the last segment, not necessarily the second; Chat is excluded because
        // its id is passed on as a raw string. For ["Bundle", "42"] entityId becomes 42, while a
        // segment that ObtaniaStringUtils.isNumeric rejects leaves it at -1.
        if (deepLinkLocation != Enums.DeepLinkLocationType.Chat && linkParts.size() > 1) {
            String potentialIntId = linkParts.get(linkParts.size() - 1);
            if (ObtaniaStringUtils.isNumeric(potentialIntId)) {
                entityId = Integer.parseInt(potentialIntId);
            }
        }

        try {
            switch (deepLinkLocation) {
                case Channel:
                    // Zero and negative ids are normalized to -1 for Channel, Set and FreeBundle;
                    // Bundle and Trade receive entityId unchanged.
                    ChannelSplashScreenActivity.StartMe(activity, entityId <= 0 ? -1 : entityId);
                    // The target is ChannelActivity rather than the splash screen just started, so
                    // it stays pending until ChannelActivity itself resumes.
                    setDeeplinkTarget(ChannelActivity.class.getName());
                    break;
                case Set:
                    ObtaniaSetActivity.StartMe(activity, entityId <= 0 ? -1 : entityId);
                    setDeeplinkTarget(ObtaniaSetActivity.class.getName());
                    break;
                case Bundle:
                    BundleDetailsActivity.StartMe(activity, entityId);
                    setDeeplinkTarget(BundleDetailsActivity.class.getName());
                    break;
                case FreeBundle:
                    FreeBundlesActivity.StartMe(activity, entityId <= 0 ? -1 : entityId);
                    setDeeplinkTarget(FreeBundlesActivity.class.getName());
                    break;
                case CoinStore:
                    CoinActivity.StartMe(activity);
                    setDeeplinkTarget(CoinActivity.class.getName());
                    break;
                case FriendList:
                    GoToFriends(activity, true);
                    break;
                case Chat:
                    // The chat id is the raw last segment, with no numeric check.
                    String chatId = linkParts.get(linkParts.size() - 1);
                    GotoChat(activity, chatId);
                    break;
                case Trade:
                    // A null topic means GotoTrade always uses the plain trade screen, never the
                    // message variant; ids of zero or below open the trade list instead.
                    GotoTrade(activity, entityId, null);
                    break;
                case Feed:
                    // Feed, Tips, Profile and the default branch navigate inside this
                    // HomeActivity, so there is no other screen to wait for and the target is
                    // cleared directly.
                    deeplinkTarget = null;
                    entityId = entityId <= 0 ? -1 : entityId;
                    // After normalization, -1 just switches to the feed tab; a positive id, for
                    // example 12, pushes a single-post feed fragment for post 12.
                    if (entityId == -1) {
                        ((HomeActivity) activity).showPage(HomeActivity.HomePage.Feed);
                    } else {
                        ((HomeActivity) activity).pushFragmentToFragmentBackStack(FeedListFragment.getSinglePostLaunchBundle(entityId));
                    }
                    break;
                case Tips:
                    // Tips first switches to the Profile tab and then pushes the tips fragment on
                    // top of it.
                    deeplinkTarget = null;
                    ((HomeActivity) activity).showPage(HomeActivity.HomePage.Profile);
                    ((HomeActivity) activity).pushFragmentToFragmentBackStack(TipsFragment.Companion.getLaunchBundle());
                    break;
                case Profile:
                    deeplinkTarget = null;
                    ((HomeActivity) activity).showPage(HomeActivity.HomePage.Profile);

                    // When the link points at the local user or carries no id, only the Profile tab
                    // is shown and no remote profile fragment is pushed.
                    if (entityId == -1 || entityId == AppPrefs.getLocalUserId()) {
                        // Leaving the switch here shows only the Profile tab for the local user or
                        // a link without an id.
                        break;
                    }

                    ((HomeActivity) activity).pushFragmentToFragmentBackStack(RemoteUserProfileFragment.getLaunchBundle(entityId));
                    break;
                case ShelfieViewer:
                    GoToShelfieViewer(activity, entityId);
                    break;
                default:
                    deeplinkTarget = null;
                    ((HomeActivity) activity).showPage(HomeActivity.HomePage.Profile);
                    break;
            }

        } catch (IllegalStateException e) {
            // Navigation that throws here is dropped after logging; calls after the throwing one
            // in that case, such as setDeeplinkTarget, do not run.
            e.printStackTrace();
            ObtaniaLog.log(DeepLinker.class.getSimpleName(), "IllegalStateException, we might have submitted a fragment transaction after the activity's onSaveInstanceState() been called.");
        }
    }

    /**
     * Handle a deep link notification
     */
    public static void handleMqttInAppNotification(Context activity, String topicBase, Enums.DeepLinkLocationType deepLinkLocationType, Object object) {

        // A null location type, such as one the caller failed to resolve, produces no navigation.
        if (deepLinkLocationType == null) {
            return;
        }
        // Ids for trades and chats are read from index 3 of this split; a leading slash adds an
        // empty first element that counts toward that index.
        String[] splits = topicBase.split("/");

        switch (deepLinkLocationType) {
            case Trade:
            case TradeChat:
                // Fewer than four topic segments means there is no id to read, so only an error is
                // logged.
                if (splits.length < 4) {
                    ObtaniaLog.log(Log.ERROR, "Deep Link", "Incorrect deep link format.");
                    return;
                }
                GotoTrade(activity, Integer.parseInt(splits[3]), topicBase);
                break;
            case FriendList:
                // The one-argument overload opens the friend list, whereas the in-app
                // "add_friends" link opens the find-friends screen.
                GoToFriends(activity);
                break;
            case Chat:
                if (splits.length < 4) {
                    ObtaniaLog.log(Log.ERROR, "Deep Link", "Incorrect deep link format.");
                    return;
                }
                GotoChat(activity, splits[3]);
                break;
            case Bundle:
            case FreeBundle:
            case CoinStore:
            case Channel:
            case Set:
            case Profile:
            case Feed:
                // For these types the payload must be a DeepLinkMqtt; a null payload is logged and
                // skipped, and the cast below fails for any other type.
                if (object == null) {
                    ObtaniaLog.log(Log.ERROR, "Deep Link", "Empty mqtt object");
                    return;
                }
                String url = ((DeepLinkMqtt) object).getUrl();
                if (TextUtils.isEmpty(url)) {
                    ObtaniaLog.log(Log.ERROR, "Deep Link", "Empty url");
                    return;
                }

                // Unlike handleUrl, there is no "http", "/x" or leading-slash handling here, so a
                // URL of "/posts" splits into ["", "posts"] and reaches the two-segment default
                // instead of the feed.
                String[] firstDestination = url.split("/");
                switch (firstDestination.length) {
                    case 1:// e.g. posts
                        handleOneParam(firstDestination, activity);
                        break;
                    case 2:// e.g. quidds/10719
                        handleTwoParams(firstDestination, activity);
                        break;
                }
                break;
            case Tips:
                GoToTips(activity);
                break;
            // Coin topics map to Nowhere in MqttMessageDeeplinkLocation and deliberately lead
            // nowhere.
            case Nowhere:
                // no further action.
                break;
            // Types with no case above, such as TradeList and ShelfieViewer from
            // MqttMessageDeeplinkLocation, land on the Profile page; outside HomeActivity the page
            // is stored in AppPrefs before HomeActivity is started.
            default:
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).showPage(HomeActivity.HomePage.Profile);
                } else {
                    AppPrefs.getInstance().storeCurrentHomePage(HomeActivity.HomePage.Profile);
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                }
                break;
        }
    }

    /**
     * Handle the topic for an MQTT message, see which page to transition to.
     *
     * @param topicBase the current topic base
     * @param jsonMessage the incoming message
     *
     * @return an object for a switch statement.
     */
    public static Enums.DeepLinkLocationType MqttMessageDeeplinkLocation(String topicBase, String jsonMessage) {
        // Profile is the fallback for any topic that no branch matches and for payloads that parse
        // to null.
        Enums.DeepLinkLocationType deepLinkLocationType = Enums.DeepLinkLocationType.Profile;
        Gson gson = GsonUtils.GetDefaultGson();
        // Order matters: the "/messages" suffix is checked before "/trades", so a trade message
        // topic gives TradeChat or Trade rather than TradeList. Only TextOnly trade messages
        // become TradeChat.
        if (topicBase.endsWith("/messages")) {
            // Gson returns null for null or empty JSON, which the null check below turns into the
            // Profile fallback.
            Message message = gson.fromJson(jsonMessage, Message.class);
            if (message == null) {
                return deepLinkLocationType;
            }
            if (topicBase.contains("/trades")) {
                if (message.getMessageType() == Enums.MessageType.TextOnly) {
                    deepLinkLocationType = Enums.DeepLinkLocationType.TradeChat;
                } else {
                    deepLinkLocationType = Enums.DeepLinkLocationType.Trade;
                }
            } else {
                deepLinkLocationType = Enums.DeepLinkLocationType.Chat;
            }
        } else if (topicBase.contains("/trades")) {
            deepLinkLocationType = Enums.DeepLinkLocationType.TradeList;
        } else if (topicBase.equalsIgnoreCase(Topic.Friend())) {
            deepLinkLocationType = Enums.DeepLinkLocationType.FriendList;
        } else if (topicBase.endsWith("/coins")) {
            deepLinkLocationType = Enums.DeepLinkLocationType.Nowhere;
        } else if (topicBase.contains("/shelfies")) {
            deepLinkLocationType = Enums.DeepLinkLocationType.ShelfieViewer;
        } else if (topicBase.equalsIgnoreCase(Topic.LocalUserSpecific())) {
            DeepLinkMqtt deepLinkMqtt = gson.fromJson(jsonMessage, DeepLinkMqtt.class);
            if (deepLinkMqtt == null) {
                return deepLinkLocationType;
            }
            String url = deepLinkMqtt.getUrl();
            if (TextUtils.isEmpty(url)) {
                ObtaniaLog.log(Log.ERROR, "Deep Link", "empty url.");
                return deepLinkLocationType;
            }
            // The first matching substring wins, so "channels/5" gives Channel, "sets/3" gives Set
            // and "posts/12" gives Feed; only "users" must be a prefix.
            if (url.contains("channels")) {
                deepLinkLocationType = Enums.DeepLinkLocationType.Channel;
            } else if (url.contains("bundles")) {
                deepLinkLocationType = Enums.DeepLinkLocationType.Bundle;
            } else if (url.contains("freebundles") || url.contains("free_bundles")) {
                deepLinkLocationType = Enums.DeepLinkLocationType.FreeBundle;
            } else if (url.contains("sets")) {
                deepLinkLocationType = Enums.DeepLinkLocationType.Set;
            } else if (url.contains("coinstore") || url.contains("coin_store")) {
                deepLinkLocationType = Enums.DeepLinkLocationType.CoinStore;
            } else if (url.contains("posts")) {
                deepLinkLocationType = Enums.DeepLinkLocationType.Feed;
            } else if (url.startsWith("users")) {
                deepLinkLocationType = Enums.DeepLinkLocationType.Profile;
            }
        }
        return deepLinkLocationType;
    }

    private static void GotoChat(Context activity, final String chatId) {
        // The resource color is the default, and is replaced by the current home page's color when
        // the chat is opened from HomeActivity.
        int actionBarColor = ObtaniaApplication.getResourceColor(2131034147);
        if (activity instanceof HomeActivity) {
            actionBarColor = HomeActivity.HomePage.getColorForHomePage(AppPrefs.getInstance().retrieveCurrentHomePage());
        }

        Intent intent = new Intent(activity, ChatActivity.class);
        // The chat id travels as a string extra, so ChatActivity must read these exact key
        // strings.
        intent.putExtra("KEY_CHAT_ID", chatId);
        intent.putExtra("KEY_ACTIONBAR_COLOR", actionBarColor);

        ChatActivity.startMe(activity, intent);
    }

    private static void GotoTrade(Context activity, Integer tradeId, String topicBase) {
        // Positive ids open that trade directly; zero or negative ids open the trade list, which
        // happens only from HomeActivity.
        if (tradeId > 0) {
            setDeeplinkTarget(EditTradeActivity.class.getName());

            // Topics containing "messages" select the four-argument StartMe variant, while null or
            // empty topics use the plain one.
            if (!TextUtils.isEmpty(topicBase) && topicBase.contains("messages")) {
                EditTradeActivity.StartMe(activity, tradeId, -1, 1);
            } else {
                EditTradeActivity.StartMe(activity, tradeId);
            }
        } else {
            if (activity instanceof HomeActivity) {
                setDeeplinkTarget(ChatFragment.class.getName());
                // The Feed tab is shown before the trade fragment is pushed, so the fragment lands
                // on that tab's back stack; showPage is skipped when Feed is already stored as
                // current.
                if (AppPrefs.getInstance().retrieveCurrentHomePage() != HomeActivity.HomePage.Feed) {
                    ((HomeActivity) activity).showPage(HomeActivity.HomePage.Feed);
                }
                ((HomeActivity) activity).pushFragmentToFragmentBackStack(HomeTradeMultiPageFragment.Companion.getLaunchBundle());
            }
        }
    }

    private static void GoToFriends(Context activity) {
        // Defaults to the friend list rather than the find-friends screen.
        GoToFriends(activity, true);
    }

    private static void GoToFriends(Context activity, boolean showFriendList) {
        // Inside HomeActivity the Profile tab is shown first so the friend fragment opens on that
        // tab.
        if (activity instanceof HomeActivity) {
            if (AppPrefs.getInstance().retrieveCurrentHomePage() != HomeActivity.HomePage.Profile) {
                ((HomeActivity) activity).showPage(HomeActivity.HomePage.Profile);
            }
            if (showFriendList) {
                setDeeplinkTarget(FriendListFragment.class.getName());
                FriendListFragment.StartMe((HomeActivity) activity, FriendListFragment.getLaunchBundle());
            } else {
                setDeeplinkTarget(FindFriendsFragment.class.getName());
                FindFriendsFragment.StartMe((HomeActivity) activity, FindFriendsFragment.getLaunchBundle());
            }
        } else {
            // From other screens the Profile page is stored and HomeActivity is started with a
            // FriendList Uri in the form HandleDeepLinkInHomeActivity parses; the Uri carries no
            // flag, so showFriendList is not passed on.
            AppPrefs.getInstance().storeCurrentHomePage(HomeActivity.HomePage.Profile);
            Intent intent = new Intent(activity, HomeActivity.class);
            Uri.Builder builder = getDeepLinkUriBuilder();
            builder.path(Enums.DeepLinkLocationType.FriendList.name());
            intent.setData(builder.build());
            activity.startActivity(intent);
        }
    }

    private static void GoToFeed(Context activity) {
        // if we are already on the feed tab, no need to do anything.
        if (activity instanceof HomeActivity) {
            if (AppPrefs.getInstance().retrieveCurrentHomePage() != HomeActivity.HomePage.Feed) {
                ((HomeActivity) activity).showPage(HomeActivity.HomePage.Feed);
            }
            // On HomeActivity the feed tab is the destination itself, so nothing remains pending.
            deeplinkTarget = null;
        } else {
            // Other screens store Feed as the current page and hand HomeActivity a Feed Uri in the
            // form HandleDeepLinkInHomeActivity parses.
            AppPrefs.getInstance().storeCurrentHomePage(HomeActivity.HomePage.Feed);
            Intent intent = new Intent(activity, HomeActivity.class);
            Uri.Builder builder = getDeepLinkUriBuilder();
            builder.path(Enums.DeepLinkLocationType.Feed.name());
            intent.setData(builder.build());
            activity.startActivity(intent);
        }
    }

    private static void GoToShelfieViewer(Context activity, int shelfieId) {
        // The target is set before the branch, so when the viewer is already showing, it is
        // cleared straight away and the visible list is refreshed instead of a new activity being
        // started.
        setDeeplinkTarget(StandaloneShelfieListActivity.class.getName());
        if (activity instanceof StandaloneShelfieListActivity) {
            deeplinkTarget = null;
            ((StandaloneShelfieListActivity) activity).refreshShelfieFragment();
        } else {
            // The resource color is the default action bar color, replaced by the current home
            // page's color when launched from HomeActivity.
            int actionBarColor = ObtaniaApplication.getResourceColor(2131034146);
            if (activity instanceof HomeActivity) {
                actionBarColor = HomeActivity.HomePage.getColorForHomePage(AppPrefs.getInstance().retrieveCurrentHomePage());
            }
            StandaloneShelfieListActivity.Companion.StartMeWithPostId(activity, shelfieId, actionBarColor);
        }
    }

    private static void GoToTips(Context activity) {
        // The target stays set until the tips fragment reports its resume, unless the check below
        // finds tips already on top.
        setDeeplinkTarget(TipsFragment.class.getName());
        // if the tips list is already showing, no need to do anything.
        if (activity instanceof HomeActivity) {
            // A back-stack fragment id of 16 is treated as the tips list already being on top, so
            // nothing is pushed.
            if (((HomeActivity) activity).getCurrentBackStackFragmentId() == 16) {
                deeplinkTarget = null;
                return;
            }
            ((HomeActivity) activity).pushFragmentToFragmentBackStack(TipsFragment.Companion.getLaunchBundle(HomeActivity.HomePage.getColorForHomePage(AppPrefs.getInstance().retrieveCurrentHomePage())));
        } else {
            // From other screens Profile is stored as the current page, and HomeActivity receives
            // a Tips Uri, which HandleDeepLinkInHomeActivity turns into the Profile tab plus the
            // tips fragment.
            AppPrefs.getInstance().storeCurrentHomePage(HomeActivity.HomePage.Profile);
            Intent intent = new Intent(activity, HomeActivity.class);
            Uri.Builder builder = getDeepLinkUriBuilder();
            builder.path(Enums.DeepLinkLocationType.Tips.name());
            intent.setData(builder.build());
            activity.startActivity(intent);
        }
    }

    private static void GoToShelfieCreator(Context activity) {
        // The target is a fragment class name even though an activity is started, so it clears
        // only when that fragment's name is reported to notifyOnResume.
        setDeeplinkTarget(ShelfieCreatorFragment.class.getName());

        ShelfieCreatorActivity.Companion.startMe(activity);
    }


    /**
     * This is called when we want to go to the profile view, which is still a fragment.
     * We will either launch a remote profile fragment, or a local profile view.
     *
     * @param activity upon which to launch fragment from
     * @param userId   the user associated with this profile
     */
    private static void GoToProfile(Context activity, int userId) {
        // Links to the local user go to the own-profile tab; any other id opens a remote profile.
        if (userId == AppPrefs.getLocalUserId()) {
            GoToMyProfile(activity);
        } else {
            setDeeplinkTarget(RemoteUserProfileFragment.class.getName());
            // Remote profiles use the same launch bundle either way: pushed as a fragment inside
            // HomeActivity, or hosted by a standalone activity elsewhere.
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).pushFragmentToFragmentBackStack(RemoteUserProfileFragment.getLaunchBundle(userId));
            } else {
                RemoteUserProfileActivity.StartMe(activity, RemoteUserProfileFragment.getLaunchBundle(userId));
            }
        }
    }

    private static void GoToMyProfile(Context activity) {
        setDeeplinkTarget(LocalUserProfileFragment.class.getName());
        if (activity instanceof HomeActivity) {
            HomeActivity ctx = (HomeActivity) activity;
            if (AppPrefs.getInstance().retrieveCurrentHomePage() != HomeActivity.HomePage.Profile) {
                ctx.showPage(HomeActivity.HomePage.Profile);
            }
            // we also clear the stack of fragments
            ctx.clearFragmentBackStack();
        } else {
            // Outside HomeActivity the Profile page is stored before HomeActivity is started, with
            // no deep-link Uri.
            AppPrefs.getInstance().storeCurrentHomePage(HomeActivity.HomePage.Profile);
            activity.startActivity(new Intent(activity, HomeActivity.class));
        }
    }

    private static Intent getStorePageIntentWithBaseUrl(String baseUrl) {
        // Builds baseUrl followed by "?id=" and the app's package name, so both the store-app
        // scheme and the web URL point at this app's listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", baseUrl, ObtaniaApplication.getStaticContext().getPackageName())));
        // NO_HISTORY keeps the store screen out of the activity history, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(flags);
        return intent;
    }

    public static void OpenStorePage(ObtaniaBaseFragment fragment) {
        // Opening the store abandons any pending deep-link navigation.
        deeplinkTarget = null;

        if (!"Prod".equals("Prod")) {
            ObtaniaToast.showShort("You can only deep-link to the store in Prod.");
            return;
        }
        try {
            // The store-app scheme is tried first; if no app handles it, the web listing is opened
            // instead, and a failure of that second launch is not caught.
            fragment.startActivity(getStorePageIntentWithBaseUrl("market://details"));
        } catch (ActivityNotFoundException anfe) {
            fragment.startActivity(getStorePageIntentWithBaseUrl("https://play.google.com/store/apps/details"));
        }
    }

    public static void OpenStorePage(ObtaniaBaseActivity activity) {
        // Mirrors the fragment overload, launching from an activity instead, with the same target
        // clearing and web fallback.
        deeplinkTarget = null;


        if (!"Prod".equals("Prod")) {
            ObtaniaToast.showShort("You can only deep-link to the store in Prod.");
            return;
        }
        try {
            activity.startActivity(getStorePageIntentWithBaseUrl("market://details"));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(getStorePageIntentWithBaseUrl("https://play.google.com/store/apps/details"));
        }
    }
}
