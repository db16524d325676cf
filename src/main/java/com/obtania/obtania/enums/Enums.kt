/*
 * Holds the enums that turn the server's numeric codes into constants through Gson's
 * SerializedName, that supply the key and value pairs used to build filter and sort queries, and
 * that tag local list rows, deep link targets and dialogs. A few companions turn ids or ordinals
 * back into constants and give a set default when nothing matches, so callers always get a
 * non-null result. MessageType also builds trade log text from a message type, an optional name
 * and a base string. The companion query keys and the isSelected flags on ObtaniaFilterType and
 * ObtaniaSortType are public vars on singletons, so any write is seen by every caller for the rest
 * of the process.
 */
package com.obtania.obtania.enums

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.CoinAward
import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.models.realm.FeatureBanner
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.models.realm.Trade
import com.obtania.obtania.models.realm.TradePost
import com.obtania.obtania.models.realm.User

/**
 * Holds the app's enums, nested, so that code names them as Enums.X.
 */
class Enums {
    /**
     * Plain enum with no serialized names, so any wire or stored form follows constant name or ordinal
     * order.
     */
    public enum class ActiveBoostType {
        /**
         * With no annotations, Gson reads and writes these by constant name, for example
         * "BOOST_DISCOUNT", so renaming a constant changes its JSON form; BOOST_NONE is ordinal 0.
         */
        BOOST_NONE,
        BOOST_DISCOUNT,
        BOOST_BETTER_ODDS
    }

    /**
     * queryValue is the value sent with queryKey; ALL uses -1 rather than a real completion state.
     */
    public enum class AlbumSortAndFilterCompletion(public var queryValue: Int) {
        /**
         * COMPLETED, IN_PROGRESS and NOT_STARTED carry 1, 2 and 3, which equal their ordinals, but
         * ALL is ordinal 0 and carries -1, so requests must send queryValue and never the ordinal.
         */
        ALL(-1),
        COMPLETED(1),
        IN_PROGRESS(2),
        NOT_STARTED(3);

        companion object {
            /**
             * Because queryKey is a var on the companion, one assignment changes the key for every
             * later use of this enum.
             */
            public var queryKey: String = "k-comp"
        }
    }

    /**
     * Each queryValue is sent under the "sort" key; Unknown sends an empty value, and the pairs differ
     * only in the asc or desc suffix.
     */
    public enum class AlbumsSortByFields(public var queryValue: String) {
        /**
         * Unknown is ordinal 0 and the only constant with an empty queryValue, which makes it the
         * natural default when no sort has been chosen.
         */
        Unknown(""),
        Date_added_newest_to_oldest("ts-add-desc"),
        Date_added_oldest_to_newest("ts-add-asc"),
        Percent_completed_most_to_least("pct-comp-desc"),
        Percent_completed_least_to_most("pct-comp-asc"),
        Value_score_highest_to_lowest("val-desc"),
        Value_score_lowest_to_highest("val-asc"),
        Value_rank_highest_to_lowest("r-desc"),
        Value_rank_lowest_to_highest("r-asc"),
        Title_a_to_z("t-asc"),
        Title_z_to_a("t-desc"),
        Release_date_newest_to_oldest("ts-p-desc"),
        Release_date_oldest_to_newest("ts-p-asc");

        companion object {
            /**
             * This key holds the same text as ListingSortByFields.key, but each companion keeps
             * its own var, so changing one leaves the other unchanged.
             */
            public var key: String = "sort"
        }
    }

    /**
     * queryValue is typed Any because it holds a Boolean for the "sold" key; SoldOut and Available
     * share that key and differ only in the flag.
     */
    public enum class AvailabilityType(
        public var queryKey: String,
        public var queryValue: Any
    ) {
        /**
         * Unknown holds an empty String as its value while the other two hold Booleans, so code
         * that casts queryValue to Boolean must treat Unknown separately.
         */
        Unknown("", ""),
        SoldOut("sold", true),
        Available("sold", false)
    }

    /**
     * title is the string passed as the link type, not a display label.
     */
    public enum class BranchLinkType(public val title: String) {

        /**
         * Each title is a lowercase, underscore-separated string, for example SetShare gives
         * "set_share", and no lookup from title back to a constant exists here.
         */
        Invite("app_invite"),
        SetShare("set_share"),
        ObtaniaShare("obtania_share"),
        ObtaniaPrintShare("obtania_print_share")
    }

    /**
     * Gson maps the numeric strings to constants; each name matches its ordinal, so getByOrdinal and
     * the JSON codes stay aligned only while the order is unchanged.
     */
    public enum class BundleStatus {
        /**
         * getByOrdinal returns the constant at that position, so 2 gives SoldOut, the same
         * constant Gson produces for the code "2", as long as codes and ordinals stay equal.
         */
        @SerializedName("0")
        Unpublished,

        @SerializedName("1")
        Available,

        @SerializedName("2")
        SoldOut,

        @SerializedName("3")
        SoldOutForUser,

        @SerializedName("4")
        Archived,

        @SerializedName("5")
        HiddenFromUser,

        @SerializedName("6")
        UnavailableForUser,

        @SerializedName("7")
        Unavailable,

        @SerializedName("8")
        InProgress,

        @SerializedName("9")
        OtherInProgress;

