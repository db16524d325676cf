/*
 * Stores the app's settings, login data and small caches in the default SharedPreferences, through
 * one process-wide AppPrefs instance. Typed private helpers wrap each read and write, and every
 * write goes out through apply(). Credentials and tokens pass through SecurityUtils encryption,
 * with the ciphertext and its IV kept under paired keys. clear() wipes everything but first reads
 * a fixed group of values and writes them back afterwards. Notification topics are kept as
 * string-set lists, and trade-post rate limiting is kept as two parallel comma-separated lists.
 */
package com.obtania.obtania.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obtania.obtania.R;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.models.SecretData;
import com.obtania.obtania.core.security.SecurityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each public method maps to one fixed key or one derived key, with a default that stands for
 * "never stored". Callers therefore get that default rather than null for most primitive reads.
 */
public class AppPrefs {
    /**
     * The singleton is created lazily by whichever getInstance overload runs first. It is public
     * and non-final, so it can be read or replaced directly.
     */
    public static AppPrefs appPrefs;
    public final SharedPreferences sharedPreferences;
    /**
     * The IV for an encrypted value is stored under this prefix plus the value's own key.
     */
    public final String IV_PREFIX = "IV_PREFIX_";
    public final String JWT_KEY = "JWT_KEY";
    public final String LOCAL_USERNAME_KEY = "LOCAL_USERNAME_KEY";
    public final String LOCAL_USER_ID_KEY = "LOCAL_USER_ID_KEY";
    public final String PASSWORD_KEY = "PASSWORD_KEY";
    public final String ACCESS_TOKEN_KEY = "ACCESS_TOKEN_KEY";
    public final String LOGIN_TYPE_KEY = "LOGIN_TYPE_KEY";
    public final String EMAIL_KEY = "EMAIL_KEY";
    public final String EMAIL_PAYPAL_KEY = "EMAIL_PAYPAL_KEY";
    public final String EMAIL_CONTACT_KEY = "EMAIL_CONTACT_KEY";
    public final String LOCAL_USER_JOIN_DATE_KEY = "LOCAL_USER_JOIN_DATE_KEY";
    public final String REGISTERED_TO_USERNAME_KEY = "REGISTERED_TO_USERNAME_KEY";
    public final String SHOULD_SHOW_CLAIM_COIN_ALERT_KEY = "SHOULD_SHOW_CLAIM_COIN_ALERT_KEY";
    public final String FAVORITE_CHANNELS_HAVE_BEEN_REORDERED_KEY = "FAVORITE_CHANNELS_HAVE_BEEN_REORDERED_KEY";
    public final String ADVERTISING_ID_KEY = "ADVERTISING_ID_KEY";
    public final String USER_HAS_PURCHASED = "USER_HAS_PURCHASED";
    public final String FORCE_USERNAME_EDIT = "FORCE_USERNAME_EDIT";
    public final String SOUND_ON_KEY = "SOUND_ON_KEY";
    public final String SHOW_COMMENTS_FROM_BLOCKED_USERS_KEY = "SHOW_COMMENTS_FROM_BLOCKED_USERS_KEY";
    public final String EXPERIMENTAL_MODE_ON = "EXPERIMENTAL_MODE_ON";
    public final String CURRENT_HOME_PAGE_KEY = "CURRENT_HOME_PAGE_KEY";
    public final String HOME_FEED_SELECTED_PAGE_ID = "HOME_FEED_SELECTED_PAGE_ID";
    public final String HOME_FEED_SELECTED_FEED_POSTS_FILTER_ID = "HOME_FEED_SELECTED_FEED_POSTS_FILTER_ID";
    public final String COLLECTION_MOD_KEY = "COLLECTION_MOD_KEY";
    public final String COLLECTION_SORT_AND_FILTER_OPTIONS = "COLLECTION_SORT_AND_FILTER_OPTIONS";
    public final String INACTIVE_TRADES_MOD_KEY = "INACTIVE_TRADES_MOD_KEY";
    public final String HOME_TRADES_SELECTED_PAGE_ID = "HOME_TRADES_SELECTED_PAGE_ID";
    public final String HOME_TRADES_SELECTED_TRADE_POSTS_FILTER_ID = "HOME_TRADES_SELECTED_TRADE_POSTS_FILTER_ID";
    public final String TRADE_POST_TIMESTAMP_MS_LIST = "TRADE_POST_TIMESTAMP_MS_LIST";
    public final String TRADE_POST_OBTANIA_ID_LIST = "TRADE_POST_OBTANIA_ID_LIST";
    public final String TRADE_POST_TIMESTAMPS_HAVE_NOT_BEEN_RESET = "TRADE_POST_TIMESTAMPS_HAVE_NOT_BEEN_RESET";
    public final String QMF_PASSWORD_KEY = "QMF_PASSWORD_KEY";
    public final String DEVELOPER_COGNITO_TOKEN_KEY = "DEVELOPER_COGNITO_TOKEN_KEY";
    public final String DEVELOPER_COGNITO_IDENTITY_ID_KEY = "DEVELOPER_COGNITO_IDENTITY_ID_KEY";
    public final String AMAZON_SNS_ENDPOINT_ARN_ID = "AMAZON_SNS_ENDPOINT_ARN_ID";
    public final String PENDING_TOPIC_SUBSCRIBE_KEY = "PENDING_TOPIC_SUBSCRIBE_KEY";
    public final String PENDING_TOPIC_UNSUBSCRIBE_KEY = "PENDING_TOPIC_UNSUBSCRIBE_KEY";
    public final String DELAYED_TOPIC_SUBSCRIBE_KEY = "DELAYED_TOPIC_SUBSCRIBE_KEY";
    public final String DELAYED_TOPIC_UNSUBSCRIBE_KEY = "DELAYED_TOPIC_UNSUBSCRIBE_KEY";
    /**
     * These two keys are static, so other classes can use them without an instance.
     */
    public static final String COPPA_RESTRICTIONS_PREFIX = "COPPA_RESTRICTIONS_PREFIX_";
    public static final String COPPA_USER_RATING_KEY = "COPPA_USER_RATING_KEY";
    public final String COPPA_USER_BIRTHDAY_KEY = "COPPA_USER_BIRTHDAY_KEY";
    public final String COPPA_BIRTHDAY_NEEDED_KEY = "COPPA_BIRTHDAY_NEEDED_KEY";
    public final String LOCALYTICS_COINS_SPENT_KEY = "LOCALYTICS_COINS_SPENT_KEY";
    /**
     * The stored text of this key, and of SHOWCASE_DATA_INITIALIZED below, ends in "_", which
     * marks them as prefixes for keys built by appending more text. The stored text of
     * SHOWCASE_DATA_INITIALIZED also differs from its field name, so match stored data against the
     * string, not the field name.
     */
    public final String LOCALYTICS_COINS_TRIGGER_KEY = "LOCALYTICS_COINS_TRIGGER_";
    public final String OBTANIA_SET_LIST_DISPLAY_MODE_KEY = "OBTANIA_SET_LIST_DISPLAY_MODE_KEY";
    public final String SHOWCASE_DATA_INITIALIZED = "SHOWCASE_CHANNEL_INITIALIZED_";
    public final String LAST_COMMENT_TIME = "LAST_COMMENT_TIME";
    public final String REWARD_FOR_INVITING_A_USER = "REWARD_FOR_INVITING_A_USER";
    public final String SHOULD_IGNORE_NEXT_COIN_CLAIM = "SHOULD_IGNORE_NEXT_COIN_CLAIM";
    public final String USER_IS_HIDING_ACHIEVEMENTS = "USER_IS_HIDING_ACHIEVEMENTS";
    public final String DEFAULT_MESSAGE_APP = "DEFAULT_MESSAGE_APP";
    public final String SHELFIE_HORIZONTAL_SCROLL_THRESHOLD_MULTIPLIER = "SHELFIE_HORIZONTAL_SCROLL_THRESHOLD_MULTIPLIER";
    public final String LISTINGS_TRANSACTION_SUMMARY_MODAL_COINS_TIMESTAMP = "LISTINGS_TRANSACTION_SUMMARY_MODAL_COINS_TIMESTAMP";
    public final String LISTINGS_TRANSACTION_SUMMARY_MODAL_CASH_TIMESTAMP = "LISTINGS_TRANSACTION_SUMMARY_MODAL_CASH_TIMESTAMP";
    public final String KEY_IMAGE_CACHE_VERSION = "KEY_IMAGE_CACHE_VERSION";
    public final String KEY_GET_PROMPTED_FOR_UPDATE_COUNT = "KEY_GET_PROMPTED_FOR_UPDATE_COUNT";
    public final String KEY_CURRENT_VERSION = "KEY_CURRENT_VERSION";
    public final String KEY_HAS_FACEBOOK_LOGIN = "KEY_HAS_FACEBOOK_LOGIN";
    public final String KEY_HAS_SHOWN_WITHDRAWAL_WARNING = "KEY_HAS_SHOWN_WITHDRAWAL_WARNING";

