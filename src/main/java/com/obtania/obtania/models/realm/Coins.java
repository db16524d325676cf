/*
 * Holds a user's coin balance and related counters as a Realm record mapped from short JSON keys.
 * Balance writes go through setCoinBalance, which drops stale updates by comparing their
 * timestamps with one timestamp shared across every instance.
 */
package com.obtania.obtania.models.realm;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Coins extends RealmObject {
    /**
     * Name of the primary key field, for Realm queries by user.
     */
    public static final String COLUMN_USER_ID = "userId";

    @SerializedName("id")
    @PrimaryKey
    public int userId;

    @SerializedName("ts-ccl")
    public long millisecondsRemainingUntilObdaDor;

    @SerializedName("ccl")
    public int obdaDorAmount;

    @SerializedName("ccln")
    public int obdaDorAmountNow;

    @SerializedName("c")
    private long coins;

    public long getCoinBalance() {
        return coins;
    }

    /**
     * Static, so one value is shared by every Coins object, whichever user it belongs to.
     */
    private static long lastCoinBalanceUpdateTimestampMilliseconds;

    /**
     * Ignores updates that are not newer than the last one, unless they are at least a minute apart.
     */
    public void setCoinBalance(long changedCoinAmount, long timestampMilliseconds) {
        // Example: last stamp 100000 and new stamp 70000 is not newer and only 30000 ms apart, so
        // it is ignored; a new stamp of 30000 is 70000 ms older and is applied.
        if (timestampMilliseconds > lastCoinBalanceUpdateTimestampMilliseconds
                || Math.abs(timestampMilliseconds - lastCoinBalanceUpdateTimestampMilliseconds) >= DateUtils.MINUTE_IN_MILLIS) {
            this.coins = changedCoinAmount;
            lastCoinBalanceUpdateTimestampMilliseconds = timestampMilliseconds;
        }
    }

    /**
     * Goes through the same timestamp filter, so a stale adjustment is dropped like any other set.
     */
    public void adjustCoinBalance(long changedCoinAmount, long timestampMilliseconds) {
        setCoinBalance(coins + changedCoinAmount, timestampMilliseconds);
    }

    public Coins() {
        this.userId = 0;
        this.millisecondsRemainingUntilObdaDor = 0;
        this.obdaDorAmount = 0;
        this.obdaDorAmountNow = 0;
        this.coins = 0;
    }
}