        companion object {

            /**
             * Unpublished is the value used when an ordinal is out of range.
             */
            fun fallback(): BundleStatus {
                return Unpublished
            }

            @JvmStatic
            fun getByOrdinal(ordinal: Int): BundleStatus {
                // Negative or too-large ordinals fall back instead of throwing an index error; for
                // example 10 or -1 gives Unpublished.
                return if (ordinal >= 0 && ordinal < values().size) {
                    // values() builds a new array on each call, so this method creates one array
                    // for the bounds check and another for the index.
                    values()[ordinal]
                } else {
                    fallback()
                }
            }
        }
    }

    /**
     * The serialized code equals each constant's ordinal, with UNKNOWN as code 0.
     */
    public enum class BurnSelectionType {
        /**
         * There is no lookup helper, so Gson is the only mapping; a code outside 0 to 4 gives null
         * instead of UNKNOWN.
         */
        @SerializedName("0")
        UNKNOWN,
        @SerializedName("1")
        PRINTS,
        @SerializedName("2")
        ALL,
        @SerializedName("3")
        DUPES,
        @SerializedName("4")
        EDITION_DUPES
    }

    /**
     * Codes 0 to 3 match declaration order, so reordering changes how Gson maps the server's codes.
     */
    public enum class CashLedgerCreditType {
        /**
         * Unknown is code 0, so a credit type of "0" reads as Unknown, while any code above 3
         * gives null.
         */
        @SerializedName("0")
        Unknown,
        @SerializedName("1")
        PrimaryMarket,
        @SerializedName("2")
        PrimaryAndAftermarket,
        @SerializedName("3")
        FullCredit
    }

    /**
     * Codes are not contiguous: 11 to 15 and 18 to 20 have no constant, so Gson gives null for those
     * codes rather than Unknown.
     */
    public enum class CashLedgerType {
        /**
         * Deposit through AccountTransferFee use codes 1 to 10 in order, and later constants carry
         * larger, separate codes, so after AccountTransferFee the ordinal no longer gives the
         * code: ListingSale is ordinal 11 but code "16".
         */
        @SerializedName("0")
        Unknown,
        @SerializedName("1")
        Deposit,
        @SerializedName("2")
        Withdrawal,
        @SerializedName("3")
        AdminAdjustment,
        @SerializedName("4")
        DepositFee,
        @SerializedName("5")
        WithdrawalFee,
        @SerializedName("6")
        WithdrawalPending,
        @SerializedName("7")
        BundlePurchase,
        @SerializedName("8")
        WholeAccountSale,
        @SerializedName("9")
        WholeAccountPurchase,
        @SerializedName("10")
        AccountTransferFee,
        @SerializedName("16")
        ListingSale,
        @SerializedName("17")
        ListingPurchase,
        @SerializedName("21")
        DepositRefund,
        @SerializedName("22")
        CoinPurchase,
        @SerializedName("23")
        CryptoDeposit,
        @SerializedName("24")
        BlockchainTransactionFee,
        @SerializedName("25")
        CoinToCashConversion,
        @SerializedName("26")
        StoreCredit,
        @SerializedName("27")
        BurnCredit
    }

    /**
     * Serialized codes start at 0 and follow declaration order.
     */
    public enum class ChallengeItemType {
        /**
         * ShelfieItemType lists the same kinds in another order: Accessory is ordinal 1 here but
         * ACCESSORY is ordinal 3 there, so converting between the two must go by name, never by
         * ordinal.
         */
        @SerializedName("0")
        Background,
        @SerializedName("1")
        Accessory,
        @SerializedName("2")
        Overlay,
        @SerializedName("3")
        Obtania
    }

    /**
     * Unknown comes first, so it is ordinal 0.
     */
    public enum class ChannelFilterToggle {

        /**
         * Each constant beyond Unknown names one toggle, and nothing here gives them query keys,
         * so any request form is built outside this enum.
         */
        Unknown,
        ShowUnavailableSets,
        ShowCompletedSets
    }

    /**
     * No serialized names; any persisted value depends on constant name or ordinal.
     */
    public enum class ChannelSortMode {
        /**
         * ByTitle is ordinal 0, so a sort mode stored as an ordinal of 0 means title order, and
         * inserting a constant earlier would remap stored values.
         */
        ByTitle,
        Difficulty,
        OriginalReleaseDate,
        NearCompletion,
        RankFinishTime,
        RankValue
    }

    /**
     * title is a short key string, not user-facing text.
     */
    public enum class CollectionSortAndFilterOptionsViewType(public val title: String) {

        /**
         * Two views share one title per constant, so the title tells single-collection screens
         * apart from comparison ones but not local from remote collections.
         */
        ComparisonOrRemoteUserCollection("comparison"),
        LocalUserCollectionOnly("single"),
        QBoard("qboard")
    }

    /**
     * id duplicates the serialized code, so getTypeForId and Gson agree on the mapping.
     */
    public enum class CommentType(public var id: Int) {
        /**
         * Unknown carries -1 both as id and as code, so Gson and getTypeForId both map "-1" to
         * Unknown.
         */
        @SerializedName("-1")
        Unknown(-1),
        @SerializedName("0")
        TextOnly(0),
        @SerializedName("1")
        ImageSticker(1);

        companion object {
            @JvmStatic
            fun getTypeForId(id: Int): CommentType {
                // A linear scan over all three constants returns the first id match: 1 gives
                // ImageSticker, -1 finds Unknown inside the loop, and 5 falls through to the
                // Unknown default.
                for (type in values()) {
                    if (type.id == id) {
                        return type
                    }
                }

                return Unknown
            }
        }
    }

