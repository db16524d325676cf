package com.obtania.obtania.classes.viewcontrollers.wallets.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Withdrawing from the cash wallet: the amount step refuses more than the cash available, then takes a fitting amount. */
public class WithdrawJobsTest extends JobTest {
    @Test
    public void amountAboveTheBalanceIsRefusedAndAFittingOneGoesOn() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/cash/stats", "{\"results\":{\"wi\":25.0,\"wi-min\":10}}");
        backend.put("GET", "/coins/stats", "{\"results\":{}}");
        backend.put("GET", "/withdrawals/pending", "{\"results\":null}");
        backend.put("GET", "/withdrawals/config", "{\"results\":{}}");

        WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(), WalletType.Cash);
        WalletActivity wallet = SignedIn.launchStarted(WalletActivity.class);
        waitFor(() -> SignedIn.called("GET", "/cash/stats"));
        WalletFragment walletFragment = null;
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof WalletFragment) walletFragment = (WalletFragment) f;
        }
        assertNotNull(walletFragment);

        WalletWithdrawActivity.Companion.startMeForResult(walletFragment, null);
        WalletWithdrawActivity withdraw = SignedIn.launchStarted(WalletWithdrawActivity.class);
        SignedIn.frames(100);
        EditText amount = withdraw.findViewById(R.id.amount_edit_text);
        TextInputLayout amountLayout = withdraw.findViewById(R.id.amount_layout);

        amount.setText("5000");
        withdraw.findViewById(R.id.next_button).performClick();
        idle();
        assertEquals(withdraw.getString(R.string.you_only_have_arg_available, "$25.00"), String.valueOf(amountLayout.getError()));

        amount.setText("1500");
        withdraw.findViewById(R.id.next_button).performClick();
        idle();
        assertNull(amountLayout.getError());
        waitFor(() -> withdraw.getSupportFragmentManager().findFragmentByTag("WithdrawEmailFrag") != null);
    }
}
