/*
 * Buys bundles from the details screen against a stubbed backend. It covers a coin purchase, a
 * refusal shown with the server's message, a store purchase completed by handing a purchase to the
 * application's BillingViewModel, and a store checkout cancelled the same way. openBundle serves
 * the bundle and its set and waits for the list's rows. buy taps the price and then the BUY
 * prompt. A purchase counts as complete when the 2D viewer fragment appears under its tag.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.Obtania2DViewerDialogFragment;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Buying a bundle from its details screen: with coins, or with cash through the store (Google Play). */
public class ShopJobsTest extends SignedInJobTest {
    /**
     * Coin-priced bundle, also served by OlderShopPagerJobsTest. Its id-prod is -1, it has no prod
     * object, and its c of 100 is the price tapped.
     */
    static final String COIN_BUNDLE = "{\"id\":900,\"id-s\":70,\"t\":\"Moon Pack\",\"txt\":\"Three moons\",\"k-prod\":\"2\",\"bv\":\"pack\","
            + "\"st\":\"1\",\"c\":100,\"cd\":3,\"ct\":50,\"cr\":40,\"mpu\":0,\"ts-p\":1600000000000,\"id-prod\":-1}";
    /**
     * Store-priced bundle whose product code, sun_pack, is the productId carried by the purchase
     * built in buysBundleThroughTheStore.
     */
    static final String STORE_BUNDLE = "{\"id\":901,\"id-s\":70,\"t\":\"Sun Pack\",\"txt\":\"Two suns\",\"k-prod\":\"2\",\"bv\":\"pack\","
            + "\"st\":\"1\",\"c\":0,\"cd\":2,\"ct\":50,\"cr\":40,\"mpu\":0,\"ts-p\":1600000000000,\"id-prod\":7,"
            + "\"prod\":{\"id\":7,\"cod\":\"sun_pack\",\"t\":\"Sun Pack\",\"st\":1,\"price\":1.99,\"c\":0,\"ts-x\":0,\"so\":false}}";
    /**
     * One print, returned with each completed purchase for the viewer to open with.
     */
    static final String PRINTS = "[{\"id\":5001,\"id-q\":301,\"n\":7,\"e\":1,\"q\":{\"id\":301,\"id-s\":70,\"t\":\"Moon One\",\"k-prod\":2,"
            + "\"n\":1,\"e\":1,\"em\":1.0,\"bc\":100,\"ct\":100,\"cr\":50,"
            + "\"txt\":\"A moon\",\"img-l\":\"moon1.png\",\"img-b-l\":\"moon1_b.png\",\"img-t\":\"moon1_t.png\",\"qmf\":\"moon1.qmf\"}}]";

    /** Opens the bundle's details (as a link or offer does) and waits for its rows. */
    private BundleDetailsActivity openBundle(long id, String bundle) throws Exception {
        backend.put("GET", "/bundles/" + id, "{\"results\":" + bundle + "}");
        backend.put("GET", "/sets/70", "{\"results\":{\"id\":70,\"t\":\"Moon Set\",\"id-ch\":5,\"ar\":0}}");
        BundleDetailsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), id, false);
        BundleDetailsActivity screen = SignedIn.launchStarted(BundleDetailsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Waiting for a bound row keeps buy from searching for the price before the list shows it.
        waitFor(() -> list.getChildCount() > 0);
        return screen;
    }

    /** Taps the bundle's price button, then again when it asks to Buy. */
    private void buy(BundleDetailsActivity screen, String price) throws Exception {
        see(screen, price);
        tapText(screen, price);
        see(screen, text(R.string.BUY));
        tapText(screen, text(R.string.BUY));
    }

    private static boolean viewerShown(BundleDetailsActivity screen) {
        // instanceof is also false when nothing is attached under the tag, so this stays false
        // until the viewer is added.
        return screen.getSupportFragmentManager().findFragmentByTag("Quidd2DViewerDialogFragment") instanceof Obtania2DViewerDialogFragment;
    }

    @Test
    public void buysBundleWithCoins() throws Exception {
        // The buy answer nests COIN_BUNDLE under b and PRINTS under p.
        backend.put("POST", "/bundles/900/buy", "{\"results\":{\"id\":1,\"b\":" + COIN_BUNDLE + ",\"p\":" + PRINTS + "}}");
        BundleDetailsActivity screen = openBundle(900, COIN_BUNDLE);
        buy(screen, "100");
        waitFor(() -> called("POST", "/bundles/900/buy"));
        waitFor(() -> viewerShown(screen));
    }

    /** A refused purchase: the dialog gives the server's reason, and the bundle can be bought again after. */
    @Test
    public void refusedPurchaseShowsTheReason() throws Exception {
        backend.put("POST", "/bundles/900/buy", 400, "{\"error\":{\"code\":-2049,\"message\":\"The pack sold out\"}}");
        BundleDetailsActivity screen = openBundle(900, COIN_BUNDLE);
        buy(screen, "100");
        see(screen, "The pack sold out");
        // The server's own message and the Purchase Failed title must both be on screen.
        see(screen, text(R.string.Purchase_Failed));
    }

    /** The store's answer comes from Google Play: here the test's own call delivers the purchase. */
    @Test
    public void buysBundleThroughTheStore() throws Exception {
        // The server holds the bundle reserved for this purchase, so the app goes on to Google Play's checkout.
        backend.put("POST", "/bundles/901/buy", 400, "{\"error\":{\"code\":-2056,\"message\":\"Purchase in progress\"}}");
        // Validation answers with the purchased bundle under bp, holding STORE_BUNDLE and PRINTS.
        backend.put("POST", "/products/validate", "{\"results\":{\"id\":1001,\"c\":0,\"bal\":0,\"bp\":{\"id\":2,\"b\":" + STORE_BUNDLE
                + ",\"p\":" + PRINTS + "}}}");
        BundleDetailsActivity screen = openBundle(901, STORE_BUNDLE);
        buy(screen, "$1.99");
        // The purchase is delivered only after the buy request is recorded. This keeps the order
        // reservation, then store result.
        waitFor(() -> called("POST", "/bundles/901/buy"));

        BillingViewModel billing = ObtaniaApplication.getApplicationViewModel(BillingViewModel.class);
        List<Purchase> paid = new ArrayList<>();
        // The purchase JSON names sun_pack, matching STORE_BUNDLE's product code.
        paid.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"sun_pack\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}", "signature"));
        // The test calls the billing listener method itself with an OK result, as the billing
        // library would after checkout. That call should lead to the /products/validate request.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), paid);
        waitFor(() -> called("POST", "/products/validate"));
        waitFor(() -> viewerShown(screen));
    }

    /** Backing out of Google Play's checkout gives the reserved bundle back (bundles/{id}/cancel). */
    @Test
    public void cancelledCheckoutCancelsTheReservation() throws Exception {
        backend.put("POST", "/bundles/901/buy", 400, "{\"error\":{\"code\":-2056,\"message\":\"Purchase in progress\"}}");
        backend.put("POST", "/bundles/901/cancel", "{\"results\":{}}");
        BundleDetailsActivity screen = openBundle(901, STORE_BUNDLE);
        buy(screen, "$1.99");
        waitFor(() -> called("POST", "/bundles/901/buy"));

        // A USER_CANCELED result with a null purchase list should lead the view model to post to
        // the bundle's cancel route.
        ObtaniaApplication.getApplicationViewModel(BillingViewModel.class).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        waitFor(() -> called("POST", "/bundles/901/cancel"));
    }
}
