/*
 * Covers the cash wallet's gates with a different signed-in user and cash stats for each case.
 * `me()` picks the user from the running test's method-name prefix, so renaming a test changes who
 * signs in. `wallet()` stubs the stats and launches the cash wallet. Each test then taps deposit
 * or withdrawal and waits, through `shows()`, for a sheet with a given tag. `bodyShows()` checks
 * the text of sheets that carry a body and a button.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

/**
 * The cash wallet's age gates: who may deposit, and what a withdrawal request meets first (the account's age, then,
 * without an identity check, the under-18 warning or the cash-account sheet).
 */
public class WalletGateJobsTest extends SignedInJobTest {
    /**
     * A year as 365 days in milliseconds, ignoring leap days.
     */
    private static final long YEAR = 365L * 86400000L;

    /**
     * Gives `me()` the name of the test method being run.
     */
    @Rule
    public TestName test = new TestName();

    /** The user each case needs: a 10 or 15 year old, an identity-checked adult (kyc 2), or an adult (the backend sends birthdays in microseconds). */
    @Override
    protected String me() {
        String name = test.getMethodName();
        long now = System.currentTimeMillis();
        // Ten years plus a 30-day margin, because `YEAR` ignores the two or three leap days in
        // that span. The milliseconds are multiplied by 1000 to give microseconds.
        if (name.startsWith("aChild")) return "\"bday\": " + (now - 10 * YEAR - 30 * 86400000L) * 1000;
        if (name.startsWith("aTeen")) return "\"bday\": " + (now - 15 * YEAR - 30 * 86400000L) * 1000;
        if (name.startsWith("anIdentityChecked")) return "\"kyc\": 2";
        // Tests that match no prefix get nothing added: no birthday and no kyc.
        return "";
    }

    private FragmentActivity wallet(String cashStats) throws Exception {
        // The given members are spliced into the stats object after `"id": 1001`, so each one must
        // be a complete JSON member.
        backend.put("GET", "/cash/stats", "{\"results\": {\"id\": 1001, " + cashStats + "}}");
        backend.put("GET", "/coins/stats", "{\"results\": {}}");
        backend.put("GET", "/withdrawals/pending", "{\"results\": null}");
        WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(), WalletType.Cash);
        FragmentActivity wallet = launch(nextStarted());
        // Waiting for the withdrawal label ensures the wallet has drawn its options before a test
        // taps one.
        see(wallet, text(R.string.request_withdrawal));
        return wallet;
    }

    private static Fragment shows(FragmentActivity wallet, String tag) throws InterruptedException {
        // A one-element array lets the lambda store what it finds, since a lambda cannot assign a
        // local variable.
        Fragment[] sheet = new Fragment[1];
        // Searches only the child managers of top-level fragments, so a sheet added straight to
        // the activity would never be found.
        waitFor(() -> (sheet[0] = wallet.getSupportFragmentManager().getFragments().stream()
                .map(f -> f.getChildFragmentManager().findFragmentByTag(tag)).filter(Objects::nonNull).findFirst().orElse(null)) != null);
        return sheet[0];
    }

    /** Waits until the sheet's body shows each value, and its button has a word. */
    private static void bodyShows(Fragment sheet, String... values) throws InterruptedException {
        TextView body = sheet.requireView().findViewById(R.id.body_text_view);
        // Each value is matched with `contains`, in any order; the wait lasts until all of them
        // appear.
        waitFor(() -> Arrays.stream(values).allMatch(body.getText().toString()::contains));
        assertTrue(((TextView) sheet.requireView().findViewById(R.id.material_button)).getText().length() > 0);
    }

    @Test
    public void aChildCannotDeposit() throws Exception {
        // A zero balance with the 10-year-old user.
        FragmentActivity wallet = wallet("\"wi\": 0");
        tapText(wallet, text(R.string.deposit_cash));
        TextView description = shows(wallet, "CashAcctNotOldEnoughFrg").requireView().findViewById(R.id.description_text_view);
        see(wallet, text(R.string.Got_it));
        // The date-of-birth line links to the cash account's support page.
        URLSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class);
        // `links[0]` throws if the description has no link, which also fails the test.
        assertEquals(text(R.string.obtania_link_cash_account_support), links[0].getURL());
    }

    @Test
    public void aNewAccountCannotWithdrawYet() throws Exception {
        long now = System.currentTimeMillis();
        // The extra hour is added to both `ts-min` and `age-min`, so it cancels out of the account
        // age. Both values are then converted to microseconds.
        long fiveDaysAheadMicros = (now + 5 * 86400000L + 3600000L) * 1000;
        // Created 21 days ago: the earliest withdrawal less the age it needs.
        FragmentActivity wallet = wallet("\"wi\": 50, \"wi-min\": 10, \"ts-min\": " + fiveDaysAheadMicros
                + ", \"age-min\": " + (26 * 86400000L + 3600000L) * 1000 + ", \"age-min-dep\": " + 30 * 86400000L * 1000);
        tapText(wallet, text(R.string.request_withdrawal));
        Fragment sheet = shows(wallet, "WalletWithdrawAcctAgeLimFrg");
        bodyShows(sheet, text(R.string.x_days, 26), text(R.string.x_more_days, 5));
        // The account age traces as (now + 5d + 1h) − (26d + 1h) = now − 21 days. That gives "21
        // days" here and a join date 21 days back.
        assertEquals(text(R.string.x_days, 21), ((TextView) sheet.requireView().findViewById(R.id.account_age_value_text_view)).getText().toString());
        // The join date is expected in the default locale's short date format.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(now - 21 * 86400000L)),
                ((TextView) sheet.requireView().findViewById(R.id.join_date_value_text_view)).getText().toString());
    }

    @Test
    public void aTeenWithoutIdentityCheckIsWarnedBeforeWithdrawing() throws Exception {
        // A balance of 50 is above the minimum of 10, so the sheet comes from the 15-year-old's
        // missing identity check, not from the amount.
        FragmentActivity wallet = wallet("\"wi\": 50, \"wi-min\": 10");
        tapText(wallet, text(R.string.request_withdrawal));
        shows(wallet, "CashAcctWtdrwlFrg");
    }

    @Test
    public void anAdultWithoutIdentityCheckIsOfferedTheCashAccount() throws Exception {
        // Same stats as the teen case; only the user from `me()` differs.
        FragmentActivity wallet = wallet("\"wi\": 50, \"wi-min\": 10");
        tapText(wallet, text(R.string.request_withdrawal));
        shows(wallet, "CashAccountDF");
    }

    /** The identity check signed in with (the sign-in answer's "kyc") lets the user past to the withdrawal minimum. */
    @Test
    public void anIdentityCheckedUserBelowTheMinimumMeetsTheWithdrawalLimit() throws Exception {
        // A balance of 5 under a minimum of 10; the body should show both amounts as dollars with
        // two decimals.
        FragmentActivity wallet = wallet("\"wi\": 5, \"wi-min\": 10");
        tapText(wallet, text(R.string.request_withdrawal));
        bodyShows(shows(wallet, "WalletWithdrawLimitFrg"), "$10.00", "$5.00");
    }
}
