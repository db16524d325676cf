package com.obtania.obtania.classes.viewcontrollers.wallets;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The wallet hub: the cash wallet loads the cash and coin statistics and the pending withdrawals. */
public class WalletJobsTest extends JobTest {
    @Test
    public void opensCashWallet() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/cash/stats", "{\"results\":{}}");
        backend.put("GET", "/coins/stats", "{\"results\":{}}");
        backend.put("GET", "/withdrawals/pending", "{\"results\":null}");

        WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(), WalletType.Cash);
        SignedIn.launchStarted(WalletActivity.class);
        waitFor(() -> SignedIn.called("GET", "/cash/stats"));
        waitFor(() -> SignedIn.called("GET", "/withdrawals/pending"));
        waitFor(() -> SignedIn.called("GET", "/coins/stats"));
    }
}
