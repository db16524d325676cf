/*
 * A user record that Realm stores by primary key, Gson fills from JSON using short keys, and
 * Android passes between components as a Parcelable. The no-argument constructor gives every field
 * a neutral default, so fields missing from the JSON keep those defaults. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, because a Parcel carries no
 * field names. Equality and hashing use only the identifier. Friend-request state is kept as an
 * int ordinal and converted to and from the enum through its accessors.
 */
package com.obtania.obtania.models.realm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.enums.Enums;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Comparator;

public class User extends RealmObject implements Parcelable
{
	/**
	 * Realm primary key, and the only field that equals and hashCode look at.
	 */
	@SerializedName("id")
	@PrimaryKey
	public int identifier;

	@SerializedName("username")
	public String username;

	@SerializedName("name")
	public String name;

	@SerializedName("cfr")
	public int countFriends;

	@SerializedName("cqo")
	public int countQuidds;

	@SerializedName("cpo")
	public int countPrints;

	@SerializedName("ctc")
	public int countTrades;

	@SerializedName("csc")
	public int countSetsCompleted;

	/**
	 * How many channels is this user following
	 */
	@SerializedName("cfol")
	public int countChannelsFollowing;

	/**
	 * How many people follow this user
	 */
	@SerializedName("cflw")
	public int countUserFollowers;

	/**
	 * How many people this user is following
	 */
	@SerializedName("cfld")
	public int countUserFollowing;

	/**
	 * Is this user following the local user?
	 */
	@SerializedName("flw")
	public boolean isFollowingLocalUser;

	/**
	 * Is the local user following this this user?
	 */
	@SerializedName("fld")
	public boolean isLocalUserFollowing;

	@SerializedName("ts-fld")
	public long timestampLocalUserFollowed;

	@SerializedName("ts-flw")
	public long timestampUserFollowedLocalUser;

	/**
	 * Number of posts created by this user
	 */
	@SerializedName("csh")
	public int countPostCreated;

	/**
	 * Has this user been blocked by the local user
	 */
	@SerializedName("ib")
	public boolean isBlocked;

	/**
	 * Has this user blocked the local user
	 */
	@SerializedName("ub")
	public boolean isBlockingLocalUser;

	/**
	 * Is this user a moderator
	 */
	@SerializedName("mod")
	public boolean isModerator;

	/**
	 * Has this user been reported by the local user
	 */
	@SerializedName("rep")
	public boolean isReported;

	/**
	 * Is this user an NFT collector
	 */
	@SerializedName("nft")
	public boolean isNftCollector;

	/**
	 * When the user joined the site
	 */
	@SerializedName("ts")
	public long joinDateTimestamp;

	/**
	 * When the local user became friends with this user
	 */
	@SerializedName("ts-f")
	public long becameFriendsTimestamp;

	/**
	 * Blurb text
	 */
	@SerializedName("blurb")
	public String blurb;

	@SerializedName("li-n")
	public long countListingsCreated;

	@SerializedName("li-n-c")
	public long countCoinListings;

	@SerializedName("li-com")
	public long countCoinsTaxedFromListings;

	@SerializedName("li-c")
	public long countCoinsEarnedFromListings;

	@SerializedName("li-prc")
	public long countCoinsGeneratedFromListings;

	public int countSetsInProgress;

	/**
	 * Private so that reads go through getters, which return "" instead of null.
	 */
	@SerializedName("img")
	private String imageNameProfile;

	@SerializedName("img-cover")
	private String imageNameCover;

	/**
	 * Kept as the enum's ordinal. Reordering the Enums.FriendRequestStatus constants would change
	 * the meaning of values already stored or parceled.
	 */
	@SerializedName("frs")
	private int friendRequestStatusOrdinal;

	@SerializedName("l")
	public int level;

	@SerializedName("kyc")
	public int kycState;

	public User()
	{
		identifier = 0;
		username = "";
		name = "";
		countFriends = 0;
		countQuidds = 0;
		countPrints = 0;
		countTrades = 0;
		countSetsCompleted = 0;
		countChannelsFollowing = 0;
		countUserFollowers = 0;
		countUserFollowing = 0;
		isFollowingLocalUser = false;
		isLocalUserFollowing = false;
		timestampLocalUserFollowed = 0;
		timestampUserFollowedLocalUser = 0;
		countPostCreated = 0;
		isBlocked = false;
		isBlockingLocalUser = false;
		isModerator = false;
		isReported = false;
		isNftCollector = false;
		joinDateTimestamp = 0;
		becameFriendsTimestamp = 0;
		blurb = "";
		countListingsCreated = 0;
		countCoinListings = 0;
		countCoinsTaxedFromListings = 0;
		countCoinsEarnedFromListings = 0;
		countCoinsGeneratedFromListings = 0;
		countSetsInProgress = 0;
		imageNameProfile = "";
		imageNameCover = "";
		// Level alone defaults to -1; every other number defaults to 0.
		level = -1;
		kycState = 0;
		// A new user starts with no friend relationship to the local user.
		friendRequestStatusOrdinal = Enums.FriendRequestStatus.NotFriend.ordinal();
	}

