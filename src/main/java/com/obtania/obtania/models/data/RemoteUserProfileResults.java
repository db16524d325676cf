/*
 * Gson-mapped profile of another user. Field initializers run through the implicit constructor, so
 * any key missing from the JSON keeps its default: counts 0, strings empty, flags false, level -1
 * and adminInfo null. The friend request status arrives as an ordinal and is exposed as an enum
 * only through getFriendRequestStatus.
 */
package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.AdminInfo;

/**
 * This is for the body that is returned when requesting another users Obtania profile
 * information.
 */
public class RemoteUserProfileResults {

    /**
     * An identifier of 0 means the key was absent.
     */
    @SerializedName("id")
    public int identifier = 0;

    @SerializedName("ib")
    public boolean isBlocked = false;

    @SerializedName("ub")
    public boolean isBlockingLocalUser = false;

    @SerializedName("cfr")
    public int countFriends = 0;

    @SerializedName("cp")
    public int countPrints = 0;

    /**
     * Read from "cqo", while UserAccountTypeAdapter reads the same count from "cq".
     */
    @SerializedName("cqo")
    public int countQuidds = 0;

    @SerializedName("csc")
    public int countSetsCompleted = 0;

    @SerializedName("ctc")
    public int countTrades = 0;

    @SerializedName("img")
    public String imageNameProfile = "";

    @SerializedName("img-cover")
    public String imageNameCover = "";

    @SerializedName("mod")
    public boolean isModerator = false;

    @SerializedName("rep")
    public boolean isReported = false;

    /**
     * Private and stored as an ordinal. Its default is the fallback status's ordinal, so a missing
     * "frs" key maps back to the fallback status.
     */
    @SerializedName("frs")
    private int friendRequestStatusOrdinal = Enums.FriendRequestStatus.fallback().ordinal();

    @SerializedName("verified")
    public boolean isVerified = false;

    @SerializedName("cfol")
    public int countChannelsFollowing = 0;

    @SerializedName("cflw")
    public int countUserFollowers = 0;

    @SerializedName("cfld")
    public int countUserFollowing = 0;

    @SerializedName("flw")
    public boolean isFollowingLocalUser = false;

    @SerializedName("fld")
    public boolean isLocalUserFollowing = false;

    @SerializedName("nft")
    public boolean isNftCollector = false;

    /**
     * Both follow timestamps are stored exactly as received, and 0 means no value was sent.
     */
    @SerializedName("ts-fld")
    public long timestampLocalUserFollowed = 0;

    @SerializedName("ts-flw")
    public long timestampUserFollowedLocalUser = 0;

    /**
     * The default of -1 tells a missing level apart from a real level 0.
     */
    @SerializedName("l")
    public int level = -1;

    @SerializedName("csh")
    public int countPostCreated = 0;

    @SerializedName("username")
    public String username = "";

    /**
     * Stays null when the "admin" key is absent, so callers must check it before use.
     */
    @SerializedName("admin")
    public AdminInfo adminInfo;

    /**
     * Stored as received, whereas UserAccountTypeAdapter divides its "ts" value by 1000.
     */
    @SerializedName("ts")
    public long joinDateTimestamp = 0;

    @SerializedName("blurb")
    public String blurb = "";

    /*******************************************************
     * Field contains data about a user marketplace listings
     *******************************************************/

    @SerializedName("li-n")
    public long countListingsCreated = 0;

    @SerializedName("li-n-c")
    public long countCoinListings = 0;

    @SerializedName("li-com")
    public long countCoinsTaxedFromListings = 0;

    @SerializedName("li-c")
    public long countCoinsEarnedFromListings = 0;

    @SerializedName("li-prc")
    public long countCoinsGeneratedFromListings = 0;

    /**
     * Converts the stored ordinal on each call through getByOrdinal.
     */
    public Enums.FriendRequestStatus getFriendRequestStatus() { return Enums.FriendRequestStatus.getByOrdinal(friendRequestStatusOrdinal); }

}
