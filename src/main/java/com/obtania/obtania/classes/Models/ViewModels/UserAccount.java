/*
 * Holds an account record: contact and verification fields, the embedded User profile, admin info
 * and a Coins balance. Coin updates copy values into the account's own Coins object instead of
 * replacing it. Guest and admin checks read through to the nested objects.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class UserAccount extends RealmObject
{
    @SerializedName("id")
    public int identifier;
    @SerializedName("email")
    public String email;
    @SerializedName("id-fb")
    public String facebookId;
    @SerializedName("cb")
    public int countBlockedUsers;
    @SerializedName("verified")
    public boolean isVerified;
    @SerializedName("bday")
    public Long birthday;
    public User user;
    @SerializedName("admin")
    public AdminInfo adminInfo;
    public Coins coins;

    public UserAccount()
    {
        this.email = "";
        this.facebookId = "";
        this.user = new User();
        this.coins = new Coins();
    }

    /**
     * Unlike the no-argument constructor, this one writes the identifier into the nested User and
     * into the Coins user id, so all three refer to the same account.
     */
    public UserAccount(int identifier)
    {
        this.email = "";
        this.facebookId = "";
        this.user = new User();
        this.coins = new Coins();
        this.identifier = identifier;
        this.user.identifier = identifier;
        this.coins.realmSet$userId(identifier);
    }

    public Coins getCoins()
    {
        return coins;
    }

    public void setCoins(Coins coins, long currentTimestampMillis)
    {
        // Copies the fields out of the given Coins rather than keeping that object, then records
        // the amount just claimed, which the four-argument overload leaves untouched.
        setCoins(coins.realmGet$obdaDorAmount(), coins.getCoinBalance(), coins.realmGet$millisecondsRemainingUntilObdaDor(), currentTimestampMillis);
        setNumberOfCoinsJustClaimed(coins.realmGet$obdaDorAmountNow());
    }

    public void setCoins(int claimAmount, long currentBalance, long millisecondsRemainingUntilObdaDor, long currentTimestampMillis)
    {
        this.coins.realmSet$obdaDorAmount(claimAmount);
        // The balance goes through Coins.setCoinBalance together with the current time instead of
        // being written as a plain field.
        this.coins.setCoinBalance(currentBalance, currentTimestampMillis);
        this.coins.realmSet$millisecondsRemainingUntilObdaDor(millisecondsRemainingUntilObdaDor);
    }

    public long getCoinBalance()
    {
        return coins.getCoinBalance();
    }

    public boolean isGuest()
    {
        // A missing User counts as not a guest.
        return (user != null && user.isGuest());
    }

    public void setNumberOfCoinsJustClaimed(int num)
    {
        this.coins.realmSet$obdaDorAmountNow(num);
    }

    public int getIdentifier()
    {
        return identifier;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFacebookId()
    {
        return facebookId;
    }

    public int getCountBlockedUsers()
    {
        return countBlockedUsers;
    }

    public boolean isVerified()
    {
        return isVerified;
    }

    public Long getBirthday()
    {
        return birthday;
    }

    public User getUser()
    {
        return user;
    }

    public boolean isAdmin()
    {
        // Returns false when no admin info was received; otherwise only an admin type of exactly 1
        // qualifies.
        return adminInfo != null && adminInfo.getAdminType() == 1;
    }
}
