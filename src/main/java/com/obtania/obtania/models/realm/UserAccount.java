/*
 * Holds a user's locally stored account as a Realm object, with fields filled from the JSON keys
 * named in the SerializedName annotations. Code reads and writes the fields through
 * realmGet$/realmSet$ accessor pairs. Both constructors give email and the id-fb string empty
 * values and create a fresh User and Coins, so the helper methods can use user and coins without
 * null checks. The id constructor also copies its id into the nested user and coins. The coin
 * helpers forward to Coins, passing a current-time value along with each balance change.
 */
package com.obtania.obtania.models.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_models_realm_UserAccountRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

/**
 * Implementing the Realm proxy interface sends field access through the realmGet$/realmSet$
 * methods, which a managed proxy overrides to read the database; for that reason the helpers below
 * call the accessors rather than touching fields.
 */
public class UserAccount extends RealmObject implements com_obtania_obtania_models_realm_UserAccountRealmProxyInterface {
    @SerializedName("id")
    @PrimaryKey
    public int identifier;
    @SerializedName("email")
    public String email;
    @SerializedName("verified")
    public boolean isVerified;
    @SerializedName("cb")
    public int countBlockedUsers;
    public User user;
    public Coins coins;
    @SerializedName("bday")
    public Long birthday;
    @SerializedName("admin")
    public AdminInfo adminInfo;
    @SerializedName("id-fb")
    public String facebookId;

    public UserAccount() {
        // Only a managed proxy needs its object context injected before the setters below run; a
        // plain instance skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$email("");
        realmSet$facebookId("");
        realmSet$user(new User());
        realmSet$coins(new Coins());
    }

    public long getCoinBalance() {
        // Depends on coins being non-null, which both constructors ensure; if coins is later set
        // to null, this call throws.
        return realmGet$coins().getCoinBalance();
    }

    public Coins getCoins() {
        return realmGet$coins();
    }

    public String getEmail() {
        return realmGet$email();
    }

    public int getIdentifier() {
        return realmGet$identifier();
    }

    public User getUser() {
        return realmGet$user();
    }

    public boolean isAdmin() {
        // Admin status needs both a non-null adminInfo and adminType exactly 1, so a null
        // adminInfo or any other type gives false.
        return (realmGet$adminInfo() != null && realmGet$adminInfo().getAdminType() == 1);
    }

    public boolean isGuest() {
        // A null user counts as not a guest.
        return (realmGet$user() != null && realmGet$user().isGuest());
    }

    /**
     * obdaDorAmount and the remaining-time field are assigned directly, while the balance goes
     * through setCoinBalance together with the caller's time value.
     */
    public void setCoins(int obdaDorAmount, long coinBalance, long millisecondsRemainingUntilObdaDor, long currentTimeMillis) {
        realmGet$coins().obdaDorAmount = obdaDorAmount;
        realmGet$coins().setCoinBalance(coinBalance, currentTimeMillis);
        realmGet$coins().millisecondsRemainingUntilObdaDor = millisecondsRemainingUntilObdaDor;
    }

    public void subtractCoinAmount(long coinAmountToSubtract) {
        // Negates the amount before adjusting, so subtracting 30 calls adjustCoinBalance(-30,
        // now).
        realmGet$coins().adjustCoinBalance(-coinAmountToSubtract, System.currentTimeMillis());
    }

    public void updateCoinAmount(long coinBalance) {
        // Sets the balance to this absolute value, unlike subtractCoinAmount, which applies a
        // relative change.
        realmGet$coins().setCoinBalance(coinBalance, System.currentTimeMillis());
    }

    public UserAccount(int identifier) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$email("");
        realmSet$facebookId("");
        realmSet$user(new User());
        realmSet$coins(new Coins());
        realmSet$identifier(identifier);
        // The nested user and coins get the same id, so all three objects refer to one owner.
        realmGet$user().identifier = identifier;
        realmGet$coins().userId = identifier;
    }

    @Override
    public AdminInfo realmGet$adminInfo() {
        return adminInfo;
    }

    @Override
    public Long realmGet$birthday() {
        return birthday;
    }

    @Override
    public Coins realmGet$coins() {
        return coins;
    }

    @Override
    public int realmGet$countBlockedUsers() {
        return countBlockedUsers;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$facebookId() {
        return facebookId;
    }

    @Override
    public int realmGet$identifier() {
        return identifier;
    }

    @Override
    public boolean realmGet$isVerified() {
        return isVerified;
    }

    @Override
    public User realmGet$user() {
        return user;
    }

    @Override
    public void realmSet$adminInfo(AdminInfo adminInfo) {
        this.adminInfo = adminInfo;
    }

    @Override
    public void realmSet$birthday(Long birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$coins(Coins coins) {
        this.coins = coins;
    }

    @Override
    public void realmSet$countBlockedUsers(int countBlockedUsers) {
        this.countBlockedUsers = countBlockedUsers;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$facebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    @Override
    public void realmSet$identifier(int identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$isVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    @Override
    public void realmSet$user(User user) {
        this.user = user;
    }
}
