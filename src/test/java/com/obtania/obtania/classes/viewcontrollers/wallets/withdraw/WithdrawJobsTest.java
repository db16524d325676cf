/*
 * Exercises the withdrawal flow from the cash wallet through its amount, email and confirmation
 * steps. Each step is a fragment found by its tag: WithdrawAmtFrag, WithdrawEmailFrag and
 * WalletWthdrwCnfrmFrag. The withdraw helper stubs the wallet reads, opens the wallet and taps the
 * given row, so every test starts on the amount step. A "null" pending withdrawal gives the
 * request row, and PENDING gives the edit-or-cancel row. Each test stubs the write it expects
 * (POST, PUT or DELETE), then checks both the request the backend recorded and the screen the app
 * moves to.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Withdrawing from the cash wallet (an identity-checked user with $25.00 to withdraw, $10.00 at least): the wallet's
 * withdrawal row, the amount step, the email step, the request (POST withdrawals, or PUT / DELETE withdrawals/{id} for
 * a pending one), the confirmation.
 */
public class WithdrawJobsTest extends SignedInJobTest {
    /**
     * Its id 31 is the path segment of the PUT and DELETE stubs below, and its amt 15.0 is what
     * the amount step must prefill as $15.00.
     */
    private static final String PENDING = "{\"id\": 31, \"id-u\": 1001, \"amt\": 15.0, \"email\": \"me@example.com\", \"paypal\": \"pay@example.com\"}";

    /**
     * Supplies the user field "kyc": 2, the identity-checked state the class comment describes and
     * every test here starts from.
     */
    @Override
    protected String me() {
        return "\"kyc\": 2";
    }

