package com.obtania.obtania.classes.viewcontrollers.wallets.conversion;

import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Converting coins to cash: the screen loads the coin balance and offers its four shares; convert stays off until a
 * share is picked. (Picking a share is a tap on a row of the share list, whose rows are not laid out under this host.)
 */
public class CoinConversionJobsTest extends JobTest {
    @Test
    public void convertStaysOffUntilAShareIsPicked() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/coins/stats", "{\"results\":{\"c\":400}}");
        backend.put("POST", "/coins/convert", "{\"results\":{}}");

        WalletActivity.Companion.startMeDeepLinked(RuntimeEnvironment.getApplication(), WalletType.Coin);
        WalletActivity screen = SignedIn.launchStarted(WalletActivity.class);
        waitFor(() -> SignedIn.called("GET", "/coins/stats"));
        View convert = screen.findViewById(R.id.convert_button);
        assertFalse(convert.isEnabled());

        RecyclerView shares = screen.findViewById(R.id.recycler_view);
        waitFor(() -> shares.getAdapter() != null && shares.getAdapter().getItemCount() == 4);
    }
}
