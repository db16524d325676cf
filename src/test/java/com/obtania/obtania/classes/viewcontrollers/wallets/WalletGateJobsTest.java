package com.obtania.obtania.classes.viewcontrollers.wallets;

import androidx.fragment.app.FragmentActivity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;

/**
 * The cash wallet's age gates: who may deposit, and what a withdrawal request meets first (the account's age, then,
 * without an identity check, the under-18 warning or the cash-account sheet).
 */
public class WalletGateJobsTest extends SignedInJobTest {
    private static final long YEAR = 365L * 86400000L;

    @Rule
    public TestName test = new TestName();

    /** The user each case needs: a 10 or 15 year old, an identity-checked adult (kyc 2), or an adult (the backend sends birthdays in microseconds). */
    @Override
    protected String me() {
        String name = test.getMethodName();
        long now = System.currentTimeMillis();
        if (name.startsWith("aChild")) return "\"bday\": " + (now - 10 * YEAR - 30 * 86400000L) * 1000;
        if (name.startsWith("aTeen")) return "\"bday\": " + (now - 15 * YEAR - 30 * 86400000L) * 1000;
        if (name.startsWith("anIdentityChecked")) return "\"kyc\": 2";
        return "";
    }

    private FragmentActivity wallet(String cashStats) throws Exception {
        backend.put("GET", "/cash/stats", "{\"results\": {\"id\": 1001, " + cashStats + "}}");
        backend.put("GET", "/coins/stats", "{\"results\": {}}");
        backend.put("GET", "/withdrawals/pending", "{\"results\": null}");
        WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(), WalletType.Cash);
        FragmentActivity wallet = launch(nextStarted());
        see(wallet, text(R.string.request_withdrawal));
        return wallet;
    }

    private static void shows(FragmentActivity wallet, String tag) throws InterruptedException {
        waitFor(() -> wallet.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getChildFragmentManager().findFragmentByTag(tag) != null));
    }

    @Test
    public void aChildCannotDeposit() throws Exception {
        FragmentActivity wallet = wallet("\"wi\": 0");
        tapText(wallet, text(R.string.deposit_cash));
        shows(wallet, "CashAcctNotOldEnoughFrg");
    }

    @Test
    public void aNewAccountCannotWithdrawYet() throws Exception {
        long fiveDaysAheadMicros = (System.currentTimeMillis() + 5 * 86400000L) * 1000;
        FragmentActivity wallet = wallet("\"wi\": 50, \"wi-min\": 10, \"ts-min\": " + fiveDaysAheadMicros);
        tapText(wallet, text(R.string.request_withdrawal));
        shows(wallet, "WalletWithdrawAcctAgeLimFrg");
    }

    @Test
    public void aTeenWithoutIdentityCheckIsWarnedBeforeWithdrawing() throws Exception {
        FragmentActivity wallet = wallet("\"wi\": 50, \"wi-min\": 10");
        tapText(wallet, text(R.string.request_withdrawal));
        shows(wallet, "CashAcctWtdrwlFrg");
    }

    @Test
    public void anAdultWithoutIdentityCheckIsOfferedTheCashAccount() throws Exception {
        FragmentActivity wallet = wallet("\"wi\": 50, \"wi-min\": 10");
        tapText(wallet, text(R.string.request_withdrawal));
        shows(wallet, "CashAccountDF");
    }

    /** The identity check signed in with (the sign-in answer's "kyc") lets the user past to the withdrawal minimum. */
    @Test
    public void anIdentityCheckedUserBelowTheMinimumMeetsTheWithdrawalLimit() throws Exception {
        FragmentActivity wallet = wallet("\"wi\": 5, \"wi-min\": 10");
        tapText(wallet, text(R.string.request_withdrawal));
        shows(wallet, "WalletWithdrawLimitFrg");
    }
}
