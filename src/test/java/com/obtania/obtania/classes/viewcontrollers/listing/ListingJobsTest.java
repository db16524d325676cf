package com.obtania.obtania.classes.viewcontrollers.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsUI;
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity;
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorView;
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.realm.BasicPost;
import com.obtania.obtania.models.realm.CashStatistics;
import com.obtania.obtania.models.realm.managers.RealmManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The marketplace's listings: buying one from its details screen, editing one's own. */
public class ListingJobsTest extends SignedInJobTest {
    private static final String PRINT = "{\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": %d,"
            + " \"q\": {\"id\": 42, \"t\": \"Comet Rider\", \"em\": 1.0, \"img-l\": \"comet.png\", \"id-u\": %d}}";

    /** A listing post of user {@code seller} for print 501, opened as the listing sheet's rows open it. */
    private static Activity listingDetails(int seller, String listingFields) throws Exception {
        backend.put("GET", "/posts/77", "{\"results\": {\"id\": 77, \"id-u\": " + seller + ", \"ts\": 1600000000000,"
                + " \"u\": {\"id\": " + seller + ", \"username\": \"seller" + seller + "\"},"
                + " \"li\": {\"id\": 900, \"id-q\": 42, \"id-pr\": 501, \"e\": 1, \"pn\": 7, \"pt\": 100, \"st\": 1,"
                + " \"t\": \"Comet Rider\", " + listingFields + "}}}");
        backend.put("GET", "/prints/501", "{\"results\": " + String.format(PRINT, seller, seller) + "}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"cli\": 2, \"q\": {\"id\": 42, \"t\": \"Comet Rider\", \"img-l\": \"comet.png\"}}}");
        ItemDetailsActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 501L, 1, 77);
        Activity details = launch(nextStarted());
        see(details, "Comet Rider");
        return details;
    }

    private static String topUpText(Activity details) {
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("WalletPurchaseBttmFrag");
        TextView description = sheet.requireDialog().findViewById(R.id.cash_available_description);
        return String.valueOf(description.getText());
    }

    /**
     * The item's other listings (its details' "View 2 listings" sheet, posts/listings): one of them opened and bought
     * with coins (listings/{id}/buy); the bought print is shown.
     */
    @Test
    public void buysAListingFromTheItemsListingsSheet() throws Exception {
        String other = "{\"id\": 78, \"id-u\": 3003, \"ts\": 1600000000000, \"u\": {\"id\": 3003, \"username\": \"seller3003\"},"
                + " \"li\": {\"id\": 901, \"id-q\": 42, \"id-pr\": 502, \"e\": 1, \"pn\": 3, \"pt\": 100, \"st\": 1,"
                + " \"t\": \"Comet Rider\", \"c\": 500, \"price\": 0}}";
        String print502 = PRINT.replace("501", "502").replace("\"n\": 7", "\"n\": 3");
        backend.put("GET", "/posts/listings", "{\"results\": [" + other + "]}");
        backend.put("GET", "/posts/78", "{\"results\": " + other + "}");
        backend.put("GET", "/prints/502", "{\"results\": " + String.format(print502, 3003, 3003) + "}");
        backend.put("POST", "/listings/901/buy", "{\"results\": {\"id\": 901, \"c\": 500, \"id-b\": 1001, \"p\": "
                + String.format(print502, ME, ME) + "}}");
        Activity details = listingDetails(2002, "\"c\": 0, \"price\": 12.5");

        String viewListings = RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.view_x_listings, 2, 2);
        see(details, viewListings);
        tapText(details, viewListings);
        waitFor(() -> called("GET", "/posts/listings"));
        String row = text(R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL, "1st", "3", "100");
        see(details, row);
        tapText(details, row);
        Intent opened = nextStarted();
        assertEquals(78, opened.getIntExtra("basic_post_id", -1));
        FragmentActivity other78 = launch(opened);
        // This screen's Buy (the first details screen, still open beneath, has one for its own listing).
        waitFor(() -> findText(other78.getWindow().getDecorView(), text(R.string.Buy)) != null);
        findText(other78.getWindow().getDecorView(), text(R.string.Buy)).performClick();
        see(other78, text(R.string.Confirm));
        tapText(other78, text(R.string.Confirm));
        waitFor(() -> called("POST", "/listings/901/buy"));
        // The purchase event is the app's; the details screen that takes it first shows the bought print.
        waitFor(() -> other78.getSupportFragmentManager().findFragmentByTag("Quidd2DViewerDialogFragment") != null
                || ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("Quidd2DViewerDialogFragment") != null);
    }

    /** Buying a cash listing the wallet can't pay: the buy call is refused and the top-up sheet offers cash. */
    @Test
    public void buyingWithTooLittleCashOffersTheTopUp() throws Exception {
        backend.put("POST", "/listings/900/buy", 400,
                "{\"error\": {\"code\": -2087, \"message\": \"Not enough cash\"}}");
        backend.put("GET", "/products/cash", "{\"results\": []}");
        Activity details = listingDetails(2002, "\"c\": 0, \"price\": 12.5");

        buy(details);
        waitFor(() -> called("POST", "/listings/900/buy"));
        waitFor(() -> ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("WalletPurchaseBttmFrag") != null);
        waitFor(() -> called("GET", "/products/cash"));
        // The sheet tells what the wallet holds and what is missing (the price, with nothing in the wallet).
        waitFor(() -> topUpText(details).contains(" available") && topUpText(details).contains("$12.50"));
    }

    /** Buying a cash listing with exactly its price in the wallet: the bought print shows and the wallet's balance is spent to 0. */
    @Test
    public void buyingWithTheWholeBalanceEmptiesTheWallet() throws Exception {
        backend.put("POST", "/listings/900/buy", "{\"results\": {\"id\": 900, \"c\": 0, \"price\": 12.5, \"id-b\": " + ME + ", \"p\": "
                + String.format(PRINT, ME, ME) + "}}");
        CashStatistics wallet = new CashStatistics();
        wallet.identifier = ME;
        wallet.userCashBalance = 12.5;
        RealmManager.getDefaultRealm().executeTransaction(realm -> realm.copyToRealmOrUpdate(wallet));
        Activity details = listingDetails(2002, "\"c\": 0, \"price\": 12.5");

        buy(details);
        waitFor(() -> called("POST", "/listings/900/buy"));
        waitFor(() -> ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("Quidd2DViewerDialogFragment") != null);
        waitFor(() -> RealmManager.getDefaultRealm().where(CashStatistics.class).equalTo("identifier", ME).findFirst().userCashBalance == 0.0);
    }

    /**
     * Refused purchases say why: any refusal shows the server's message under "Purchase failed"; a sold listing
     * (-2049) says the item is no longer available and offers more listings.
     */
    @Test
    public void refusedListingPurchasesTellWhy() throws Exception {
        backend.put("GET", "/sets/70", "{\"results\": {\"id\": 70, \"t\": \"Galaxy Set\", \"id-ch\": 7}}");
        backend.put("POST", "/listings/900/buy", 400, "{\"error\": {\"code\": -1, \"message\": \"Listing is being updated\"}}");
        Activity details = listingDetails(2002, "\"c\": 0, \"price\": 12.5, \"id-s\": 70");
        buy(details);
        see(details, "Listing is being updated");
        see(details, text(R.string.Purchase_Failed));
        tapText(details, text(R.string.OK));

        backend.put("POST", "/listings/900/buy", 400, "{\"error\": {\"code\": -2049, \"message\": \"Sold\"}}");
        backend.calls().clear();
        buy(details);
        waitFor(() -> called("POST", "/listings/900/buy"));
        see(details, text(R.string.This_item_is_no_longer_available));
        see(details, text(R.string.See_More_Listings));
    }

    /**
     * The asking price's bounds (listings/config): under the minimum or over the maximum it is flagged and not posted;
     * the server's refusal of a posted price shows in a dialog.
     */
    @Test
    public void askingPriceOutOfBoundsIsFlaggedAndARefusalShown() throws Exception {
        backend.put("GET", "/listings/config", "{\"results\": {\"price-min\": 1.0, \"price-max\": 500.0}}");
        backend.put("POST", "/listings/900", 400, "{\"error\": {\"code\": -1, \"message\": \"Price above the maximum\"}}");
        Activity details = listingDetails(ME, "\"c\": 0, \"price\": 12.5");
        see(details, text(R.string.edit_listing));
        tapText(details, text(R.string.edit_listing));
        EditText price = details.findViewById(R.id.asking_price_edit_text);
        waitFor(() -> price != null && "$12.50".contentEquals(price.getText()));
        price.setText("50");
        see(details, text(R.string.Asking_Price_is_too_Low));
        price.setText("60000");
        see(details, text(R.string.Asking_Price_is_too_High));
        tapText(details, text(R.string.Post));
        Thread.sleep(300);
        idle();
        assertFalse(called("POST", "/listings/900"));
        price.setText("1500");
        tapText(details, text(R.string.Post));
        waitFor(() -> called("POST", "/listings/900"));
        see(details, "Price above the maximum");
    }

    /**
     * Editing one's own listing from its details: an emptied asking price posts nothing; a new price posts the edit
     * (listings/{id}), and the details go on to the listing's success screen.
     */
    @Test
    public void editsTheAskingPriceOfOwnListing() throws Exception {
        backend.put("GET", "/listings/config", "{\"results\": {\"price-min\": 1.0, \"price-max\": 500.0}}");
        backend.put("POST", "/listings/900", "{\"results\": {\"id\": 900, \"id-p\": 77, \"id-pr\": 501, \"price\": 15.0}}");
        Activity details = listingDetails(ME, "\"c\": 0, \"price\": 12.5");
        see(details, text(R.string.edit_listing));
        tapText(details, text(R.string.edit_listing));
        waitFor(() -> called("GET", "/listings/config"));
        EditText price = details.findViewById(R.id.asking_price_edit_text);
        waitFor(() -> "$12.50".contentEquals(price.getText()));

        price.setText("");
        tapText(details, text(R.string.Post));
        Thread.sleep(300);
        idle();
        assertFalse(called("POST", "/listings/900"));

        price.setText("1500");
        assertEquals("$15.00", price.getText().toString());
        tapText(details, text(R.string.Post));
        waitFor(() -> called("POST", "/listings/900"));
        String body = backend.calls().stream().filter(c -> c.path().equals("/listings/900")).findFirst().get().body();
        assertTrue(body, body.contains("15.0"));
        waitFor(() -> nextStartedIs(ListingSuccessActivity.class));
    }

    /** The listing config's cash commission (com-cash) comes off the asking price: the fee and what the seller earns. */
    @Test
    public void theAskingPriceShowsTheConfigsFeeAndEarnings() throws Exception {
        backend.put("GET", "/listings/config", "{\"results\": {\"price-min\": 1.0, \"price-max\": 500.0, \"com-cash\": 0.1}}");
        Activity details = listingDetails(ME, "\"c\": 0, \"price\": 12.5");
        see(details, text(R.string.edit_listing));
        tapText(details, text(R.string.edit_listing));
        EditText price = details.findViewById(R.id.asking_price_edit_text);
        waitFor(() -> price != null && "$12.50".contentEquals(price.getText()));
        price.setText("2000");
        assertEquals("$2.00", ((TextView) details.findViewById(R.id.service_fee_text_view)).getText().toString());
        assertEquals("$18.00", ((TextView) details.findViewById(R.id.earn_amount_text_view)).getText().toString());
    }

    /** Relisting one's expired listing from its details posts the relist of its post (posts/{id}/relist). */
    @Test
    public void relistsAnExpiredListing() throws Exception {
        backend.put("GET", "/listings/config", "{\"results\": {\"price-min\": 1.0, \"price-max\": 500.0}}");
        backend.put("POST", "/posts/77/relist", "{\"results\": {\"id\": 77, \"id-u\": 1001, \"ts\": 1600000000000,"
                + " \"li\": {\"id\": 901, \"id-q\": 42, \"id-pr\": 501, \"e\": 1, \"pn\": 7, \"st\": 1, \"c\": 0, \"price\": 12.5}}}");
        Activity details = listingDetails(ME, "\"c\": 0, \"price\": 12.5, \"st\": 3");
        see(details, text(R.string.Relist));
        tapText(details, text(R.string.Relist));
        EditText price = details.findViewById(R.id.asking_price_edit_text);
        waitFor(() -> price != null && "$12.50".contentEquals(price.getText()));
        tapText(details, text(R.string.Post));
        waitFor(() -> called("POST", "/posts/77/relist"));
        waitFor(() -> nextStartedIs(ListingSuccessActivity.class));
    }

    /** A cash price from a user without a cash account is refused (-2168): the editor offers the cash account. */
    @Test
    public void cashPriceWithoutCashAccountOffersTheCashAccount() throws Exception {
        backend.put("GET", "/listings/config", "{\"results\": {\"price-min\": 1.0, \"price-max\": 500.0}}");
        backend.put("POST", "/listings/900", 400, "{\"error\": {\"code\": -2168, \"message\": \"No cash account\"}}");
        Activity details = listingDetails(ME, "\"c\": 0, \"price\": 12.5");
        see(details, text(R.string.edit_listing));
        tapText(details, text(R.string.edit_listing));
        EditText price = details.findViewById(R.id.asking_price_edit_text);
        waitFor(() -> price != null && "$12.50".contentEquals(price.getText()));
        tapText(details, text(R.string.Post));
        waitFor(() -> called("POST", "/listings/900"));
        waitFor(() -> ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("ListingCrtrFrag") != null
                && ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("ListingCrtrFrag")
                        .getChildFragmentManager().findFragmentByTag("CashAccountDF") != null);
    }

    /**
     * A new listing's way to its creator, as the item's sheet starts it: Sell -> one of the user's prints -> the shelfie
     * creator (its elements, the print placed) -> Next -> the listing creator, which asks the app service for the
     * shelfie video (POST videos, answered with {@code video}) and shows once the listing config is in.
     */
    private static FragmentActivity newListingCreator(int videoCode, String video) throws Exception {
        String quidd = "{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 70, \"n\": 1, \"em\": 1.0, \"cpo\": 1, \"img-l\": \"comet.png\", \"img-b-l\": \"comet-back.png\","
                + " \"s\": {\"id\": 70, \"t\": \"Galaxy Set\", \"id-ch\": 7}}";
        String print = "{\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": 1001, \"q\": " + quidd + "}";
        backend.put("GET", "/prints/501", "{\"results\": " + print + "}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": " + quidd + "}}");
        backend.put("GET", "/users/1001/quidds/42", "{\"results\": " + quidd + "}");
        // The picker's first page holds the print; later pages (from start 20) are empty.
        backend.put("GET", "/users/1001/quidds/42/prints?start=0&limit=20&sort=n-asc", "{\"results\": [" + print + "]}");
        backend.put("GET", "/users/1001/quidds/42/prints", "{\"results\": []}");
        backend.put("GET", "/shelfies/elements.json", "{\"results\": {\"backgrounds\": [{\"id\": 3, \"img-l\": \"shelf.png\"}],"
                + " \"accessories\": [], \"overlays\": []}}");
        backend.put("GET", "/listings/config", "{\"results\": {\"price-min\": 1.0, \"price-max\": 500.0}}");
        backend.put("POST", "/videos", videoCode, video);
        ItemDetailsActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 501L, 1, -1);
        Activity details = launch(nextStarted());
        see(details, "Comet Rider");
        details.findViewById(R.id.fab).performClick();
        idle();
        // The sheet's Sell row (its button: List), then the picker's row of print 7 (its text: edition | number / total).
        see(details, text(R.string.View_Set));
        View list = findText(windows().get(0), text(R.string.List));
        list.performClick();
        idle();
        waitFor(() -> textStarting(windows().get(0), "1st | #7") != null);
        tapIn(windows().get(0), "1st | #7");

        FragmentActivity creator = SignedIn.launchStarted(ShelfieCreatorActivity.class);
        waitFor(() -> called("GET", "/shelfies/elements.json"));
        ShelfieCreatorView editor = creator.findViewById(R.id.shelfie_editor_view);
        waitFor(editor::hasValidObtania);
        tapText(creator, text(R.string.Next));
        waitFor(() -> creator.getSupportFragmentManager().findFragmentByTag("ListingCrtrFrag") != null);
        waitFor(() -> called("POST", "/videos"));
        assertTrue(body("/videos"), body("/videos").contains("\"id-p\":501"));
        // Post needs the video's answer in the creator (before it, Post only asks to wait).
        ListingCreatorViewModel model = new ViewModelProvider(creator.getSupportFragmentManager().findFragmentByTag("ListingCrtrFrag"))
                .get(ListingCreatorViewModel.class);
        waitFor(() -> model.getShelfieUploadLiveData().getValue() != null);
        see(creator, text(R.string.View_Sales_Data));
        return creator;
    }

    /**
     * A new listing: its shelfie video made (POST videos), a price, Post: POST posts with the video and the print; the
     * creator closes on the new post.
     */
    @Test
    public void createsANewListingThroughTheShelfieCreator() throws Exception {
        backend.put("POST", "/posts", "{\"results\": {\"id\": 88, \"id-u\": 1001, \"ts\": 1600000000000,"
                + " \"li\": {\"id\": 902, \"id-q\": 42, \"id-pr\": 501, \"e\": 1, \"pn\": 7, \"st\": 1, \"c\": 0, \"price\": 12.5}}}");
        FragmentActivity creator = newListingCreator(200, "{\"results\": {\"filename\": \"shelfie-501.mp4\"}}");
        EditText price = creator.findViewById(R.id.asking_price_edit_text);
        price.setText("1250");
        assertEquals("$12.50", price.getText().toString());
        tapText(creator, text(R.string.Post));
        waitFor(() -> called("POST", "/posts"));
        assertTrue(body("/posts"), body("/posts").contains("\"url\":\"shelfie-501.mp4\"") && body("/posts").contains("\"id-pr\":501")
                && body("/posts").contains("\"price\":12.5"));
        waitFor(creator::isFinishing);
    }

    /** The video service refuses the shelfie: Post only asks to wait (the listing needs the video) and posts nothing. */
    @Test
    public void aNewListingWithoutItsVideoIsNotPosted() throws Exception {
        FragmentActivity creator = newListingCreator(500, "{\"error\": {\"code\": -1, \"message\": \"No video\"}}");
        ((EditText) creator.findViewById(R.id.asking_price_edit_text)).setText("1250");
        tapText(creator, text(R.string.Post));
        see(creator, text(R.string.Loading_please_wait_dotdotdot));
        Thread.sleep(300);
        idle();
        assertFalse(called("POST", "/posts"));
    }

    /** Taps the nearest clickable view holding a text that starts with the given one, in the given window. */
    private static void tapIn(View window, String prefix) {
        View view = textStarting(window, prefix);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static View textStarting(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textStarting(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String body(String path) {
        return backend.calls().stream().filter(c -> c.path().equals(path)).map(c -> c.body()).findFirst().orElse("");
    }

    private static boolean nextStartedIs(Class<?> type) {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && type.getName().equals(next.getComponent().getClassName());
    }

    /** The item's listings sheet sorts by print count high to low: its sort sheet offers it, and the listings are asked in that order. */
    @Test
    public void listingsSheetSortsByPrintCountHighToLow() throws Exception {
        backend.put("GET", "/posts/listings", "{\"results\": []}");
        Activity details = listingDetails(2002, "\"c\": 0, \"price\": 12.5");
        String viewListings = RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.view_x_listings, 2, 2);
        see(details, viewListings);
        tapText(details, viewListings);
        waitFor(() -> called("GET", "/posts/listings"));
        clickIn(R.id.filter_button);
        String label = text(R.string.Print_Count_High_to_Low);
        waitFor(() -> {
            if (findText(label) != null) return true;
            for (View window : windows()) {
                RecyclerView list = window.findViewById(R.id.recycler_view);
                if (list != null && list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return false;
        });
        tapText(details, label);
        clickIn(R.id.done_button);
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.path().startsWith("/posts/listings?") && call.path().contains("cp-desc")));
    }

    /**
     * A row of the listings sheet bound again (a reused row) to a post that has no listing passes that post on a tap,
     * not the post the row held before.
     */
    @Test
    public void aReusedListingsSheetRowPassesItsOwnPost() throws Exception {
        BasicPost listed = GsonUtils.fromJson("{\"id\": 78, \"id-u\": 3003, \"ts\": 1600000000000, \"li\": {\"id\": 901, \"id-q\": 42,"
                + " \"id-pr\": 502, \"e\": 1, \"pn\": 3, \"pt\": 100, \"st\": 1, \"t\": \"Comet Rider\", \"c\": 500, \"price\": 0}}", BasicPost.class);
        BasicPost unlisted = GsonUtils.fromJson("{\"id\": 79, \"id-u\": 3003, \"ts\": 1600000000000}", BasicPost.class);
        ObtaniaPrintInfo mine = new ObtaniaPrintInfo(501L, 7L, 1, 42);
        List<BasicPost> tapped = new ArrayList<>();
        ListingRowViewHolder row = ListingRowViewHolder.Companion.newInstance(
                new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), new ColorDrawable(), 0,
                post -> { tapped.add(post); return Unit.INSTANCE; });
        row.onBind(new ListingsUI.ListingItemWithMostValuablePrint(mine, ME, -1L, listed));
        row.onBind(new ListingsUI.ListingItemWithMostValuablePrint(mine, ME, -1L, unlisted));
        row.itemView.performClick();
        assertEquals(1, tapped.size());
        assertEquals(79, tapped.get(0).identifier);
    }

    /** Taps Buy on the listing's details, then Confirm: the buy button asks for a second tap to confirm. */
    private static void buy(Activity details) throws Exception {
        see(details, text(R.string.Buy));
        tapText(details, text(R.string.Buy));
        see(details, text(R.string.Confirm));
        tapText(details, text(R.string.Confirm));
    }

    /** Clicks the shown view of that id in the topmost window holding one. */
    private static void clickIn(int id) {
        for (View window : windows()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("nothing shows " + id);
    }
}
