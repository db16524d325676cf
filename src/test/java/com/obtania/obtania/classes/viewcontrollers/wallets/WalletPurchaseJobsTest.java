package com.obtania.obtania.classes.viewcontrollers.wallets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying cash: the cash wallet's deposit row opens the add-funds page, which asks for the cash products (products/cash).
 * Play's billing isn't on this machine: no product gets its store details, so the page lists none and no purchase
 * starts here; purchasing without an amount only asks for one.
 */
public class WalletPurchaseJobsTest extends SignedInJobTest {
    @Test
    public void depositListsTheCashProductsAndAsksForAnAmount() throws Exception {
        backend.put("GET", "/cash/stats", "{\"results\": {\"id\": 1001, \"fee-dep-pct\": 5}}");
        backend.put("GET", "/coins/stats", "{\"results\": {}}");
        backend.put("GET", "/withdrawals/pending", "{\"results\": null}");
        backend.put("GET", "/products/cash", "{\"results\": [{\"id\": 5, \"cod\": \"cash_5\", \"t\": \"Five dollars\", \"st\": 1,"
                + " \"price\": 4.99, \"c\": 0, \"ts-x\": 0, \"so\": false}]}");
        WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(), WalletType.Cash);
        Activity wallet = launch(nextStarted());
        see(wallet, text(R.string.deposit_cash));
        tapText(wallet, text(R.string.deposit_cash));
        waitFor(() -> called("GET", "/products/cash"));
        see(wallet, text(R.string.add_funds));

        // Purchase with no amount picked only asks for one.
        tapText(wallet, text(R.string.purchase));
        assertEquals(text(R.string.please_select_an_amount), ShadowToast.getTextOfLatestToast());
    }
}
