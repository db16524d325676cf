/*
 * Defines the enumerations the app's models use to turn server codes, deep-link aliases, analytics
 * event names and UI options into typed constants. Many constants carry Gson @SerializedName
 * values, so JSON numbers or short strings deserialize straight into enum values. Others carry
 * analytics strings, string or plural resource ids, or JSON keys for sort and filter requests.
 * Most lookup helpers either scan values() or bounds-check an ordinal, and they return a per-enum
 * fallback instead of throwing. Methods that resolve display text go through ObtaniaApplication or
 * a passed Context, so they need app resources to be available.
 */
package com.obtania.obtania.Classes.Models;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.ViewModels.BasicPost;
import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.Models.ViewModels.FeatureBanner;
import com.obtania.obtania.Classes.Models.ViewModels.InAppProduct;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Classes.Models.ViewModels.ShowcaseBody;
import com.obtania.obtania.Classes.Models.ViewModels.Trade;
import com.obtania.obtania.Classes.Models.ViewModels.TradePost;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ImageSizesUtils;
import com.obtania.obtania.R;

public class Enums {
    public enum ShelfieItemType {
        BACKGROUND, OVERLAY, OBTANIA, ACCESSORY, SLOT;

        /**
         * Scans constants and compares ordinals, so declaration order is the mapping. For example,
         * 2 gives OBTANIA. Any value outside 0..4, such as -1 or 5, falls through to ACCESSORY
         * instead of raising an index error.
         */
        public static ShelfieItemType getByOrdinal(int ordinalValue) {
            ShelfieItemType[] values = ShelfieItemType.values();
            for (ShelfieItemType type : values) {
                if (type.ordinal() == ordinalValue) {
                    return type;
                }
            }

            return ShelfieItemType.ACCESSORY;
        }
    }

    public enum ReportArea {
        TradePost, FeedPost, User, Showcase, Comment, Other
    }

    public enum ObtaniaResourceStatus {
        LOADING,
        REFRESHING,
        SUCCESS,
        ERROR
    }

    /**
     * Each constant pairs a numeric id with the model class used for that kind of explore item.
     * UNKNOWN pairs with the generic JsonElement tree type.
     */
    public enum ExploreScreenContentType {
        USER_CHANNEL(-1000, Channel.class),
        USER_FAVORITE_CHANNEL(-1001, Channel.class),
        USER_COLLECTING_CHANNEL(-1002, Channel.class),
        USER_OTHER_CHANNEL(-1003, Channel.class),
        /**
         * Gson's enum adapter matches a JSON number or string against these names, so 3 and "3"
         * both give OBTANIA. A code with no matching name deserializes to null rather than
         * UNKNOWN.
         */
        @SerializedName("0") UNKNOWN(0, JsonElement.class),
        @SerializedName("1") CHANNEL(1, Channel.class),
        @SerializedName("2") OBTANIA_SET(2, ObtaniaSet.class),
        @SerializedName("3") OBTANIA(3, Obtania.class),
        @SerializedName("4") OBTANIA_PRINT(4, ObtaniaPrint.class),
        @SerializedName("5") OBTANIA_BUNDLE(5, ObtaniaBundle.class),
        @SerializedName("6") PRODUCT(6, InAppProduct.class),
        @SerializedName("7") FEATURE_BANNER(7, FeatureBanner.class),
        @SerializedName("8") USER(8, User.class),
        @SerializedName("9") SHOWCASE(9, ShowcaseBody.class),
        @SerializedName("10") POST(10, BasicPost.class),
        @SerializedName("11") TRADE_POST(11, TradePost.class),
        @SerializedName("12") TRADE(12, Trade.class);

        private int id;
        private Class<?> targetClass;

        ExploreScreenContentType(int id, Class targetClass) {
            this.id = id;
            this.targetClass = targetClass;
        }

        public int getId() {
            return id;
        }