    /** The wallet's withdrawal row (its text for a new or a pending withdrawal) opens the withdrawal's amount step. */
    private static FragmentActivity withdraw(String pending, String row) throws Exception {
        // "wi" 25.0 and "wi-min" 10 are the available and minimum amounts; the amount errors below
        // show them as $25.00 and $10.00.
        backend.put("GET", "/cash/stats", "{\"results\": {\"id\": 1001, \"wi\": 25.0, \"wi-min\": 10}}");
        backend.put("GET", "/coins/stats", "{\"results\": {}}");
        // pending is spliced into the JSON as text, so callers pass the string "null" or an
        // object, never a Java null.
        backend.put("GET", "/withdrawals/pending", "{\"results\": " + pending + "}");
        backend.put("GET", "/withdrawals/config", "{\"results\": {}}");
        WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(), WalletType.Cash);
        FragmentActivity wallet = launch(nextStarted());
        see(wallet, row);
        tapText(wallet, row);
        FragmentActivity withdraw = launch(nextStarted());
        // The amount fragment is attached after the activity starts, so this wait keeps callers
        // from looking up its views too early.
        waitFor(() -> withdraw.getSupportFragmentManager().findFragmentByTag("WithdrawAmtFrag") != null);
        return withdraw;
    }

    private static void next(Activity withdraw) {
        tapText(withdraw, text(R.string.Next));
    }

    /** The amount rules: an empty amount, one under the minimum and one over the cash available are refused. */
    @Test
    public void emptyTooSmallOrTooLargeAmountsAreRefused() throws Exception {
        FragmentActivity withdraw = withdraw("null", text(R.string.request_withdrawal));
        EditText amount = withdraw.findViewById(R.id.amount_edit_text);
        TextInputLayout amountLayout = withdraw.findViewById(R.id.amount_layout);
        // Next is tapped on every poll until the error is no longer the ERROR_SUBCODE_UNDEFINED
        // text; no error at all also ends the wait, since String.valueOf turns it into "null".
        waitFor(() -> {
            next(withdraw);
            return !text(R.string.ERROR_SUBCODE_UNDEFINED).contentEquals(String.valueOf(amountLayout.getError()));
        });
        assertEquals(text(R.string.error_field_cannot_be_empty), String.valueOf(amountLayout.getError()));

        // The field is read in cents: "500" is $5.00, under the $10.00 minimum, and "5000" below
        // is $50.00, over the $25.00 available.
        amount.setText("500");
        next(withdraw);
        assertEquals(text(R.string.number_must_be_greater_than_arg, "$10.00"), String.valueOf(amountLayout.getError()));

        amount.setText("5000");
        next(withdraw);
        assertEquals(text(R.string.you_only_have_arg_available, "$25.00"), String.valueOf(amountLayout.getError()));
        // Neither refusal may move the flow on to the email step.
        assertNull(withdraw.getSupportFragmentManager().findFragmentByTag("WithdrawEmailFrag"));
    }

    /**
     * A new withdrawal: a fitting amount, then the emails (a malformed one refused), POST withdrawals with amount and
     * emails (refused once: the emails stay, the server's message shows), the confirmation; Done returns to the wallet
     * with the result.
     */
    @Test
    public void requestsAWithdrawal() throws Exception {
        // The first answer is a 400 whose message must appear as a toast; the stub is replaced
        // with a success further down.
        backend.put("POST", "/withdrawals", 400, "{\"error\": {\"code\": -1, \"message\": \"Withdrawals are paused\"}}");
        FragmentActivity withdraw = withdraw("null", text(R.string.request_withdrawal));
        EditText amount = withdraw.findViewById(R.id.amount_edit_text);
        TextInputLayout amountLayout = withdraw.findViewById(R.id.amount_layout);
        // Read in cents, "1500" becomes 15.0 in the request body and $15.00 on the confirmation.
        amount.setText("1500");
        // Next is retried on each poll until the email fragment is attached.
        waitFor(() -> {
            next(withdraw);
            return withdraw.getSupportFragmentManager().findFragmentByTag("WithdrawEmailFrag") != null;
        });
        assertNull(amountLayout.getError());
        waitFor(() -> withdraw.findViewById(R.id.paypal_email_edit_text) != null);

        ((EditText) withdraw.findViewById(R.id.contact_email_edit_text)).setText("me@example.com");
        ((EditText) withdraw.findViewById(R.id.paypal_email_edit_text)).setText("pay@example");
        next(withdraw);
        // The malformed PayPal address is refused on the email step itself, and no request is
        // sent.
        assertEquals(text(R.string.ERROR_SUBCODE_EMAIL_FORMAT), String.valueOf(((TextInputLayout) withdraw.findViewById(R.id.paypal_email_layout)).getError()));
        assertFalse(called("POST", "/withdrawals"));

        ((EditText) withdraw.findViewById(R.id.paypal_email_edit_text)).setText("pay@example.com");
        next(withdraw);
        waitFor(() -> called("POST", "/withdrawals"));
        waitFor(() -> "Withdrawals are paused".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal the button becomes usable again and no confirmation fragment is added,
        // so the same step can send again.
        waitFor(() -> withdraw.findViewById(R.id.next_button).isEnabled());
        assertNull(withdraw.getSupportFragmentManager().findFragmentByTag("WalletWthdrwCnfrmFrag"));

        // The same path now answers with a success holding id 32, and the next tap posts again.
        backend.put("POST", "/withdrawals", 200, "{\"results\": {\"id\": 32}}");
        next(withdraw);
        waitFor(() -> withdraw.getSupportFragmentManager().findFragmentByTag("WalletWthdrwCnfrmFrag") != null);
        // stored gives the body the backend kept for the path; it must carry the amount in dollars
        // and both addresses.
        String body = backend.stored("/withdrawals");
        assertTrue(body, body.contains("\"amt\":15.0") && body.contains("\"email\":\"me@example.com\"") && body.contains("\"paypal\":\"pay@example.com\""));
        see(withdraw, text(R.string.withdrawal_request_submitted));
        see(withdraw, text(R.string.your_request_to_withdraw, "$15.00", "pay@example.com"));
        tapText(withdraw, text(R.string.done));
        assertTrue(withdraw.isFinishing());
        // Done finishes the activity with RESULT_OK for the wallet to receive.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(withdraw).getResultCode());
    }

    /** Done pressed twice on the keyboard while the request is on its way sends one withdrawal. */
    @Test
    public void doneTwiceOnTheKeyboardSendsOneWithdrawal() throws Exception {
        backend.put("POST", "/withdrawals", "{\"results\": {\"id\": 32}}");
        FragmentActivity withdraw = withdraw("null", text(R.string.request_withdrawal));
        ((EditText) withdraw.findViewById(R.id.amount_edit_text)).setText("1500");
        waitFor(() -> {
            next(withdraw);
            return withdraw.getSupportFragmentManager().findFragmentByTag("WithdrawEmailFrag") != null;
        });
        waitFor(() -> withdraw.findViewById(R.id.paypal_email_edit_text) != null);
        ((EditText) withdraw.findViewById(R.id.contact_email_edit_text)).setText("me@example.com");
        EditText paypal = withdraw.findViewById(R.id.paypal_email_edit_text);
        paypal.setText("pay@example.com");
        // The two editor actions run back to back before any answer is processed, which is the
        // double-send case under test.
        paypal.onEditorAction(EditorInfo.IME_ACTION_DONE);
        paypal.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> withdraw.getSupportFragmentManager().findFragmentByTag("WalletWthdrwCnfrmFrag") != null);
        // idle lets a possible second request go out before the calls are counted; only POSTs to
        // the exact path are counted.
        idle();
        assertEquals(1, backend.calls().stream().filter(call -> call.method().equals("POST") && call.path().equals("/withdrawals")).count());
    }

    /** A pending withdrawal ("Edit or cancel"): its amount and emails filled in; confirming the edit puts withdrawals/{id}. */
    @Test
    public void editsThePendingWithdrawal() throws Exception {
        backend.put("PUT", "/withdrawals/31", "{\"results\": {\"id\": 31}}");
        FragmentActivity withdraw = withdraw(PENDING, text(R.string.Edit_or_cancel_withdrawal));
        EditText amount = withdraw.findViewById(R.id.amount_edit_text);
        // The amount step prefills from the pending withdrawal once it loads; "2000" then replaces
        // it, read as $20.00.
        waitFor(() -> "$15.00".contentEquals(amount.getText()));
        amount.setText("2000");
        waitFor(() -> {
            // The email step's button reads "Confirm edit" for a pending withdrawal.
            if (shows(withdraw, text(R.string.Next))) next(withdraw);
            return withdraw.getSupportFragmentManager().findFragmentByTag("WithdrawEmailFrag") != null;
        });
        // The email step comes prefilled too; waiting for the pending PayPal address makes sure
        // its fields are loaded before confirming.
        waitFor(() -> withdraw.findViewById(R.id.paypal_email_edit_text) != null
                && "pay@example.com".contentEquals(((EditText) withdraw.findViewById(R.id.paypal_email_edit_text)).getText()));
        tapText(withdraw, text(R.string.confirm_edit));
        waitFor(() -> called("PUT", "/withdrawals/31"));
        // The PUT body carries the edited amount, the field's 2000 read as 20.0.
        assertTrue(backend.stored("/withdrawals/31"), backend.stored("/withdrawals/31").contains("\"amt\":20.0"));
        see(withdraw, text(R.string.withdrawal_request_edited));
    }

    /** Cancelling the pending withdrawal from its amount step (confirmed in a dialog) deletes withdrawals/{id}. */
    @Test
    public void cancelsThePendingWithdrawal() throws Exception {
        backend.put("DELETE", "/withdrawals/31", "{\"results\": {\"id\": 31}}");
        FragmentActivity withdraw = withdraw(PENDING, text(R.string.Edit_or_cancel_withdrawal));
        see(withdraw, text(R.string.Cancel_Withdrawal));
        // This tap opens a confirmation dialog, shown by its Dismiss button; the second tap on the
        // same text hits the dialog's own button, which sends the DELETE.
        tapText(withdraw, text(R.string.Cancel_Withdrawal));
        see(withdraw, text(R.string.Dismiss));
        tapText(withdraw, text(R.string.Cancel_Withdrawal));
        waitFor(() -> called("DELETE", "/withdrawals/31"));
        // After the delete, the step finishes with RESULT_OK.
        waitFor(withdraw::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(withdraw).getResultCode());
    }
}
