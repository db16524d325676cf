package com.obtania.obtania.classes.viewcontrollers.users.coins;

import android.os.Bundle;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.users.profile.StandaloneCoinListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The coin store: the coin list loads the coin products and the special offers. */
public class CoinStoreJobsTest extends JobTest {
    @Test
    public void opensCoinStore() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/products", "{\"results\":[]}");
        backend.put("GET", "/special_products", "{\"results\":[]}");

        StandaloneCoinListActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), new Bundle());
        SignedIn.launchStarted(StandaloneCoinListActivity.class);
        waitFor(() -> SignedIn.called("GET", "/products"));
        waitFor(() -> SignedIn.called("GET", "/special_products"));
    }
}