        public Class<?> getTargetClass() {
            return targetClass;
        }

        public static ExploreScreenContentType fallback() {
            return UNKNOWN;
        }

        /**
         * Linear scan over ids, which are unique, so the first match is the only match. For
         * example, getById(-1002) gives USER_COLLECTING_CHANNEL, and getById(99) finds nothing and
         * returns UNKNOWN via fallback().
         */
        public static ExploreScreenContentType getById(int targetId) {
            for (ExploreScreenContentType type : ExploreScreenContentType.values())
                if (type.id == targetId) {
                    return type;
                }

            return fallback();
        }
    }

    public enum Status {
        ERROR, LOADING, REFRESHING, DONE
    }

    public enum CollectionSortAndFilterOptionsViewType {
        ComparisonOrRemoteUserCollection("comparison"),
        LocalUserCollectionOnly("single"),
        QBoard("qboard");

        private String name;

        CollectionSortAndFilterOptionsViewType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum ReportType {
        @SerializedName("0") UNKNOWN(0),
        @SerializedName("1") REPORT(1),
        @SerializedName("2") BAN(2);

        int id;

        ReportType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Maps by switch rather than by the id field. 1 gives REPORT and 2 gives BAN; 0 and every
         * other value, such as 7 or -1, give UNKNOWN.
         */
        public static ReportType getReportType(int reportTypeInt) {
            switch (reportTypeInt) {
                case 1:
                    return REPORT;
                case 2:
                    return BAN;
                default:
                    return UNKNOWN;
            }
        }
    }

    public enum ObtaniaPostType {
        @SerializedName("0") UNKNOWN(0),
        @SerializedName("1") CHANNEL(1),
        @SerializedName("2") USER(2),
        @SerializedName("3") ADMIN(3),
        @SerializedName("4") FEATURE(4);

        int id;

