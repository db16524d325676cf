package com.obtania.obtania.classes.viewcontrollers.viewer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ViewerJobsTest extends SignedInJobTest {
    private static final String PRINT = "{\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": 1001,"
            + " \"q\": {\"id\": 42, \"t\": \"Comet Rider\", \"id-u\": 1001}}";

    @Test
    public void printDetailsShowThePrintAndAskForItsActions() throws Exception {
        printDetails();
        assertTrue(called("GET", "/quidds/42/actions"));
    }

    @Test
    public void sellingAMintedPrintOffersTheNftMarkets() throws Exception {
        Activity details = printDetails(PRINT.replace("\"id-u\": 1001,", "\"id-u\": 1001, \"st\": 5,"
                + " \"mpr\": {\"id\": 1, \"id-pr\": 501, \"st\": \"0\", \"id-t\": \"t1\", \"scd\": {\"addr\": \"0xabc\", \"id\": 1, \"id-block\": 1, \"id-sc\": 1}},"));
        details.findViewById(com.obtania.obtania.R.id.primary_button).performClick();
        idle();
        waitFor(() -> openSea(details) != null);
        openSea(details).performClick();
        idle();
        android.content.Intent web = nextStarted(details);
        assertTrue(String.valueOf(web), web.getDataString().endsWith("/assets/0xabc/501"));
    }

    /** The sheet's OpenSea button, once the sheet shows. */
    private static android.view.View openSea(Activity details) {
        return ((androidx.fragment.app.FragmentActivity) details).getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof com.obtania.obtania.classes.viewcontrollers.nft.NftSellChoiceBottomDialogFragment)
                .map(f -> ((androidx.fragment.app.DialogFragment) f).getDialog())
                .filter(d -> d != null && d.isShowing())
                .map(d -> (android.view.View) d.findViewById(com.obtania.obtania.R.id.open_sea_button))
                .filter(java.util.Objects::nonNull).findFirst().orElse(null);
    }

    /** A print's details, opened as the app opens them for one of the user's prints. */
    private static Activity printDetails() throws Exception {
        return printDetails(PRINT);
    }

    private static Activity printDetails(String print) throws Exception {
        backend.put("GET", "/prints/501", "{\"results\": " + print + "}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": {\"id\": 42, \"t\": \"Comet Rider\"}}}");
        ItemDetailsActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 501L, 1, -1);
        Activity details = launch(nextStarted());
        see(details, "Comet Rider");
        return details;
    }
}