    /**
     * Serialized codes are numeric, while queryValue is the string sent under "currency".
     */
    public enum class CurrencyType(public var queryValue: String) {
        /**
         * Usd sends "cash", not its own name, so a query must use queryValue; Unknown sends an
         * empty string under "currency".
         */
        @SerializedName("0")
        Unknown(""),
        @SerializedName("1")
        Coins("coins"),
        @SerializedName("2")
        Usd("cash");

        companion object {
            /**
             * The key is a mutable companion var shared by every caller, like the other query keys
             * in this file.
             */
            public var queryKey: String = "currency"
        }
    }

    /**
     * No explicit codes, so renaming or reordering constants changes any name- or ordinal-based
     * lookup.
     */
    public enum class DeepLinkLocationType {
        /**
         * With no codes, a stored or parsed location can only be matched by name or ordinal, and
         * the standard valueOf throws IllegalArgumentException when a name matches no constant.
         */
        Profile,
        Home,
        Channel,
        Set,
        Bundle,
        FreeBundle,
        Obtania,
        Feed,
        ChatList,
        Chat,
        Trade,
        TradeChat,
        TradeList,
        FriendFind,
        FriendList,
        Tips,
        CoinStore,
        Nowhere,
        CoinsUpdate,
        CashUpdate,
        ShelfieViewer,
        MyFollowingList,
        FollowingList,
        MyFollowersList,
        FollowersList,
        MySuggestedUsersList,
        UserCollection,
        FyberWatchVideo,
        OfferDialogFromBundleId,
        ListingCreator,
        CollectionRewards,
        HashtagFeed,
        ChecklistFeed,
        ChecklistDetails,
        SetListings,
        CashAccountDialog,
        ListingDetails,
        WishlistFeed,
        ListingsFeed,
        ItemDetails,
        CoinToCash
    }

    /**
     * Codes start at 1, so ordinal is always one less than the serialized code, for example Medium is
     * ordinal 3 but code "4".
     */
    public enum class DifficultyLevel {
        /**
         * There is no constant for "0" or for codes above 7, so Gson gives null for those codes
         * and callers must handle null.
         */
        @SerializedName("1")
        Beginner,

        @SerializedName("2")
        VeryEasy,

        @SerializedName("3")
        Easy,

        @SerializedName("4")
        Medium,

        @SerializedName("5")
        Difficult,

        @SerializedName("6")
        VeryDifficult,

        @SerializedName("7")
        AlmostImpossible
    }

    /**
     * id is a row or view-type key, and targetClass is the model class for that content.
     */
    public enum class ExploreScreenContentType(
        public val id: Int,
        public val targetClass: Class<*>
    ) {

        //phony view types for explore page list section header UI
        USER_CHANNEL(-1000, Channel::class.java),
        /**
         * Negative ids are local header and placeholder rows with no serialized name, so Gson never
         * produces them from server data.
         */
        USER_FAVORITE_CHANNEL(-1001, Channel::class.java),
        /**
         * All four USER_ constants carry Channel::class.java, the same class as CHANNEL, so
         * targetClass alone cannot tell a header group from a real channel row; only the id does.
         */
        USER_COLLECTING_CHANNEL(-1002, Channel::class.java),
        USER_OTHER_CHANNEL(-1003, Channel::class.java),
        /**
         * Int::class.java only marks that these rows carry no model object.
         */
        EXPLORE_SCREEN_LOADING_VIEW(-1004, Int::class.java),
        /**
         * The ids keep falling by one in declaration order, from -1000 down to -1012, and none of
         * them overlaps the server codes 0 to 14.
         */
        EXPLORE_SCREEN_COIN_DOODAD(-1005, Int::class.java),
        EXPLORE_HEADER_VIEW_TYPE(-1006, Int::class.java),
        EXPLORE_CHANNEL_VIEW_TYPE(-1007, Int::class.java),
        EXPLORE_EMPTY_FAVORITE_CHANNEL_VIEW_TYPE(-1008, Int::class.java),
        EXPLORE_FAVORATE_CHANNEL_HEADER(-1009, Int::class.java),
        EXPLORE_FAVORATE_EMPTY_CHANNEL_HEADER(-1010, Int::class.java),
        EXPLORE_COLLECTING_CHANNEL_HEADER(-1011, Int::class.java),
        EXPLORE_OTHER_CHANNEL_HEADER(-1012, Int::class.java),

        /**
         * UNKNOWN keeps raw content as JsonElement so unrecognized rows can still be held.
         */
        @SerializedName("0")
        UNKNOWN(0, JsonElement::class.java),

        /**
         * From UNKNOWN to COIN_AWARD the id equals the serialized code, for example CHANNEL is 1
         * for both, so a row's id and its JSON code can be compared directly.
         */
        @SerializedName("1")
        CHANNEL(1, Channel::class.java),

        @SerializedName("2")
        OBTANIA_SET(2, ObtaniaSet::class.java),

        @SerializedName("3")
        OBTANIA(3, Obtania::class.java),

        @SerializedName("4")
        OBTANIA_PRINT(4, ObtaniaPrint::class.java),

        @SerializedName("5")
        OBTANIA_BUNDLE(5, ObtaniaBundle::class.java),

        @SerializedName("6")
        PRODUCT(6, InAppProduct::class.java),

        @SerializedName("7")
        FEATURE_BANNER(7, FeatureBanner::class.java),

        @SerializedName("8")
        USER(8, User::class.java),

        @SerializedName("9")
        SHOWCASE(9, ShowcaseBody::class.java),

        @SerializedName("10")
        POST(10, BasicPost::class.java),

        @SerializedName("11")
        TRADE_POST(11, TradePost::class.java),

        @SerializedName("12")
        TRADE(12, Trade::class.java),

        /**
         * AD uses Any, so its payload has no fixed model class.
         */
        @SerializedName("13")
        AD(13, Any::class.java),

        /**
         * COIN_AWARD ends the list with code 14; a server code above 14 has no constant, so Gson
         * gives null rather than UNKNOWN.
         */
        @SerializedName("14")
        COIN_AWARD(14, CoinAward::class.java);

        /**
         * Builds a placeholder row with id -1, empty strings and a null final field, carrying only
         * this type.
         */
        fun asExploreScreenRow(): ExploreScreenRow {
            // A new row object is built on every call, so two calls never return the same
            // instance.
            return ExploreScreenRow(-1, this, "", "", "", "", null)
        }

        /**
         * The empty companion exists so that companion extension functions can be declared for
         * this enum; it has no members of its own.
         */
        public companion object
    }

