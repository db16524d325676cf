/*
 * Persisted chat record that ties a list of users to a last message, an unread count and a
 * modification time, with Gson names for its server fields. A chat's uuid comes from its members:
 * the sorted user ids are Base62-encoded and joined with dashes, and userIdsFromChatUuid turns
 * that back into ids. Trade chats use a single encoded trade id with no dash. buildLocalChat
 * creates and stores a chat in a Realm from one message, and updateProperties copies a newer copy
 * of a chat onto an existing one. The comparator orders chats newest first by modification time.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Base62;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DynamicPredicate;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.FilterUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_ChatRealmProxyInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Chat extends RealmObject implements com_obtania_obtania_Classes_Models_ViewModels_ChatRealmProxyInterface {


	@SerializedName("id")
	public String uuid;

	@SerializedName("u")
	public RealmList<User> users;

	String lastMessage;

	@SerializedName("cu")
	public int countUnreadMessages;

	@SerializedName("ts-m")
	public long modifiedDate;

	@SerializedName("m")
	public Message lastMessageModel;

	public Chat() {
	}

	/**
	 * Copies the users in list order and derives the uuid from their identifiers, so the same
	 * members given in any order produce the same uuid.
	 */
	public Chat(ArrayList<User> users) {
		this.users = new RealmList<>();
		ArrayList<Integer> userIds = new ArrayList<>();
		for (User u : users) {
			this.users.add(u);
			userIds.add(u.realmGet$identifier());
		}
		this.uuid = chatUuidFromUserIds(userIds);
	}


	public String getUuid() {
		return this.realmGet$uuid();
	}

	/**
	 * Assumes a two-person chat: the list needs a second entry when the first one is the local
	 * user, or the lookup fails, and with more than two members only one is returned.
	 */
	public User getOtherUser() {

		//Here we check to see if the zero'th element of our "users" in the chat is equal to me or not. If it is, we return the 1st element in "users", if not then we return the 0th elelemnt.
		if(((User) realmGet$users().get(0)).realmGet$identifier() == AppPrefs.getInstance().retrieveLocalUserId()){
			return (User) realmGet$users().get(1);
		}
		else{
			return (User) realmGet$users().get(0);
		}
	}

	/**
	 * Filters the members with a predicate built on the local user id, and casts the result to
	 * ArrayList, so it relies on FilterUtils.filterList returning that type.
	 */
	ArrayList<User> getOtherUsers() {
		int me = AppPrefs.getInstance().retrieveLocalUserId();
		DynamicPredicate<User> predicate = new DynamicPredicate.UserIdentifierNotEqualPredicate(me);

		return (ArrayList<User>) FilterUtils.filterList(predicate, realmGet$users());
	}

	/**
	 * Copies every persisted field from newChat except the lastMessage string, and takes newChat's
	 * users list as a whole rather than merging members.
	 */
	public void updateProperties(Chat newChat) {
		this.realmSet$uuid(newChat.realmGet$uuid());
		this.realmSet$users(newChat.realmGet$users());
		this.realmSet$modifiedDate(newChat.realmGet$modifiedDate());
		this.realmSet$countUnreadMessages(newChat.realmGet$countUnreadMessages());
		this.realmSet$lastMessageModel(newChat.realmGet$lastMessageModel());
	}

	public static String chatUuidFromUserIds(ArrayList<Integer> userIds) {

		// Sorting makes the uuid independent of member order, and it sorts the caller's list in
		// place. For example, ids [42, 7] become [7, 42], and the uuid is the code for 7, a dash,
		// then the code for 42. An empty list gives an empty string.
		Collections.sort(userIds);

		String uuid = "";

		for (Integer id : userIds) {

			if (uuid.length() > 0) {
				uuid = uuid.concat("-"); //<---this is a separator.
			}
			uuid = uuid.concat(Base62.encode(id));
		}

		return uuid;
	}

	public static String chatUuidFromTradeId(int tradeId) {
		return Base62.encode(tradeId);
	}

	public static ArrayList<Integer> userIdsFromChatUuid(String uuid) {

		// A uuid with no dash, such as a one-member uuid or one from chatUuidFromTradeId, yields
		// an empty list rather than a single id.
		if (!uuid.contains("-")) {
			return new ArrayList<>();
		}

		String[] strings = uuid.split("-");

		ArrayList<Integer> userIds = new ArrayList<>();

		for (String s : strings) {
			// Each dash-separated part is decoded back to one user id, in the sorted order the
			// uuid was built with.
			userIds.add(Integer.valueOf(Base62.decode(s)));
		}

		return userIds;
	}

	public Message getLastMessageModel() {
		return realmGet$lastMessageModel();
	}

	/**
	 * Builds a chat from the given message and saves it to the realm. The receiver is added to the chat
	 * only when the message was not sent by the local user and the receiver is found in the realm.
	 *
	 * @param realm              the realm to save the chat to
	 * @param receiverUserId     the identifier of the other user
	 * @param messageToBuildFrom the message the chat is built from
	 * @return the managed chat
	 */
	public static Chat buildLocalChat(Realm realm, int receiverUserId, Message messageToBuildFrom) {
		Chat chat = new Chat();
		chat.realmSet$uuid(messageToBuildFrom.realmGet$chatUUID());
		chat.realmSet$lastMessageModel(messageToBuildFrom);
		// A chat built from a single message starts with one unread message.
		chat.realmSet$countUnreadMessages(1);
		chat.realmSet$modifiedDate(messageToBuildFrom.realmGet$timestamp());
		chat.realmSet$users(new RealmList<User>(AppPrefs.getLocalUser()));

		// The receiver is looked up only for messages sent by another user, so a chat built from
		// the local user's own message holds just the local user.
		if (messageToBuildFrom.realmGet$userId() != AppPrefs.getLocalUserId()) {
			User userToAdd = realm.where(User.class).equalTo("identifier", Integer.valueOf(receiverUserId)).findFirst();
			if (userToAdd != null) {
				chat.realmGet$users().add(userToAdd);
			}
		}
		// Returns the managed instance held by Realm, not the unmanaged chat built above, so later
		// changes must go through the return value inside a write transaction.
		return realm.copyToRealmOrUpdate(chat);
	}

	public boolean isComplete() {
		// A chat counts as complete only when it has a non-empty uuid and at least one member.
		return !TextUtils.isEmpty(realmGet$uuid()) && realmGet$users() != null && realmGet$users().size() != 0;
	}


	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		if (obj instanceof Chat) {

			Chat otherChat = (Chat) obj;

			// The XOR rejects the case where exactly one side has a last message. When both are
			// null, the check falls through to the field comparisons.
			if (this.realmGet$lastMessageModel() == null ^ otherChat.realmGet$lastMessageModel() == null) {
				return false;
			}

			if (this.realmGet$lastMessageModel() != null && !this.realmGet$lastMessageModel().equals(otherChat.realmGet$lastMessageModel())) {
				return false;
			}

			// Users and the lastMessage string take no part in equality.
			return this.realmGet$modifiedDate() == otherChat.realmGet$modifiedDate()
					&& TextUtils.equals(this.realmGet$uuid(), otherChat.getUuid())
					&& this.realmGet$countUnreadMessages() == otherChat.realmGet$countUnreadMessages();

		} else {
			return false;
		}
	}

	public static class ComparatorLastMessageTimestamp implements Comparator<Chat> {

		@Override
		public int compare(Chat left, Chat right) {

			Date thisTimestamp = new Date(left.realmGet$modifiedDate());
			Date rightTimestamp = new Date(right.realmGet$modifiedDate());

			// The arguments are reversed so chats sort newest first. With left 100 and right 200
			// the result is positive, so the right chat comes first.
			return rightTimestamp.compareTo(thisTimestamp);
		}
	}

	public int realmGet$countUnreadMessages() {
		return countUnreadMessages;
	}

	public String realmGet$lastMessage() {
		return lastMessage;
	}

	public Message realmGet$lastMessageModel() {
		return lastMessageModel;
	}

	public long realmGet$modifiedDate() {
		return modifiedDate;
	}

	public RealmList realmGet$users() {
		return users;
	}

	public String realmGet$uuid() {
		return uuid;
	}

	public void realmSet$countUnreadMessages(int countUnreadMessages) {
		this.countUnreadMessages = countUnreadMessages;
	}

	public void realmSet$lastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public void realmSet$lastMessageModel(Message lastMessageModel) {
		this.lastMessageModel = lastMessageModel;
	}

	public void realmSet$modifiedDate(long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void realmSet$users(RealmList users) {
		this.users = users;
	}

	public void realmSet$uuid(String uuid) {
		this.uuid = uuid;
	}
}