	/**
	 * Gives a default user with only the key set, which is enough for equals and hashCode to match
	 * a full instance with the same id.
	 */
	public User(int identifier)
	{
		this();
		this.identifier = identifier;
	}

	@Override
	public boolean equals(Object other)
	{
		// Two instances with the same identifier are equal even if their counts, names or flags
		// differ.
		return other != null && other instanceof User && ((User)other).identifier == identifier;
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals because it uses only identifier. For example, ids 5 and 6 give
		// hashes that differ by exactly 1.
		return identifier + User.class.hashCode();
	}

	@Override
	public String toString()
	{
		// Leaves out isNftCollector, countCoinListings and kycState, although all three are
		// parceled.
		return "User{" +
				"identifier=" + identifier +
				", username='" + username + '\'' +
				", name='" + name + '\'' +
				", countFriends=" + countFriends +
				", countQuidds=" + countQuidds +
				", countPrints=" + countPrints +
				", countTrades=" + countTrades +
				", countSetsCompleted=" + countSetsCompleted +
				", countChannelsFollowing=" + countChannelsFollowing +
				", countUserFollowers=" + countUserFollowers +
				", countUserFollowing=" + countUserFollowing +
				", isFollowingLocalUser=" + isFollowingLocalUser +
				", isLocalUserFollowing=" + isLocalUserFollowing +
				", timestampLocalUserFollowed=" + timestampLocalUserFollowed +
				", timestampUserFollowedLocalUser=" + timestampUserFollowedLocalUser +
				", countPostCreated=" + countPostCreated +
				", isBlocked=" + isBlocked +
				", isBlockingLocalUser=" + isBlockingLocalUser +
				", isModerator=" + isModerator +
				", isReported=" + isReported +
				", joinDateTimestamp=" + joinDateTimestamp +
				", becameFriendsTimestamp=" + becameFriendsTimestamp +
				", blurb='" + blurb + '\'' +
				", countListingsCreated=" + countListingsCreated +
				", countCoinsTaxedFromListings=" + countCoinsTaxedFromListings +
				", countCoinsEarnedFromListings=" + countCoinsEarnedFromListings +
				", countCoinsGeneratedFromListings=" + countCoinsGeneratedFromListings +
				", countSetsInProgress=" + countSetsInProgress +
				", imageNameProfile='" + imageNameProfile + '\'' +
				", imageNameCover='" + imageNameCover + '\'' +
				", friendRequestStatusOrdinal=" + friendRequestStatusOrdinal +
				", level=" + level +
				'}';
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so there are no special contents to report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order here is the wire format. The Parcel constructor must read back the same
		// types in the same sequence.
		dest.writeInt(identifier);
		dest.writeString(username);
		dest.writeString(name);
		dest.writeInt(countFriends);
		dest.writeInt(countQuidds);
		dest.writeInt(countPrints);
		dest.writeInt(countTrades);
		dest.writeInt(countSetsCompleted);
		dest.writeInt(countChannelsFollowing);
		dest.writeInt(countUserFollowers);
		dest.writeInt(countUserFollowing);
		// Booleans are written as one byte each, 1 for true and 0 for false.
		dest.writeByte((byte)(isFollowingLocalUser ? 1 : 0));
		dest.writeByte((byte)(isLocalUserFollowing ? 1 : 0));
		dest.writeLong(timestampLocalUserFollowed);
		dest.writeLong(timestampUserFollowedLocalUser);
		dest.writeInt(countPostCreated);
		dest.writeByte((byte)(isBlocked ? 1 : 0));
		dest.writeByte((byte)(isBlockingLocalUser ? 1 : 0));
		dest.writeByte((byte)(isModerator ? 1 : 0));
		dest.writeByte((byte)(isReported ? 1 : 0));
		dest.writeByte((byte)(isNftCollector ? 1 : 0));
		dest.writeLong(joinDateTimestamp);
		dest.writeLong(becameFriendsTimestamp);
		dest.writeString(blurb);
		dest.writeLong(countListingsCreated);
		dest.writeLong(countCoinListings);
		dest.writeLong(countCoinsTaxedFromListings);
		dest.writeLong(countCoinsEarnedFromListings);
		dest.writeLong(countCoinsGeneratedFromListings);
		dest.writeInt(countSetsInProgress);
		dest.writeString(imageNameProfile);
		dest.writeString(imageNameCover);
		dest.writeInt(friendRequestStatusOrdinal);
		dest.writeInt(level);
		dest.writeInt(kycState);
	}