    /**
     * Only the Following case sends true under "of"; Unknown sends false.
     */
    public enum class FollowingType(public var queryValue: Boolean) {
        /**
         * Unknown and an unset filter send the same false value, so the request cannot tell "not
         * chosen" from "not following only".
         */
        Unknown(false),
        Following(true);

        companion object {
            public var queryKey: String = "of"
        }
    }

    /**
     * value is an event-name string, not a status code.
     */
    public enum class FriendEvent(public val value: String) {
        /**
         * Each value is a lowercase event name with underscores, and no reverse lookup from value
         * to constant exists.
         */
        Requested("friend_request_sent"),
        Invited("friend_invite"),
        Shared("friend_share")
    }

    /**
     * Codes 0 to 3 equal ordinals, which getByOrdinal relies on.
     */
    public enum class FriendRequestStatus {
        /**
         * NotFriend is code 0 and ordinal 0, so both an absent status mapped through
         * getByOrdinal(0) and Gson's "0" give NotFriend.
         */
        @SerializedName("0")
        NotFriend,

        @SerializedName("1")
        RequestedByMe,

        @SerializedName("2")
        RequestedByThem,

        @SerializedName("3")
        Accepted;

        companion object {
            @JvmStatic
            fun fallback(): FriendRequestStatus {
                // JvmStatic makes fallback callable from Java as a static method on
                // FriendRequestStatus.
                return NotFriend
            }

            @JvmStatic
            fun getByOrdinal(ordinal: Int): FriendRequestStatus {
                // Out-of-range ordinals return NotFriend directly, the same result as fallback().
                return if (ordinal >= 0 && ordinal < values().size) {
                    // For example 3 gives Accepted, while 4 or -1 skip the array and return
                    // NotFriend.
                    values()[ordinal]
                } else {
                    NotFriend
                }
            }
        }
    }

    /**
     * eventParamValue is the string reported for each keyboard kind.
     */
    public enum class KeyboardType(public val eventParamValue: String) {

        /**
         * Both values carry an "android_" prefix, and the enum has no other state.
         */
        ObtaniaKeyboard("android_keyboard"),
        QBoard("android_qboard")
    }

    /**
     * Unknown is last, so it has the highest ordinal rather than 0.
     */
    public enum class KycStatus {
        /**
         * With no serialized names, Gson would only match JSON text that spells a constant name
         * exactly, such as "Verified".
         */
        NoWallet,
        Started,
        Verified,
        Rejected,
        Eligible,
        Unknown
    }

    /**
     * Codes 14 and 20 have no constant, so Gson yields null for them, not Unknown.
     */
    public enum class LedgerType {
        /**
         * Codes 0 to 13 match declaration order; after the gap at 14, ChallengeAward is ordinal 14
         * but code "15", so ordinals no longer give codes from there on.
         */
        @SerializedName("0")
        Unknown,
        @SerializedName("1")
        FreeObdaDor,
        @SerializedName("2")
        CoinPurchase,
        @SerializedName("3")
        AdminAdjustment,
        @SerializedName("4")
        UserGift,
        @SerializedName("5")
        BundlePurchase,
        @SerializedName("6")
        Tapjoy,
        @SerializedName("7")
        InitialSignup,
        @SerializedName("8")
        RewardInviter,
        @SerializedName("9")
        RewardInvitee,
        @SerializedName("10")
        RewardFacebookAdded,
        @SerializedName("11")
        VipReward,
        @SerializedName("12")
        BundleAward,
        @SerializedName("13")
        Fyber,
        @SerializedName("15")
        ChallengeAward,
        @SerializedName("16")
        ListingSale,
        @SerializedName("17")
        ListingPurchase,
        @SerializedName("18")
        ListingCommission,
        @SerializedName("19")
        RoadmapRewardCoin,
        @SerializedName("21")
        PurchaseRefund;

        /**
         * The empty companion gives a target for companion extension functions and adds no members
         * here.
         */
        public companion object
    }

    /**
     * Each queryValue is sent under "sort"; Unknown sends an empty value.
     */
    public enum class ListingSortByFields(public var queryValue: String) {
        /**
         * Several values, such as "c-asc", "ts-l-desc" and "n-p-asc", also appear as jsonKey
         * values in ObtaniaSortType, so the two enums use the same sort strings and must change
         * together.
         */
        Unknown(""),
        PriceLowToHigh("c-asc"),
        PriceHighToLow("c-desc"),
        TimeListedNewToOld("ts-l-desc"),
        TimeListedOldToNew("ts-l-asc"),
        TimeSoldAtNewToOld("ts-s-desc"),
        TimeSoldAtOldToNew("ts-s-asc"),
        PrintNumberLowToHigh("n-p-asc"),
        PrintNumberHighToLow("n-p-desc"),
        PrintCountLowToHigh("cp-asc"),
        PrintCountHighToLow("cp-desc");

