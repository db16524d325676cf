/*
 * Builds the MQTT topic strings the app works with, most of them under users/<id>/, and fills in
 * the local user's id from AppPrefs whenever no id is passed. The id is read again on every call,
 * so results follow whichever user is currently stored. The paired _MQTT and _IntentFilter
 * builders give the same topic in two forms. One form uses an MQTT wildcard for subscribing on the
 * broker. The other puts ".*" in the wildcard's place for pattern matching.
 */
package com.obtania.networking.mqtt

import com.obtania.obtania.core.prefs.AppPrefs

object Topic {

	/**
	 * Inserts the wildcard as the chat segment, so "+" gives users/<id>/chats/+/messages.
	 */
	private fun AllChatMessages_Wildcard(wildcard: String): String {
		return "users/" + AppPrefs.getInstance().retrieveLocalUserId() + "/chats/" + wildcard + "/messages"
	}

	private fun UserAllTrades_Wildcard(wildcard: String): String {
		return "users/" + AppPrefs.getInstance().retrieveLocalUserId() + "/trades/" + wildcard
	}

	/**
	 * As a pattern, ".*" matches any chat id in that segment.
	 */
	fun AllChatMessages_IntentFilter(): String {
		return AllChatMessages_Wildcard(".*")
	}

	/**
	 * "+" is MQTT's single-level wildcard, so it matches exactly one chat id segment.
	 */
	fun AllChatMessages_MQTT(): String {
		return AllChatMessages_Wildcard("+")
	}

	fun Bundle(bundleId: Long): String {
		return "bundles/$bundleId"
	}

	fun ChatMessage(chatUuid: String): String {
		return ChatMessage(AppPrefs.getInstance().retrieveLocalUserId(), chatUuid)
	}

	fun Friend(): String {
		return "users/" + AppPrefs.getInstance().retrieveLocalUserId() + "/friend"
	}

	fun FriendToUser(userId: Int): String {
		return "users/$userId/friend"
	}

	fun LocalUserSpecific(): String {
		return "users/" + AppPrefs.getInstance().retrieveLocalUserId()
	}

	/**
	 * Reads the id through the static AppPrefs.getLocalUserId instead of the instance accessor
	 * used by the other builders here.
	 */
	fun Offers(): String {
		return "users/" + AppPrefs.getLocalUserId() + "/offers"
	}

	fun PostCommentMessage(postId: Int): String {
		return "posts/$postId/comments"
	}

	/**
	 * Report topics are flat strings such as report_comment, with no user or object id in them.
	 */
	fun ReportComment(): String {
		return ReportPrefix() + "comment"
	}

	fun ReportFeedPost(): String {
		return ReportPrefix() + "feedpost"
	}

	fun ReportShowcase(): String {
		return ReportPrefix() + "showcase"
	}

	fun ReportUser(): String {
		return ReportPrefix() + "user"
	}

	fun UserAchievements(): String {
		return "users/" + AppPrefs.getInstance().retrieveLocalUserId() + "/achievements"
	}

	fun UserAllTrades_IntentFilter(): String {
		return UserAllTrades_Wildcard(".*")
	}

	/**
	 * "#" is MQTT's multi-level wildcard, so it matches every level below trades/, unlike the
	 * single-level "+" used for chats.
	 */
	fun UserAllTrades_MQTT(): String {
		return UserAllTrades_Wildcard("#")
	}

	fun UserCashBalance(userId: Int): String {
		return "users/$userId/balance"
	}

	fun UserCoins(userId: Int): String {
		return "users/$userId/coins"
	}

	fun UserKYC(userId: Int): String {
		return "users/$userId/kyc"
	}

	fun UserTrade(userId: Int, tradeId: Int): String {
		return "users/$userId/trades/$tradeId"
	}

	fun UserTypingInChat(chatUuid: String): String {
		return UserTypingInChat(AppPrefs.getInstance().retrieveLocalUserId(), chatUuid)
	}

	/**
	 * This overload takes an explicit user id, and the single-argument ChatMessage forwards the
	 * local user's id to it.
	 */
	fun ChatMessage(userId: Int, chatUuid: String): String {
		return "users/$userId/chats/$chatUuid/messages"
	}

	fun UserTypingInChat(userId: Int, chatUuid: String): String {
		return "users/$userId/chats/$chatUuid/activity"
	}

	fun AllBundles_IntentFilter(): String {
		return "bundles/.*"
	}

	fun NewsGeneral(): String {
		return "news/general"
	}

	/**
	 * The user's saved-showcase topic; the older showcase editor publishes a saved showcase here.
	 */
	fun ShowcaseSaved(userId: Int): String {
		return "users/$userId/showcases"
	}

	fun ReportPrefix(): String {
		return "report_"
	}
}
