/*
 * Opens the bundle details screen with stubbed bundle and set routes. It checks plain display, a
 * store-priced purchase the user backs out of, and a coin purchase the server refuses. The class
 * extends JobTest, signs in through SignedIn.user, and reaches the shared helpers statically
 * through SignedInJobTest. Each test starts the screen with
 * BundleDetailsActivity.Companion.StartMe and then launches the recorded intent with
 * SignedIn.launchStarted.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Bundle details: opened by id, the bundle and its set loaded into the screen's rows. A bundle priced in the phone's store
 * is bought through the store's purchase flow, which ends unpaid here (the user backs out), so its reservation is released.
 */
public class BundleJobsTest extends JobTest {
    /**
     * Bundle JSON whose c of 100 is the price text the tests look for. An id-prod of -1 means
     * there is no store product. The second test replaces that exact text to attach one.
     */
    static final String BUNDLE = "{\"id\":900,\"id-s\":70,\"t\":\"Moon Pack\",\"txt\":\"Three moons\",\"img-l\":\"l\",\"img-t\":\"t\","
            + "\"k-prod\":\"2\",\"bv\":\"pack\",\"st\":\"1\",\"c\":100,\"cd\":3,\"ct\":50,\"cr\":40,\"mpu\":0,\"ts-p\":1600000000000,\"id-prod\":-1}";

    @Test
    public void opensBundleDetails() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/bundles/900", "{\"results\":" + BUNDLE + "}");
        backend.put("GET", "/sets/70", "{\"results\":{\"id\":70,\"t\":\"Moon Set\",\"id-ch\":5,\"ar\":0}}");

        BundleDetailsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 900L, false);
        BundleDetailsActivity screen = SignedIn.launchStarted(BundleDetailsActivity.class);
        SignedInJobTest.see(screen, "Moon Pack");
        SignedInJobTest.see(screen, "Three moons");
        // The c value of 100 appears as the bundle's coin price.
        SignedInJobTest.see(screen, "100");
    }

    @Test
    public void buyingAStorePricedBundleEndsCancelledAndReleasesIt() throws Exception {
        SignedIn.user(1001, null);
        // The replace target must match "\"id-prod\":-1" exactly as written in BUNDLE. The
        // product's cod, moon_pack, is the id the billing stub registers below.
        backend.put("GET", "/bundles/900", "{\"results\":" + BUNDLE.replace("\"id-prod\":-1", "\"id-prod\":7,\"prod\":{\"id\":7,\"cod\":\"moon_pack\","
                + "\"t\":\"Moon Pack\",\"st\":1,\"price\":1.99,\"c\":0,\"ts-x\":0,\"so\":false}") + "}");
        backend.put("GET", "/sets/70", "{\"results\":{\"id\":70,\"t\":\"Moon Set\",\"id-ch\":5,\"ar\":0}}");
        // The backend holds the bundle for this purchase and sends the app on to the store's checkout.
        backend.put("POST", "/bundles/900/buy", 400, "{\"error\": {\"code\": -2056, \"message\": \"Purchase in progress\"}}");
        backend.put("POST", "/bundles/900/cancel", "{\"results\":{}}");
        // The billing stub registers moon_pack at 1.99, which the screen shows as "$1.99".
        // storeConnected runs before the screen opens so the price can load.
        billing.product("moon_pack", "inapp", "1.99", "Moon Pack");
        storeConnected();

        BundleDetailsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 900L, false);
        BundleDetailsActivity screen = SignedIn.launchStarted(BundleDetailsActivity.class);
        SignedInJobTest.see(screen, "$1.99");
        SignedInJobTest.tapText(screen, "$1.99");
        SignedInJobTest.see(screen, screen.getString(R.string.BUY));
        SignedInJobTest.tapText(screen, screen.getString(R.string.BUY));
        // The store's checkout opens (the billing library's ProxyBillingActivity) and the user backs out of it.
        ProxyBillingActivity checkout = SignedIn.launchStarted(ProxyBillingActivity.class);
        waitFor(checkout::isFinishing);
        // The reservation is released only after checkout has finished, by posting to the bundle's
        // cancel route.
        waitFor(() -> SignedIn.called("POST", "/bundles/900/cancel"));
        SignedInJobTest.see(screen, "$1.99");
        // After the cancel the price button shows again, and there is no Purchase Failed text.
        assertNull(SignedInJobTest.findText(screen.getString(R.string.Purchase_Failed)));
    }

    /** Buying with too few coins offers more coins, in a dialog that its Cancel closes; a second try offers them again (the dialog queue goes on). */
    @Test
    public void tooFewCoinsOfferMoreCoins() throws Exception {
        SignedIn.user(1001, null);
        // The buy route answers 400 with the not-enough-coins message, so each attempt leads to
        // the coins offer.
        backend.put("GET", "/bundles/900", "{\"results\":" + BUNDLE + "}");
        backend.put("GET", "/sets/70", "{\"results\":{\"id\":70,\"t\":\"Moon Set\",\"id-ch\":5,\"ar\":0}}");
        backend.put("POST", "/bundles/900/buy", 400, "{\"error\": {\"code\": -2086, \"message\": \"Not enough coins\"}}");
        // Home shows the queued dialogs once it has the pending offer and the listing summary; the bundle opens over it.
        HomeActivity home = SignedInJobTest.home();
        BundleDetailsActivity.Companion.StartMe(home, 900L, false);
        BundleDetailsActivity screen = SignedIn.launchStarted(BundleDetailsActivity.class);
        // Two rounds show that the coins dialog opens again after Cancel, so the dialog queue
        // keeps running after its first dialog closes.
        for (int attempt = 0; attempt < 2; attempt++) {
            // Waiting for the offer scrolls the bundle's list, so the user scrolls back up to its buy button.
            ((RecyclerView) screen.findViewById(R.id.recyclerview)).scrollToPosition(0);
            // The tap waits until the button is bound and enabled, since the recycler may not have
            // rebound it yet after scrolling.
            SignedInJobTest.waitFor(() -> screen.findViewById(R.id.buy_bundle_purchase_button) != null && screen.findViewById(R.id.buy_bundle_purchase_button).isEnabled());
            // The buy button asks for a second tap before it buys.
            screen.findViewById(R.id.buy_bundle_purchase_button).performClick();
            SignedInJobTest.waitFor(() -> SignedInJobTest.shows(screen, SignedInJobTest.text(R.string.BUY)));
            screen.findViewById(R.id.buy_bundle_purchase_button).performClick();
            SignedInJobTest.see(screen, SignedInJobTest.text(R.string.Get_more_coins));
            SignedInJobTest.see(screen, SignedInJobTest.text(R.string.Get_Coins));
            SignedInJobTest.tapText(screen, SignedInJobTest.text(R.string.Cancel));
            // Waiting for the dialog text to go makes the next round's taps reach the screen, not
            // the closing dialog.
            SignedInJobTest.waitFor(() -> !SignedInJobTest.shows(screen, SignedInJobTest.text(R.string.Get_more_coins)));
        }
    }
}
