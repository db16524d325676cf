/*
 * Persisted coin record for one user, holding the balance plus several related counters and a
 * remaining-time value. Balance writes from outside go through a timestamp gate kept in one static
 * field. That field is shared by every Coins instance in the process, so an update to one record
 * affects which later updates any other record accepts.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_CoinsRealmProxyInterface;

public class Coins extends RealmObject implements com_obtania_obtania_Classes_Models_ViewModels_CoinsRealmProxyInterface {

	@SerializedName("id")
	public int userId;

	@SerializedName("ts-ccl")
	public long millisecondsRemainingUntilObdaDor;

	@SerializedName("ccl")
	public int obdaDorAmount;

	@SerializedName("ccln")
	public int obdaDorAmountNow;

	@SerializedName("c")
	private long coins;

	/**
	 * Shared by all instances and, being static, not persisted by Realm, so it starts at zero in
	 * each process and lets the first timestamped update through.
	 */
	private static long lastCoinBalanceUpdateTimestampMilliseconds = 0L;

	public Coins() {
		realmSet$millisecondsRemainingUntilObdaDor(0L);
		realmSet$obdaDorAmount(0);
		realmSet$obdaDorAmountNow(0);
		realmSet$userId(0);
		setCoinBalance(0L);
	}

	public Coins(int userId) {
		realmSet$millisecondsRemainingUntilObdaDor(0L);
		realmSet$obdaDorAmount(0);
		realmSet$obdaDorAmountNow(0);
		setCoinBalance(0L);
		realmSet$userId(userId);
	}

	public long getCoinBalance() {
		return realmGet$coins();
	}

	public void setCoinBalance(long coinBalance, long coinBalanceTimeStampInMilliseconds) {
		//accept the balance if its timestamp is AFTER the lastCoinBalanceUpdateTimestampMilliseconds, or at least a minute away from it
		if (coinBalanceTimeStampInMilliseconds > lastCoinBalanceUpdateTimestampMilliseconds
				|| Math.abs(coinBalanceTimeStampInMilliseconds - lastCoinBalanceUpdateTimestampMilliseconds) >= 60000L) {
			// Example with a last accepted time of 100000: a time of 70000 is rejected, being
			// older and only 30000 apart. A time of 30000 is accepted and moves the stored time
			// back to 30000.
			setCoinBalance(coinBalance);

			//update our timestamp
			lastCoinBalanceUpdateTimestampMilliseconds = coinBalanceTimeStampInMilliseconds;

		}
	}

	private void setCoinBalance(long coinBalance) {
		realmSet$coins(coinBalance);
	}

	/**
	 * Adds the adjustment to the stored balance and passes the sum through the same timestamp
	 * gate, so a rejected adjustment is dropped rather than kept for later.
	 */
	public void adjustCoinBalance(long coinAmountAdjustment, long coinTheTimeSeOfTheAdjustment) {
		long newCoinBalance = realmGet$coins();
		newCoinBalance = newCoinBalance + coinAmountAdjustment;

		setCoinBalance(newCoinBalance, coinTheTimeSeOfTheAdjustment);
	}

	public int realmGet$obdaDorAmount() {
		return obdaDorAmount;
	}

	public int realmGet$obdaDorAmountNow() {
		return obdaDorAmountNow;
	}

	public long realmGet$coins() {
		return coins;
	}

	public long realmGet$millisecondsRemainingUntilObdaDor() {
		return millisecondsRemainingUntilObdaDor;
	}

	public int realmGet$userId() {
		return userId;
	}

	public void realmSet$obdaDorAmount(int obdaDorAmount) {
		this.obdaDorAmount = obdaDorAmount;
	}

	public void realmSet$obdaDorAmountNow(int obdaDorAmountNow) {
		this.obdaDorAmountNow = obdaDorAmountNow;
	}

	public void realmSet$coins(long coins) {
		this.coins = coins;
	}

	public void realmSet$millisecondsRemainingUntilObdaDor(long millisecondsRemainingUntilObdaDor) {
		this.millisecondsRemainingUntilObdaDor = millisecondsRemainingUntilObdaDor;
	}

	public void realmSet$userId(int userId) {
		this.userId = userId;
	}
}
