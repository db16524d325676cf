/*
 * Checks the two wallet kinds against recorded backend answers. The cash wallet is started
 * directly and must request both the cash statistics and the pending withdrawals. The coin wallet
 * is reached through the settings screen's row and must show the conversion offer without the
 * deposit row. Each test registers its answers with backend.put before anything is launched,
 * because the screens send their requests while starting.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.settings.SettingsFragment;
import com.obtania.obtania.classes.viewcontrollers.settings.StandaloneSettingsActivity;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallet hub: the cash wallet loads the cash statistics and the pending withdrawals; the coin wallet (the
 * settings' old coin wallet row) shows the coin rows.
 */
public class WalletJobsTest extends SignedInJobTest {
    @Test
    public void opensCashWallet() throws Exception {
        // Empty results are enough, since the test only waits for the two requests and checks
        // nothing drawn from them.
        backend.put("GET", "/cash/stats", "{\"results\":{}}");
        backend.put("GET", "/withdrawals/pending", "{\"results\":null}");

        WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(), WalletType.Cash);
        SignedIn.launchStarted(WalletActivity.class);
        waitFor(() -> SignedIn.called("GET", "/cash/stats"));
        waitFor(() -> SignedIn.called("GET", "/withdrawals/pending"));
    }

    @Test
    public void coinWalletOffersTheCoinConversionNotTheCashRows() throws Exception {
        // The "cccc-rem" value of 2 is the number the arg_conversions_left text is expected to
        // show below.
        backend.put("GET", "/coins/stats", "{\"results\":{\"c\":400,\"cccc-rem\":2}}");
        StandaloneSettingsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), SettingsFragment.Companion.getLaunchBundle());
        Activity settings = launch(nextStarted());
        see(settings, text(R.string.Old_Coin_Wallet));
        tapText(settings, text(R.string.Old_Coin_Wallet));
        Activity wallet = launch(nextStarted(settings));
        see(wallet, text(R.string.Convert_Coins_To_Cash));
        see(wallet, text(R.string.arg_conversions_left, 2));
        // A null from findText over the whole decor view is taken as the cash deposit row being
        // absent from the coin wallet.
        assertNull(findText(wallet.getWindow().getDecorView(), text(R.string.deposit_cash)));
    }
}
