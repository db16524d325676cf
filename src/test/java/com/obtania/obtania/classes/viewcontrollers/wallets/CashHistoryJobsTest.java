/*
 * Checks that the cash wallet's fifth option row opens the transaction history and shows a ledger
 * entry's time. The test registers the paged ledger answer, then `openWallet` stubs the rest of
 * the backend, launches the wallet and taps row 4. The test then waits for the history fragment
 * and its ledger request, and looks for the entry's date and time.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Date;

/** The wallet's transaction history row opens the cash history (cash_ledgers). */
public class CashHistoryJobsTest extends JobTest {
    /**
     * Signs in as user 1001, stubs the stats, pending-withdrawal and ledger calls, starts the cash
     * wallet and taps row 4. The stubs must be in place before launch because the wallet loads
     * them when it starts.
     */
    private WalletActivity openWallet(String user) throws Exception {
        SignedIn.user(1001, user);
        backend.put("GET", "/cash/stats", "{\"results\":{\"wi\":25.0,\"wi-min\":10}}");
        backend.put("GET", "/coins/stats", "{\"results\":{\"c\":400}}");
        backend.put("GET", "/withdrawals/pending", "{\"results\":null}");
        backend.put("GET", "/cash_ledgers", "{\"results\":[]}");
        WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(), WalletType.Cash);
        WalletActivity wallet = SignedIn.launchStarted(WalletActivity.class);
        RecyclerView options = wallet.findViewById(R.id.recycler_view);
        // Waits for more than four rows, so that position 4 exists before the scroll.
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 4);
        SignedIn.frames(100);
        // Scrolling and running frames first lays row 4 out; otherwise
        // `findViewHolderForAdapterPosition` can return null and the click throws.
        options.scrollToPosition(4);
        SignedIn.frames(100);
        options.findViewHolderForAdapterPosition(4).itemView.performClick();
        return wallet;
    }

    @Test
    public void adultOpensCashHistory() throws Exception {
        // A deposit, its "ts" in microseconds as the server sends it.
        backend.put("GET", "/cash_ledgers?start=0&limit=20", "{\"results\":[{\"id\":3,\"id-u\":1001,\"amt\":5.0,\"k\":\"1\",\"ts\":1765000000000000}]}");
        WalletActivity wallet = openWallet(null);
        waitFor(() -> wallet.getSupportFragmentManager().findFragmentByTag("TransactionHistFrag") != null);
        waitFor(() -> SignedIn.called("GET", "/cash_ledgers"));
        // The stubbed ts of 1765000000000000 microseconds divided by 1000 is 1765000000000 ms,
        // formatted as a medium date with a short time in the default locale.
        SignedInJobTest.see(wallet, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(1765000000000L)));
    }
}