    /**
     * This overload needs ObtaniaApplication's static context to be available on first use.
     * Whichever getInstance call runs first fixes the SharedPreferences for the life of the
     * process.
     */
    public static synchronized AppPrefs getInstance(){
        if(appPrefs == null){
            appPrefs = new AppPrefs();
        }

        return appPrefs;
    }

    /**
     * Uses the given context only when the instance does not exist yet. A later call with a
     * different context still returns the first instance and its SharedPreferences.
     */
    public static synchronized AppPrefs getInstance(Context context){
        if(appPrefs == null){
            appPrefs = new AppPrefs(context);
        }

        return appPrefs;
    }

    /**
     * Returns -1 when no local user id has been stored.
     */
    public static int getLocalUserId(){
        return getInstance().retrieveLocalUserId();
    }

    /**
     * Whether the stored local user's account is an admin account; false when no account is stored.
     */
    public static boolean isAdmin(){
        // Goes through the Kotlin extension function getLocalUserAccount on this instance. A null
        // result makes isAdmin return false.
        com.obtania.obtania.models.realm.UserAccount account =
                com.obtania.obtania.models.ext.AppPrefsDataExtKt.getLocalUserAccount(getInstance());
        return account != null && account.isAdmin();
    }

    private AppPrefs(){
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ObtaniaApplication.getStaticContext());
    }

    private AppPrefs(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private String getString(String key, @Nullable String defaultVal){
        return sharedPreferences.getString(key, defaultVal);
    }

    private void putString(String key, String val){
        sharedPreferences.edit().putString(key, val).apply();
    }

    /**
     * A null value returns early, so the previously stored value stays in place instead of being
     * removed.
     */
    public void putLong(String key, Long val){
        if(val == null){
            return;
        }
        sharedPreferences.edit().putLong(key, val).apply();
    }

    private void putFloat(String key, Float val){
        if(val == null){
            return;
        }
        sharedPreferences.edit().putFloat(key, val).apply();
    }

    public Long getLong(String key, Long defaultVal){
        return sharedPreferences.getLong(key, defaultVal);
    }

    private Float getFloat(String key, Float defaultVal){
        return sharedPreferences.getFloat(key, defaultVal);
    }

    /**
     * Copying into a HashSet drops duplicate entries and loses list order. A null list is handed
     * to putStringSet as null, which SharedPreferences treats like removing the key.
     */
    private void putStringSet(String key, ArrayList<String> set) {
        Set<String> newSet = null;
        if(set != null){
            newSet = new HashSet<>(set);
        }
        sharedPreferences.edit().putStringSet(key, newSet).apply();
    }

    @NonNull
    private ArrayList<String> getStringSet(String key) {
        // The set returned by SharedPreferences is copied into a new list, so callers can change
        // the list without touching the set the preferences hold. The list's order follows HashSet
        // iteration, not insertion order. A missing key yields an empty list, never null.
        Set<String> originalSet = sharedPreferences.getStringSet(key, new HashSet<String>());
        return new ArrayList<>(originalSet);
    }

    /**
     * The ciphertext goes under key and its IV under IV_PREFIX + key. For example, JWT_KEY stores
     * the data and IV_PREFIX_JWT_KEY stores the IV. If encryption yields no data or IV, the value
     * and its IV are removed.
     */
    private void putSecureString(String key, String value){
        // SecurityUtils produces the ciphertext and IV together. The branch below decides whether
        // both are written or both keys are removed.
        SecretData data = SecurityUtils.encrypt(value);

        if(data == null || data.getData() == null || data.getIv() == null){
            sharedPreferences.edit().remove(key).remove(IV_PREFIX + key).apply();
        } else {
            putString(key, data.getDataEncoded());
            putString(IV_PREFIX + key, data.getIvEncoded());
        }
    }

    @Nullable
    private String getSecureString(String key, @Nullable String defaultValue){
        // Every failure below returns defaultValue: missing ciphertext, missing IV, undecodable
        // pair, or failed decryption. A caller cannot tell these cases apart from "never stored".
        String data = getString(key, null);

        if(data == null){
            return defaultValue;
        }

        // The IV is looked up under the prefixed key, so a value stored through putString without
        // an IV reads back as defaultValue.
        String iv = getString(IV_PREFIX + key, null);

        if(iv == null){
            return defaultValue;
        }

        SecretData secretData = SecretData.fromEncodedStrings(data, iv);

        if(secretData == null){
            return defaultValue;
        }

        String decryptedString = SecurityUtils.decrypt(secretData);

        return decryptedString == null ? defaultValue : decryptedString;
    }

    public Boolean getBoolean(String key, Boolean defaultVal){
        return sharedPreferences.getBoolean(key, defaultVal);
    }

    public void putBoolean(String key, Boolean val){
        sharedPreferences.edit().putBoolean(key, val).apply();
    }

    /**
     * Set when the claim-coins alarm fires and cleared once the coins are claimed.
     */
    public void setShouldShowClaimCoinAlert(boolean shouldShowAlert){
        putBoolean(SHOULD_SHOW_CLAIM_COIN_ALERT_KEY, shouldShowAlert);
    }

    /**
     * The Integer is unboxed for SharedPreferences.putInt. The typed store methods that call this
     * always pass an int.
     */
    private void putInt(String key, Integer val){
        sharedPreferences.edit().putInt(key, val).apply();
    }

    public Integer getInt(String key, Integer defaultVal){
        return sharedPreferences.getInt(key, defaultVal);
    }

    /**
     * Returns every stored entry, including the encrypted strings and IVs as they are stored.
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * Removing the key makes retrieveCollectionValueOverride fall back to -1.
     * storeCollectionValueOverride(null) cannot do this, because putLong ignores null.
     */
    public void clearCollectionValueOverride(){ sharedPreferences.edit().remove("COLLECTION_VALUE_OVERRIDE").apply(); }

    public void clear(boolean keepLocalUser) {
        //The QMF password and the AWS credentials are kept across every clear

        String qmfPassword = retrieveQmfPassword();
        // All preserved values must be read before the wipe, because clear() removes them from the
        // in-memory map as soon as apply() runs.
        String cognitoToken = retrieveDeveloperCognitoToken();
        String cognitoIdentityId = retrieveDeveloperCognitoIdentityId();
        String amazonSnsEndpointArn = retrieveAmazonSnsEndpointArn();

        if(!keepLocalUser){
            // apply() updates the in-memory map at once. The store calls that follow therefore
            // write into the emptied preferences, and their commits are queued after the clear.
            sharedPreferences.edit().clear().apply();

            storeQmfPassword(qmfPassword);
            storeDeveloperCognitoToken(cognitoToken);
            storeDeveloperCognitoIdentityId(cognitoIdentityId);
            storeAmazonSnsEndpointArn(amazonSnsEndpointArn);
        } else {
            // This branch also keeps the login identity, so a cleared session can stay signed in.
            int localUserId = retrieveLocalUserId();
            String jwt = retrieveJwt();
            String username = retrieveLocalUsername();
            String accessToken = retrieveLoginAccessToken();
            int loginType = retrieveLoginType();
            String password = retrievePassword();
            String email = retrieveEmail();
            // A birthday that was never stored comes back as null. putLong then skips it, so the
            // key stays absent after the clear.
            Long localUserBirthday = retrieveLocalUserBirthday();
            // isBirthdayNeeded defaults to true, so this flag is written back as true even if it
            // was never set.
            boolean isBirthdayNeeded = isBirthdayNeeded();

            sharedPreferences.edit().clear().apply();

            storeQmfPassword(qmfPassword);
            storeDeveloperCognitoToken(cognitoToken);
            storeDeveloperCognitoIdentityId(cognitoIdentityId);
            storeAmazonSnsEndpointArn(amazonSnsEndpointArn);

            storeLocalUserId(localUserId);
            storeJwt(jwt);
            storeLocalUsername(username);
            storeLoginAccessToken(accessToken);
            storeLoginType(loginType);
            storePassword(password);
            storeEmail(email);
            storeLocalUserBirthday(localUserBirthday);
            setBirthdayNeeded(isBirthdayNeeded);
        }
    }

    /**
     * Returns an empty string when no token is stored or decryption fails.
     */
    public String retrieveLoginAccessToken() {
        return getSecureString(ACCESS_TOKEN_KEY, "");
    }

    //Reward for inviting a new user, defaults to 0
    public int retrieveRewardForInvitingAUser() {
        // Returns 0 when no reward has been stored.
        return getInt(REWARD_FOR_INVITING_A_USER, 0);
    }

    public void storeRewardForInvitingAUser(int reward) {
        putInt(REWARD_FOR_INVITING_A_USER, reward);
    }

    //Push Notifications

    public ArrayList<String> getDelaySubscribeNotifications(){
        // getStringSet never returns null, so this method always returns the copied list, empty
        // when the key is missing.
        ArrayList<String> pendingNotifications = getStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY);
        if(pendingNotifications == null){
            return new ArrayList<>();
        } else {
            return pendingNotifications;
        }
    }

    public ArrayList<String> getPendingSubscribeNotifications(){
        ArrayList<String> pendingNotifications = getStringSet(PENDING_TOPIC_SUBSCRIBE_KEY);
        if(pendingNotifications == null){
            return new ArrayList<>();
        } else {
            return pendingNotifications;
        }
    }

    public ArrayList<String> getPendingUnSubscribeNotifications(){
        ArrayList<String> pendingNotifications = getStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY);
        if(pendingNotifications == null){
            return new ArrayList<>();
        } else {
            return pendingNotifications;
        }
    }

    /**
     * Each topic is added at most once. The add is a read-modify-write of the whole set, followed
     * by a full write-back.
     */
    public void addToPendingUnSubscribeNotifications(String topicName){
        ArrayList<String> pendingNotifications = getStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY);

        if(!pendingNotifications.contains(topicName)){
            pendingNotifications.add(topicName);
        }
        putStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY, pendingNotifications);
    }

    /**
     * Removing a topic that is not present still rewrites the set unchanged.
     */
    public void removeFromPendingUnSubscribeNotifications(String topicName){
        ArrayList<String> pendingNotifications = getStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY);
        pendingNotifications.remove(topicName);
        putStringSet(PENDING_TOPIC_UNSUBSCRIBE_KEY, pendingNotifications);
    }

    public void addToPendingSubscribeNotifications(String topicName){
        ArrayList<String> pendingNotifications = getStringSet(PENDING_TOPIC_SUBSCRIBE_KEY);
        if(!pendingNotifications.contains(topicName)){
            pendingNotifications.add(topicName);
        }
        putStringSet(PENDING_TOPIC_SUBSCRIBE_KEY, pendingNotifications);
    }

    public void removeFromPendingSubscribeNotifications(String topicName){
        ArrayList<String> pendingNotifications = getStringSet(PENDING_TOPIC_SUBSCRIBE_KEY);
        pendingNotifications.remove(topicName);
        putStringSet(PENDING_TOPIC_SUBSCRIBE_KEY, pendingNotifications);
    }

    /**
     * The flag decides the direction. true adds the topic if it is not already present, and false
     * removes it. Either way the whole set is written back.
     */
    public void addToDelaySubscribeNotifications(String topicName, boolean subscribe){
        ArrayList<String> pendingNotifications = getStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY);
        if(subscribe){
            if(!pendingNotifications.contains(topicName)){
                pendingNotifications.add(topicName);
            }
        } else {
            pendingNotifications.remove(topicName);
        }
        putStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY, pendingNotifications);
    }

    /**
     * The key ends up holding an empty set rather than being removed. Reads behave the same either
     * way.
     */
    public void removeAllDelayedSubscribeNotifications(){
        ArrayList<String> pendingNotifications = getStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY);
        pendingNotifications.clear();
        putStringSet(DELAYED_TOPIC_SUBSCRIBE_KEY, pendingNotifications);
    }

    /**
     * Each topic gets its own key, "PTK_" followed by the topic text. Topics that were never set
     * read as an empty string.
     */
    public String getPushNotificationSubscriptionForTopic(String topicEnum){
        return getString("PTK_" + topicEnum, "");
    }

    public void setPushNotificationSubscriptionForTopic(String topicEnum, String value){
        putString("PTK_" + topicEnum, value);
    }

    public boolean isSoundEffectOn(){
        return getBoolean(SOUND_ON_KEY, true);
    }

    public void setSoundEffect(boolean soundEffectOn){
        putBoolean(SOUND_ON_KEY, soundEffectOn);
    }

    /**
     * The key is "PERMISSION_ASKED_" plus the permission text. An unseen permission reads true
     * until setFirstTimeAskingPermission stores false.
     */
    public boolean isFirstTimeAskingPermission(String permission){
        return getBoolean("PERMISSION_ASKED_" + permission, true);
    }

    public void setFirstTimeAskingPermission(String permission, boolean isFirstTimeAskingPermission){
        putBoolean("PERMISSION_ASKED_" + permission, isFirstTimeAskingPermission);
    }

    public boolean isUsernameForcedEdit(){
        return getBoolean(FORCE_USERNAME_EDIT, false);
    }

    public void setUsernameForcedEditable(boolean forceUsernameEditable){
        putBoolean(FORCE_USERNAME_EDIT, forceUsernameEditable);
    }

    public boolean showCommentsFromBlockedUsers(){
        return getBoolean(SHOW_COMMENTS_FROM_BLOCKED_USERS_KEY, false);
    }

    /**
     * The new value is the negation of the current value, read just before the write.
     */
    public void toggleShowCommentsFromBlockedUsers(){
        putBoolean(SHOW_COMMENTS_FROM_BLOCKED_USERS_KEY, !showCommentsFromBlockedUsers());
    }

    /**
     * Sets SHOULD_IGNORE_NEXT_COIN_CLAIM to true. Nothing in this class sets it back.
     */
    public void ignoreNextObdaDor(){
        putBoolean(SHOULD_IGNORE_NEXT_COIN_CLAIM, true);
    }

    public boolean isExperimentalModeOn(){
        return getBoolean(EXPERIMENTAL_MODE_ON, false);
    }

    public void setExperimentalModeOn(boolean experimentalModeOn){
        putBoolean(EXPERIMENTAL_MODE_ON, experimentalModeOn);
    }

    public @Nullable
    String retrieveCollectionSortAndFilterOptionsString(String userId) {
        // The options are stored once per user by appending the user id to the key, for example
        // "COLLECTION_SORT_AND_FILTER_OPTIONS42" for user "42". Returns null when that user has
        // none stored.
        return getString(COLLECTION_SORT_AND_FILTER_OPTIONS + userId, null);
    }

    public void storeCollectionSortAndFilterOptionsString(String userId, String filter_options_string){
        putString(COLLECTION_SORT_AND_FILTER_OPTIONS + userId, filter_options_string);
    }


    public void storeCollectionValueOverride(Long override){
        putLong("COLLECTION_VALUE_OVERRIDE", override);
    }

    /**
     * -1 means no override is stored.
     */
    public long retrieveCollectionValueOverride() {
        return getLong("COLLECTION_VALUE_OVERRIDE", -1L);
    }

    /**
     * Each channel has its own key built as "COLLECTION_VALUE/" plus the id, for example
     * "COLLECTION_VALUE/12". An unknown channel reads as -1.
     */
    public void storeChannelCollectionValue(int channelId, long value){
        putLong("COLLECTION_VALUE/" + channelId, value);
    }

    public long retrieveChannelCollectionValue(int channelId){
        return getLong("COLLECTION_VALUE/" + channelId, -1L);
    }

    public void storeCurrentHomePageOrdinal(int currentHomePageOrdinal){
        putInt(CURRENT_HOME_PAGE_KEY, currentHomePageOrdinal);
    }

    /**
     * -1 means no home page has been stored yet.
     */
    public int retrieveCurrentHomePageOrdinal() {
        return getInt(CURRENT_HOME_PAGE_KEY, -1);
    }

    /**
     * Defaults to 0, unlike the other page reads in this class, which use -1.
     */
    public int retrieveHomeTradesSelectedPageId() {
        return getInt(HOME_TRADES_SELECTED_PAGE_ID, 0);
    }

    public void storeHomeTradesSelectedPageId(int homeTradePageId) { putInt(HOME_TRADES_SELECTED_PAGE_ID, homeTradePageId); }

    public void storeHomeFeedSelectedFeedPostsFilterId(int pageId){
        putInt(HOME_FEED_SELECTED_FEED_POSTS_FILTER_ID, pageId);
    }

    public void storeObtaniaSetDisplayModeOrdinal(int currentDisplayModeOrdinal){
        putInt(OBTANIA_SET_LIST_DISPLAY_MODE_KEY, currentDisplayModeOrdinal);
    }

    /**
     * -1 means no display mode has been stored.
     */
    public int retrieveObtaniaSetDisplayModeOrdinal() {
        return getInt(OBTANIA_SET_LIST_DISPLAY_MODE_KEY, -1);
    }

    public void storeJwt(String jwt) {
        putSecureString(JWT_KEY, jwt);
    }

    public String retrieveJwt() {
        return getSecureString(JWT_KEY, "");
    }

    public void storeLocalUserBirthday(Long birthday){
        putLong(COPPA_USER_BIRTHDAY_KEY, birthday);
    }

    /**
     * The stored long 0 stands for "no birthday", so a birthday stored as exactly 0 also reads
     * back as null.
     */
    public @Nullable Long retrieveLocalUserBirthday(){
        long birthday = getLong(COPPA_USER_BIRTHDAY_KEY, 0L);
        return birthday == 0 ? null : birthday;
    }

    public void setBirthdayNeeded(boolean isBirthdayNeeded){
        putBoolean(COPPA_BIRTHDAY_NEEDED_KEY, isBirthdayNeeded);
    }

    /**
     * Defaults to true, so a birthday counts as needed until someone explicitly sets this to
     * false.
     */
    public boolean isBirthdayNeeded(){
        return getBoolean(COPPA_BIRTHDAY_NEEDED_KEY, true);
    }

    public void storeLocalUsername(String localUsername) {
        putString(LOCAL_USERNAME_KEY, localUsername);
    }

    public String retrieveLocalUsername() {
        return getString(LOCAL_USERNAME_KEY, "");
    }

    public void storeLocalUserId(int localUserId){
        putInt(LOCAL_USER_ID_KEY, localUserId);
    }

    /**
     * -1 means no local user is stored. The static getLocalUserId returns this same value.
     */
    public int retrieveLocalUserId() {
        return getInt(LOCAL_USER_ID_KEY, -1);
    }

    public void storeRegisteredToUsername(String username){
        putString(REGISTERED_TO_USERNAME_KEY, username);
    }

    public @Nullable
    String retrieveRegisteredToUsername() {
        return getString(REGISTERED_TO_USERNAME_KEY, null);
    }

    public void storePassword(String passwordOb) {
        putSecureString(PASSWORD_KEY, passwordOb);
    }

    public String retrievePassword() {
        return getSecureString(PASSWORD_KEY, "");
    }

    public void storeQmfPassword(String qmfPasswordOb) {
        putSecureString(QMF_PASSWORD_KEY, qmfPasswordOb);
    }

    public String retrieveQmfPassword() {
        return getSecureString(QMF_PASSWORD_KEY, "");
    }

    public void storeDeveloperCognitoToken(String token){
        putSecureString(DEVELOPER_COGNITO_TOKEN_KEY, token);
    }

    public String retrieveDeveloperCognitoToken(){
        // If no token is stored or it cannot be decrypted, this returns the fixed placeholder text
        // rather than an empty string. clear() reads the token through this method.
        return getSecureString(DEVELOPER_COGNITO_TOKEN_KEY, "No Cognito token stored.");
    }

    public void storeDeveloperCognitoIdentityId(String identityId){
        putSecureString(DEVELOPER_COGNITO_IDENTITY_ID_KEY, identityId);
    }

    public String retrieveDeveloperCognitoIdentityId(){
        return getSecureString(DEVELOPER_COGNITO_IDENTITY_ID_KEY, "No Cognito Identity ID stored.");
    }

    public void storeAmazonSnsEndpointArn(String arn){
        putSecureString(AMAZON_SNS_ENDPOINT_ARN_ID, arn);
    }

    public String retrieveAmazonSnsEndpointArn(){
        // Unlike the other secure reads in this class, this one returns null when nothing usable
        // is stored.
        return getSecureString(AMAZON_SNS_ENDPOINT_ARN_ID, null);
    }

    //Cached after the first successful lookup; empty string when unavailable
    public String retrieveAdvertisingId(){
        String advertisingId = getString(ADVERTISING_ID_KEY, null);
        if(advertisingId == null){
            try {
                // This is a blocking Google Play services call. Any exception it throws, including
                // one from running it on the main thread, is caught and logged. The id is then
                // left uncached, so the next call tries again.
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(ObtaniaApplication.getStaticContext()).getId();
                if(advertisingId != null){
                    putString(ADVERTISING_ID_KEY, advertisingId);
                }
            } catch (Exception e) {
                ObtaniaLog.log("Exception thrown while trying to get the Advertising ID");
                ObtaniaLog.log(e.toString());
            }
        }
        return advertisingId == null ? "" : advertisingId;
    }

    public void storeUserDefaultMessageApp(String defaultMessageApp){
        putString(DEFAULT_MESSAGE_APP, defaultMessageApp);
    }

    /**
     * Writes the literal text "cleared" rather than removing the key.
     * retrieveUserDefaultMessageApp then returns "cleared", not null.
     */
    public void clearDefaultMessageApp(){
        storeUserDefaultMessageApp("cleared");
    }

    public @Nullable
    String retrieveUserDefaultMessageApp() {
        return getString(DEFAULT_MESSAGE_APP, null);
    }

    public void storeLoginAccessToken(String accessToken) {
        putSecureString(ACCESS_TOKEN_KEY, accessToken);
    }

    public void storeLoginType(int loginType) {
        putInt(LOGIN_TYPE_KEY, loginType);
    }

    public int retrieveLoginType() {
        // Returns 2 when no login type has been stored.
        return getInt(LOGIN_TYPE_KEY, 2);
    }

    public void storeEmail(String emailOb) {
        putString(EMAIL_KEY, emailOb);
    }

    public String retrieveEmail() {
        return getString(EMAIL_KEY, "");
    }

    public void setHasShownHighValueFlourish(boolean booleanIsFirstObtaniaSet) {
        putBoolean("HAS_SHOWN_HIGH_VALUE_FLOURISH", booleanIsFirstObtaniaSet);
    }

    public float retrieveShelfieHorizontalScrollThresholdMultiplier() {
        // Returns 1.5 when no multiplier has been stored.
        return getFloat(SHELFIE_HORIZONTAL_SCROLL_THRESHOLD_MULTIPLIER, 1.5F);
    }

    public void storeShelfieHorizontalScrollThresholdMultiplier(float multiplier) {
        // The float is boxed for putFloat, so it is never null here and is always written.
        putFloat(SHELFIE_HORIZONTAL_SCROLL_THRESHOLD_MULTIPLIER, multiplier);
    }

    public Long getLastUpdatedTimestampForTransactionCoinsSummaryModal() {
        // If no timestamp was ever stored, this returns the current time. A fresh install
        // therefore reads as updated just now. The cash variant below behaves the same way.
        return getLong(LISTINGS_TRANSACTION_SUMMARY_MODAL_COINS_TIMESTAMP, System.currentTimeMillis());
    }

    public Long getLastUpdatedTimestampForTransactionCashSummaryModal() {
        return getLong(LISTINGS_TRANSACTION_SUMMARY_MODAL_CASH_TIMESTAMP, System.currentTimeMillis());
    }

    public void updateTimestampForTransactionCoinsSummaryModal(Long currentTimestamp) {
        putLong(LISTINGS_TRANSACTION_SUMMARY_MODAL_COINS_TIMESTAMP, currentTimestamp);
    }

    public void updateTimestampForTransactionCashSummaryModal(Long currentTimestamp) {
        putLong(LISTINGS_TRANSACTION_SUMMARY_MODAL_CASH_TIMESTAMP, currentTimestamp);
    }

    // Trade post creation limits (the older create-trade-post screen checks these before sending)
    private String retrieveTradePostTimestampMillisecondsList() {
        // The timestamps are kept as one comma-separated string, such as "1000,2000". Entry i
        // pairs with entry i of the obtania id list.
        return getString(TRADE_POST_TIMESTAMP_MS_LIST, "");
    }

    private void storeTradePostTimestampMillisecondsList(String timestampMillisecondsList) {
        putString(TRADE_POST_TIMESTAMP_MS_LIST, timestampMillisecondsList);
    }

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
        TradePostCreationResults tradePostCreationResults = new TradePostCreationResults();

        AppPrefs appPrefs = AppPrefs.getInstance();
        StringBuilder tradePostTimestampMillisecondsList = new StringBuilder(appPrefs.retrieveTradePostTimestampMillisecondsList());
        StringBuilder tradePostObtaniaIdList = new StringBuilder(appPrefs.retrieveTradePostObtaniaIdsList());

        String[] timestampTradePostList;
        // The empty-string check is needed because splitting "" returns one empty element. That
        // element would then fail Long.parseLong in the loop below.
        if (TextUtils.isEmpty(tradePostTimestampMillisecondsList.toString())) {
            timestampTradePostList = new String[0];
        }
        else {
            timestampTradePostList = tradePostTimestampMillisecondsList.toString().split(",");
        }

        String[] obtaniaIdTradePostList;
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
            tradePostTimestampMillisecondsList = new StringBuilder(Long.toString(timestampMs));
            // The two lists are replaced by this single post and saved right away, before any
            // window or count check runs.
            tradePostObtaniaIdList = new StringBuilder(Integer.toString(obtaniaId));
            appPrefs.storeTradePostTimestampMillisecondsList(tradePostTimestampMillisecondsList.toString());
            appPrefs.storeTradePostObtaniaIdList(tradePostObtaniaIdList.toString());

            return tradePostCreationResults;// return success
        }

        StringBuilder updatedTimestampTradePostList = new StringBuilder();
        StringBuilder updatedObtaniaIdTradePostList = new StringBuilder();

        // Entries outside the window are dropped from the rebuilt lists. Each entry must parse as
        // a number, or a NumberFormatException leaves this method. Example: stored "1000,2000"
        // with ids "5,7" and a new post of id 9 at 500000. Both differences, 499000 and 498000,
        // are under 900000, so both entries are kept, the count becomes 2, and id 9 is not a
        // duplicate.
        for (int i = 0; i < timestampTradePostList.length; i++) {
            // Only keep posts within the time window
            long timeDiff = timestampMs - Long.parseLong(timestampTradePostList[i]);
            // An entry is inside the window when it is less than 15 minutes (900000 ms) older than
            // the new post.
            if (timeDiff < TradePostCreationResults.MIN_MILLISECONDS_BETWEEN_TRADE_POSTS_FOR_SAME_ITEM) {
                // Same item posted recently
                int foundObtaniaId = Integer.parseInt(obtaniaIdTradePostList[i]);
                // A match with the new obtania id marks the post as not unique. The entry is still
                // kept and still counted.
                if (foundObtaniaId == obtaniaId) {
                    tradePostCreationResults.tradePostIsUnique = false;
                }

                // A comma is added only when the rebuilt list already has an entry, so the result
                // never starts with a separator.
                if (updatedTimestampTradePostList.length() > 0) {
                    updatedTimestampTradePostList.append(",");
                }

                updatedTimestampTradePostList.append(timestampTradePostList[i]);

                if (updatedObtaniaIdTradePostList.length() > 0) {
                    updatedObtaniaIdTradePostList.append(",");
                }
                updatedObtaniaIdTradePostList.append(obtaniaIdTradePostList[i]);

                // This counts every entry kept in the window, whatever its id.
                ++tradePostCreationResults.numberOfUniqueRecentTradePosts;
            }
        }

        // The same test as isSuccess. Only an allowed post is appended and saved, and only then
        // are the pruned lists written back. A refused post leaves the stored lists unchanged,
        // older entries included. Continuing the earlier example, the saved lists become
        // "1000,2000,500000" and "5,7,9".
        if (tradePostCreationResults.tradePostIsUnique && tradePostCreationResults.numberOfUniqueRecentTradePosts < TradePostCreationResults.MAX_NUMBER_OF_UNIQUE_TRADE_POSTS) {
            if (updatedTimestampTradePostList.length() > 0) {
                updatedTimestampTradePostList.append(",");
            }
            updatedTimestampTradePostList.append(Long.toString(timestampMs));

            if (updatedObtaniaIdTradePostList.length() > 0) {
                updatedObtaniaIdTradePostList.append(",");
            }
            updatedObtaniaIdTradePostList.append(Integer.toString(obtaniaId));

            appPrefs.storeTradePostTimestampMillisecondsList(updatedTimestampTradePostList.toString());
            appPrefs.storeTradePostObtaniaIdList(updatedObtaniaIdTradePostList.toString());
        }

        return tradePostCreationResults;
    }

    public static class TradePostCreationResults {
        /**
         * Both limits are static and package-private but not final, so code in this package could
         * change them at run time.
         */
        static int MAX_NUMBER_OF_UNIQUE_TRADE_POSTS = 15;

        static long MIN_MILLISECONDS_BETWEEN_TRADE_POSTS_FOR_SAME_ITEM = 15 * 60 * 1000L; // 15 minutes
        /**
         * Starts as true and is only set to false by the loop in isUserAllowedToCreateTradePost.
         */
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
            StringBuilder stringBuilder = new StringBuilder(ResourceManager.getResourceString(R.string.message_trade_post_creation_failed_windowed_post_count));
            if (!tradePostIsUnique) {
                stringBuilder.append(" ");
                stringBuilder.append(ResourceManager.getResourceString(R.string.message_trade_post_creation_failed_max_item_post_count));
            }
            return stringBuilder.toString();
        }
    }

    public void resetTradePostTimestampsIfThisFunctionHasNeverBeenCalledBefore() {
        // The flag defaults to true, so the lists are reset once and the flag is then stored as
        // false. clear() does not keep this flag, so after a clear the reset runs once more.
        if (getBoolean(TRADE_POST_TIMESTAMPS_HAVE_NOT_BEEN_RESET, true)) {
            resetTradePostTimestamps();
            putBoolean(TRADE_POST_TIMESTAMPS_HAVE_NOT_BEEN_RESET, false);
        }
    }

    public void resetTradePostTimestamps() {
        // Both parallel lists are removed in one edit, so they are never left with mismatched
        // lengths by this reset.
        sharedPreferences.edit()
                .remove(TRADE_POST_OBTANIA_ID_LIST)
                .remove(TRADE_POST_TIMESTAMP_MS_LIST)
                .apply();
    }

    public void storePromptedForUpdatecount(int promptedForUpdateCount) {
        putInt(KEY_GET_PROMPTED_FOR_UPDATE_COUNT, promptedForUpdateCount);
    }

    public int getPromptedForUpdatecount() {
        return getInt(KEY_GET_PROMPTED_FOR_UPDATE_COUNT, 0);
    }

    public void updateImageCacheVersion() {
        // Always writes 1, whatever is stored. getImageCacheVersion returns 0 until this has run
        // once.
        putInt(KEY_IMAGE_CACHE_VERSION, 1);
    }

    public int getImageCacheVersion() {
        return getInt(KEY_IMAGE_CACHE_VERSION, 0);
    }

    public int getCurrentProductionVersionOnPlayStore() {
        // Returns 40812 when no version has been stored.
        return getInt(KEY_CURRENT_VERSION, 40812);
    }

    public void storeCurrentProductionVersionOnPlayStore(int version) {
        putInt(KEY_CURRENT_VERSION, version);
    }

    public int hasFacebookLoginEnabled(){
        // Returns an int status rather than a boolean. -1 means no status has been stored.
        return getInt(KEY_HAS_FACEBOOK_LOGIN, -1);
    }

    public void storeFacebookLoginEnabled(int status){
        putInt(KEY_HAS_FACEBOOK_LOGIN, status);
    }

    public void storeUserRating(int adjustedRating) {
        putInt(COPPA_USER_RATING_KEY, adjustedRating);
    }

    //returns true if this is the first time called
    public boolean checkAndSetIsFirstCollectionValueAnimation() {
        // The flag is read before it is set. Only the first call sees false and so returns true,
        // and every later call returns false.
        boolean userHasSeenCollectionValueAnimation = getBoolean("USER_HAS_SEEN_CV_ANIMATION", false);
        putBoolean("USER_HAS_SEEN_CV_ANIMATION", true);
        return !userHasSeenCollectionValueAnimation;
    }

    public void storeLocalUserJoinDate(long dateCreated) {
        putLong(LOCAL_USER_JOIN_DATE_KEY, dateCreated);
    }

    public long retrieveLocalUserJoinDate() {
        return getLong(LOCAL_USER_JOIN_DATE_KEY, 0L);
    }

    public void lockCommenting() {
        // Stores the current wall-clock time. isCommentingLocked measures its 10-second lock from
        // this time.
        putLong(LAST_COMMENT_TIME, System.currentTimeMillis());
    }

    public boolean isCommentingLocked() {
        long lastCommentTime = getLong(LAST_COMMENT_TIME, 0L);
        // Example: locked at time t, a check at t+4000 gives 4000 < 10000, so commenting is
        // locked. A check at t+12000 is unlocked. With nothing stored the time is 0, so commenting
        // is unlocked. If the clock moves backwards, the difference is negative, which also reads
        // as locked.
        return System.currentTimeMillis() - lastCommentTime < 10000;
    }

    public boolean isNudgeUnviewed(String nudgeKey) {
        // Returns false for any key without reading the preferences.
        return false;
    }

    public void storePaypalEmail(String paypalEmailOb) {
        putString(EMAIL_PAYPAL_KEY, paypalEmailOb);
    }

    public String retrievePaypalEmail() {
        return getString(EMAIL_PAYPAL_KEY, "");
    }

    public boolean hasShownWithdrawalWarning() {
        return getBoolean(KEY_HAS_SHOWN_WITHDRAWAL_WARNING, false);
    }

    public void setHasShownWithdrawalWarning(boolean hasShownWithdrawalWarning) {
        putBoolean(KEY_HAS_SHOWN_WITHDRAWAL_WARNING, hasShownWithdrawalWarning);
    }

    public void storeContactEmail(String userEmailForContact) {
        putString(EMAIL_CONTACT_KEY, userEmailForContact);
    }

    public String retrieveContactEmail() {
        return getString(EMAIL_CONTACT_KEY, "");
    }

    public String getStringForCompleteKey(String key) {
        // Reads any key exactly as given, with "" as the default. SharedPreferences throws
        // ClassCastException if that key holds a non-string value.
        return getString(key, "");
    }
}