        companion object {
            /**
             * Another separate "sort" key var, so changing it does not touch
             * AlbumsSortByFields.key.
             */
            public var key: String = "sort"
        }
    }

    /**
     * id mirrors the serialized code so getStatusById and Gson agree.
     */
    public enum class ListingStatus(public var id: Int) {
        /**
         * Codes 0 to 3 also equal ordinals, so id, ordinal and code all agree for every constant
         * here.
         */
        @SerializedName("0")
        UNKNOWN(0),

        @SerializedName("1")
        AVAILABLE(1),

        @SerializedName("2")
        SOLD_OUT(2),

        @SerializedName("3")
        EXPIRED(3);

        companion object {
            /**
             * Any unmatched id, including a negative one, returns UNKNOWN.
             */
            fun getStatusById(statusId: Int): ListingStatus {
                // A linear scan returns the first constant whose id matches, so 2 gives SOLD_OUT
                // and 4 gives the UNKNOWN default.
                for (status in values()) {
                    if (status.id == statusId) {
                        return status
                    }
                }

                return UNKNOWN
            }
        }
    }

    /**
     * Codes jump from 1 to 30 and from 38 to 40; ids in those gaps map to Unknown through
     * getTypeForId.
     */
    public enum class MessageType(public var id: Int) {
        /**
         * Unknown is both code "-1" and id -1, so parsing and getTypeForId treat an explicit -1
         * the same way as an unmatched id.
         */
        @SerializedName("-1")
        Unknown(-1),
        @SerializedName("0")
        TextOnly(0),
        @SerializedName("1")
        ImageSticker(1),
        @SerializedName("30")
        TradeStarted(30),
        @SerializedName("31")
        TradeAddedMySide(31),
        @SerializedName("32")
        TradeRemovedMySide(32),
        @SerializedName("33")
        TradeAddedTheirSide(33),
        @SerializedName("34")
        TradeRemovedTheirSide(34),
        @SerializedName("35")
        TradeAccepted(35),
        @SerializedName("36")
        TradeUnaccepted(36),
        @SerializedName("37")
        TradeEnded(37),
        @SerializedName("38")
        TradePrintTradedAway(38),
        @SerializedName("40")
        OldImageSticker(40);

        companion object {
            @JvmStatic
            fun getTypeForId(messageTypeId: Int): MessageType {
                // The scan compares ids, not ordinals: TradeStarted is ordinal 3 but id 30, so
                // getTypeForId(3) returns Unknown.
                for (type in values()) {
                    if (type.id == messageTypeId) {
                        return type
                    }
                }

                return Unknown
            }

            /**
             * @param messageType
             * is the type of message being cast to a string for display purposed, eg to build a trade log
             * @param friendName
             * is the other persons name who caused the event to fire
             * @param baseText
             * is the default return string
             */
            @JvmStatic
            fun getDisplayText(messageType: MessageType?, friendName: String?, baseText: String): String {
                // With a friend name the name is followed by the lowercase rest of the verb, otherwise
                // the verb starts capitalized. For example TradeAccepted with "Sam" gives "Sam
                // accepted trade", and with null gives "Accepted trade".
                val defaultText: String = when (messageType) {
                    // Added to my side reads as the other user giving up baseText; added to their side
                    // reads as wanting it.
                    TradeAddedMySide -> {
                        (if (friendName != null) "$friendName w" else "W") + "ants to give up " + baseText
                    }
                    // Unlike the my-side case, this branch omits "to give up", so "Sam" with the
                    // base text "a card" gives "Sam wants a card".
                    TradeAddedTheirSide -> {
                        (if (friendName != null) "$friendName w" else "W") + "ants " + baseText
                    }
                    TradeRemovedMySide -> {
                        (if (friendName != null) "$friendName n" else "N") + "o longer wants to give up " + baseText
                    }
                    // Like its added-side partner, this branch appends baseText after the verb, so
                    // a null name gives "No longer wants " followed by baseText.
                    TradeRemovedTheirSide -> {
                        (if (friendName != null) "$friendName n" else "N") + "o longer wants " + baseText
                    }
                    // Accept, unaccept and end messages ignore baseText entirely.
                    TradeAccepted -> {
                        (if (friendName != null) "$friendName a" else "A") + "ccepted trade"
                    }
                    TradeUnaccepted -> {
                        (if (friendName != null) "$friendName u" else "U") + "naccepted trade"
                    }
                    TradeEnded -> {
                        (if (friendName != null) "$friendName e" else "E") + "nded trade"
                    }
                    // With no friend name and the base text "a print", this gives "Traded away a
                    // print"; TradeStarted, TextOnly and OldImageSticker have no branch and take
                    // the else path.
                    TradePrintTradedAway -> {
                        (if (friendName != null) "$friendName t" else "T") + "raded away " + baseText
                    }
                    else -> baseText
                }
                // A null type, and every type not listed above, returns baseText unchanged.
                return defaultText
            }
        }
    }

    /**
     * All and NotMintable both send false under "mint", so the query value alone cannot tell them
     * apart.
     */
    public enum class MintableFilterField(public var queryValue: Boolean) {
        /**
         * All is ordinal 0, and only Mintable sends true under the "mint" key.
         */
        All(false),
        Mintable(true),
        NotMintable(false);

