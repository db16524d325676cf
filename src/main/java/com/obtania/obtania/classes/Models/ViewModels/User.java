/*
 * Holds one user's public profile as a Realm model whose fields Gson fills from short JSON keys.
 * Equality and hashing use only the numeric identifier, so two copies of the same user with
 * different counts still match in sets and maps. The friend request status is kept as an enum
 * ordinal and converted on each get and set. Image names read back as empty strings when unset.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import io.realm.RealmObject;

import java.util.Comparator;

public class User extends RealmObject
{
    /**
     * Orders users by username, ignoring case, by lowercasing both names, so "bob" sorts before
     * "Carl"; both usernames must be non-null.
     */
    public static class ComparatorAlphabetical implements Comparator<User>
    {
        final int localUserId = AppPrefs.getInstance().retrieveLocalUserId();

        @Override
        public int compare(User o1, User o2)
        {
            return o1.getUsername().toLowerCase().compareTo(o2.getUsername().toLowerCase());
        }
    }

    @SerializedName("id")
    public int identifier;

    @SerializedName("username")
    public String username;

    @SerializedName("name")
    public String name;

    @SerializedName("img")
    private String imageNameProfile;

    @SerializedName("img-cover")
    private String imageNameCover;

    @SerializedName("cfr")
    public int countFriends;

    @SerializedName("cq")
    public int countQuidds;

    @SerializedName("cp")
    public int countPrints;

    @SerializedName("ctc")
    public int countTrades;

    @SerializedName("csc")
    public int countSetsCompleted;

    @SerializedName("cfol")
    public int countChannelsFollowing;

    /**
     * This field has no serialized name, so Gson matches it to the JSON key countSetsInProgress.
     */
    public int countSetsInProgress;

    @SerializedName("ib")
    public boolean isBlocked;

    @SerializedName("mod")
    public boolean isModerator;

    @SerializedName("rep")
    public boolean isReported;

    @SerializedName("ts")
    public long joinDateTimestamp;

    @SerializedName("ts-f")
    public long becameFriendsTimestamp;

    @SerializedName("blurb")
    public String blurb;

    /**
     * Stored as an int ordinal of Enums.FriendRequestStatus, so reordering that enum's constants
     * changes how persisted values read back.
     */
    @SerializedName("frs")
    private int friendRequestStatusOrdinal;

    public User()
    {
        identifier = 0;
        username = "";
        name = "";
        setImageNameProfile("");
        setImageNameCover("");
        countFriends = 0;
        countQuidds = 0;
        countPrints = 0;
        countTrades = 0;
        countSetsCompleted = 0;
        countChannelsFollowing = 0;
        countSetsInProgress = 0;
        isBlocked = false;
        isModerator = false;
        isReported = false;
        joinDateTimestamp = 0;
        becameFriendsTimestamp = 0;
        blurb = "";
        // Strings start empty rather than null, counts and timestamps start at zero, and the
        // friend status defaults to NotFriend.
        friendRequestStatusOrdinal = Enums.FriendRequestStatus.NotFriend.ordinal();
    }

    public User(int identifier)
    {
        this();
        this.identifier = identifier;
    }

    @Override
    public int hashCode()
    {
        // Adding the class hash to the identifier keeps the result tied to the identifier alone,
        // matching equals; every user with identifier 7 hashes the same whatever its other fields
        // hold.
        return identifier + User.class.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj != null && (obj instanceof User) && ((User) obj).identifier == identifier);
    }

    public String getImageNameProfile()
    {
        // A null here, from an explicit JSON null or from the setter, reads as an empty string.
        return imageNameProfile == null ? "" : imageNameProfile;
    }

    public String getImageNameCover()
    {
        return imageNameCover == null ? "" : imageNameCover;
    }

    public void setImageNameProfile(String profileImageName)
    {
        this.imageNameProfile = profileImageName;
    }

    public void setImageNameCover(String coverImageName)
    {
        this.imageNameCover = coverImageName;
    }

    public Enums.FriendRequestStatus getFriendRequestStatus()
    {
        return Enums.FriendRequestStatus.getByOrdinal(friendRequestStatusOrdinal);
    }

    public void setFriendRequestStatus(Enums.FriendRequestStatus friendRequestStatus)
    {
        this.friendRequestStatusOrdinal = friendRequestStatus.ordinal();
    }

    // Guests have no username or one starting with "guest_"
    boolean isGuest()
    {
        // TextUtils.isEmpty runs first, so a null username returns true before toLowerCase is
        // reached; the prefix match ignores case, so "Guest_12" counts.
        return (TextUtils.isEmpty(getUsername()) || this.getUsername().toLowerCase().startsWith("guest_"));
    }

    public int getIdentifier()
    {
        return identifier;
    }

    public String getUsername()
    {
        return username;
    }

    public boolean hasFriends()
    {
        return countFriends > 0;
    }
}
