package com.obtania.obtania.classes.viewcontrollers.viewer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.WalletType;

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
        see(details, text(com.obtania.obtania.R.string.printNumber, 7L));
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

    /** The details' Add to wishlist opens the wish creator; the wish it posts comes back to the details, which show the item wished. */
    @Test
    public void addingThePrintsItemToTheWishlistFromItsDetails() throws Exception {
        backend.put("GET", "/wishes", "{\"results\": [], \"count\": 0}");
        backend.put("GET", "/wishes/config", "{\"results\": {\"c-wish\": 1, \"c-wish-max\": 20, \"bid-min\": 1.0, \"bid-max\": 50.0}}");
        backend.put("GET", "/users/1001/quidds/42", "{\"results\": " + QUIDD + "}");
        backend.put("GET", "/quidds/42/wishes", "{\"results\": []}");
        backend.put("POST", "/wishes", "{\"results\": {\"id\": 73, \"id-u\": 1001, \"id-q\": 42, \"k\": \"1\", \"bid\": 5.0}}");
        Activity details = printDetails();
        tapText(details, text(com.obtania.obtania.R.string.add_to_wishlist));
        android.content.Intent[] asked = new android.content.Intent[1];
        waitFor(() -> asked[0] != null || (asked[0] = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity()) != null);
        Activity creator = launch(asked[0]);
        // The creator has its item once it asks for the item's wishes (after the item, its set and channel).
        waitFor(() -> called("GET", "/wishes/config") && called("GET", "/quidds/42/wishes"));
        ((android.widget.EditText) creator.findViewById(com.obtania.obtania.R.id.bid_edit_text)).setText("500");
        idle();
        ((androidx.appcompat.widget.Toolbar) creator.findViewById(com.obtania.obtania.R.id.material_toolbar)).getMenu()
                .performIdentifierAction(com.obtania.obtania.R.id.menu_item_post, 0);
        waitFor(creator::isFinishing);
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": " + QUIDD.replace("\"n\": 2,", "\"n\": 2, \"wish\": true,") + "}}");
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(creator);
        org.robolectric.Shadows.shadowOf(details).receiveResult(asked[0], shadow.getResultCode(), shadow.getResultIntent());
        see(details, text(com.obtania.obtania.R.string.added_to_wishlist));
    }

    /** One of the user's wishes for the item (Any print). */
    private static final String WISH = "{\"id\": 71, \"id-u\": 1001, \"id-q\": 42, \"k\": \"1\", \"bid\": 5.0}";

    /**
     * The wish button of an item with exactly one of the user's wishes offers Delete wish, which DELETEs that wish; the
     * details say so and show the item not wished. A second tap while the wishes load opens no second menu.
     */
    @Test
    public void deletingTheItemsOnlyWishFromItsDetails() throws Exception {
        backend.put("GET", "/wishes", "{\"results\": [" + WISH + "], \"count\": 1}");
        backend.put("DELETE", "/wishes/71", "{\"results\": " + WISH + "}");
        Activity details = printDetails(PRINT, QUIDD.replace("\"n\": 2,", "\"n\": 2, \"wish\": true,"));
        View wish = details.findViewById(com.obtania.obtania.R.id.fourth_Button);
        wish.performClick();
        wish.performClick();
        see(details, text(com.obtania.obtania.R.string.delete_wish));
        org.junit.Assert.assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": " + QUIDD + "}}");
        tapText(details, text(com.obtania.obtania.R.string.delete_wish));
        waitFor(() -> called("DELETE", "/wishes/71"));
        see(details, text(com.obtania.obtania.R.string.wish_deleted));
        see(details, text(com.obtania.obtania.R.string.add_to_wishlist));
    }

    /**
     * With two wishes for the item the wish button offers Edit wishes and no Delete wish; the sheet lists both wishes.
     * A wish's edit opens the creator on that wish, whose Post sends the edit (POST wishes/71) and closes the sheet; a
     * wish's delete DELETEs it, closes the sheet and the details say so.
     */
    @Test
    public void editingTheItemsWishesFromItsDetails() throws Exception {
        String hoarding = "{\"id\": 72, \"id-u\": 1001, \"id-q\": 42, \"k\": \"2\", \"bid\": 8.0}";
        backend.put("GET", "/wishes", "{\"results\": [" + WISH + ", " + hoarding + "], \"count\": 2}");
        backend.put("GET", "/wishes/config", "{\"results\": {\"c-wish\": 2, \"c-wish-max\": 20, \"bid-min\": 1.0, \"bid-max\": 50.0}}");
        backend.put("GET", "/users/1001/quidds/42", "{\"results\": " + QUIDD + "}");
        backend.put("GET", "/quidds/42/wishes", "{\"results\": [" + WISH + ", " + hoarding + "]}");
        backend.put("POST", "/wishes/71", "{\"results\": " + WISH.replace("5.0", "6.0") + "}");
        backend.put("DELETE", "/wishes/72", "{\"results\": " + hoarding + "}");
        Activity details = printDetails(PRINT, QUIDD.replace("\"n\": 2,", "\"n\": 2, \"wish\": true,"));
        details.findViewById(com.obtania.obtania.R.id.fourth_Button).performClick();
        see(details, text(com.obtania.obtania.R.string.edit_wishes));
        assertTrue(findText(text(com.obtania.obtania.R.string.delete_wish)) == null);
        tapText(details, text(com.obtania.obtania.R.string.edit_wishes));
        see(details, text(com.obtania.obtania.R.string.Hoarding));
        ((View) findText(text(com.obtania.obtania.R.string.Any_Print)).getParent()).findViewById(com.obtania.obtania.R.id.edit_button).performClick();
        android.content.Intent edit = nextStarted(details);
        Activity creator = launch(edit);
        waitFor(() -> called("GET", "/wishes/config") && called("GET", "/quidds/42/wishes"));
        ((android.widget.EditText) creator.findViewById(com.obtania.obtania.R.id.bid_edit_text)).setText("600");
        idle();
        ((androidx.appcompat.widget.Toolbar) creator.findViewById(com.obtania.obtania.R.id.material_toolbar)).getMenu()
                .performIdentifierAction(com.obtania.obtania.R.id.menu_item_post, 0);
        waitFor(creator::isFinishing);
        // Its window goes with it, as on a phone (Robolectric keeps it, and its wish type "Hoarding" would stay found).
        creator.getWindowManager().removeViewImmediate(creator.getWindow().getDecorView());
        assertTrue(backend.stored("/wishes/71"), String.valueOf(backend.stored("/wishes/71")).contains("\"bid\":6.0"));
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(creator);
        org.robolectric.Shadows.shadowOf(details).receiveResult(edit, shadow.getResultCode(), shadow.getResultIntent());
        waitFor(() -> findText(text(com.obtania.obtania.R.string.Hoarding)) == null);

        details.findViewById(com.obtania.obtania.R.id.fourth_Button).performClick();
        see(details, text(com.obtania.obtania.R.string.edit_wishes));
        tapText(details, text(com.obtania.obtania.R.string.edit_wishes));
        see(details, text(com.obtania.obtania.R.string.Hoarding));
        ((View) findText(text(com.obtania.obtania.R.string.Hoarding)).getParent()).findViewById(com.obtania.obtania.R.id.delete_button).performClick();
        waitFor(() -> called("DELETE", "/wishes/72"));
        see(details, text(com.obtania.obtania.R.string.wish_deleted));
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

    /** A quidd link (as a browser or another app hands it to the app) opens the quidd in the older viewer over the splash. */
    @Test
    public void aQuiddLinkOpensTheQuiddInTheViewer() throws Exception {
        backend.put("GET", "/quidds/42", "{\"results\": " + QUIDD + "}");
        Activity splash = quiddLink(42);
        see(splash, "Comet Rider");
        assertTrue(fragments(splash).anyMatch(f -> f instanceof com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment));
    }

    /** A link to a quidd the server doesn't know: the loading screen the link put up goes away, and no viewer opens. */
    @Test
    public void aLinkToAnUnknownQuiddOpensNoViewer() throws Exception {
        Activity splash = quiddLink(77);
        waitFor(() -> called("GET", "/quidds/77"));
        waitFor(() -> fragments(splash).noneMatch(f -> f instanceof com.obtania.obtania.quiddcore.sources.ui.dialogfragments.LoadingDialogFragment));
        assertTrue(fragments(splash).noneMatch(f -> f instanceof com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment));
    }

    /** The app opened from a quidd link. */
    private static Activity quiddLink(int id) throws Exception {
        return launch(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("obtania://quidds/" + id),
                RuntimeEnvironment.getApplication(), com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity.class));
    }

    private static java.util.stream.Stream<androidx.fragment.app.Fragment> fragments(Activity activity) {
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().stream();
    }

    /** A bundle purchase in the wallet's transaction history opens its prints in the 2D viewer, whose prints button lists them in a sheet. */
    @Test
    public void aBundlePurchaseInTheHistoryOpensItsPrintsWithTheirList() throws Exception {
        Activity wallet = bundlePurchaseInTheHistory(PRINT, PRINT.replace("\"id\": 501", "\"id\": 502").replace("\"n\": 7", "\"n\": 8"));
        see(wallet, "Comet Rider");
        androidx.fragment.app.Fragment viewer = ((androidx.fragment.app.FragmentActivity) wallet).getSupportFragmentManager().findFragmentByTag("Quidd2DViewerDialogFragment");
        viewer.requireView().findViewById(com.obtania.obtania.R.id.second_action_button).performClick();
        idle();
        waitFor(() -> viewer.getChildFragmentManager().findFragmentByTag("MultiplePrintViewerBottomDialogFragment") != null);
        android.app.Dialog sheet = ((androidx.fragment.app.DialogFragment) viewer.getChildFragmentManager().findFragmentByTag("MultiplePrintViewerBottomDialogFragment")).getDialog();
        waitFor(() -> findText(sheet.getWindow().getDecorView(), "1st | #7 / 500") != null && findText(sheet.getWindow().getDecorView(), "1st | #8 / 500") != null);
    }

    /** A bundle of figures bought earlier opens from the transaction history in the 3D model viewer, which loads the figure's model. */
    @Test
    public void aFigureBundlePurchaseInTheHistoryLoadsItsModelIntoThe3DModelViewer() throws Exception {
        // The viewer also holds a GLB view, which asks for every next frame as it draws (see glbViewer()).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        backend.put("GET", "/quidds/figure1.zip", qmfZip("figure1"));
        String figure = QUIDD.replace("\"n\": 2,", "\"n\": 2, \"k-prod\": 3, \"qmf\": \"figure1\",");
        Activity wallet = bundlePurchaseInTheHistory(PRINT.replace(QUIDD, figure));
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor(() -> started[0] != null || (started[0] = org.robolectric.Shadows.shadowOf(wallet).getNextStartedActivity()) != null);
        Activity viewer = launch(started[0]);
        assertTrue(String.valueOf(viewer), viewer instanceof com.obtania.obtania.classes.viewcontrollers.glb.Obtania3DModelViewerActivity);
        see(viewer, "Comet Rider");
        waitFor(() -> meshVertices() == 3);
        assertTrue(called("GET", "/quidds/figure1.zip"));
    }

    /**
     * A bundle purchase the server fails to send back leaves the history with the network error dialog and no viewer;
     * the row can be tapped again (the failed load doesn't block the next), and then opens the viewer.
     */
    @Test
    public void aBundlePurchaseThatFailsToLoadTellsSoAndCanBeTappedAgain() throws Exception {
        backend.put("GET", "/bundle_purchases/88", 500, "{\"error\": {\"code\": 500, \"message\": \"down\"}}");
        Activity wallet = bundlePurchaseInTheHistory(false);
        see(wallet, text(com.obtania.obtania.R.string.Failed_to_retrieve_your_previous_purchase));
        assertTrue(((androidx.fragment.app.FragmentActivity) wallet).getSupportFragmentManager().findFragmentByTag("Quidd2DViewerDialogFragment") == null);
        tapText(wallet, text(com.obtania.obtania.R.string.OK));
        backend.put("GET", "/bundle_purchases/88", 200, "{\"results\": {\"id\": 88, \"b\": {\"id\": 12, \"id-s\": 9, \"t\": \"Night Pack\"}, \"p\": [" + PRINT + "]}}");
        see(wallet, "Night Pack");
        tapText(wallet, "Night Pack");
        waitFor(() -> ((androidx.fragment.app.FragmentActivity) wallet).getSupportFragmentManager().findFragmentByTag("Quidd2DViewerDialogFragment") != null);
    }

    /** The wallet's transaction history holding one bundle purchase (88, of "Night Pack") of the given prints, its row tapped. */
    private static Activity bundlePurchaseInTheHistory(String... prints) throws Exception {
        return bundlePurchaseInTheHistory(true, prints);
    }

    /** As above; the purchase's own answer put in only if {@code answered} (a test may put another). */
    private static Activity bundlePurchaseInTheHistory(boolean answered, String... prints) throws Exception {
        backend.put("GET", "/cash/stats", "{\"results\": {\"wi\": 25.0, \"wi-min\": 10}}");
        backend.put("GET", "/coins/stats", "{\"results\": {\"c\": 0}}");
        backend.put("GET", "/withdrawals/pending", "{\"results\": null}");
        String bundle = "{\"id\": 12, \"id-s\": 9, \"t\": \"Night Pack\"}";
        backend.put("GET", "/cash_ledgers", "{\"results\": []}");
        backend.put("GET", "/cash_ledgers?start=0&limit=20", "{\"results\": [{\"id\": 3, \"id-u\": 1001, \"amt\": -4.99, \"k\": \"7\", \"ts\": 1765000000, \"bp\": {\"id\": 88, \"b\": " + bundle + "}}]}");
        if (answered) {
            backend.put("GET", "/bundle_purchases/88", "{\"results\": {\"id\": 88, \"b\": " + bundle + ", \"p\": [" + String.join(", ", prints) + "]}}");
        }
        com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity.Companion.startMe(RuntimeEnvironment.getApplication(),
                WalletType.Cash);
        Activity wallet = launch(nextStarted());
        androidx.recyclerview.widget.RecyclerView options = wallet.findViewById(com.obtania.obtania.R.id.recycler_view);
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 4);
        options.scrollToPosition(4);
        idle();
        options.findViewHolderForAdapterPosition(4).itemView.performClick();
        see(wallet, "Night Pack");
        tapText(wallet, "Night Pack");
        return wallet;
    }

    /**
     * A figure print opens in the 3D figure viewer, which downloads the figure's QMF bundle, reads the model out of it
     * (FileBundleQMF, the wavefront loaders) and hands the mesh to its GL view.
     */
    @Test
    public void tappingAFigurePrintLoadsItsModelIntoThe3DViewer() throws Exception {
        backend.put("GET", "/quidds/figure1.zip", qmfZip("figure1"));
        Activity details = figureDetails();
        details.findViewById(com.obtania.obtania.R.id.image_view).performClick();
        waitFor(() -> meshVertices() == 3);
        assertTrue(called("GET", "/quidds/figure1.zip"));
    }

    /**
     * A figure whose model is COLLADA, a red quad then a blue triangle: the quad, drawn as two triangles, is red in all
     * six of its vertices.
     */
    @Test
    public void aColladaFiguresQuadKeepsItsColourInBothItsTriangles() throws Exception {
        openRedThenBlueColladaFigure("0 0 0 1 0 0 1 1 0 0 1 0 2 2 2", "0 0 1 0 2 0 3 0", "0 0 1 0 4 0");
        waitFor(() -> meshVertices() == 9);
        for (int v = 0; v < 6; v++) org.junit.Assert.assertEquals("vertex " + v, "red", meshData().materials.get(v).nameID);
    }

    /**
     * A figure whose COLLADA model is a red pentagon then a blue triangle: the pentagon is drawn as a fan of three red
     * triangles from its first corner.
     */
    @Test
    public void aColladaFiguresPentagonIsDrawnAsAFanOfTriangles() throws Exception {
        openRedThenBlueColladaFigure("0 0 0 1 0 0 2 1 0 1 2 0 0 1 0 3 3 3", "0 0 1 0 2 0 3 0 4 0", "0 0 1 0 5 0");
        waitFor(() -> meshVertices() > 0);
        org.junit.Assert.assertEquals("[[0.0,0.0,0.0], [1.0,0.0,0.0], [2.0,1.0,0.0], [0.0,0.0,0.0], [2.0,1.0,0.0], [1.0,2.0,0.0],"
                + " [0.0,0.0,0.0], [1.0,2.0,0.0], [0.0,1.0,0.0], [0.0,0.0,0.0], [1.0,0.0,0.0], [3.0,3.0,3.0]]", meshData().vertices3D.toString());
        for (int v = 0; v < 12; v++) org.junit.Assert.assertEquals("vertex " + v, v < 9 ? "red" : "blue", meshData().materials.get(v).nameID);
    }

    /**
     * Opens a figure whose COLLADA model, over the given positions (one normal), is a red polygon then a blue triangle,
     * each given as its position and normal index pairs: the figure's details tapped open in the 3D viewer.
     */
    private void openRedThenBlueColladaFigure(String positions, String red, String blue) throws Exception {
        String effect = "<effect id=\"%s-fx\"><profile_COMMON><technique sid=\"c\"><phong><diffuse><color>%s</color></diffuse></phong></technique></profile_COMMON></effect>";
        String input = "<input semantic=\"VERTEX\" source=\"#v\" offset=\"0\"/><input semantic=\"NORMAL\" source=\"#n\" offset=\"1\"/>";
        String dae = "<COLLADA><library_effects>" + String.format(effect, "red", "1 0 0 1") + String.format(effect, "blue", "0 0 1 1")
                + "</library_effects><library_materials><material id=\"red\"><instance_effect url=\"#red-fx\"/></material>"
                + "<material id=\"blue\"><instance_effect url=\"#blue-fx\"/></material></library_materials><library_geometries><geometry id=\"g\"><mesh>"
                + "<source id=\"p\"><float_array id=\"pa\" count=\"" + positions.split(" ").length + "\">" + positions + "</float_array></source>"
                + "<source id=\"n\"><float_array id=\"na\" count=\"3\">0 0 1</float_array></source><vertices id=\"v\"><input semantic=\"POSITION\" source=\"#p\"/></vertices>"
                + "<polylist material=\"red\" count=\"1\">" + input + "<vcount>" + red.split(" ").length / 2 + "</vcount><p>" + red + "</p></polylist>"
                + "<polylist material=\"blue\" count=\"1\">" + input + "<vcount>3</vcount><p>" + blue + "</p></polylist></mesh></geometry></library_geometries></COLLADA>";
        backend.put("GET", "/quidds/figure1.zip", qmfZip("figure1", "Model dae\n" + java.util.Base64.getEncoder().encodeToString(dae.getBytes()) + "\n"));
        Activity details = figureDetails();
        details.findViewById(com.obtania.obtania.R.id.image_view).performClick();
    }

    /**
     * A figure model that can't be had (not found, or a download that is no bundle) leaves the viewer showing the retry
     * message; a broken download is not kept, so the next look fetches the model again.
     */
    @Test
    public void aFigureModelThatCantBeHadShowsTheRetryMessageAndABrokenOneIsFetchedAgain() throws Exception {
        Activity details = figureDetails();
        String retry = text(com.obtania.obtania.R.string.error_please_try_again);
        details.findViewById(com.obtania.obtania.R.id.image_view).performClick();
        see(details, retry);
        backend.put("GET", "/quidds/figure1.zip", "<html>Not a zip</html>");
        closeViewerAndTapAgain(details);
        see(details, retry);
        assertTrue(!new java.io.File(details.getFilesDir(), "models/figure1.zip").exists());
        backend.put("GET", "/quidds/figure1.zip", qmfZip("figure1"));
        closeViewerAndTapAgain(details);
        waitFor(() -> meshVertices() == 3);
    }

    private static void closeViewerAndTapAgain(Activity details) {
        windows().get(0).findViewById(com.obtania.obtania.R.id.close_button).performClick();
        idle();
        details.findViewById(com.obtania.obtania.R.id.image_view).performClick();
        idle();
    }

    /** The details of the user's print of a figure (quidd 42, second of set 9), whose model is the QMF bundle figure1. */
    private static Activity figureDetails() throws Exception {
        backend.put("GET", "/sets/9", "{\"results\": {\"id\": 9, \"t\": \"Night Sky\"}}");
        String figure = QUIDD.replace("\"n\": 2,", "\"n\": 2, \"k-prod\": 3, \"qmf\": \"figure1\",");
        backend.put("GET", "/users/1001/sets/9/quidds", "{\"results\": [{\"id\": 41, \"t\": \"Moon Walker\", \"id-s\": 9, \"n\": 1, \"k-prod\": 3},"
                + " " + figure + "]}");
        return printDetails(PRINT.replace(QUIDD, figure), figure);
    }

    /** How many vertices the mesh that the shown figure viewer's GL view hands its renderer has (-1: none yet). */
    private static int meshVertices() {
        com.obtania.obtania.framework3D.loaders.MeshData data = meshData();
        return data == null ? -1 : data.vertices3D.size();
    }

    /** The data of the mesh that the shown figure viewer's GL view hands its renderer, or null. */
    private static com.obtania.obtania.framework3D.loaders.MeshData meshData() {
        View view = windows().stream().map(root -> find(root, com.obtania.obtania.framework3D.ObtaniaGLSurfaceView.class))
                .filter(java.util.Objects::nonNull).findFirst().orElse(null);
        if (view == null) return null;
        try {
            Object mesh = field(field(view, "glCoreRenderer"), "mesh");
            return mesh == null ? null : (com.obtania.obtania.framework3D.loaders.MeshData) field(mesh, "meshData");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A figure's QMF bundle as the server keeps it: a zip of one file whose lines carry the .mtl and the .obj (one
     * triangle) in Base64. A plain zip (the code applies its password only to an encrypted one), stored uncompressed and
     * padded until every byte is below 128, so it goes through the backend's text unchanged.
     */
    private static String qmfZip(String name) throws java.io.IOException {
        java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
        String mtl = "newmtl skin\nKd 1 0.5 0.2\n";
        String obj = "v 0 0 0\nv 1 0 0\nv 0 1 0\nusemtl skin\nf 1 2 3\n";
        return qmfZip(name, "MtlFile " + name + ".mtl\n" + base64.encodeToString(mtl.getBytes()) + "\nModel obj\n"
                + base64.encodeToString(obj.getBytes()) + "\n");
    }

    /** As above, of a file of the given lines. */
    private static String qmfZip(String name, String lines) throws java.io.IOException {
        for (String pad = ""; ; pad += "\n") {
            byte[] text = (lines + pad).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(text);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(name + ".qmf");
                entry.setMethod(java.util.zip.ZipEntry.STORED);
                entry.setSize(text.length);
                entry.setCrc(crc.getValue());
                entry.setTime(new java.util.GregorianCalendar(2020, 0, 1).getTimeInMillis());
                zip.putNextEntry(entry);
                zip.write(text);
                zip.closeEntry();
            }
            byte[] bytes = out.toByteArray();
            boolean ascii = true;
            for (byte b : bytes) ascii &= b >= 0;
            if (ascii) return new String(bytes, java.nio.charset.StandardCharsets.US_ASCII);
        }
    }

    @Test
    public void theCirculationTabListsTheQuiddsPrints() throws Exception {
        backend.put("GET", "/quidds/42/prints/circulation", "{\"results\": [{\"id\": 502, \"id-q\": 42, \"n\": 8, \"e\": 1, \"id-u\": 2002}]}");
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
