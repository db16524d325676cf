/*
 * Declares the reader and writer pairs for a stored user profile, each getter returning the type
 * its matching setter takes. The fields fall into public counters (friends, followers, prints,
 * trades, sets, posts, coin listings), profile text and image names, moderation and status flags,
 * and relation fields that describe this user as seen from the local user, such as following,
 * blocking and friend-request state with their timestamps.
 */
package io.realm;

public interface com_obtania_obtania_models_realm_UserRealmProxyInterface {
    public long realmGet$becameFriendsTimestamp();
    public void realmSet$becameFriendsTimestamp(long value);
    public int realmGet$countChannelsFollowing();
    public void realmSet$countChannelsFollowing(int value);
    public int realmGet$countPrints();
    public void realmSet$countPrints(int value);
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    /**
     * Coin-listing totals use long while most other counters here use int, so these can exceed the
     * int range.
     */
    public long realmGet$countCoinsEarnedFromListings();
    public void realmSet$countCoinsEarnedFromListings(long value);
    public long realmGet$countCoinListings();
    public void realmSet$countCoinListings(long value);
    public long realmGet$countListingsCreated();
    public void realmSet$countListingsCreated(long value);
    public int realmGet$countFriends();
    public void realmSet$countFriends(int value);
    public int realmGet$countUserFollowing();
    public void realmSet$countUserFollowing(int value);
    public int realmGet$countUserFollowers();
    public void realmSet$countUserFollowers(int value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public boolean realmGet$isModerator();
    public void realmSet$isModerator(boolean value);
    /**
     * The two following flags run in opposite directions between the local user and this user, so
     * each must be set on its own.
     */
    public boolean realmGet$isLocalUserFollowing();
    public void realmSet$isLocalUserFollowing(boolean value);
    public boolean realmGet$isFollowingLocalUser();
    public void realmSet$isFollowingLocalUser(boolean value);
    public int realmGet$countQuidds();
    public void realmSet$countQuidds(int value);
    /**
     * Friend-request status is held as an int ordinal, not an object reference.
     */
    public int realmGet$friendRequestStatusOrdinal();
    public void realmSet$friendRequestStatusOrdinal(int value);
    public long realmGet$timestampLocalUserFollowed();
    public void realmSet$timestampLocalUserFollowed(long value);
    public long realmGet$timestampUserFollowedLocalUser();
    public void realmSet$timestampUserFollowedLocalUser(long value);
    public boolean realmGet$isNftCollector();
    public void realmSet$isNftCollector(boolean value);
    public long realmGet$countCoinsGeneratedFromListings();
    public void realmSet$countCoinsGeneratedFromListings(long value);
    public long realmGet$countCoinsTaxedFromListings();
    public void realmSet$countCoinsTaxedFromListings(long value);
    /**
     * kycState is a plain int, with no range enforced by this interface.
     */
    public int realmGet$kycState();
    public void realmSet$kycState(int value);
    public long realmGet$joinDateTimestamp();
    public void realmSet$joinDateTimestamp(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public boolean realmGet$isReported();
    public void realmSet$isReported(boolean value);
    public int realmGet$countSetsCompleted();
    public void realmSet$countSetsCompleted(int value);
    public int realmGet$countSetsInProgress();
    public void realmSet$countSetsInProgress(int value);
    public String realmGet$blurb();
    public void realmSet$blurb(String value);
    public int realmGet$countTrades();
    public void realmSet$countTrades(int value);
    public int realmGet$countPostCreated();
    public void realmSet$countPostCreated(int value);
    public int realmGet$level();
    public void realmSet$level(int value);
    /**
     * isBlockingLocalUser and isBlocked are separate flags, so each direction of blocking is
     * stored on its own.
     */
    public boolean realmGet$isBlockingLocalUser();
    public void realmSet$isBlockingLocalUser(boolean value);
    public boolean realmGet$isBlocked();
    public void realmSet$isBlocked(boolean value);
    /**
     * Images are referenced by name strings, not stored as image data.
     */
    public String realmGet$imageNameCover();
    public void realmSet$imageNameCover(String value);
    public String realmGet$imageNameProfile();
    public void realmSet$imageNameProfile(String value);
}