        companion object {
            /**
             * A mutable companion var, shared by every caller like the other query keys.
             */
            public var queryKey: String = "mint"
        }
    }

    /**
     * Unknown is code -1, so codes sit one below their ordinals, for example Minted is ordinal 4 but
     * code "3".
     */
    public enum class MintedPrintStatus {
        /**
         * Only the exact code "-1" gives Unknown through Gson; a code above 5 gives null.
         */
        @SerializedName("-1")
        Unknown,

        @SerializedName("0")
        Unminted,

        @SerializedName("1")
        ReadyToMint,

        @SerializedName("2")
        Minting,

        @SerializedName("3")
        Minted,

        @SerializedName("4")
        Unminting,

        @SerializedName("5")
        Burned
    }

    /**
     * NeedIt and HaveIt share the "ni" key and differ only in the Boolean value.
     */
    public enum class MyCollectionType(
        public var queryKey: String,
        public var queryValue: Any
    ) {
        /**
         * Wishlist uses its own key "wish" with true, so it never clashes with the "ni" pair.
         */
        Wishlist("wish", true),
        NeedIt("ni", true),
        HaveIt("ni", false)
    }

    /**
     * isSelected is mutable state on a shared enum constant, so a change is seen everywhere the
     * constant is used.
     */
    public enum class ObtaniaFilterType(
        public var jsonKey: String,
        public var jsonValue: String
    ) {
        /**
         * DuplicatesOnly is the only constant with a non-empty jsonValue; the other three carry an
         * empty string, and both jsonKey and jsonValue are vars that any caller can reassign for
         * the whole process.
         */
        DuplicatesOnly("cpo-min", "2"),
        NeedIt("needed-by", ""),
        ProductType("k-prod", ""),
        Channels("id-ch", "");

        /**
         * JvmField exposes isSelected to Java as a plain field with no getter; it starts false for
         * every constant and keeps the last written value until the process ends, since each
         * constant is a single instance.
         */
        @JvmField
        public var isSelected: Boolean = false
    }

    /**
     * Plain enum; any stored form is its name or ordinal.
     */
    public enum class ObtaniaHomeFeedType {
        /**
         * FEATURED is ordinal 0, so an ordinal of 0 selects the featured feed, and inserting a
         * constant before it shifts every stored ordinal.
         */
        FEATURED,
        NEWS,
        LISTING,
        OBTANIA_LISTINGS,
        SET_LISTINGS,
        CHANNEL_LISTINGS,
        STORY_BOARDS_FOLLOWING
    }

    /**
     * id mirrors the serialized code.
     */
    public enum class ObtaniaPostType(public var id: Int) {
        /**
         * Codes 0 to 5 equal both id and ordinal for every constant.
         */
        @SerializedName("0")
        UNKNOWN(0),
        @SerializedName("1")
        CHANNEL(1),
        @SerializedName("2")
        USER(2),
        @SerializedName("3")
        ADMIN(3),
        @SerializedName("4")
        FEATURE(4),
        @SerializedName("5")
        LISTING(5);

        companion object {
            @JvmStatic
            fun getPostType(id: Int): ObtaniaPostType {
                // The ids are hard-coded, so a new constant must also be added here or it maps to
                // UNKNOWN.
                return when (id) {
                    // The mapping uses literal ids, not the id field, so 0, negative numbers and
                    // anything above 5 all give UNKNOWN.
                    1 -> CHANNEL
                    2 -> USER
                    3 -> ADMIN
                    4 -> FEATURE
                    5 -> LISTING
                    else -> UNKNOWN
                }
            }
        }
    }

    /**
     * Unlike MintedPrintStatus, Unminted is code 0 here and the codes match ordinals.
     */
    public enum class ObtaniaPrintStatus {
        /**
         * Codes 0 to 9 match declaration order, so ordinal and code are interchangeable for this
         * enum as long as the order stays unchanged.
         */
        @SerializedName("0")
        Unminted,
        @SerializedName("1")
        Listed,
        @SerializedName("2")
        Locked,
        @SerializedName("3")
        ReadyToMint,
        @SerializedName("4")
        Minting,
        /**
         * The same state name has a different code than in MintedPrintStatus, so the two enums cannot
         * be swapped by code.
         */
        @SerializedName("5")
        Minted,
        @SerializedName("6")
        Unminting,
        @SerializedName("7")
        Burned,
        @SerializedName("8")
        Frozen,
        @SerializedName("9")
        Inactive
    }

    /**
     * queryKey "k-prod" matches the key of ObtaniaFilterType.ProductType.
     */
    public enum class ObtaniaProductType {
        /**
         * Unknown is code 0, and a code above 3 gives null through Gson.
         */
        @SerializedName("0")
        Unknown,
        @SerializedName("1")
        Sticker,
        @SerializedName("2")
        Card,
        @SerializedName("3")
        Figure;

        public companion object {
            /**
             * This key and ObtaniaFilterType.ProductType.jsonKey hold the same text in two
             * separate vars, so changing one does not update the other.
             */
            public var queryKey: String = "k-prod"
        }
    }

    /**
     * Plain status enum with no codes; REFRESHING is separate from LOADING.
     */
    public enum class ObtaniaResourceStatus {
        /**
         * Status further down holds similar states in a different order and uses DONE instead of
         * SUCCESS, so ERROR is ordinal 3 here but 0 there; convert between them by name or an
         * explicit mapping.
         */
        LOADING,
        REFRESHING,
        SUCCESS,
        ERROR
    }

