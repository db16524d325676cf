/*
 * Builds the MQTT topic strings and matching path patterns the app uses; most are rooted at
 * users/<id>, with the local user id read from preferences on each call. Paired methods produce
 * the same shape twice: once with an MQTT wildcard for subscribing, and once with a pattern for
 * matching the broadcast path that carries the topic.
 */
package com.obtania.obtania.Networking.MQTT;

import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

public class Topic {
    public static String UserAchievements() {
        // For local user id 42 this yields users/42/achievements.
        return "users/" + AppPrefs.getInstance().retrieveLocalUserId() + "/achievements";
    }

    public static String PostCommentMessage(int postId) {
        return "posts/" + postId + "/comments";
    }

    public static String ChatMessage(String roomTopic) {
        return ChatMessage(AppPrefs.getInstance().retrieveLocalUserId(), roomTopic);
    }

    public static String ChatMessage(int userId, String roomTopic) {
        // User 7 and room topic abc give users/7/chats/abc/messages; the room topic is inserted as
        // given, so a slash in it adds levels.
        return "users/" + userId + "/chats/" + roomTopic + "/messages";
    }

    public static String AllChatMessages_MQTT() {
        // + is the MQTT single-level wildcard, so this matches every chat room's messages topic
        // for the local user.
        return AllChatMessages_Wildcard("+");
    }

    public static String AllChatMessages_IntentFilter() {
        // .* is a path-matching pattern, not an MQTT wildcard; the broker would treat it as a
        // literal level.
        return AllChatMessages_Wildcard(".*");
    }

    private static String AllChatMessages_Wildcard(String wildcard) {
        return "users/" + AppPrefs.getInstance().retrieveLocalUserId() + "/chats/" + wildcard + "/messages";
    }

    public static String TradeMessage(int roomId) {
        return TradeMessage(AppPrefs.getLocalUserId(), roomId);
    }

    public static String TradeMessage(int userId, int roomId) {
        return "users/" + userId + "/trades/" + roomId + "/messages";
    }

    public static String LocalUserSpecific() {
        return "users/" + AppPrefs.getInstance().retrieveLocalUserId();
    }

    public static String UserTrade(int tradeId) {
        return UserTrade(AppPrefs.getInstance().retrieveLocalUserId(), tradeId);
    }

    public static String UserTrade(int userId, int tradeId) {
        return "users/" + userId + "/trades/" + tradeId;
    }

    public static String UserAllTrades_IntentFilter() {
        return UserAllTrades_Wildcard(".*");
    }

    public static String UserAllTrades_MQTT() {
        // # is the MQTT multi-level wildcard, so this matches every trade topic beneath
        // users/<id>/trades at any depth.
        return UserAllTrades_Wildcard("#");
    }

    private static String UserAllTrades_Wildcard(String wildcard) {
        return "users/" + AppPrefs.getInstance().retrieveLocalUserId() + "/trades/" + wildcard;
    }

    public static String UserTypingInChat(String roomTopic) {
        return UserTypingInChat(AppPrefs.getInstance().retrieveLocalUserId(), roomTopic);
    }

    public static String UserTypingInChat(int userId, String roomTopic) {
        return "users/" + userId + "/chats/" + roomTopic + "/activity";
    }

    public static String UserCoins(int userId) {
        return "users/" + userId + "/coins";
    }

    public static String Friend() {
        return "users/" + AppPrefs.getInstance().retrieveLocalUserId() + "/friend";
    }

    public static String FriendToUser(int userId) {
        return "users/" + userId + "/friend";
    }

    public static String ReportPrefix() {
        // Report topics are flat names built from this prefix, such as report_user, not paths
        // under users/.
        return "report_";
    }

    public static String Bundle(long bundleId) {
        // The id is a long here, unlike the int ids used by the other builders.
        return "bundles/" + bundleId;
    }

    public static String AllBundles_IntentFilter() {
        return "bundles/.*";
    }

    public static String ReportTradePost() {
        return ReportPrefix() + "tradepost";
    }

    public static String ReportUser() {
        return ReportPrefix() + "user";
    }

    public static String ReportComment() {
        return ReportPrefix() + "comment";
    }

    public static String ReportFeedPost() {
        return ReportPrefix() + "feedpost";
    }

    public static String ReportShowcase() {
        return ReportPrefix() + "showcase";
    }

    public static String ShowcaseSaved(int userId) {
        return "users/" + userId + "/showcases";
    }

    public static String NewsGeneral() {
        return "news/general";
    }
}
