package com.obtania.obtania.classes.viewcontrollers.viewer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ViewerJobsTest extends SignedInJobTest {
    private static final String QUIDD = "{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 9, \"n\": 2, \"bc\": 500, \"em\": 1.5, \"img-l\": \"comet.png\", \"img-b-l\": \"comet-b.png\", \"id-u\": 1001}";
    private static final String PRINT = "{\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": 1001, \"q\": " + QUIDD + "}";
    /** The print, minted as an NFT on contract 0xabc. */
    private static final String MINTED = PRINT.replace("\"id-u\": 1001,", "\"id-u\": 1001, \"st\": 5,"
            + " \"mpr\": {\"id\": 1, \"id-pr\": 501, \"st\": \"0\", \"id-t\": \"t1\", \"scd\": {\"addr\": \"0xabc\", \"id\": 1, \"id-block\": 1, \"id-sc\": 1}},");

    @Test
    public void printDetailsShowThePrintAndAskForItsActions() throws Exception {
        Activity details = printDetails();
        assertTrue(called("GET", "/quidds/42/actions"));
        see(details, text(com.obtania.obtania.R.string.print_number));
    }

    @Test
    public void sellingAMintedPrintOffersTheNftMarkets() throws Exception {
        Activity details = printDetails(MINTED, QUIDD);
        details.findViewById(com.obtania.obtania.R.id.primary_button).performClick();
        idle();
        waitFor(() -> openSea(details) != null);
        openSea(details).performClick();
        idle();
        android.content.Intent web = nextStarted(details);
        assertTrue(String.valueOf(web), web.getDataString().endsWith("/assets/0xabc/501"));
    }

    @Test
    public void tappingThePrintOpensItInThe2DViewer() throws Exception {
        backend.put("GET", "/sets/9", "{\"results\": {\"id\": 9, \"t\": \"Night Sky\"}}");
        backend.put("GET", "/users/1001/sets/9/quidds", "{\"results\": [{\"id\": 41, \"t\": \"Moon Walker\", \"id-s\": 9, \"n\": 1, \"img-l\": \"moon.png\", \"img-b-l\": \"moon-b.png\"},"
                + " " + QUIDD + "]}");
        Activity details = printDetails();
        details.findViewById(com.obtania.obtania.R.id.image_view).performClick();
        idle();
        see(details, "2. Comet Rider");
        see(details, "1st | #7 / 500");
    }

    @Test
    public void aQuiddWithAGlbOpensInTheGlbViewer() throws Exception {
        Activity glb = glbViewer();
        see(glb, "2. Comet Rider");
        waitFor(() -> model(glb) != null);
        assertTrue(model(glb).contains("\"version\":\"2.0\""));
        assertTrue(called("GET", "/quidds/comet.glb"));
    }

    /** AR needs ARCore and OpenGL ES 3.0: this host (GL ES 2.0, no ARCore) takes the phone's path for a device without them. */
    @Test
    public void theArButtonTellsADeviceWithoutArThatItCant() throws Exception {
        Activity glb = glbViewer();
        see(glb, "2. Comet Rider");
        glb.findViewById(com.obtania.obtania.R.id.ar_button).performClick();
        android.content.Intent ar = nextStarted(glb);
        assertTrue(String.valueOf(ar.getExtras()), ar.getStringExtra("GLB_URL").endsWith("/quidds/comet.glb"));
        Activity arScreen = launch(ar);
        assertTrue(arScreen.isFinishing());
        org.junit.Assert.assertEquals(text(com.obtania.glb.R.string.sceneform_unavailable_device_not_compatible),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The GLB viewer, opened by tapping the print of a quidd that has a GLB model (a small one, served as the image host serves it). */
    private static Activity glbViewer() throws Exception {
        // The viewer draws every frame, asking for the next one as it draws (ObtaniaGlbViewerHelper): a phone's display
        // paces that by vsync; Robolectric's unpaused choreographer answers each ask at once and never lets the looper idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        String json = "{\"asset\":{\"version\":\"2.0\"}} ";
        backend.put("GET", "/quidds/comet.glb", "glTF" + le(2) + le(12 + 8 + json.length()) + le(json.length()) + "JSON" + json);
        String quidd = QUIDD.replace("\"n\": 2,", "\"n\": 2, \"obj\": \"comet.glb\",");
        Activity details = printDetails(PRINT.replace(QUIDD, quidd), quidd);
        details.findViewById(com.obtania.obtania.R.id.image_view).performClick();
        return launch(nextStarted(details));
    }

    /** A little-endian 32-bit int as chars (each below 128, so it goes through the backend's text unchanged). */
    private static String le(int value) {
        return new String(new char[] {(char) (value & 0xff), (char) (value >> 8 & 0xff), (char) (value >> 16 & 0xff), (char) (value >>> 24)});
    }

    /** The JSON of the model the GLB viewer's renderer holds, or null. */
    private static String model(Activity glb) {
        try {
            Object fragment = ((androidx.fragment.app.FragmentActivity) glb).getSupportFragmentManager().findFragmentByTag("ObtaniaGlbViewerFrag");
            Object helper = field(fragment, "obtaniaGlbViewerHelper");
            Object viewer = field(helper, "modelViewer");
            return viewer == null ? null : ((com.google.android.filament.utils.ModelViewer) viewer).getAssetJson();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theCirculationTabListsTheQuiddsPrints() throws Exception {
        backend.put("GET", "/users/1001/quidds/42/prints", "{\"results\": [{\"id\": 502, \"id-q\": 42, \"n\": 8, \"e\": 1, \"id-u\": 2002}]}");
        Activity details = printDetails();
        tapText(details, "Circulation");
        see(details, text(com.obtania.obtania.R.string.HASHTAG_PRINTNUMBER_PRINTTOTAL, 8, 500));
    }

    @Test
    public void theSalesTabListsTheQuiddsSoldListings() throws Exception {
        backend.put("GET", "/posts/listings", "{\"results\": [{\"id\": 77, \"id-u\": 2002, \"u\": {\"id\": 2002, \"username\": \"vega\"},"
                + " \"li\": {\"id\": 5, \"id-q\": 42, \"e\": 1, \"pn\": 9, \"c\": 300, \"ts-s\": 1765000000, \"b\": {\"id\": 2003, \"username\": \"lyra\"}}}]}");
        Activity details = printDetails();
        tapText(details, "Sales");
        see(details, "vega");
        see(details, "lyra");
    }

    @Test
    public void theHistoryTabListsThePrintsOwners() throws Exception {
        backend.put("GET", "/prints/501/history", "{\"results\": [{\"ts\": 1765000000, \"dur\": 3600, \"id-u-to\": 2002, \"u-to\": \"vega\", \"n\": 1}]}");
        Activity details = printDetails();
        tapText(details, "History");
        see(details, "vega");
    }

    @Test
    public void theFormatTabShowsAMintedPrintsChainDataAndLinksToItsMarketPage() throws Exception {
        Activity details = printDetails(MINTED, QUIDD);
        tapText(details, "Format");
        see(details, "0xabc");
        tapText(details, "0xabc");
        assertTrue(nextStarted(details).getDataString().endsWith("/address/0xabc"));
        View rarible = find(details.getWindow().getDecorView(), com.obtania.obtania.R.id.rarible_icon);
        rarible.performClick();
        assertTrue(nextStarted(details).getDataString().endsWith("/token/0xabc:501?tab=details"));
    }

    /** The first shown view with the id under root, or null. */
    private static View find(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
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
        return printDetails(PRINT, QUIDD);
    }

    private static Activity printDetails(String print, String quidd) throws Exception {
        backend.put("GET", "/prints/501", "{\"results\": " + print + "}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": " + quidd + "}}");
        ItemDetailsActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 501L, 1, -1);
        Activity details = launch(nextStarted());
        see(details, "Comet Rider");
        return details;
    }
}