    /**
     * Codes 0 to 4 follow declaration order.
     */
    public enum class ObtaniaSetReleaseStatus {
        /**
         * None is code 0 and a code above 4 gives null through Gson.
         */
        @SerializedName("0")
        None,

        @SerializedName("1")
        ComingSoon,

        @SerializedName("2")
        AboutToDrop,

        @SerializedName("3")
        PreSale,

        @SerializedName("4")
        AvailableNow
    }

    /**
     * Codes follow declaration order from 0.
     */
    public enum class ObtaniaSetStatus {
        /**
         * Codes 0 to 2 name the same states as in BundleStatus, but code 3 is Unavailable here and
         * SoldOutForUser there, so codes cannot be shared across the two enums.
         */
        @SerializedName("0")
        Unpublished,

        @SerializedName("1")
        Available,

        @SerializedName("2")
        SoldOut,

        @SerializedName("3")
        Unavailable,

        @SerializedName("4")
        WaitingToBeAwarded;

        companion object {
            /**
             * Unpublished is the default status when none is known.
             */
            fun fallback(): ObtaniaSetStatus {
                return Unpublished
            }
        }
    }

    /**
     * Unknown is declared last but has code -1, so ordinal does not match queryValue.
     */
    public enum class ObtaniaSetType(
        public var queryValue: Int
    ) {
        /**
         * queryValue equals the serialized code for every constant, so the value sent in a query
         * and the value read back from JSON match.
         */
        @SerializedName("0")
        Standard(0),

        @SerializedName("1")
        Award(1),

        @SerializedName("2")
        Collectors_Edition(2),

        /**
         * Being last, Unknown is ordinal 3, so the ordinal matches the code only for Standard,
         * Award and Collectors_Edition.
         */
        @SerializedName("-1")
        Unknown(-1);

        companion object {
            /**
             * "k" is the query key for sets, while listing filters use "s-k" for the same values.
             */
            public var queryKey: String = "k"

            /**
             * A second mutable key, separate from queryKey, used for the same set-type values in
             * listing filters.
             */
            public var listingSortAndFilterQueryKey: String = "s-k"
        }
    }

    /**
     * UNKNOWN is first, so it is ordinal 0.
     */
    public enum class ObtaniaSmartPageType {
        /**
         * UNKNOWN as ordinal 0 means an unset or zeroed ordinal maps to UNKNOWN.
         */
        UNKNOWN,
        FeedPost,
        ListingPost,
        SuggestUser,
        FollowUser,
        FollowingUser,
        PraiseUser,
        UserProfileInfo,
        UserShelfies,
        ObtaniaSetCollection,
        ObtaniaSetInfo,
        ObtaniaSetValueRanking,
        ObtaniaSetCompletedRanking,
        ExploreRow,
        ExploreHeader,
        ExploreChannelItem,
        ExploreEmptyView,
        CoinHeaderView,
        StoryBoardPost,
        ListingPickerDuplicates,
        ListingPickerNew,
        ListingPickerValuable,
        ListingPickerRandom
    }

    /**
     * isSelected is shared mutable state on each constant.
     */
    public enum class ObtaniaSortType(public var jsonKey: String) {

        /**
         * Every jsonKey is unique here, which getByJsonKey relies on to return one constant per
         * key.
         */
        CountOwnedHighToLow("cpo-desc"),
        PrintNumberLowToHigh("n-p-asc"),
        PrintNumberHighToLow("n-p-desc"),
        PrintCountLowToHigh("cp-asc"),
        PrintCountHighToLow("cp-desc"),
        PriceLowToHigh("c-asc"),
        PriceHighToLow("c-desc"),
        TimeListedOldToNew("ts-l-asc"),
        TimeListedNewToOld("ts-l-desc"),
        TitleAToZ("t-asc");

        /**
         * JvmField makes isSelected a plain public field for Java; it starts false and is shared
         * by every user of the constant.
         */
        @JvmField
        public var isSelected: Boolean = false

        companion object {
            @JvmStatic
            fun getByJsonKey(jsonKey: String): ObtaniaSortType {
                // Matching is exact and case-sensitive: "c-desc" gives PriceHighToLow, while an
                // empty key or "val-desc" matches nothing and returns TitleAToZ.
                for (type in values()) {
                    if (type.jsonKey == jsonKey) {
                        return type
                    }
                }

                return TitleAToZ
            }
        }
    }

    /**
     * Serialized codes follow declaration order starting at 0.
     */
    public enum class PrintSaleStatus {
        /**
         * Unknown is code 0, and a code above 4 gives null through Gson.
         */
        @SerializedName("0")
        Unknown,

        @SerializedName("1")
        Available,

        @SerializedName("2")
        TemporaryUnavailable,

        @SerializedName("3")
        EditionSoldOut,

        @SerializedName("4")
        ObtaniaSoldOut
    }

    /**
     * Codes 0 to 11 are contiguous and follow declaration order.
     */
    public enum class PrintTransferType {
        /**
         * Unknown is code 0; there is no lookup helper, so only Gson maps these codes and unlisted
         * codes give null.
         */
        @SerializedName("0")
        Unknown,

        @SerializedName("1")
        BundlePurchase,

        @SerializedName("2")
        Trade,

        @SerializedName("3")
        Listing,

        /**
         * Codes are positional, so inserting a constant before this one shifts every later mapping.
         */
        @SerializedName("4")
        Ebay,

        @SerializedName("5")
        AccountTransfer,

        @SerializedName("6")
        PrintTransfer,

        @SerializedName("7")
        GiveAway,

        @SerializedName("8")
        MintableWalletAssociation,

