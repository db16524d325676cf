/*
 * Keeps the app's settings, session values and small bits of state in the default
 * SharedPreferences, behind one lazily created shared instance. Callers use typed store/retrieve
 * pairs built on a few private put/get helpers, and every write goes through apply(). Sensitive
 * strings go through putSecureString and getSecureString, which keep the encrypted payload under
 * the key and its initialization vector under IV_PREFIX plus the key. clear wipes the whole store
 * but first reads a fixed set of entries and writes them back afterwards. A trade post limiter
 * keeps two parallel comma-separated lists to throttle how often posts can be made.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.Classes.ViewControllers.Collection.SortingAndFiltering.SortAndFilterDialogAdapter;
import com.obtania.obtania.Classes.ViewControllers.Feed.HomeFeedScreen;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaSets.ObtaniaSetCellAdapter;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Security.SecretData;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Security.SecurityUtils;
import com.obtania.obtania.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every key in this class lives in one shared preferences file, so keys built at runtime by
 * callers (tips, nudges, permissions, topics) share a namespace with the constants declared below
 * and must not collide with them.
 */
public class AppPrefs {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static AppPrefs appPrefs;

    /**
     * Backing store for every value in this class, taken once in the constructor from the
     * application context.
     */
    private final SharedPreferences sharedPreferences;

    private AppPrefs() {
        // Uses the application-wide static context rather than an activity, so the store is not
        // tied to any screen's lifetime.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ObtaniaApplication.getStaticContext());
    }

    /**
     * Synchronized so two threads making the first call cannot each build an instance; every later
     * call returns the same object.
     */
    public synchronized static AppPrefs getInstance() {
        if (appPrefs == null) {
            appPrefs = new AppPrefs();
        }
        return appPrefs;
    }

    /**
     * Wipes all preferences, then writes back values read beforehand. With false, only the four
     * secure values read at the top survive; with true, the local user id, token, username, access
     * token, login type, password and email survive as well. A missing entry comes back as its
     * getter's default, which is then stored as a real entry. For example, an absent login type is
     * restored as 2, and an absent token is restored as its placeholder text.
     */
    public void clear(boolean doNotClearLoginData) {
        // These reads must happen before the wipe, because clear().apply() empties the in-memory
        // map at once and later reads would only see defaults.
        String previousPassword = retrieveQmfPassword();
        String previousCognitoToken = retrieveDeveloperCognitoToken();
        String previousCognitoIdentityId = retrieveDeveloperCognitoIdentityId();
        String previousAmazonSnsEndpointArn = retrieveAmazonSnsEndpointArn();

        if (!doNotClearLoginData) {
            // apply() updates the in-memory map synchronously and writes to disk in the
            // background, so the store calls that follow see an empty map and add to it.
            sharedPreferences.edit().clear().apply();

            storeQmfPassword(previousPassword);
            storeDeveloperCognitoToken(previousCognitoToken);
            storeDeveloperCognitoIdentityId(previousCognitoIdentityId);
            storeAmazonSnsEndpointArn(previousAmazonSnsEndpointArn);
        }
        else {
            // Read only in this branch, again before the wipe, so the signed-in session outlives
            // the clear.
            int previousLocalUserId = retrieveLocalUserId();
            String previousJwt = retrieveJwt();
            String previousLocalUsername = retrieveLocalUsername();
            String previousLoginAccessToken = retrieveLoginAccessToken();
            int previousLoginType = retrieveLoginType();
            String previousAppFlexPassword = retrievePassword();
            String previousEmail = retrieveEmail();

            sharedPreferences.edit().clear().apply();

            storeQmfPassword(previousPassword);
            storeDeveloperCognitoToken(previousCognitoToken);
            storeDeveloperCognitoIdentityId(previousCognitoIdentityId);
            storeAmazonSnsEndpointArn(previousAmazonSnsEndpointArn);
            storeLocalUserId(previousLocalUserId);
            storeJwt(previousJwt);
            storeLocalUsername(previousLocalUsername);
            storeLoginAccessToken(previousLoginAccessToken);
            storeLoginType(previousLoginType);
            storePassword(previousAppFlexPassword);
            storeEmail(previousEmail);
        }
    }

