package com.obtania.obtania.classes.viewcontrollers.wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying cash: the cash wallet's deposit row opens the add-funds page, which lists the cash products (products/cash) that
 * the phone's store sells; purchasing without an amount only asks for one, with one it opens the store's checkout, which
 * ends unpaid here (the user backs out). A bundle bought with too little cash offers the payment picker (a coin-priced
 * bundle has no in-app purchase row, so only the deposit row shows).
 */
public class WalletPurchaseJobsTest extends SignedInJobTest {
    @Test
    public void depositListsTheCashProductsAndEndsUnpaidWhenTheUserBacksOut() throws Exception {
        backend.put("GET", "/cash/stats", "{\"results\": {\"id\": 1001, \"fee-dep-pct\": 5}}");
        backend.put("GET", "/coins/stats", "{\"results\": {}}");
        backend.put("GET", "/withdrawals/pending", "{\"results\": null}");
        backend.put("GET", "/products/cash", "{\"results\": [{\"id\": 5, \"cod\": \"cash_5\", \"t\": \"Five dollars\", \"st\": 1,"
                + " \"price\": 4.99, \"c\": 0, \"ts-x\": 0, \"so\": false}]}");
        billing.product("cash_5", "inapp", "4.99", "Five dollars");
        storeConnected();
        WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(), WalletType.Cash);
        Activity wallet = launch(nextStarted());
        see(wallet, text(R.string.deposit_cash));
        tapText(wallet, text(R.string.deposit_cash));
        see(wallet, text(R.string.add_funds));
        see(wallet, "$4.99");

        // Purchase with no amount picked only asks for one.
        tapText(wallet, text(R.string.purchase));
        assertEquals(text(R.string.please_select_an_amount), ShadowToast.getTextOfLatestToast());

        // With an amount, the store's checkout opens (the billing library's ProxyBillingActivity); the user backs out,
        // so nothing is paid or sent to be validated, and the page stays.
        tapText(wallet, "$4.99");
        tapText(wallet, text(R.string.purchase));
        Activity checkout = launch(nextStarted());
        waitFor(checkout::isFinishing);
        see(wallet, text(R.string.add_funds));
        assertFalse(called("POST", "/products/validate"));
    }

    @Test
    public void buyingABundleWithTooLittleCashOffersThePaymentPicker() throws Exception {
        backend.put("GET", "/bundles/900", "{\"results\":{\"id\":900,\"id-s\":70,\"t\":\"Moon Pack\",\"st\":\"1\",\"c\":100,\"ct\":50,\"cr\":40,"
                + "\"ts-p\":1600000000000,\"id-prod\":-1}}");
        backend.put("GET", "/sets/70", "{\"results\":{\"id\":70,\"t\":\"Moon Set\",\"id-ch\":5,\"ar\":0}}");
        backend.put("POST", "/bundles/900/buy", 400, "{\"error\": {\"code\": -2087, \"message\": \"Not enough cash\"}}");
        backend.put("GET", "/cash/stats", "{\"results\": {\"id\": 1001, \"fee-dep-pct\": 5}}");
        BundleDetailsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 900L, false);
        Activity bundle = launch(nextStarted());
        waitFor(() -> bundle.findViewById(R.id.buy_bundle_purchase_button) != null && bundle.findViewById(R.id.buy_bundle_purchase_button).isEnabled());
        // The buy button asks for a second tap (its price turns to "Buy") before it buys.
        bundle.findViewById(R.id.buy_bundle_purchase_button).performClick();
        waitFor(() -> shows(bundle, text(R.string.BUY)));
        bundle.findViewById(R.id.buy_bundle_purchase_button).performClick();
        idle();
        waitFor(() -> called("POST", "/bundles/900/buy"));

        // The backend's "cash insufficient" opens the payment picker, which offers a deposit: its button (asking to
        // confirm, as the buy button) opens the add-funds sheet.
        see(bundle, text(R.string.deposit_cash));
        backend.put("GET", "/products/cash", "{\"results\": []}");
        tapText(bundle, text(R.string.Deposit));
        see(bundle, text(R.string.Confirm));
        tapText(bundle, text(R.string.Confirm));
        waitFor(() -> called("GET", "/products/cash"));
        see(bundle, text(R.string.purchase));
    }

    /**
     * The bundle handed to the payment picker goes in its arguments, which travel as a parcel when the screen's state is
     * saved: a bundle as the backend sends it (no text, images, variant or product type) is written and read back, and
     * keeps its drop odds, set odds, boost item and set (they were left out, so its odds showed 100, it was no longer
     * eligible for the boost and its product type fell back to Unknown; writing it failed on the missing product type).
     */
    @Test
    public void theBundleHandedToThePaymentPickerKeepsItsOddsBoostAndSetThroughAParcel() {
        ObtaniaBundle bundle = GsonUtils.getDefaultGson().fromJson("{\"id\":900,\"id-s\":70,\"t\":\"Moon Pack\",\"st\":\"1\",\"c\":100,\"cd\":2,\"ct\":50,\"cr\":40,"
                + "\"ts-p\":1600000000000,\"id-prod\":-1,\"qo\":[{\"id\":1,\"o\":19,\"id-q\":42,\"q\":{\"id\":42,\"t\":\"Comet Rider\",\"k-prod\":2,\"n\":1}}],"
                + "\"so\":[{\"id\":70,\"o\":19,\"t\":\"Moon Set\"}],\"rew\":{\"id\":7,\"id-rew\":3,\"st\":\"1\",\"rew\":{\"id\":3,\"k\":\"2\",\"f\":0.8}}}",
                ObtaniaBundle.class);
        bundle.obtaniaSet = new ObtaniaSet();
        bundle.obtaniaSet.setIdentifier(70);

        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(PaymentPickerBottomDialogFragment.Companion.newInstance(new PurchaseProduct.Bundle(bundle)).getArguments());
        parcel.setDataPosition(0);
        Bundle arguments = parcel.readBundle(getClass().getClassLoader());
        ObtaniaBundle read = ((PurchaseProduct.Bundle) arguments.getParcelable("product")).getBundle();
        parcel.recycle();

        assertEquals(19.0, read.getFeatureSetOdds(), 0.001);
        assertTrue(read.isEligibleForBoost());
        assertEquals(Enums.ObtaniaProductType.Card, read.getProductType());
        assertEquals(70, read.obtaniaSet.getIdentifier());
    }
}