        @SerializedName("9")
        MintedPrintTransfer,

        @SerializedName("10")
        UserPrintTransfer,

        @SerializedName("11")
        Burned
    }

    /**
     * Only the sold-out, expired and error cases count as unsuccessful; in-progress is not.
     */
    public enum class PurchaseFlowStatus(public val isUnSuccessful: Boolean) {
        /**
         * Declaration order runs from in progress through success to the three failures, and only
         * the last three carry true.
         */
        IN_PROGRESS(false),
        PURCHASE_SUCCESSFUL(false),
        ITEM_SOLD_OUT(true),
        ITEM_EXPIRED(true),
        ITEM_ERROR(true)
    }

    /**
     * MinValue and NinePlus both have age 9, and MaxValue and SeventeenPlus both have age 17, so age
     * alone cannot identify a constant.
     */
    public enum class Rating(public val age: Int) {
        /**
         * The constants are declared in ascending age, so comparing ordinals orders them by age,
         * with ties between MinValue and NinePlus and between SeventeenPlus and MaxValue.
         */
        MinValue(9),
        NinePlus(9),
        Twelve(12),
        FourteenPlus(14),
        SeventeenPlus(17),
        MaxValue(17);
    }

    /**
     * Plain enum; any stored form is its name or ordinal.
     */
    public enum class ReportArea {

        /**
         * Other is last and is the case to use when none of the listed areas fits.
         */
        TradePost,
        FeedPost,
        User,
        Showcase,
        Comment,
        Other
    }

    /**
     * serializedName is the short restriction key, unrelated to Gson annotations.
     */
    public enum class Restriction(
        public var serializedName: String
    ) {
        /**
         * Each serializedName is a short lowercase key, distinct across constants, so a key maps
         * back to at most one constant.
         */
        UploadPhotos("pup"),
        Comment("pcom"),
        BlurbAndUserName("pcub"),
        PrivateChat("pc"),
        LinkOutsideApp("plo"),
        InAppPurchase("pp"),
        AgeRating("ar")
    }

    /**
     * Other is last and covers cases without their own dialog type.
     */
    public enum class RestrictionDialogType {
        /**
         * Channel is ordinal 0 and Other has the highest ordinal.
         */
        Channel,
        ObtaniaSet,
        ObtaniaBundlePurchase,
        SetFavorite,
        AddObtaniaPrintToTrade,
        EditUsername,
        EditBlurb,
        Commenting,
        UploadPhoto,
        PrivateChat,
        LinkOutsideApp,
        InAppPurchase,
        ViewingObtaniaDetailsOrTimeline,
        Other
    }

    /**
     * SLOT has no counterpart in ChallengeItemType.
     */
    public enum class ShelfieItemType {
        /**
         * The order differs from ChallengeItemType, so matching the two must go by name.
         */
        BACKGROUND,
        OVERLAY,
        OBTANIA,
        ACCESSORY,
        SLOT;

        /**
         * An empty companion that can take companion extension functions; it has no members.
         */
        public companion object
    }

    /**
     * All sends false under "shiny", so it filters to non-shiny items when the key is sent.
     */
    public enum class ShinyFilterField(public var queryValue: Boolean) {
        /**
         * All is ordinal 0, and only Shiny sends true.
         */
        All(false),
        Shiny(true);

        companion object {
            public var queryKey: String = "shiny"
        }
    }

    /**
     * Stage of a Classes.Components.ResourceData.Resource (joined from the older Enums).
     */
    public enum class Status {
        /**
         * ERROR is ordinal 0 here, while in ObtaniaResourceStatus it is ordinal 3.
         */
        ERROR, LOADING, REFRESHING, DONE
    }

    /**
     * time is the duration key string; AllTime uses a word rather than a count and unit.
     */
    public enum class TimeAgoDuration(public var time: String) {

        /**
         * Day is given in hours while Week, Month and Quarter are given in days, so the unit has
         * to be read from each string.
         */
        Day("24h"),
        Week("7d"),
        Month("30d"),
        Quarter("90d"),
        AllTime("all_time")
    }

    /**
     * Codes 0 to 5 equal ordinals, which getByOrdinal relies on.
     */
    public enum class TradeStatus {
        /**
         * Unknown is both code 0 and ordinal 0, so getByOrdinal(0) and Gson's "0" agree.
         */
        @SerializedName("0")
        Unknown,

        @SerializedName("1")
        Active,

        @SerializedName("2")
        Executed,

        @SerializedName("3")
        Expired,

        @SerializedName("4")
        UserAEnded,

        @SerializedName("5")
        UserBEnded;

        companion object {

            @JvmStatic
            fun fallback(): TradeStatus {
                // JvmStatic lets Java call this as TradeStatus.fallback().
                return Unknown
            }

            @JvmStatic
            fun getByOrdinal(ordinal: Int): TradeStatus {
                // Out-of-range ordinals give Unknown instead of throwing, for example 6 or -1.
                return if (ordinal >= 0 && ordinal < values().size) {
                    values()[ordinal]
                } else {
                    fallback()
                }
            }
        }
    }

    /**
     * Codes follow declaration order from 0; the Any constant is distinct from Kotlin's Any type.
     */
    public enum class WishlistType {
        /**
         * Unknown is code 0 and a code above 4 gives null through Gson.
         */
        @SerializedName("0")
        Unknown,

        @SerializedName("1")
        Any,

        @SerializedName("2")
        Hoarding,

        @SerializedName("3")
        Lower,

        @SerializedName("4")
        Custom
    }
}