    /**
     * The Boolean is unboxed, so value must not be null. This is public, so callers elsewhere can
     * write flags under their own keys.
     */
    public void putBoolean(String key, Boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns the stored flag, or defaultValue when the key is absent; defaultValue must not be
     * null because it is unboxed.
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Integer is unboxed here, so a null value would not be stored and must not be passed.
     */
    private void putInt(String key, Integer value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    private Integer getInt(String key, Integer defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * A null value is ignored and the previous entry stays in place. For example,
     * storeLocalUserBirthday(null) leaves any earlier birthday stored.
     */
    private void putLong(String key, Long value) {
        if (value == null) { return; }
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Returns defaultValue when the key is absent; the Long is unboxed, so it must not be null.
     */
    private Long getLong(String key, Long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    private void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    private String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Copies the list into a HashSet, so duplicates collapse and order is not kept. Passing null
     * for a string set removes the key, per SharedPreferences.
     */
    private void putStringSet(String key, ArrayList<String> value) {
        sharedPreferences.edit().putStringSet(key, value != null ? new HashSet<>(value) : null).apply();
    }

    /**
     * Returns a new ArrayList copy of the stored set, so callers can change it without touching
     * the set held by SharedPreferences. A missing key gives an empty list, never null.
     */
    private ArrayList<String> getStringSet(String key) {
        Set<String> ids = sharedPreferences.getStringSet(key, new HashSet<>());
        return new ArrayList<>(ids);
    }

    // Encrypt and store the secure value, removing any stored value if encryption fails
    private void putSecureString(String key, String value) {
        // The encryption result carries the ciphertext and its IV; both are needed to decrypt
        // later.
        SecretData secretData = SecurityUtils.encrypt(value);
        // All three parts must be present before anything is written, so a partial result never
        // leaves the ciphertext without its IV.
        if (secretData != null && secretData.getData() != null && secretData.getIv() != null) {
            putString(key, secretData.getDataEncoded());
            // The IV goes under the prefixed key so getSecureString can find it from the same base
            // key; both writes belong together.
            putString(IV_PREFIX + key, secretData.getIvEncoded());
        }
        else {
            // If encryption fails, the value and its IV are removed. getSecureString then
            // returns the default, because it finds no entry.
            sharedPreferences.edit().remove(key).remove(IV_PREFIX + key).apply();
        }
    }

    // Retrieve and decrypt the secure value based on key
    private String getSecureString(String key, String defaultValue) {
        // Get the encoded data
        String dataEncoded = getString(key, null);
        // No ciphertext stored, either never written or removed after a failed encryption.
        if (dataEncoded == null) {
            return defaultValue;
        }

        // Get the encoded initialization vector based on the key (inserted with IV_PREFIX + key)
        String ivEncoded = getString(IV_PREFIX + key, null);
        // Ciphertext without its IV cannot be decrypted, so the default is returned.
        if (ivEncoded == null) {
            return defaultValue;
        }

        SecretData secretData = SecretData.fromEncodedStrings(dataEncoded, ivEncoded);
        // The stored strings could not be decoded back into data and IV.
        if (secretData == null) {
            return defaultValue;
        }

        final String data = SecurityUtils.decrypt(secretData);
        // Each failure path returns the same default, so callers cannot tell a missing value from
        // one that failed to decrypt.
        if (data == null) {
            return defaultValue;
        }

        return data;
    }

    /**
     * Returns every entry, including secure ones in their encoded encrypted form and their
     * prefixed IV entries. getSubscribedChannelIds scans this map.
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    // Preference keys
    private final String IV_PREFIX = "IV_PREFIX_";
    /**
     * All key constants are instance fields; field initializers run before the constructor body,
     * so they are set before any method can run.
     */
    private final String JWT_KEY = "JWT_KEY";
    private final String LOCAL_USERNAME_KEY = "LOCAL_USERNAME_KEY";
    private final String LOCAL_USER_ID_KEY = "LOCAL_USER_ID_KEY";
    private final String PASSWORD_KEY = "PASSWORD_KEY";
    private final String ACCESS_TOKEN_KEY = "ACCESS_TOKEN_KEY";
    private final String LOGIN_TYPE_KEY = "LOGIN_TYPE_KEY";
    private final String EMAIL_KEY = "EMAIL_KEY";
    private final String LOCAL_USER_JOIN_DATE_KEY = "LOCAL_USER_JOIN_DATE_KEY";
    private final String REGISTERED_TO_USERNAME_KEY = "REGISTERED_TO_USERNAME_KEY";
    private final String SHOULD_SHOW_CLAIM_COIN_ALERT_KEY = "SHOULD_SHOW_CLAIM_COIN_ALERT_KEY";
    private final String FAVORITE_CHANNELS_HAVE_BEEN_REORDERED_KEY = "FAVORITE_CHANNELS_HAVE_BEEN_REORDERED_KEY";
    private final String ADVERTISING_ID_KEY = "ADVERTISING_ID_KEY";
    private final String USER_HAS_PURCHASED = "USER_HAS_PURCHASED";
    private final String FORCE_USERNAME_EDIT = "FORCE_USERNAME_EDIT";
    private final String SOUND_ON_KEY = "SOUND_ON_KEY";
    private final String SHOW_COMMENTS_FROM_BLOCKED_USERS_KEY = "SHOW_COMMENTS_FROM_BLOCKED_USERS_KEY";
    private final String EXPERIMENTAL_MODE_ON = "EXPERIMENTAL_MODE_ON";
    private final String CURRENT_HOME_PAGE_KEY = "CURRENT_HOME_PAGE_KEY"; // This is the main activity page (ex Feed page, Trades page, etc)
    private final String HOME_FEED_SELECTED_PAGE_ID = "HOME_FEED_SELECTED_PAGE_ID";
    private final String HOME_FEED_SELECTED_FEED_POSTS_FILTER_ID = "HOME_FEED_SELECTED_FEED_POSTS_FILTER_ID"; // The selectedFeedPostsFilterId in the feed screen (ALL_FEED, FRIENDS)
    private final String COLLECTION_MOD_KEY = "COLLECTION_MOD_KEY";
    private final String COLLECTION_SORT_AND_FILTER_OPTIONS = "COLLECTION_SORT_AND_FILTER_OPTIONS";
    private final String INACTIVE_TRADES_MOD_KEY = "INACTIVE_TRADES_MOD_KEY";
    private final String HOME_TRADES_SELECTED_PAGE_ID = "HOME_TRADES_SELECTED_PAGE_ID";
    private final String HOME_TRADES_SELECTED_TRADE_POSTS_FILTER_ID = "HOME_TRADES_SELECTED_TRADE_POSTS_FILTER_ID";
    private final String TRADE_POST_TIMESTAMP_MS_LIST = "TRADE_POST_TIMESTAMP_MS_LIST";
    private final String TRADE_POST_OBTANIA_ID_LIST = "TRADE_POST_OBTANIA_ID_LIST";
    private final String TRADE_POST_TIMESTAMPS_HAVE_NOT_BEEN_RESET = "TRADE_POST_TIMESTAMPS_HAVE_NOT_BEEN_RESET";
    private final String QMF_PASSWORD_KEY = "QMF_PASSWORD_KEY";
    private final String DEVELOPER_COGNITO_TOKEN_KEY = "DEVELOPER_COGNITO_TOKEN_KEY";
    private final String DEVELOPER_COGNITO_IDENTITY_ID_KEY = "DEVELOPER_COGNITO_IDENTITY_ID_KEY";
    private final String AMAZON_SNS_ENDPOINT_ARN_ID = "AMAZON_SNS_ENDPOINT_ARN_ID";
    private final String PENDING_TOPIC_SUBSCRIBE_KEY = "PENDING_TOPIC_SUBSCRIBE_KEY";
    private final String PENDING_TOPIC_UNSUBSCRIBE_KEY = "PENDING_TOPIC_UNSUBSCRIBE_KEY";
    private final String DELAYED_TOPIC_SUBSCRIBE_KEY = "DELAYED_TOPIC_SUBSCRIBE_KEY";
    private final String DELAYED_TOPIC_UNSUBSCRIBE_KEY = "DELAYED_TOPIC_UNSUBSCRIBE_KEY";
    /**
     * The restriction enum name is appended, giving one boolean key per restriction.
     */
    private final String COPPA_RESTRICTIONS_PREFIX = "COPPA_RESTRICTIONS_PREFIX_";
    private final String COPPA_USER_RATING_KEY = "COPPA_USER_RATING_KEY";
    private final String COPPA_USER_BIRTHDAY_KEY = "COPPA_USER_BIRTHDAY_KEY";
    private final String COPPA_BIRTHDAY_NEEDED_KEY = "COPPA_BIRTHDAY_NEEDED_KEY";
    private final String LOCALYTICS_COINS_SPENT_KEY = "LOCALYTICS_COINS_SPENT_KEY"; // Used to check if user had spent a certain number of coins for CoinsSpentTrigger
    /**
     * The trigger amount is appended to this prefix, so each amount, for example 500, gets its own
     * boolean flag.
     */
    private final String LOCALYTICS_COINS_TRIGGER_KEY = "LOCALYTICS_COINS_TRIGGER_";
    private final String OBTANIA_SET_LIST_DISPLAY_MODE_KEY = "OBTANIA_SET_LIST_DISPLAY_MODE_KEY";
    private final String OBTANIA_SET_LIST_SORT_MODE_KEY = "OBTANIA_SET_LIST_SORT_MODE_KEY";
    /**
     * For example, set id 7 gives "OBTANIA_SET_LIST_SELECTED_PRODUCT_FILTER_KEY_7".
     */
    private final String OBTANIA_SET_LIST_SELECTED_PRODUCT_FILTER_KEY = "OBTANIA_SET_LIST_SELECTED_PRODUCT_FILTER_KEY"; // Notice no "_" following this; "_" + Integer.toString(setId) is appended to make the key unique
    private final String NOTIFICATION_BADGE_UNREAD_CHAT_MESSAGES = "NOTIFICATION_BADGE_UNREAD_CHAT_MESSAGES";
    private final String NOTIFICATION_BADGE_PENDING_FRIEND_REQUESTS = "NOTIFICATION_BADGE_PENDING_FRIEND_REQUESTS";
    private final String NOTIFICATION_BADGE_UNREAD_TRADE_CHAT_MESSAGES = "NOTIFICATION_BADGE_UNREAD_TRADE_CHAT_MESSAGES";
    private final String SHOWCASE_DATA_INITIALIZED = "SHOWCASE_CHANNEL_INITIALIZED_";
    private final String LAST_COMMENT_TIME = "LAST_COMMENT_TIME";
    private final String REWARD_FOR_INVITING_A_USER = "REWARD_FOR_INVITING_A_USER";
    private final String USER_IS_HIDING_ACHIEVEMENTS = "USER_IS_HIDING_ACHIEVEMENTS";

    // Login and user fields
    public void storeJwt(String jwt) { putSecureString(JWT_KEY, jwt); }

    /**
     * Returns "" when no token is stored or when it cannot be decrypted.
     */
    public String retrieveJwt() { return getSecureString(JWT_KEY, ""); }

    public void storeLocalUsername(String localUsername) { putString(LOCAL_USERNAME_KEY, localUsername); }

    public String retrieveLocalUsername() { return getString(LOCAL_USERNAME_KEY, ""); }

    public void storeLocalUserId(int localUserId) { putInt(LOCAL_USER_ID_KEY, localUserId); }

    /**
     * -1 stands for no signed-in user; getLocalUser and getLocalUserAccount check for it before
     * querying.
     */
    public int retrieveLocalUserId() { return getInt(LOCAL_USER_ID_KEY, -1); }

    /**
     * Static shortcut to the same value through the shared instance.
     */
    public static int getLocalUserId() { return AppPrefs.getInstance().retrieveLocalUserId(); }

    /**
     * Looks the stored id up in the default Realm by its identifier field. It returns null when no
     * id is stored or when findFirst finds no matching record.
     */
    public static User getLocalUser() {
        int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        if (localUserId == -1) {
            return null;
        }

        return ObtaniaApplication.getDefaultRealm().where(User.class).equalTo("identifier", localUserId).findFirst();
    }

    /**
     * Same lookup as getLocalUser, but against UserAccount records; it is null in the same two
     * cases.
     */
    public static UserAccount getLocalUserAccount() {
        int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        if (localUserId == -1) {
            return null;
        }

        return ObtaniaApplication.getDefaultRealm().where(UserAccount.class).equalTo("identifier", localUserId).findFirst();
    }

    /**
     * Stored encrypted through putSecureString, like the token, password and other secure values.
     */
    public void storeLoginAccessToken(String loginAccessToken) { putSecureString(ACCESS_TOKEN_KEY, loginAccessToken); }
    public String retrieveLoginAccessToken() { return getSecureString(ACCESS_TOKEN_KEY, ""); }

    public void storeLoginType(int loginType) { putInt(LOGIN_TYPE_KEY, loginType); }

    /**
     * Returns 2 when no login type has been stored; clear restores this default as a real entry.
     */
    public int retrieveLoginType() { return getInt(LOGIN_TYPE_KEY, 2); }

    public void storePassword(String password) { putSecureString(PASSWORD_KEY, password); }

    public String retrievePassword() { return getSecureString(PASSWORD_KEY, ""); }

    public void storeEmail(String email) { putString(EMAIL_KEY, email); }

    public String retrieveEmail() { return getString(EMAIL_KEY, ""); }

    /**
     * Milliseconds go through putLong. The restriction and rating defaults below compare this
     * value against a fixed cutoff.
     */
    public void storeLocalUserJoinDate(long localUserJoinTime) {
        putLong(LOCAL_USER_JOIN_DATE_KEY, localUserJoinTime);
    }
    /**
     * 0 when never stored, which is at or before the cutoff used by retrieveRestriction and
     * retrieveUserRating.
     */
    public long retrieveLocalUserJoinDate() { return getLong(LOCAL_USER_JOIN_DATE_KEY, 0L); }

    public void storeRegisteredToUsername(String registeredTo) { putString(REGISTERED_TO_USERNAME_KEY, registeredTo); }

    /**
     * Unlike most string getters here, this one returns null rather than "" when nothing is
     * stored.
     */
    public String retrieveRegisteredToUsername() { return getString(REGISTERED_TO_USERNAME_KEY, null); }

    public void setShouldShowClaimCoinAlert(boolean shouldShowAlert) { putBoolean(SHOULD_SHOW_CLAIM_COIN_ALERT_KEY, shouldShowAlert); }
    public boolean shouldShowClaimCoinAlert() { return getBoolean(SHOULD_SHOW_CLAIM_COIN_ALERT_KEY, false); }

    /**
     * Returns the cached id when there is one; otherwise it asks the Google Play services client,
     * which blocks, and caches the answer. Only a non-null id is cached, so after a failure or a
     * null id the next call asks again. The result is never null: "" is returned when no id is
     * available.
     */
    public String retrieveAdvertisingId() {
        String previousAdvertisingId = getString(ADVERTISING_ID_KEY, null);// Here, id can be null
        if (previousAdvertisingId == null) {// Only attempt to get id from Google if we dont already have it here
            try {
                AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(ObtaniaApplication.getStaticContext());// Must be called from background thread
                previousAdvertisingId = idInfo.getId();

                if (previousAdvertisingId != null) {
                    putString(ADVERTISING_ID_KEY, previousAdvertisingId);
                }
            } catch (Exception e) {// Here, advertisingId will be null
                ObtaniaLog.log("Exception thrown while trying to get the Advertising ID");
                ObtaniaLog.log(e.toString());
            }
        }
        return previousAdvertisingId == null ? "" : previousAdvertisingId;
    }

    /**
     * Reads the flag, then sets it to true. The first call returns false and every later call
     * returns true, so the result says whether a purchase was recorded before this call.
     */
    public boolean isFirstPurchase() {
        boolean previouslyPurchased = getBoolean(USER_HAS_PURCHASED, false);
        putBoolean(USER_HAS_PURCHASED, true);
        return previouslyPurchased;
    }

    public boolean isUsernameForcedEdit() {
        return getBoolean(FORCE_USERNAME_EDIT, false);
    }

    public void setUsernameForcedEditable(boolean shouldForceUsernameEdit) { putBoolean(FORCE_USERNAME_EDIT, shouldForceUsernameEdit); }

    /**
     * Returns the "sound on"/"sound off" preference set by the user, defaulting to ON.
     *
     * @return boolean - "sound on" preference set by user
     */
    public boolean isSoundEffectOn() { return getBoolean(SOUND_ON_KEY, true); }

    /**
     * Package-private, so only code in this package can change the sound setting.
     */
    void setSoundEffect(boolean isSoundOn) { putBoolean(SOUND_ON_KEY, isSoundOn); }

    /**
     * Tells us whether or not we should display the Trade Comments if the Trade comment comes from a blocked user.
     * @return true if comments from blocked users should be shown
     */
    public boolean showCommentsFromBlockedUsers() {
        return getBoolean(SHOW_COMMENTS_FROM_BLOCKED_USERS_KEY, false);
    }

    /**
     * Reads and then writes the flag. The default is false, so the first toggle stores true.
     */
    public void toggleShowCommentsFromBlockedUsers() {
        putBoolean(SHOW_COMMENTS_FROM_BLOCKED_USERS_KEY, !showCommentsFromBlockedUsers()); // Flip it
    }

    // Experimental Mode
    public boolean isExperimentalModeOn() { return getBoolean(EXPERIMENTAL_MODE_ON, false); }

    public void setExperimentalModeOn(boolean isExperimentalModeOn) { putBoolean(EXPERIMENTAL_MODE_ON, isExperimentalModeOn); }

    // HomeActivity
    public HomeActivity.HomePage retrieveCurrentHomePage() {
        // -1 marks the case where no page has been stored.
        int currentHomePageId = getInt(CURRENT_HOME_PAGE_KEY, -1);

        // A missing value or an ordinal outside the enum's range, for example after HomePage loses
        // constants, falls back to the default post-sign-in page.
        if (currentHomePageId < 0 || currentHomePageId >= HomeActivity.HomePage.values().length) {
           return HomeActivity.HomePage.DefaultPagePostSignIn();
        }

        return HomeActivity.HomePage.values()[currentHomePageId];
    }

    /**
     * Stores the ordinal, so reordering HomePage constants changes which page a stored value
     * restores.
     */
    public void storeCurrentHomePage(HomeActivity.HomePage homePage) { putInt(CURRENT_HOME_PAGE_KEY, homePage.ordinal()); }

    // Start collection screen
    public SortAndFilterDialogAdapter.CollectionSortAndFilterOptions retrieveCollectionSortAndFilterOptions(Enums.CollectionSortAndFilterOptionsViewType viewType) {
        // One entry per view type, keyed by the options constant followed by the view type's name.
        String collectionOptionsJson = getString(COLLECTION_SORT_AND_FILTER_OPTIONS + viewType.getName(), null);
        if (collectionOptionsJson == null) {// Nothing stored yet for this view type
            return SortAndFilterDialogAdapter.getEmptyCollectionSortAndFilterOptions();
        }

        // The stored JSON is parsed back through the options class's own fromJson.
        return SortAndFilterDialogAdapter.CollectionSortAndFilterOptions.fromJson(collectionOptionsJson);
    }

    public void storeCollectionSortAndFilterOptions(Enums.CollectionSortAndFilterOptionsViewType viewType, SortAndFilterDialogAdapter.CollectionSortAndFilterOptions collectionSortAndFilterOptions) {
        // Serialized with the options class's toJson, the counterpart of the fromJson used when
        // reading.
        String collectionOptionsJson = collectionSortAndFilterOptions.toJson();
        putString(COLLECTION_SORT_AND_FILTER_OPTIONS + viewType.getName(), collectionOptionsJson);
    }
    // End collection screen

    /**
     * The selected feed filter id, one of two values (ALL_FEED, FRIENDS).
     * @return the stored filter id, 0 by default
     */
    public int retrieveHomeFeedSelectedFeedPostsFilterId() { return getInt(HOME_FEED_SELECTED_FEED_POSTS_FILTER_ID, 0); }

    public HomeFeedScreen retrieveCurrentHomeFeedScreen() {
        // Any stored id other than ALL_FEED's id, including unknown values, maps to FRIENDS.
        if (retrieveHomeFeedSelectedFeedPostsFilterId() == HomeFeedScreen.ALL_FEED.getId()) {
            return HomeFeedScreen.ALL_FEED;
        }
        return HomeFeedScreen.FRIENDS;
    }
    public void storeHomeFeedSelectedFeedPostsFilterId(int homeFeedSelectedFeedItemId) { putInt(HOME_FEED_SELECTED_FEED_POSTS_FILTER_ID, homeFeedSelectedFeedItemId); }

    /**
     * 0 when no page has been stored.
     */
    public int retrieveHomeTradesSelectedPageId() {
        return getInt(HOME_TRADES_SELECTED_PAGE_ID, 0);
    }

    public void storeHomeTradesSelectedPageId(int homeTradePageId) { putInt(HOME_TRADES_SELECTED_PAGE_ID, homeTradePageId); }

    public long retrieveInactiveTradesModTime() {
        return getLong(INACTIVE_TRADES_MOD_KEY, 0L);// 0 when nothing has been stored yet
    }

    public void storeInactiveTradesModTime(long inactiveTradesModTime) {
        putLong(INACTIVE_TRADES_MOD_KEY, inactiveTradesModTime);
    }
    // End HomeActivity

    // Trade post creation limits
    private String retrieveTradePostTimestampMillisecondsList() {
        // A comma-separated list of post times in milliseconds, or "" when empty; it runs parallel
        // to the obtania id list.
        return getString(TRADE_POST_TIMESTAMP_MS_LIST, "");
    }

    private void storeTradePostTimestampMillisecondsList(String timestampMilisecondsList) {
        putString(TRADE_POST_TIMESTAMP_MS_LIST, timestampMilisecondsList);
    }

    /**
     * A comma-separated list of obtania ids, or "" when empty, in the same order as the timestamp
     * list.
     */
    private String retrieveTradePostObtaniaIdsList() {
        return getString(TRADE_POST_OBTANIA_ID_LIST, "");
    }

    private void storeTradePostObtaniaIdList(String tradePostObtaniaIdList) {
        putString(TRADE_POST_OBTANIA_ID_LIST, tradePostObtaniaIdList);
    }

    /**
     * Checks the recent trade posts and, if allowed, records this one.
     * @param obtaniaId the obtania being posted
     * @param timestampMs the time of the post
     * @return the results of the check
     */
    public static TradePostCreationResults isUserAllowedToCreateTradePost(int obtaniaId, long timestampMs) {
        // The results start as unique with a count of 0, so they report success unless the loop
        // below changes them.
        TradePostCreationResults tradePostCreationResults = new TradePostCreationResults();

        AppPrefs appPrefs = AppPrefs.getInstance();
        StringBuilder tradePostTimestampMilisecondsList = new StringBuilder(appPrefs.retrieveTradePostTimestampMillisecondsList());
        StringBuilder tradePostObtaniaIdList = new StringBuilder(appPrefs.retrieveTradePostObtaniaIdsList());

        String[] timestampTradePostList;
        // An empty string needs its own case, because "".split(",") yields one empty element and
        // Long.parseLong would then fail on it.
        if (TextUtils.isEmpty(tradePostTimestampMilisecondsList.toString())) {
            timestampTradePostList = new String[0];
        }
        else {
            timestampTradePostList = tradePostTimestampMilisecondsList.toString().split(",");
        }

        String[] obtaniaIdTradePostList;
        // Same empty-string guard for the id list, so an empty list splits to length 0 and matches
        // an empty timestamp list.
        if (TextUtils.isEmpty(tradePostObtaniaIdList.toString())) {
            obtaniaIdTradePostList = new String[0];
        }
        else {
            obtaniaIdTradePostList = tradePostObtaniaIdList.toString().split(",");
        }

        // Ensure that both lists have the same number of entries before proceeding; otherwise restart them with this post only.
        if (timestampTradePostList.length != obtaniaIdTradePostList.length) {
            // The two lists are parallel, with entry i of the timestamps belonging to entry i of
            // the obtania ids. If their lengths differ, that pairing cannot be trusted, so both
            // lists restart with this post alone and the post is allowed.
            tradePostTimestampMilisecondsList = new StringBuilder(Long.toString(timestampMs));
            tradePostObtaniaIdList = new StringBuilder(Integer.toString(obtaniaId));
            appPrefs.storeTradePostTimestampMillisecondsList(tradePostTimestampMilisecondsList.toString());
            appPrefs.storeTradePostObtaniaIdList(tradePostObtaniaIdList.toString());

            return tradePostCreationResults;// return success
        }

        // The rebuilt lists keep only entries inside the window, so older entries are dropped
        // whenever an allowed post is saved.
        StringBuilder updatedTimestampTradePostList = new StringBuilder();
        StringBuilder updatedObtaniaIdTradePostList = new StringBuilder();

        for (int i = 0; i < timestampTradePostList.length; i++) {
            // Only keep posts within the time window
            long timeDiff = timestampMs - Long.parseLong(timestampTradePostList[i]);
            // The window is 900,000 ms. Example: stored 1,000,000 and now 1,500,000 gives a
            // difference of 500,000, which is inside the window, so the entry is kept. A stored
            // time later than now gives a negative difference and is kept too.
            if (timeDiff < TradePostCreationResults.MIN_MILLISECONDS_BETWEEN_TRADE_POSTS_FOR_SAME_ITEM) {
                // Same item posted recently
                int foundObtaniaId = Integer.parseInt(obtaniaIdTradePostList[i]);
                // A match marks the post as a duplicate, but the entry is still kept and counted.
                if (foundObtaniaId == obtaniaId) {
                    tradePostCreationResults.tradePostIsUnique = false;
                }

                // A comma is added only between entries, so the stored list never starts with one.
                if (updatedTimestampTradePostList.length() > 0) {
                    updatedTimestampTradePostList.append(",");
                }

                updatedTimestampTradePostList.append(timestampTradePostList[i]);

                if (updatedObtaniaIdTradePostList.length() > 0) {
                    updatedObtaniaIdTradePostList.append(",");
                }
                updatedObtaniaIdTradePostList.append(obtaniaIdTradePostList[i]);

                // Counts every post inside the window, whatever its obtania id.
                ++tradePostCreationResults.numberOfUniqueRecentTradePosts;
            }
        }

        // The new post is appended and saved only when it is allowed. Example: 15 entries inside
        // the window give a count of 15, which is not below 15, so the post is refused and nothing
        // is written, and the old stored lists stay as they were.
        if (tradePostCreationResults.tradePostIsUnique && tradePostCreationResults.numberOfUniqueRecentTradePosts < TradePostCreationResults.MAX_NUMBER_OF_UNIQUE_TRADE_POSTS) {
            if (updatedTimestampTradePostList.length() > 0) {
                updatedTimestampTradePostList.append(",");
            }
            updatedTimestampTradePostList.append(Long.toString(timestampMs));

            if (updatedObtaniaIdTradePostList.length() > 0) {
                updatedObtaniaIdTradePostList.append(",");
            }
            updatedObtaniaIdTradePostList.append(Integer.toString(obtaniaId));

            // Both lists are written together so their entries stay paired by position.
            appPrefs.storeTradePostTimestampMillisecondsList(updatedTimestampTradePostList.toString());
            appPrefs.storeTradePostObtaniaIdList(updatedObtaniaIdTradePostList.toString());
        }

        return tradePostCreationResults;
    }

    /**
     * Clears the stored recent trade post history.
     */
    public void resetTradePostTimestamps() {
        // Removes both parallel lists at once, so neither is left without its partner.
        sharedPreferences.edit().remove(TRADE_POST_OBTANIA_ID_LIST).remove(TRADE_POST_TIMESTAMP_MS_LIST).apply();
    }

    public void resetTradePostTimestampsIfThisFunctionHasNeverBeenCalledBefore() {
        // The default true means the reset has not run yet. After it runs, false is stored and
        // later calls do nothing.
        boolean havePreviouslyResetTradePostTimestamps = getBoolean(TRADE_POST_TIMESTAMPS_HAVE_NOT_BEEN_RESET, true);// true until the reset has run once
        if (havePreviouslyResetTradePostTimestamps) {
            resetTradePostTimestamps();
            putBoolean(TRADE_POST_TIMESTAMPS_HAVE_NOT_BEEN_RESET, false);
        }
    }

    /**
     * Filled in by isUserAllowedToCreateTradePost, which sets its package-private fields directly.
     */
    public static class TradePostCreationResults {
        /**
         * Static and not final, so code in this package can change the limit for every check.
         */
        static int MAX_NUMBER_OF_UNIQUE_TRADE_POSTS = 15;

        /**
         * 15 * 60 * 1000 = 900,000 ms, the window used both for duplicates and for the overall
         * count.
         */
        static long MIN_MILLISECONDS_BETWEEN_TRADE_POSTS_FOR_SAME_ITEM = 15 * 60 * 1000L; // 15 minutes
        boolean tradePostIsUnique = true;
        int numberOfUniqueRecentTradePosts = 0;

        /**
         * Fails if the same obtania is already inside the window, or if 15 or more posts of any item
         * are already there.
         */
        public boolean isSuccess() {
            return tradePostIsUnique && numberOfUniqueRecentTradePosts < MAX_NUMBER_OF_UNIQUE_TRADE_POSTS;
        }

        /**
         * The windowed-count message is always included. The per-item message is appended only
         * when the same obtania was found in the window.
         */
        public String getErrorMessage() {
            // Both messages come from string resources through the application, so the text
            // follows the device locale.
            StringBuilder stringBuilder = new StringBuilder(ObtaniaApplication.getResourceString(R.string.message_trade_post_creation_failed_windowed_post_count));
            if (!tradePostIsUnique) {
                stringBuilder.append(" ");
                stringBuilder.append(ObtaniaApplication.getResourceString(R.string.message_trade_post_creation_failed_max_item_post_count));
            }
            return stringBuilder.toString();
        }
    }
    // End trade post creation limits

    public void storeQmfPassword(String qmfPassword) { putSecureString(QMF_PASSWORD_KEY, qmfPassword); }

    /**
     * Package-private; clear reads it so the value survives a wipe.
     */
    String retrieveQmfPassword() { return getSecureString(QMF_PASSWORD_KEY, ""); }

    /**
     *
     * @param nudgeKey
     * @return true for first time retrieval of a nudge, false if it's been retrieved before
     */
    public boolean isNudgeUnviewed(String nudgeKey) {
        // Marks the nudge as viewed and returns true only on the first call for a key; every later
        // call returns false.
        return !retrieveAndSetBoolean(nudgeKey, true);
    }

    /**
     * Returns false the first time for a key and true after that; the call itself records the tip
     * as viewed.
     */
    public boolean isToolTipViewed(String toolTipKey) { return retrieveAndSetBoolean(toolTipKey, true); }

    public boolean retrieveAndSetBoolean(String tipKey, boolean isViewed) {// Returns the previous value, then stores the new one
        // Keys never written read as false, so any new key counts as not yet viewed.
        boolean wasPreviouslyViewed = getBoolean(tipKey, false);

        putBoolean(tipKey, isViewed);

        return wasPreviouslyViewed;
    }

    public void storeDeveloperCognitoToken(String cognitoToken) { putSecureString(DEVELOPER_COGNITO_TOKEN_KEY, cognitoToken); }

    /**
     * When nothing is stored or decryption fails, this placeholder text is returned rather than ""
     * or null.
     */
    public String retrieveDeveloperCognitoToken() { return getSecureString(DEVELOPER_COGNITO_TOKEN_KEY, "No Cognito token stored."); }

    public void storeDeveloperCognitoIdentityId(String cognitoIdentityId) { putSecureString(DEVELOPER_COGNITO_IDENTITY_ID_KEY, cognitoIdentityId); }

    public String retrieveDeveloperCognitoIdentityId() { return getSecureString(DEVELOPER_COGNITO_IDENTITY_ID_KEY, "No Cognito Identity ID stored."); }

    public void storeAmazonSnsEndpointArn(String sampleEndpointArn) { putSecureString(AMAZON_SNS_ENDPOINT_ARN_ID, sampleEndpointArn); }

    /**
     * Returns null rather than "" when nothing is stored or decryption fails.
     */
    public String retrieveAmazonSnsEndpointArn() { return getSecureString(AMAZON_SNS_ENDPOINT_ARN_ID, null); }
    // End Secure Storage

    // AWS Sns Push Notifications
    public String getPushNotificationSubscriptionForTopic(String id) {
        // Topic subscriptions are stored under "PTK_" plus the topic id, and
        // getSubscribedChannelIds relies on that prefix.
        return getString("PTK_" + id, "");
    }

    /**
     * Reads a key exactly as given, with "" as the default, for callers that build the full key
     * themselves.
     */
    public String getStringForCompleteKey(String completeKey) { return getString(completeKey, ""); }

    public void setPushNotificationSubscriptionForTopic(String id, String value) {
        // After each write the whole store is scanned again, and the resulting channel id list is
        // sent to the analytics manager.
        putString("PTK_" + id, value);
        ArrayList<Integer> list = getSubscribedChannelIds();
        AnalyticsLibraryManager.INSTANCE.setAttributePushNotifications(list);
    }

    /**
     * Collects channel ids from keys such as "PTK_channels_42": split on "_", that gives ["PTK",
     * "channels", "42"], and the third piece is parsed as 42. Only the key is examined; any String
     * value, "" included, counts as subscribed.
     */
    private ArrayList<Integer> getSubscribedChannelIds() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (Map.Entry<String,?> entry : AppPrefs.getInstance().getAll().entrySet()) {
            Object object = entry.getValue();
            // Only String values can be topic entries; other types are skipped.
            if(object == null || !(object instanceof String)) { continue;}
            String key = entry.getKey();
            if(key == null || !key.startsWith("PTK_")) { continue; }
            if(!key.contains("channels_")) {
                continue;
            }

            String[] array = key.split("_");
            String channelId = array[2];
            list.add(Integer.parseInt(channelId));
        }
        return list;
    }

    // array pending subscribe to aws sns service
    public ArrayList<String> getPendingSubscribeNotifications() {
        // Backed by a set, so the order of the returned ids is not preserved.
        ArrayList<String> channelList = getStringSet(PENDING_TOPIC_SUBSCRIBE_KEY);

        if(channelList == null) {
            return new ArrayList<String>();
        }

        return channelList;
    }

    /**
     * Reads, changes and writes back the whole set; the contains check keeps each channel id once.
     */
    public void addToPendingSubscribeNotifications(String channelId) {
        ArrayList<String> channelList = getStringSet(PENDING_TOPIC_SUBSCRIBE_KEY);

        if(!channelList.contains(channelId)) {
            channelList.add(channelId);
        }

        putStringSet(PENDING_TOPIC_SUBSCRIBE_KEY, channelList);
    }

    /**
     * remove takes the String as an object to remove, so the matching element is dropped rather
     * than an index.
     */
    public void removeFromPendingSubscribeNotifications(String channelId) {
        ArrayList<String> channelList = getStringSet(PENDING_TOPIC_SUBSCRIBE_KEY);

        if(channelList.contains(channelId)) {
            channelList.remove(channelId);
        }

        putStringSet(PENDING_TOPIC_SUBSCRIBE_KEY, channelList);
    }

    // array pending unsubscribe from aws sns service
    public ArrayList<String> getPendingUnSubscribeNotifications() {
        // Same storage scheme as the subscribe list, under its own key.
        ArrayList<String> channelList = getStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY);

        if(channelList == null) {
            return new ArrayList<String>();
        }

        return channelList;
    }

    /**
     * Reads, changes and writes back the whole unsubscribe set.
     */
    public void addToPendingUnSubscribeNotifications(String channelId) {
        ArrayList<String> channelList = getStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY);

        if(!channelList.contains(channelId)) {
            channelList.add(channelId);
        }

        putStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY, channelList);
    }

    public void removeFromPendingUnSubscribeNotifications(String channelId) {
        ArrayList<String> channelList = getStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY);

        if(channelList.contains(channelId)) {
            channelList.remove(channelId);
        }

        putStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY, channelList);
    }

    // delayed subscribe
    public ArrayList<String> getDelaySubscribeNotifications() {
        ArrayList<String> channelList = getStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY);

        if(channelList == null) {
            return new ArrayList<String>();
        }

        return channelList;
    }

    /**
     * One method serves both directions: true adds the channel id and false removes it from the
     * delayed set.
     */
    public void addToDelaySubscribeNotifications(String channelId, boolean isSubscribe) {
        ArrayList<String> channelList = getStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY);

        if(isSubscribe) {
            if(!channelList.contains(channelId)) {
                channelList.add(channelId);
            }
        } else {
            if(channelList.contains(channelId)) {
                channelList.remove(channelId);
            }
        }

        putStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY, channelList);
    }

    /**
     * Writes an empty set rather than removing the key; later reads still return an empty list.
     */
    public void removeAllDelayedSubscribeNotifications() {
        ArrayList<String> channelList = getStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY);

        channelList.clear();

        putStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY, channelList);
    }
    // End AWS Sns Push Notifications

    // COPPA Restriction
    public boolean retrieveRestriction(Enums.Restriction restriction) {
        // Sets the default used when no explicit value is stored: users whose join date is at or
        // before this fixed millisecond cutoff default to restricted. A missing join date reads as
        // 0 and therefore also defaults to restricted.
        boolean isRestricted = retrieveLocalUserJoinDate() <= 1488369600000L;
        return getBoolean(COPPA_RESTRICTIONS_PREFIX + restriction.name(), isRestricted);
    }

    public void storeRestriction(Enums.Restriction restriction, boolean isRestricted) {
        // Once stored, this explicit value takes precedence over the join-date default in
        // retrieveRestriction.
        putBoolean(COPPA_RESTRICTIONS_PREFIX + restriction.name(), isRestricted);
    }

    public int retrieveUserRating() {
        // Uses the same cutoff: a join date at or before it (or none at all) defaults to
        // MaxValue's age, and a later one to MinValue's. A stored rating always takes precedence.
        Enums.Rating rating = retrieveLocalUserJoinDate() <= 1488369600000L ? Enums.Rating.MaxValue : Enums.Rating.MinValue;
        return getInt(COPPA_USER_RATING_KEY, rating.age);
    }

    public void storeUserRating(int age) {
        putInt(COPPA_USER_RATING_KEY, age);
    }

    public void storeLocalUserBirthday(Long birthday) {
        // A null birthday is ignored by putLong, so it cannot be used to clear a stored one.
        putLong(COPPA_USER_BIRTHDAY_KEY, birthday);
    }

    public Long retrieveLocalUserBirthday() {
        // 0 stands for no birthday, so a stored 0 also comes back as null.
        long birthday = getLong(COPPA_USER_BIRTHDAY_KEY, 0L);
        if (birthday == 0L) {
            return null;
        }

        return birthday;
    }

    public void setBirthdayNeeded(boolean birthdayNeeded) {
        putBoolean(COPPA_BIRTHDAY_NEEDED_KEY, birthdayNeeded);
    }

    public boolean isBirthdayNeeded() {
        // Defaults to true, so a birthday is treated as needed until something sets this flag to
        // false.
        return getBoolean(COPPA_BIRTHDAY_NEEDED_KEY, true);
    }
    // End COPPA Restriction

    // Permissions
    public boolean isFirstTimeAskingPermission(String permission) {
        // One flag per permission name under the "PERMISSION_ASKED_" prefix; it stays true until
        // set otherwise.
        return getBoolean("PERMISSION_ASKED_" + permission, true);
    }
    public void setFirstTimeAskingPermission(String permission, boolean firstTime) {
        putBoolean("PERMISSION_ASKED_" + permission, firstTime);
    }
    // End permissions

    public void storeTotalCoinsSpentSinceInstall(long totalCoinsSpent) {
        // A running total kept by callers; this method only overwrites it with the given value.
        putLong(LOCALYTICS_COINS_SPENT_KEY, totalCoinsSpent);
    }

    public long retrieveTotalCoinsSpentSinceInstall() {
        return getLong(LOCALYTICS_COINS_SPENT_KEY, 0L);
    }

    public void storeCoinsSpentTriggerHit(long coinsSpentTrigger) {
        // Only ever sets the flag to true; nothing shown here clears it again.
        putBoolean(LOCALYTICS_COINS_TRIGGER_KEY + coinsSpentTrigger, true);
    }

    /**
     *
     * @param coinsSpentTrigger The (unique) number of total coins spent that corresponds to this trigger
     * @return true if this trigger has been hit before
     */
    public boolean retrieveCoinsSpentTriggerHit(long coinsSpentTrigger) {
        return getBoolean(LOCALYTICS_COINS_TRIGGER_KEY + coinsSpentTrigger, false);
    }

    // Obtania Set List
    public void storeObtaniaSetDisplayMode(ObtaniaSetCellAdapter.DisplayMode displayMode) {
        // Stored as an ordinal, so changing the order of DisplayMode constants changes what a
        // stored value maps to.
        putInt(OBTANIA_SET_LIST_DISPLAY_MODE_KEY, displayMode.ordinal());
    }

    public ObtaniaSetCellAdapter.DisplayMode retrieveObtaniaSetDisplayMode() {
        // Passes -1 when nothing is stored, and leaves the mapping from ordinal to mode to
        // getByOrdinal.
        int displayModeOrdinal = getInt(OBTANIA_SET_LIST_DISPLAY_MODE_KEY, -1);
        return ObtaniaSetCellAdapter.DisplayMode.getByOrdinal(displayModeOrdinal);
    }

    public void storeObtaniaSetSortMode(ObtaniaSetCellAdapter.SortMode sortMode) {
        // Stored as an ordinal, like the display mode.
        putInt(OBTANIA_SET_LIST_SORT_MODE_KEY, sortMode.ordinal());
    }

    public ObtaniaSetCellAdapter.SortMode retrieveObtaniaSetSortMode() {
        int sortModeOrdinal = getInt(OBTANIA_SET_LIST_SORT_MODE_KEY, -1);
        return ObtaniaSetCellAdapter.SortMode.getByOrdinal(sortModeOrdinal);
    }

    public void storeObtaniaSetSelectedProductFilter(int setObtaniaGroupId, String productFilterId) {
        // The store and retrieve methods build the same key as "_" plus the group id; they must
        // stay in step.
        putString(OBTANIA_SET_LIST_SELECTED_PRODUCT_FILTER_KEY + "_" + Integer.toString(setObtaniaGroupId), productFilterId);
    }

    public String retrieveObtaniaSetSelectedProductFilter(int setObtaniaGroupId) {
        // Returns "" when no filter has been stored for that group.
        return getString(OBTANIA_SET_LIST_SELECTED_PRODUCT_FILTER_KEY + "_" + Integer.toString(setObtaniaGroupId), "");
    }
    // End Obtania Set List

    // Notifications badge
    public void setUnReadChatMessages(int count) {
        // Badge counts are overwritten rather than added to; callers pass the full current count.
        putInt(NOTIFICATION_BADGE_UNREAD_CHAT_MESSAGES, count);
    }
    public int retrieveUnReadChatMessages() {
        return getInt(NOTIFICATION_BADGE_UNREAD_CHAT_MESSAGES, 0);
    }
    public void setPendingFriendRequests(int count) {
        putInt(NOTIFICATION_BADGE_PENDING_FRIEND_REQUESTS, count);
    }
    public int retrievePendingFriendRequests() {
        return getInt(NOTIFICATION_BADGE_PENDING_FRIEND_REQUESTS, 0);
    }
    public void setUnReadTradeChatMessages(int count) {
        putInt(NOTIFICATION_BADGE_UNREAD_TRADE_CHAT_MESSAGES, count);
    }
    public int retrieveUnReadTradeChatMessages() {
        return getInt(NOTIFICATION_BADGE_UNREAD_TRADE_CHAT_MESSAGES, 0);
    }
    // End Notifications badge

    public boolean isCommentingLocked() {// Locked for 10 seconds after the last comment
        // Example: a comment 5,000 ms ago gives a difference below 10,000, so commenting is
        // locked. With no stored time, the difference is the full current time, so it is unlocked.
        return (System.currentTimeMillis() - getLong(LAST_COMMENT_TIME, 0L)) < 10000;
    }

    public void lockCommenting() {
        // Records the current time, which starts the lock window checked by isCommentingLocked.
        putLong(LAST_COMMENT_TIME, System.currentTimeMillis());
    }

    public int retrieveRewardForInvitingAUser() {
        // 0 when no reward amount has been stored.
        return getInt(REWARD_FOR_INVITING_A_USER, 0);
    }

    public void storeRewardForInvitingAUser(int reward) {
        putInt(REWARD_FOR_INVITING_A_USER, reward);
    }

    public boolean retrieveUserIsHidingAchievements() {
        return getBoolean(USER_IS_HIDING_ACHIEVEMENTS, false);
    }

    public void toggleUserIsHidingAchievements() {
        // Reads and then writes the flag. The default is false, so the first toggle hides
        // achievements.
        putBoolean(USER_IS_HIDING_ACHIEVEMENTS, !retrieveUserIsHidingAchievements());
    }
}
