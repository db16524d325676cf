/*
 * Sets backend coin products and a single store product, connects the fake store, then opens the
 * standalone coin list. The list should show only products the store knows about, with the store's
 * price. Buying takes two taps on the price. A buy that fails for lack of cash must offer a
 * deposit and leave the stored coin balance unchanged.
 */
package com.obtania.obtania.classes.viewcontrollers.users.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.users.profile.StandaloneCoinListActivity;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The coin store: the coin list shows the backend's coin products that the phone's store sells (with their prices);
 * buying one pays from the wallet's cash (products/{id}/buy), and with too little cash it offers a deposit.
 */
public class CoinStoreJobsTest extends SignedInJobTest {
    @Test
    public void listsTheStoreProductsAndBuyingWithoutCashOffersADeposit() throws Exception {
        // Two backend products, coins_100 and coins_gone, but only one of them gets store details
        // below.
        backend.put("GET", "/products", "{\"results\":[{\"id\":1,\"cod\":\"coins_100\",\"t\":\"100 Coins\",\"st\":1,\"price\":0.99,\"c\":100,\"ts-x\":0,\"so\":false},"
                + "{\"id\":2,\"cod\":\"coins_gone\",\"t\":\"Gone Coins\",\"st\":1,\"price\":1.99,\"c\":300,\"ts-x\":0,\"so\":false}]}");
        backend.put("GET", "/special_products", "{\"results\":[]}");
        // A buy is refused with HTTP 400 and the backend's "Not enough cash" error, which should
        // lead to the deposit offer.
        backend.put("POST", "/products/1/buy", 400, "{\"error\": {\"code\": -2087, \"message\": \"Not enough cash\"}}");
        backend.put("GET", "/cash/stats", "{\"results\": {\"id\": 1001, \"fee-dep-pct\": 5}}");
        // The store sells only coins_100; a product it has no details for isn't listed.
        billing.product("coins_100", "inapp", "0.99", "100 Coins");

        // The store is connected before the screen starts, so the product query can find
        // coins_100's details.
        storeConnected();
        StandaloneCoinListActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), new Bundle());
        Activity store = launch(nextStarted());
        see(store, "100 Coins");
        see(store, "$0.99");
        // findText returns null when no view shows the text, so this proves the product without
        // store details is missing.
        assertNull(findText(store.getWindow().getDecorView(), "Gone Coins"));

        // The price asks for a second tap (it turns to "BUY") before it buys.
        long coins = AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance()).getCoinBalance();
        tapText(store, "$0.99");
        see(store, text(R.string.BUY));
        tapText(store, text(R.string.BUY));
        waitFor(() -> called("POST", "/products/1/buy"));
        see(store, text(R.string.deposit_cash));
        // The balance read before the taps must be unchanged, since the refused buy must not
        // credit any coins.
        assertEquals(coins, AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance()).getCoinBalance());
    }
}