	/**
	 * Must mirror writeToParcel step for step. A field added to only one side, or placed at a
	 * different position, shifts every later read onto the wrong bytes.
	 */
	protected User(Parcel in)
	{
		identifier = in.readInt();
		username = in.readString();
		name = in.readString();
		countFriends = in.readInt();
		countQuidds = in.readInt();
		countPrints = in.readInt();
		countTrades = in.readInt();
		countSetsCompleted = in.readInt();
		countChannelsFollowing = in.readInt();
		countUserFollowers = in.readInt();
		countUserFollowing = in.readInt();
		// Any nonzero byte reads as true, matching the 1/0 written above.
		isFollowingLocalUser = in.readByte() != 0;
		isLocalUserFollowing = in.readByte() != 0;
		timestampLocalUserFollowed = in.readLong();
		timestampUserFollowedLocalUser = in.readLong();
		countPostCreated = in.readInt();
		isBlocked = in.readByte() != 0;
		isBlockingLocalUser = in.readByte() != 0;
		isModerator = in.readByte() != 0;
		isReported = in.readByte() != 0;
		isNftCollector = in.readByte() != 0;
		joinDateTimestamp = in.readLong();
		becameFriendsTimestamp = in.readLong();
		blurb = in.readString();
		countListingsCreated = in.readLong();
		countCoinListings = in.readLong();
		countCoinsTaxedFromListings = in.readLong();
		countCoinsEarnedFromListings = in.readLong();
		countCoinsGeneratedFromListings = in.readLong();
		countSetsInProgress = in.readInt();
		imageNameProfile = in.readString();
		imageNameCover = in.readString();
		friendRequestStatusOrdinal = in.readInt();
		level = in.readInt();
		kycState = in.readInt();
	}

	/**
	 * Android needs this static CREATOR to rebuild User instances and arrays from a Parcel.
	 */
	public static final Creator<User> CREATOR = new Creator<User>()
	{
		@Override
		public User createFromParcel(Parcel in)
		{
			return new User(in);
		}

		@Override
		public User[] newArray(int size)
		{
			return new User[size];
		}
	};

	public String getImageNameProfile()
	{
		// isValid() is false once a managed object is deleted or its Realm is closed, so this
		// returns "" instead of reading from the dead object. A null name read from JSON or from a
		// parcel also comes back as "".
		if (isValid() && imageNameProfile != null)
		{
			return imageNameProfile;
		}
		else
		{
			return "";
		}
	}

	public String getUsername()
	{
		return username;
	}

	public void setImageNameProfile(String imageNameProfile)
	{
		this.imageNameProfile = imageNameProfile;
	}

	public String getImageNameCover()
	{
		// Same guard as getImageNameProfile: an invalidated object or a null name yields "".
		if (isValid() && imageNameCover != null)
		{
			return imageNameCover;
		}
		else
		{
			return "";
		}
	}

	public void setImageNameCover(String imageNameCover)
	{
		this.imageNameCover = imageNameCover;
	}

	/**
	 * Friend request state with the local user
	 */
	public Enums.FriendRequestStatus getFriendRequestStatus()
	{
		// Converts the stored ordinal back into the enum through the enum's own lookup.
		return Enums.FriendRequestStatus.getByOrdinal(friendRequestStatusOrdinal);
	}

	public void setFriendRequestStatus(Enums.FriendRequestStatus status)
	{
		// A null status throws NullPointerException here, because ordinal() is called on it.
		friendRequestStatusOrdinal = status.ordinal();
	}

	public static class ComparatorAlphabetical implements Comparator<User>
	{
		@Override
		public int compare(User o1, User o2)
		{
			// Compares lowercased copies, so "alice" sorts before "Bob". A plain compareTo would
			// put "Bob" first, since 'B' comes before 'a'. A null username on either side throws.
			return o1.username.toLowerCase().compareTo(o2.username.toLowerCase());
		}
	}

	boolean isGuest()
	{
		// True for a null or empty username, or one that starts with "guest_" in any letter case.
		// For example, "Guest_42" gives true, while "guestbook" gives false because it lacks the
		// underscore.
		return TextUtils.isEmpty(username) || username.toLowerCase().startsWith("guest_");
	}
}