        ObtaniaPostType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Same shape as getReportType: codes 1..4 map to their constants, and 0 or any other value
         * maps to UNKNOWN. For example, 3 gives ADMIN.
         */
        public static ObtaniaPostType getPostType(int postTypeInt) {
            switch (postTypeInt) {
                case 1:
                    return CHANNEL;
                case 2:
                    return USER;
                case 3:
                    return ADMIN;
                case 4:
                    return FEATURE;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Only StickerAttachment has a serialized name ("is"). TradeInfoAttachment is read and written
     * by Gson under its constant name.
     */
    public enum AttachmentType {
        @SerializedName("is") StickerAttachment,
        TradeInfoAttachment;
    }

    public enum BranchLinkType {
        Invite("app_invite"),
        SetShare("set_share"),
        ObtaniaShare("obtania_share"),
        ObtaniaPrintShare("obtania_print_share");

        private String name;

        BranchLinkType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * Serialized here by ordinal through getByOrdinal, so inserting or reordering constants
     * changes what stored numbers mean.
     */
    public enum FeatureBannerStatus {
        Draft, Published, Archived;

        public static FeatureBannerStatus fallback() {
            return Draft;
        }

        /**
         * Bounds-checks before indexing values(). 1 gives Published; -1 or 3 give Draft.
         */
        public static FeatureBannerStatus getByOrdinal(int ordinalValue) {
            if (ordinalValue < 0 || ordinalValue >= FeatureBannerStatus.values().length)
                return fallback();

            return FeatureBannerStatus.values()[ordinalValue];
        }
    }

    public enum DeepLinkLocationType {
        Profile,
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
        ShelfieViewer
    }

    /**
     * MinValue shares age 9 with NinePlus, and MaxValue shares 17 with SeventeenPlus, so an age
     * value alone does not identify one constant. Ages span 9..17.
     */
    public enum Rating {
        MinValue(9),
        NinePlus(9),
        Twelve(12),
        FourteenPlus(14),
        SeventeenPlus(17),
        MaxValue(17);

        public final int age;

        Rating(int age) {
            this.age = age;
        }
    }

    public enum RestrictionDialogType {
        Channel, ObtaniaSet, ObtaniaBundlePurchase, SetFavorite, AddObtaniaPrintToTrade, EditUsername, EditBlurb,
        Commenting, UploadPhoto, PrivateChat, LinkOutsideApp, InAppPurchase, Other
    }

    /**
     * Each constant holds display title and description text plus a short key. serializedName is a
     * plain field, not a Gson annotation, so Gson does not apply it by itself. All three fields
     * are public and non-final, so any code can change them for the whole process.
     */
    public enum Restriction {
        UploadPhotos("Uploading photo", "My child can upload a profile picture", "pup"),
        Comment("Commenting", "My child can comment on posts and Trade Posts", "pcom"),
        BlurbAndUserName("Username and blurb", "My child can create a user name and blurb", "pcub"),
        PrivateChat("Chatting", "My child can chat with other users", "pc"),
        LinkOutsideApp("Link outside of Obtania", "My child can link to blogs, websites and other non Obtania websites", "plo"),
        InAppPurchase("In app purchases", "My child can acquire coins for packs", "pp"),
        AgeRating("Content Rating:", "Restrict certain content from your child", "ar");

        public String title;
        public String desc;
        public String serializedName;

        Restriction(String title, String desc, String serializedName) {
            this.title = title;
            this.desc = desc;
            this.serializedName = serializedName;
        }
    }

    /**
     * eventParamValue is the string sent as an analytics event parameter for the keyboard in use.
     */
    public enum KeyboardType {
        ObtaniaKeyboard("android_keyboard"), QBoard("android_qboard");

        private String eventParamValue;

        KeyboardType(String eventParamValue) {
            this.eventParamValue = eventParamValue;
        }

        public String getEventParamValue() {
            return eventParamValue;
        }
    }

    public enum InviteMethod {
        Email("email"), Sms("sms"), Facebook("Facebook");

        private String value;

        InviteMethod(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each value is an analytics event name, not a friendship state; see FriendRequestStatus for
     * states.
     */
    public enum FriendEvent {
        Requested("friend_request_sent"), Invited("friend_invite"), Shared("friend_share");

        private String value;

        FriendEvent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SetListOptions {
        layout("set_list_layout"), sort("set_list_sort");

        private String value;

        SetListOptions(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Values are analytics event names, listed in the order the steps occur, from start to end.
     */
    public enum OnboardingStep {
        start("onboarding_start"),
        pickedChannels("onboarding_channels_picked"),
        pickedChannelAuto("onboarding_channel_auto"),
        viewedIntroSliderVideo("onboarding_viewed_intro_slider_video"),
        continuedFromIntroSlider("onboarding_continued_from_intro_slider"),
        end("onboarding_end");

        private String value;

        OnboardingStep(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SignUpStep {
        Welcome("sign_up_viewed_welcome"),
        Facebook("sign_up_facebook"),
        FacebookFail("sign_up_facebook_fail"),
        Email("email_sign_up"),
        EmailFail("sign_up_email_fail"),
        AddedUsername("sign_up_added_username"),
        AddImageCompleted("sign_up_add_image_completed"),
        AddImageSkipped("sign_up_add_image_skipped");

        private String value;

        SignUpStep(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Serialized codes run 0..13 in declaration order, so each code equals the ordinal. The enum
     * has no lookup helper, only fallback().
     */
    public enum LedgerType {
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
        Fyber;

        public static LedgerType fallback() {
            return LedgerType.Unknown;
        }

    }

    /**
     * Each filter contributes a jsonKey/jsonValue pair to a filter request. DuplicatesOnly is
     * preset to value "2", while the others start with an empty value. ProductType and Channels
     * share one title resource.
     */
    public enum ObtaniaFilterType {
        DuplicatesOnly(R.string.only_show_duplicates, "cpo-min", "2"), NeedIt(R.string.need, "needed-by", ""),
        ProductType(R.string.quidds, "k-prod", ""), Channels(R.string.quidds,"id-ch","");

        /**
         * isSelected is a mutable field on an enum constant. Each constant is a single shared
         * instance, so this selection is shared by every screen in the process that reads it.
         */
        public boolean isSelected = false;
        private int titleResId;
        public String jsonKey;
        public String jsonValue;

        ObtaniaFilterType(int titleResId, String jsonKey, String jsonValue) {
            this.titleResId = titleResId;
            this.jsonKey = jsonKey;
            this.jsonValue = jsonValue;
        }

        /**
         * Looks the title up through the application on each call rather than caching it.
         */
        public String getTitle() {
            return ObtaniaApplication.getResourceString(this.titleResId);
        }

        /**
         * Passes obtaniaTypeName as a format argument to the title string.
         */
        public String getTitle(String obtaniaTypeName) {
            return ObtaniaApplication.getResourceString(titleResId, obtaniaTypeName);
        }

    }

    /**
     * jsonKey is the sort code sent with the request, a field prefix plus "-asc" or "-desc".
     * isSelected here is process-wide shared state, as in ObtaniaFilterType.
     */
    public enum ObtaniaSortType {
        CountOwnedHighToLow(R.string.most_owned_short, "cpo-desc"),
        PrintNumberLowToHigh(R.string.print_number_low_to_high, "n-p-asc"),
        PrintCountLowToHigh(R.string.least_prints, "cp-asc"),
        PrintCountHighToLow(R.string.most_prints, "cp-desc"),
        TitleAToZ(R.string.title_a_z, "t-asc");

        public boolean isSelected = false;
        private int titleResId;
        public String jsonKey;

        ObtaniaSortType(int titleResId, String jsonKey) {
            this.titleResId = titleResId;
            this.jsonKey = jsonKey;
        }

        public String getTitle() {
            return ObtaniaApplication.getResourceString(this.titleResId);
        }

        /**
         * Calls equals on the constant's key, so a null argument matches nothing instead of
         * throwing. For example, "cp-desc" gives PrintCountHighToLow, while "x" or null give
         * TitleAToZ.
         */
        public static ObtaniaSortType getByJsonKey(String jsonKey) {
            for (ObtaniaSortType sortType : ObtaniaSortType.values()) {
                if (sortType.jsonKey.equals(jsonKey)) {
                    return sortType;
                }
            }

            return TitleAToZ;
        }
    }

    /**
     * Serialized codes start at "1", so code = ordinal + 1; Easy is code 3 at ordinal 2. Plain
     * Gson deserialization does not fall back, so callers handle missing values with fallback(),
     * which returns the hardest level.
     */
    public enum DifficultyLevel {
        @SerializedName("1") Beginner(R.string.difficulty_level_beginner),
        @SerializedName("2") VeryEasy(R.string.difficulty_level_very_easy),
        @SerializedName("3") Easy(R.string.difficulty_level_easy),
        @SerializedName("4") Medium(R.string.difficulty_level_medium),
        @SerializedName("5") Difficult(R.string.difficulty_level_difficult),
        @SerializedName("6") VeryDifficult(R.string.difficulty_level_very_difficult),
        @SerializedName("7") AlmostImpossible(R.string.difficulty_level_almost_impossible);

        int stringResId;

        DifficultyLevel(int stringResId) {
            this.stringResId = stringResId;
        }

        /**
         * Uses the caller's Context resources, unlike the enums that go through
         * ObtaniaApplication.
         */
        public String getString(Context context) {
            return context.getResources().getString(this.stringResId);
        }

        public static DifficultyLevel fallback() {
            return DifficultyLevel.AlmostImpossible;
        }
    }

    public enum DeepLinkKind {
        @SerializedName("ch") Channel("ch"),
        @SerializedName("s") Set("s"),
        @SerializedName("b") Bundle("b"),
        @SerializedName("c") CoinStore("c"),
        @SerializedName("u") User("u"),
        @SerializedName("q") Obtania("q"),
        @SerializedName("qp") ObtaniaPrint("qp"),
        @SerializedName("pr") Property("pr"),
        @SerializedName("pu") Publisher("pu"),
        @SerializedName("tf") TradeFloor("tf"),
        @SerializedName("tn") TradeNegotiation("tn"),
        @SerializedName("cpl") ChannelPostList("cpl"),
        @SerializedName("cp") ChannelPost("cp"),
        @SerializedName("upl") UserPostList("upl"),
        @SerializedName("up") UserPost("up"),
        @SerializedName("cht") Chat("cht"),
        @SerializedName("kbi") KeyboardInstructions("kbi"),
        UNKNOWN("");

        String alias;

        DeepLinkKind(String alias) {
            this.alias = alias;
        }

        /**
         * Exact, case-sensitive whole-string match, so "qp" gives ObtaniaPrint and never Obtania.
         * "QP", null or any unlisted alias give UNKNOWN.
         */
        public static DeepLinkKind getDeepLinkKindByAlias(String alias) {
            DeepLinkKind kinds[] = DeepLinkKind.values();
            for (DeepLinkKind kind : kinds) {
                if (kind.alias.equals(alias)) {
                    return kind;
                }
            }

            return DeepLinkKind.UNKNOWN;
        }
    }
    /**
     * Serialized codes 0..3 equal the ordinals, so getByOrdinal and Gson agree on every listed
     * code.
     */
    public enum FriendRequestStatus {
        @SerializedName("0")  NotFriend,
        @SerializedName("1")  RequestedByMe,
        @SerializedName("2")  RequestedByThem,
        @SerializedName("3")  Accepted;

        public static FriendRequestStatus fallback() {
            return NotFriend;
        }

        /**
         * Returns NotFriend directly, the same value fallback() gives. For example, 2 gives
         * RequestedByThem and 4 gives NotFriend.
         */
        public static FriendRequestStatus getByOrdinal(int ordinalValue) {
            if (ordinalValue < 0 || ordinalValue >= FriendRequestStatus.values().length)
                return NotFriend;

            return FriendRequestStatus.values()[ordinalValue];
        }
    }

    /**
     * Codes 0..5 equal the ordinals. UserAEnded and UserBEnded distinguish which side of the trade
     * ended it.
     */
    public enum TradeStatus {
        @SerializedName("0")  Unknown,
        @SerializedName("1")  Active,
        @SerializedName("2")  Executed,
        @SerializedName("3")  Expired,
        @SerializedName("4")  UserAEnded,
        @SerializedName("5")  UserBEnded;

        public static TradeStatus fallback() {
            return Unknown;
        }

        /**
         * Bounds-checked ordinal lookup: 4 gives UserAEnded, 6 or -1 give Unknown.
         */
        public static TradeStatus getByOrdinal(int ordinalValue) {
            if (ordinalValue < 0 || ordinalValue >= TradeStatus.values().length)
                return fallback();

            return TradeStatus.values()[ordinalValue];
        }
    }

    /**
     * Ids start at -1, so an id is one less than its ordinal. Lookups must go through getTypeForId
     * rather than values()[id].
     */
    public enum CommentType {
        @SerializedName("-1") Unknown(-1),
        @SerializedName("0") TextOnly(0),
        @SerializedName("1") ImageSticker(1);

        int id;

        CommentType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear scan on id: 1 gives ImageSticker (ordinal 2), and any unlisted id, such as 5,
         * gives Unknown.
         */
        public static CommentType getTypeForId(int id) {
            for (CommentType type : CommentType.values())
                if (type.id == id) {
                    return type;
                }

            return Unknown;
        }
    }

    /**
     * Ids are sparse (-1, 0, 1, 30..38, 40), so ordinal indexing cannot work and getTypeForId
     * scans instead.
     */
    public enum MessageType {
        @SerializedName("-1") Unknown(-1),
        @SerializedName("0") TextOnly(0),
        @SerializedName("1") ImageSticker(1),
        @SerializedName("30") TradeStarted(30),
        @SerializedName("31") TradeAddedMySide(31),
        @SerializedName("32") TradeRemovedMySide(32),
        @SerializedName("33") TradeAddedTheirSide(33),
        @SerializedName("34") TradeRemovedTheirSide(34),
        @SerializedName("35") TradeAccepted(35),
        @SerializedName("36") TradeUnaccepted(36),
        @SerializedName("37") TradeEnded(37),
        @SerializedName("38") TradePrintTradedAway(38),
        @SerializedName("40") OldImageSticker(40);

        int id;

        MessageType(int id) {
            this.id = id;
        }

        public static MessageType fallback() {
            return Unknown;
        }

        public int getId() {
            return id;
        }

        public static MessageType getTypeForId(int id) {
            for (MessageType type : MessageType.values())
                if (type.id == id) {
                    return type;
                }

            return Unknown;
        }

        /**
         * Builds a trade-event sentence by taking the first letter as a capital when no name is
         * given, or as the name plus a space and a lowercase letter, then appending the rest. For
         * example, TradeAccepted with "Player1" gives "Player1 accepted trade", and with null
         * gives "Accepted trade". TradeAddedTheirSide with "Player1" and "2 prints" gives "Player1
         * wants 2 prints". Any other type, including TradeStarted, returns extraText unchanged. A
         * null type throws NullPointerException at the switch.
         */
        public static String getDisplayText(MessageType type, String formattedName, String extraText) {
            switch (type) {
                case TradeAddedMySide:
                    return (formattedName == null ? "W" : formattedName + " w") + "ants to give up " + extraText;
                case TradeAddedTheirSide:
                    return (formattedName == null ? "W" : formattedName + " w") + "ants " + extraText;
                case TradeRemovedMySide:
                    return (formattedName == null ? "N" : formattedName + " n") + "o longer wants to give up " + extraText;
                case TradeRemovedTheirSide:
                    return (formattedName == null ? "N" : formattedName + " n") + "o longer wants " + extraText;
                case TradeAccepted:
                    return (formattedName == null ? "A" : formattedName + " a") + "ccepted trade";
                case TradeUnaccepted:
                    return (formattedName == null ? "U" : formattedName + " u") + "naccepted trade";
                case TradeEnded:
                    return (formattedName == null ? "E" : formattedName + " e") + "nded trade";
                case TradePrintTradedAway:
                    return (formattedName == null ? "T" : formattedName + " t") + "raded away " + extraText;
            }

            return extraText;
        }
    }

    /**
     * Codes 0..9 equal the ordinals, which lets getByOrdinal index values() directly.
     */
    public enum BundleStatus {
        @SerializedName("0") Unpublished,
        @SerializedName("1") Available,
        @SerializedName("2") SoldOut,
        @SerializedName("3") SoldOutForUser,
        @SerializedName("4") Archived,
        @SerializedName("5") HiddenFromUser,
        @SerializedName("6") UnavailableForUser,
        @SerializedName("7") Unavailable,
        @SerializedName("8") InProgress,
        @SerializedName("9") OtherInProgress;

        public static BundleStatus fallback() {
            return Unpublished;
        }

        /**
         * Bounds-checked: 3 gives SoldOutForUser, while 10 or -1 give Unpublished via fallback().
         */
        public static BundleStatus getByOrdinal(int ordinalValue) {
            if (ordinalValue < 0 || ordinalValue >= BundleStatus.values().length)
                return fallback();

            return BundleStatus.values()[ordinalValue];
        }
    }

    /**
     * Only fallback() is provided; mapping codes to constants is left to Gson's serialized names.
     */
    public enum ObtaniaSetStatus {
        @SerializedName("0") Unpublished,
        @SerializedName("1") Available,
        @SerializedName("2") SoldOut;

        public static ObtaniaSetStatus fallback() {
            return Unpublished;
        }
    }

    /**
     * Each type carries singular/plural resources for the item name and its container name, a
     * filter icon, and a numeric identifier. Identifiers 0..3 equal both the ordinals and the
     * serialized names, so getProductTypeByOrdinal and getProductTypeById give the same constant
     * for any listed value. Unknown and Card share the empty item icon.
     */
    public enum ObtaniaProductType {
        @SerializedName("0") Unknown(R.plurals.obtania_types_one, R.plurals.obtania_types_container_one, R.drawable.empty_item_icon, 0),
        @SerializedName("1") Sticker(R.plurals.obtania_types_one_sticker, R.plurals.obtania_types_container_one_sticker, R.drawable.icon__quiddset_small_sticker, 1),
        @SerializedName("2") Card(R.plurals.obtania_types_one_card, R.plurals.obtania_types_container_one_card, R.drawable.empty_item_icon, 2),
        @SerializedName("3") Figure(R.plurals.obtania_types_one_figure, R.plurals.obtania_types_container_one_figure, R.drawable.icon__quiddset_small_figure, 3);

        final int productNameResId;
        final int containerNameResId;
        final int imageResId;
        final int identifier;

        ObtaniaProductType(int productNameResId, int containerNameResId, int imageResId, int identifier) {
            this.productNameResId = productNameResId;
            this.containerNameResId = containerNameResId;
            this.imageResId = imageResId;
            this.identifier = identifier;
        }

        public static ObtaniaProductType fallback() {
            return Unknown;
        }

        /**
         * Returns Unknown directly for out-of-range input. For example, 3 gives Figure and 7 gives
         * Unknown.
         */
        public static ObtaniaProductType getProductTypeByOrdinal(int ordinalValue) {
            if (ordinalValue < 0 || ordinalValue >= ObtaniaProductType.values().length)
                return Unknown;

            return ObtaniaProductType.values()[ordinalValue];
        }

        public int getIdentifier() {
            return identifier;
        }

        /**
         * count selects the plural form through the application's quantity-string lookup, so 1 and
         * 5 can yield different words.
         */
        public String getName(int count) {
            return ObtaniaApplication.getResourceQuantity(productNameResId, count);
        }

        /**
         * Upper-cases only the first character and keeps the rest as returned. It expects a
         * non-empty resource string, because substring(0, 1) throws on an empty one.
         */
        public String getCapitalizedName(int count) {
            String name = getName(count);
            return name.substring(0, 1).toUpperCase() + name.substring(1);
        }

        public String getContainerName(int count) {
            return ObtaniaApplication.getResourceQuantity(containerNameResId, count);
        }


        public String getCapitalizedContainerName(int count) {
            String name = getContainerName(count);
            return name.substring(0, 1).toUpperCase() + name.substring(1);
        }

        /**
         * Only Card and Figure have their own ratios; Sticker and Unknown both fall to the sticker
         * ratio through default.
         */
        public float getDefaultRatioOfHeightToWidth() {
            switch (this) {
                case Card:
                    return ImageSizesUtils.GetDefaultCardRatio();
                case Figure:
                    return ImageSizesUtils.GetDefaultFigureRatio();
                default:
                    return ImageSizesUtils.GetDefaultStickerRatio();
            }
        }

        public int getObtaniaSetFilterImageResId() {
            return imageResId;
        }

        /**
         * Scans on identifier rather than indexing, so an unlisted id such as 9 returns Unknown
         * via fallback().
         */
        public static ObtaniaProductType getProductTypeById(int productTypeId) {
            for (ObtaniaProductType productType : ObtaniaProductType.values()) {
                if (productType.identifier == productTypeId) {
                    return productType;
                }
            }

            return fallback();
        }
    }

}
