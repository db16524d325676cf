/*
 * Drives the coin-to-cash conversion on two screens. The class extends JobTest rather than the
 * signed-in base, so each test signs in by hand with SignedIn.user. The wallet test opens the coin
 * wallet by deep link and waits for the coin statistics. It then picks the first of four share
 * buttons and checks that convert becomes usable and posts the picked coin count. The
 * forced-conversion test only reads the description the screen builds from the coin statistics.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.home.CoinToCashForcedConversionActivity;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Converting coins to cash: convert stays off until a share is picked; picking all of them posts coins/convert. */
public class CoinConversionJobsTest extends JobTest {
    @Test
    public void convertsThePickedShareOfTheCoins() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/coins/stats", "{\"results\":{\"c\":400}}");
        backend.put("POST", "/coins/convert", "{\"results\":{}}");

        WalletActivity.Companion.startMeDeepLinked(RuntimeEnvironment.getApplication(), WalletType.Coin);
        WalletActivity screen = SignedIn.launchStarted(WalletActivity.class);
        waitFor(() -> SignedIn.called("GET", "/coins/stats"));
        TextView convert = screen.findViewById(R.id.convert_button);
        // Before any share is picked, the button is off but already shows its final label.
        assertFalse(convert.isEnabled());
        assertEquals(screen.getString(R.string.Convert_Coins_To_Cash), convert.getText().toString());

        RecyclerView shares = screen.findViewById(R.id.recycler_view);
        waitFor(() -> shares.getAdapter() != null && shares.getAdapter().getItemCount() == 4);
        // The rows need frames to be laid out; getChildAt(0) only returns a row once the list has
        // laid one out.
        SignedIn.frames(100);
        // The first row is the full share, as the description check below expects: 100% of the 400
        // coins, shown as $400.00.
        shares.getChildAt(0).findViewById(R.id.material_button).performClick();
        waitFor(convert::isEnabled);
        // The picked share's coin amount is worked out from a fresh coins/stats read; a user taps convert once it shows.
        TextView description = screen.findViewById(R.id.conversion_credits_description_text_view);
        waitFor(() -> description.getText().toString().contains("100% of your 400 coins for $400.00 ("));
        convert.performClick();
        waitFor(() -> SignedIn.called("POST", "/coins/convert"));
        // Every recorded convert call is checked, and its body is the assertion message, so a
        // failure shows what was sent.
        for (LocalBackend.Call call : backend.calls()) {
            if (call.path().equals("/coins/convert")) assertTrue(call.body(), call.body().contains("400"));
        }
    }

    /** The forced conversion (the splash opens it while the user holds coins) shows the coins, a coin's price and their cash value. */
    @Test
    public void theForcedConversionShowsTheCoinsAndTheirValue() throws Exception {
        SignedIn.user(1001, null);
        // Worked figures for the check below: with "ccc-ratio" 400, one coin is 1/400 = $0.0025,
        // and 2,460 coins × 0.0025 = $6.15.
        backend.put("GET", "/coins/stats", "{\"results\":{\"c\":2460,\"ccc-ratio\":400}}");

        CoinToCashForcedConversionActivity.Companion.startMe(RuntimeEnvironment.getApplication(), null);
        CoinToCashForcedConversionActivity screen = SignedIn.launchStarted(CoinToCashForcedConversionActivity.class);
        TextView description = screen.findViewById(R.id.conversion_description_text_view);
        // The wait keys on "2,460", the count with its thousands separator, so the description is
        // read only after the statistics have arrived.
        waitFor(() -> description.getText().toString().contains("2,460"));
        String shown = description.getText().toString();
        assertTrue(shown, shown.contains("$0.0025") && shown.contains("$6.15"));
        TextView convert = screen.findViewById(R.id.convert_button);
        assertEquals(screen.getString(R.string.Convert_Coins_To_Cash), convert.getText().toString());
    }
}
