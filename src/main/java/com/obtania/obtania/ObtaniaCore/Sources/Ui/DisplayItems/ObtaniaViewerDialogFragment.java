/*
 * Shows collectible display items in a full-screen dialog: a pager of item pages on top and a
 * draggable bottom sheet below that lists bundles and owned prints. A builder passed through
 * setBuilder holds all configuration, and most methods read mode, colors, user and items from it.
 * onCreate reads the start position and the user, and onCreateView binds views, sets up the sheet
 * and runs the page-selected logic once for the first page. Each later page change reloads sheet
 * data through API callbacks and fills the info views again. MQTT messages push completed set ids
 * into the builder and bundle updates to the bundle section or to the pager's final screen.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.R;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.MqttMessages.ObtaniaSetCompleteMqtt;
import com.obtania.obtania.Classes.Models.ViewModels.MostValuablePrint;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaBundleSection;
import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaPrintSection;
import com.obtania.obtania.Classes.ViewControllers.Share.BitmapShare;
import com.obtania.obtania.Classes.ViewControllers.Trades.TradePostSearchListActivity;
import com.obtania.obtania.Classes.ViewControllers.ViewPagerActivity;
import com.obtania.obtania.Networking.ApiCallbacks.ObtaniaBundleListApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.ObtaniaPrintListApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.MQTT.BaseActivityMqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.Networking.Responses.CountResponse;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.UserCoinComponent;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton.ObtaniaBundleShopInterface;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.NonSwipeableViewPager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaBottomSheetBehavior;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaImageView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaPreviewLayout;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.CellAdapter;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.Section;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DownloaderFileBundleQMF;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.framework3D.ObtaniaGLSurfaceView;
import com.obtania.obtania.framework3D.animation.BOXTYPE;
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

/**
 * Figure items replace the pager with a 3D GL view over a blurred snapshot of the activity. Other
 * items get a blurred, cropped copy of the activity's root view as their background, set in
 * onViewCreated.
 */
public class ObtaniaViewerDialogFragment extends DialogFragment
{
    /**
     * Created in setupObtaniaPrintsView and attached to obtaniaPrintsSection; it stays null until
     * then, which is why isObtaniaPrintsViewOpen and isObtaniaPrintsViewEnable check it.
     */
    ObtaniaBottomSheetBehavior bottomSheetBehavior;

    View shadowView;
    ObtaniaImageView obtaniaIconImageView;
    TextView obtaniaTitleTextView;
    TextView obtaniaDescriptionTextView;
    TextView obtaniaSetTitleTextView;
    protected TextView positionTextView;
    RelativeLayout obtaniaInfoSection;
    TextView packButtonTextView;
    RelativeLayout topSection;
    RelativeLayout obtaniaPrintsSection;
    View topLineView;
    View expandButtonView;
    TextView lowestObtaniaPrintTextView;
    TextView usernameTextView;
    ObtaniaImageView profileIconImageView;
    ImageView expandImageView;
    /**
     * Created lazily the first time a Figure model needs downloading and reused after that; its
     * running task is canceled on dismiss, and also when the current model name is empty.
     */
    DownloaderFileBundleQMF downloaderFileBundleQMF;
    /**
     * Built by getObtaniaScreenSlidePageAdapter in onCreateView and read by the trade and share
     * buttons, by getCurrentObtania, by the bundle-opening timer and by the MQTT bundle handler.
     */
    public ObtaniaScreenSlidePageAdapter obtaniaScreenSlidePageAdapter;
    protected NonSwipeableViewPager viewPager;
    TextView countTextView;
    protected TextView swipeTextView;
    View titleSection;
    protected View tradeButton;
    protected View shareButton;
    ObtaniaTextView statusTextView;
    RelativeLayout statusBackground;
    CoordinatorLayout root;
    View obtaniaView;
    RelativeLayout bottomSection;
    /**
     * Shares cellAdapter with the pager adapter, so sections added in onCreateView and data
     * replaced in refreshData show up in both places.
     */
    BundleAndPrintListGridRecyclerView bottomSectionRecyclerView;
    ContentLoadingProgressBar bottomSectionLoadingProgressBar;
    UserCoinComponent userCoinComponent;
    User user;
    /**
     * Public so the pager adapter and sections can read the configuration; it is set through
     * setBuilder before the fragment is created.
     */
    public ObtaniaViewerDialogFragmentBuilder obtaniaViewerDialogFragmentBuilder;
    /**
     * Used as the header of the bundle section, and also as the first header of the print section
     * in MANY_PAGES mode, until refreshData replaces both headers from the responses.
     */
    String obtaniaBundleSectionTitle = "Bundles";
    String obtaniaPrintsSectionTitle = "Stickers owned";
    /**
     * refreshData addresses sections by index. In MANY_PAGES mode 0 is bundles and 1 is prints; in
     * the two trade modes 0 is the only print section.
     */
    CellAdapter cellAdapter;
    ObtaniaBundleSection obtaniaBundleSection;
    /**
     * Index of the selected page. It starts at builder.initialPosition, is updated in
     * onPageSelected, and is compared with the InternalId of preview broadcasts and with the id
     * given to glPreview.
     */
    int currentPosition = 0;
    ViewPager.OnPageChangeListener pageChangeListener;
    TextView tapPreviewTextView;
    protected TextView titleTextView;
    protected ContentLoadingProgressBar loadingProgressBar;
    protected TextView loadingTextView;
    /**
     * Set just before the direct onPageSelected call in onCreateView so that call skips
     * refreshData; the first refresh then comes from onResume, which avoids sending the API
     * requests twice.
     */
    boolean skipNextRefresh = false;
    ObtaniaPreviewLayout glPreview;
    /**
     * Stays null unless the current page is a Figure; showBundleOpening's timer only touches it
     * for Figures.
     */
    ObtaniaGLSurfaceView glView = null;
    View screenLoadingView;
    /**
     * Prints picked for a trade: a new empty list in the tradepost mode, the trade's prints that
     * belong to the viewed user in the add-items mode, and null in the other modes.
     */
    RealmList<ObtaniaPrint> selectedObtaniaPrints;
    protected ImageView rewindImageView;

    /**
     * Registered in subscribeToTopics during onCreateView and unregistered in onDestroyView;
     * subscribeToObtaniaBundle adds more topics to it later.
     */
    private MqttTopicBroadcastReceiver mqttTopicBroadcastReceiver;

    /**
     * Picks how items are paged and which sheet sections are built. SINGLE_PAGE shows all items on
     * one page as a stack, and MANY_PAGES gives each item its own page.
     */
    public enum DisplayMode {
        SINGLE_PAGE_WITH_STACK_OF_QUIDDS(false),
        MANY_PAGES_WITH_SINGLE_QUIDDS(false),
        ADD_ITEMS_TO_TRADE(true),
        ADD_ITEM_TO_TRADE_VIA_TRADEPOST(true);

        /**
         * True for the two trade modes. It keeps the prints sheet expanded, turns off dragging,
         * keeps back from collapsing it, and turns the expand and pack buttons into dismiss
         * buttons.
         */
        boolean forcePrintsSectionOpen;
        DisplayMode(boolean forcePrintsSectionOpen) {
            this.forcePrintsSectionOpen = forcePrintsSectionOpen;
        }
    }

    /**
     * Must be called before onCreate. Without it onCreate substitutes a default builder and
     * dismisses.
     */
    public void setBuilder(ObtaniaViewerDialogFragmentBuilder obtaniaViewerDialogFragmentBuilder) {
        this.obtaniaViewerDialogFragmentBuilder = obtaniaViewerDialogFragmentBuilder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Removes the title bar. The second argument is a style resource id written as a literal.
        setStyle(DialogFragment.STYLE_NO_TITLE, 2131820771);

        // The default builder keeps later reads in this method from throwing on a null builder;
        // dismiss only asks for removal, so the rest of onCreate still runs with the defaults.
        if(obtaniaViewerDialogFragmentBuilder==null){
            obtaniaViewerDialogFragmentBuilder = new ObtaniaViewerDialogFragmentBuilder();
            dismiss();
        }
        // onCreateView hands this position to viewPager.setCurrentItem and to the first
        // onPageSelected call.
        currentPosition = obtaniaViewerDialogFragmentBuilder.initialPosition;

        if(obtaniaViewerDialogFragmentBuilder.displayMode== DisplayMode.ADD_ITEM_TO_TRADE_VIA_TRADEPOST){
            selectedObtaniaPrints = new RealmList<>();
        } else if(obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.ADD_ITEMS_TO_TRADE) {
            // Takes the trade's prints for the viewed user, so the builder must carry a trade in
            // this mode.
            selectedObtaniaPrints = obtaniaViewerDialogFragmentBuilder.trade.getPrintsBelongingToUser(obtaniaViewerDialogFragmentBuilder.userId);
        }
    
        // Looks up the viewed user by identifier in the default Realm. populateViews and
        // addChangeListeners dereference the result, so that user must already be stored locally.
        user = ObtaniaApplication.getDefaultRealm().where(User.class).equalTo("identifier", obtaniaViewerDialogFragmentBuilder.userId).findFirst();
    }

    /**
     * Protected factory that subclasses can override. It runs after root, viewPager and
     * cellAdapter are assigned, because the adapter gets all three, but before the other views are
     * bound.
     */
    protected ObtaniaScreenSlidePageAdapter getObtaniaScreenSlidePageAdapter() {
        return new ObtaniaScreenSlidePageAdapter(getChildFragmentManager(), this, cellAdapter, root, viewPager, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is given as a literal resource id, and the root is a CoordinatorLayout
        // because the prints section later gets a bottom sheet behavior.
        root = (CoordinatorLayout) inflater.inflate(2131427399, container, false);
        // Subscribes before the rest of the views are bound, so MQTT handlers can fire while
        // fields are still null. The bundle handler checks obtaniaBundleSection for that reason.
        subscribeToTopics(root);
        viewPager = (NonSwipeableViewPager) root.findViewById(R.id.view_pager);
        cellAdapter = new CellAdapter();
        // The adapter needs cellAdapter, which is why the CellAdapter is created on the line
        // above.
        obtaniaScreenSlidePageAdapter = getObtaniaScreenSlidePageAdapter();
        viewPager.setAdapter(obtaniaScreenSlidePageAdapter);

        titleTextView = (TextView) root.findViewById(R.id.obtania_title_textview);
        positionTextView = root.findViewById(R.id.position_textview);
        titleSection = root.findViewById(R.id.name_section);
        tradeButton = root.findViewById(R.id.trade_button);
        shareButton = root.findViewById(R.id.share_button);
        shadowView = root.findViewById(R.id.shadow);
        obtaniaView = root.findViewById(R.id.obtania_view);

        screenLoadingView = root.findViewById(R.id.screen_loading_view);
        loadingProgressBar = (ContentLoadingProgressBar) screenLoadingView.findViewById(R.id.progressbar);
        loadingTextView = (TextView) screenLoadingView.findViewById(R.id.loading_textview);
        // Kept hidden here; showBundleOpening shows it during the opening animation and hides it
        // again after its delay.
        screenLoadingView.setVisibility(View.GONE);

        // A dialog built with backButtonLoadingBlock starts non-cancelable. showBundleOpening's
        // timer makes it cancelable again.
        setCancelable(!obtaniaViewerDialogFragmentBuilder.backButtonLoadingBlock);
        
        obtaniaInfoSection = root.findViewById(R.id.obtania_info_section);
        obtaniaIconImageView = obtaniaInfoSection.findViewById(R.id.Obtania_user_thumb_icon_image_view);
        obtaniaIconImageView.dontMessWithMyParents();


        obtaniaTitleTextView = obtaniaInfoSection.findViewById(R.id.obtania_title_textview);
        obtaniaDescriptionTextView = obtaniaInfoSection.findViewById(R.id.obtania_series_textview);
        obtaniaSetTitleTextView = obtaniaInfoSection.findViewById(R.id.quiddset_title_textview);
        topSection = root.findViewById(R.id.top_section);
        obtaniaPrintsSection = root.findViewById(R.id.obtania_list_section);
        topLineView = root.findViewById(R.id.top_line_view);
        expandButtonView = root.findViewById(R.id.expand_button_view);
        lowestObtaniaPrintTextView = root.findViewById(R.id.lowest_obtania_print_textview);
        usernameTextView = root.findViewById(R.id.username_textview);
        profileIconImageView = root.findViewById(R.id.Profile_icon_image_view);
        expandImageView = root.findViewById(R.id.expand_imageview);
        countTextView = root.findViewById(R.id.count_textview);

        bottomSection = root.findViewById(R.id.bottom_section);
        bottomSectionRecyclerView = (BundleAndPrintListGridRecyclerView) bottomSection.findViewById(R.id.recyclerview);
        bottomSectionLoadingProgressBar = (ContentLoadingProgressBar) bottomSection.findViewById(R.id.progressbar);
        bottomSectionLoadingProgressBar.hide();

        bottomSectionRecyclerView.setAdapter(cellAdapter);

        // The sections depend on the mode. Both trade modes get one print section at index 0,
        // MANY_PAGES gets a bundle section at 0 and a print section at 1, and SINGLE_PAGE gets
        // none.
        if(obtaniaViewerDialogFragmentBuilder.displayMode== DisplayMode.ADD_ITEMS_TO_TRADE){
            ObtaniaPrintSection obtaniaPrintSection = new ObtaniaPrintSection(obtaniaViewerDialogFragmentBuilder.textColor, obtaniaPrintsSectionTitle, obtaniaViewerDialogFragmentBuilder.userId, obtaniaViewerDialogFragmentBuilder.trade.getTradeId());
            obtaniaPrintSection.setDialogFragment(this);
            cellAdapter.addSection(obtaniaPrintSection);
        } else if (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.ADD_ITEM_TO_TRADE_VIA_TRADEPOST){
            // -1 is passed as the trade id because this mode has no trade yet.
            ObtaniaPrintSection obtaniaPrintSection = new ObtaniaPrintSection(obtaniaViewerDialogFragmentBuilder.textColor, obtaniaPrintsSectionTitle, obtaniaViewerDialogFragmentBuilder.userId, -1);
            obtaniaPrintSection.setDialogFragment(this);
            cellAdapter.addSection(obtaniaPrintSection);

            RelativeLayout selectSection = root.findViewById(R.id.add_to_trade_relative_layout);
            selectSection.setVisibility(View.VISIBLE);

            // When the viewed user is the local user, the instructions text is swapped for a
            // different string resource.
            if(obtaniaViewerDialogFragmentBuilder.userId == AppPrefs.getInstance().retrieveLocalUserId()){
                TextView textView = selectSection.findViewById(R.id.instructions_textview);
                textView.setText(2131755244);
            }

        } else if(obtaniaViewerDialogFragmentBuilder.displayMode== DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS){
            // The bundle section gets a reference to this fragment, and the MQTT bundle handler
            // sends updates to it whenever it is set.
            obtaniaBundleSection = new ObtaniaBundleSection(obtaniaViewerDialogFragmentBuilder.textColor, obtaniaViewerDialogFragmentBuilder.highlightColor, obtaniaViewerDialogFragmentBuilder.backgroundColor, obtaniaBundleSectionTitle);
            obtaniaBundleSection.setObtaniaViewerDialogFragment(this);
            cellAdapter.addSection(obtaniaBundleSection);
            // The print section goes in second so it lands at index 1, which is where refreshData
            // puts the user's prints.
            ObtaniaPrintSection obtaniaPrintSection = new ObtaniaPrintSection(obtaniaViewerDialogFragmentBuilder.textColor, obtaniaBundleSectionTitle);
            cellAdapter.addSection(obtaniaPrintSection);
        }
        tapPreviewTextView = root.findViewById(R.id.tap_preview_textview);
        packButtonTextView = root.findViewById(R.id.pack_button_textview);
        // Both hints start hidden; onPageSelected and the Figure branch decide whether to show
        // them.
        tapPreviewTextView.setVisibility(View.GONE);
        packButtonTextView.setVisibility(View.GONE);

        // Fades the tap hint and pack button as the preview expands: alpha = max(0, 1 − 2·factor),
        // so factor 0.25 gives 0.5 and any factor of 0.5 or more gives 0. The views are removed at
        // factor 0.3, where alpha has already fallen to 0.4. Registered in onResume and
        // unregistered in onPause.
        previewBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                float factor = intent.getFloatExtra("VisiblePreview", 0f);
                // A broadcast without InternalId reads as -1, which never equals a page index, so
                // broadcasts from other pages or without an id are dropped.
                int id = intent.getIntExtra("InternalId", -1);
                boolean id_mismatch = id != currentPosition;
                if(id_mismatch) return;

                float alpha = Math.max(0, 1f-2f*factor);
                tapPreviewTextView.setAlpha(alpha);
                packButtonTextView.setAlpha(alpha);

                if (factor >= 0.3f) {
                    tapPreviewTextView.setVisibility(View.GONE);
                    packButtonTextView.setVisibility(View.GONE);
                } else {
                    tapPreviewTextView.setVisibility(View.VISIBLE);
                    packButtonTextView.setVisibility(View.VISIBLE);
                }
            }
        };

        // The sheet is set up before showObtaniaPrintsView and updateBottomSheet, because both
        // dereference bottomSheetBehavior.
        setupObtaniaPrintsView();
        // Trade modes open the sheet at once; the other modes start with it collapsed.
        showObtaniaPrintsView(obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen);
        // Syncs the avatar size, arrow flip and shadow with the sheet's starting state, because no
        // slide callback fires for the initial state.
        updateBottomSheet();

        swipeTextView = root.findViewById(R.id.swipe_textview);
        rewindImageView = root.findViewById(R.id.rewind_view);



        statusBackground = root.findViewById(R.id.status_background);
        statusTextView = (ObtaniaTextView) statusBackground.findViewById(R.id.status_textview);
        // The cast requires the host activity to be an ObtaniaBaseActivity.
        userCoinComponent = new UserCoinComponent((ObtaniaBaseActivity) getActivity(), true);
        userCoinComponent.setCoinSection((ViewGroup) root.findViewById(R.id.coin_section));
        userCoinComponent.show(true);

        // Drives each page change: it stores the position, refreshes the sheet data unless
        // skipped, fills the views and sets the hint visibility. It is attached in
        // addChangeListeners during onResume.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With a missing or empty item list the page is not filled and the dialog
                // dismisses instead.
                if(obtaniaViewerDialogFragmentBuilder!=null && obtaniaViewerDialogFragmentBuilder.displayItems!=null && obtaniaViewerDialogFragmentBuilder.displayItems.size()!= 0) {
                    currentPosition = position;
                    if (skipNextRefresh) {
                        skipNextRefresh = false;
                    } else {
                        refreshData();
                    }
                    populateViews();

                    // In MANY_PAGES mode this is the one item of the page; in the other modes it
                    // is the whole list, so index 0 is the first item of the stack.
                    ArrayList<BaseDisplayItem> displayItems = getItems(currentPosition);
                    boolean show;
                    // The hint and pack button show only when unowned items are not shown as owned
                    // and the first item has no owned prints. For example, showUnownedQuidds false
                    // with a count of 0 shows them, a count of 2 hides them, and showUnownedQuidds
                    // true always hides them.
                    if(obtaniaViewerDialogFragmentBuilder.showUnownedQuidds || (displayItems.size()>0 && displayItems.get(0).getCountPrintsOwned()>0)) {
                        show = false;
                    } else {
                        show = true;
                    }

                    if(show){
                        packButtonTextView.setVisibility(View.VISIBLE);
                        tapPreviewTextView.setVisibility(View.VISIBLE);
                    } else {
                        packButtonTextView.setVisibility(View.GONE);
                        tapPreviewTextView.setVisibility(View.GONE);
                    }
                } else {
                    ObtaniaLog.log(getClass().getSimpleName(), "Display items were set to size 0 or not exist, we should dismiss the dialog");
                    dismiss();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // The page listener is only attached in onResume, so this jump does not run it; the direct
        // call below handles the first page.
        viewPager.setCurrentItem(currentPosition);
        skipNextRefresh = true;
        pageChangeListener.onPageSelected(currentPosition);

        // With no items onPageSelected has already requested a dismiss, so the rest of the setup
        // is skipped.
        if(obtaniaViewerDialogFragmentBuilder.displayItems==null || obtaniaViewerDialogFragmentBuilder.displayItems.size()==0) {
            return root;
        }
        // Only reached with a non-empty list, so indexing by currentPosition assumes the initial
        // position is within range.
        Enums.ObtaniaProductType productType = obtaniaViewerDialogFragmentBuilder.displayItems.get(currentPosition).getProductType();

        // The stack mode shows a position label instead of the top and prints sections.
        if(obtaniaViewerDialogFragmentBuilder.displayMode==DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS){
            topSection.setVisibility(View.GONE);
            obtaniaPrintsSection.setVisibility(View.GONE);
            positionTextView.setVisibility(View.VISIBLE);
        }

        if(obtaniaViewerDialogFragmentBuilder.showBundleOpening) {
            // Runs before the Figure branch, so the Figure views below are set up while the
            // loading screen covers the item view.
            showBundleOpening(productType);
        }

        // A Figure page hides the pager and top section and shows a 3D model in the GL view
        // instead.
        if(productType== Enums.ObtaniaProductType.Figure) {
            viewPager.setVisibility(View.GONE);
            topSection.setVisibility(View.GONE);
            try {
                String model_url = obtaniaViewerDialogFragmentBuilder.displayItems.get(currentPosition).getQmfFileName();
                glPreview = (ObtaniaPreviewLayout) root.findViewById(R.id.preview);
                glView = (ObtaniaGLSurfaceView) root.findViewById(R.id.glview);


                // Draws the activity's current window into a bitmap before its background is
                // replaced, so the snapshot keeps the current look; the blurred copy becomes the
                // GL view's backdrop.
                View rootview = getActivity().getWindow().getDecorView().getRootView();
                Bitmap bitmap = Bitmap.createBitmap(rootview.getWidth(), rootview.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootview.draw(canvas);

                // The background is given as a literal drawable resource id.
                rootview.setBackgroundResource(2131165287);
                bitmap = ObtaniaViewUtils.blur(getContext(), bitmap);
                glView.setActivity(getActivity(),bitmap);
                glView.setAlpha(0.3f);

                // Lets the preview layout tag its broadcasts with this page, so the receiver above
                // accepts them.
                glPreview.setInternalId(currentPosition);
                //in case of bundle opening the model stays hidden till the opening animation ends
                final int visibility = obtaniaViewerDialogFragmentBuilder.showBundleOpening ? View.INVISIBLE : View.VISIBLE;
                glPreview.setVisibility(visibility);
                glView.setVisibility(visibility);

                // The preview is enabled only when the user owns none of this item's prints; for
                // example a count of 0 enables it and a count of 1 does not.
                int obtaniaPrintCount = obtaniaViewerDialogFragmentBuilder.displayItems.get(currentPosition).getCountPrintsOwned();
                boolean enablePreview = obtaniaPrintCount <1;
                glView.setEnablePreview(enablePreview);
                // An empty model name shows the missing-model placeholder, and any download still
                // running from another page is canceled so it cannot load a different model into
                // the view.
                if (TextUtils.isEmpty(model_url)) {
                    glView.setupMissingModel();
                    if(downloaderFileBundleQMF!=null) {
                        downloaderFileBundleQMF.cancelInstanceAsyncTask();
                    }
                } else {
                    glView.setupCubeLoading();
                    String packageTextureUrl = null;
                    // A bundle opening also loads the package texture and picks the box shape for
                    // the opening animation.
                    if(obtaniaViewerDialogFragmentBuilder.showBundleOpening){
                        // obtaniaBundle is dereferenced here before the null check on the next
                        // lines, so showBundleOpening requires a bundle in the builder.
                        packageTextureUrl = UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Bundle, obtaniaViewerDialogFragmentBuilder.obtaniaBundle.imageNameTextureMap);
                        String boxType = null;
                        if(obtaniaViewerDialogFragmentBuilder.obtaniaBundle!=null && obtaniaViewerDialogFragmentBuilder.obtaniaBundle.packageVariantName!=null){
                            boxType = obtaniaViewerDialogFragmentBuilder.obtaniaBundle.packageVariantName;
                        }
                        OutputHandler.logDebug("boxType="+boxType);
                        // The tall box is the default. Only a variant name equal to "box_02.dae",
                        // ignoring case, picks the small box; a null name stays tall.
                        BOXTYPE boxtype = BOXTYPE.TALLBOX;
                        if("box_02.dae".equalsIgnoreCase(boxType)){
                            boxtype = BOXTYPE.SMALBOX;
                        }
                        glView.setBoxtype(boxtype);
                    }
                    OutputHandler.logDebug("boxTexureURL="+packageTextureUrl);
                    // The downloader is created once with the current context and reused for later
                    // pages.
                    if(downloaderFileBundleQMF==null){
                        Context context = getContext();
                        if(context!=null) {
                            downloaderFileBundleQMF = new DownloaderFileBundleQMF(context);
                        }
                    }
                    // new Handler() binds to the looper of the calling thread, which is the main
                    // thread here since onCreateView runs on it.
                    downloaderFileBundleQMF.checkModelDownloaded(model_url, glView, new Handler(), false, packageTextureUrl);
                }

                // A transparent window and a null root background let the GL view and its blurred
                // backdrop show through.
                Window dialogfragment_window = getDialog().getWindow();
                if (dialogfragment_window != null) {
                    dialogfragment_window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                root.setBackground(null);

                // An unowned item shown in preview mode starts semi-hidden with its set number,
                // and the GL view ignores touch while the preview layout handles it.
                if (obtaniaPrintCount<1 && !obtaniaViewerDialogFragmentBuilder.showUnownedQuidds) {
                    glPreview.animateSemiHidden();
                    Obtania obtania = getCurrentObtania();
                    // -1 is passed when there is no current Obtania.
                    glPreview.setNumber((obtania != null ? obtania.realmGet$positionInSet() : -1));
                    glPreview.setPreviewModeEnable(true);
                    glPreview.setHandleTouchEvent(true);
                    glPreview.setListener(new ObtaniaPreviewLayout.PreviewListener() {
                        @Override
                        public void onAnimationStart(boolean in) {
                            if (in) {
                                glView.setAutoRotate(true);
                                glView.setRotateToStart(false);
                            } else {
                                glView.setAutoRotate(false);
                                glView.setRotateToStart(true);
                            }
                        }

                        @Override
                        public void onAnimationEnd(boolean in) {

                        }

                        @Override
                        public void onZoom(float z) {
                            glView.setZoom(z);
                        }
                    });
                    glView.setTouchEnable(false);
                    tapPreviewTextView.setVisibility(View.VISIBLE);
                    packButtonTextView.setVisibility(View.VISIBLE);
                } else {
                    // Owned items, or any item when showUnownedQuidds is set, show the model fully
                    // and let the user rotate it by touch.
                    glPreview.animateFullVisible();
                    glPreview.setPreviewModeEnable(false);
                    glView.setTouchEnable(true);
                    tapPreviewTextView.setVisibility(View.GONE);
                    packButtonTextView.setVisibility(View.GONE);
                }
            } catch (Exception err) {
                // Any setup failure is rethrown unchecked with its message, so it leaves
                // onCreateView instead of leaving a half-built GL view.
                throw new RuntimeException("Failed to setup Renderer.\n"+err.getMessage());
            }
        }

        // The browsing nudge needs all of these: no bundle opening, at least two items, a first
        // item that is not a Figure, and a nudge key not yet marked as viewed.
        boolean checkOnboard = obtaniaViewerDialogFragmentBuilder.displayItems.get(0).getProductType()!= Enums.ObtaniaProductType.Figure;
        boolean onboard = !obtaniaViewerDialogFragmentBuilder.showBundleOpening && obtaniaViewerDialogFragmentBuilder.displayItems.size()>=2 && checkOnboard && AppPrefs.getInstance().isNudgeUnviewed("NUDGE_OBTANIA_BROWSING_KEY");
        if(onboard) {
            Enums.ObtaniaProductType pt = obtaniaViewerDialogFragmentBuilder.displayItems.get(0).getProductType();
            // The string resource is filled with the product type's name for count 2.
            String str = getString(2131755750, pt.getName(2));
            FloatingViewManager.addNudge(this, str);
        }
        return root;
    }

    /**
     * Covers the item view with a loading screen for 3500 ms, with a progress bar tinted in the
     * highlight color and text such as "Opening <container name>", and then reveals the item.
     */
    protected void showBundleOpening(Enums.ObtaniaProductType productType){
        obtaniaView.setVisibility(View.INVISIBLE);
        screenLoadingView.setVisibility(View.VISIBLE);
        // The empty listener consumes taps on the loading screen so they do not reach the views
        // beneath it.
        screenLoadingView.setOnClickListener(v -> {

        });
        String typeName = productType.getCapitalizedContainerName(1);
        loadingTextView.setText(String.format("Opening %s", typeName));

        ObtaniaViewUtils.setColorFilter(loadingProgressBar, obtaniaViewerDialogFragmentBuilder.highlightColor);

        loadingTextView.setTextColor(Color.WHITE);

        int delay = 3500;
        Handler handler = new Handler();
        // After the delay the dialog becomes cancelable, the loading screen gives way to the item
        // view, and the adapter shows the status for page 0. For Figures the GL views that
        // onCreateView left invisible are revealed, but only while the dialog still exists.
        handler.postDelayed(() -> {
            setCancelable(true);
            screenLoadingView.setVisibility(View.GONE);
            obtaniaView.setVisibility(View.VISIBLE);
            obtaniaScreenSlidePageAdapter.showStatus(0);
            if(getDialog()!=null) {
                if(productType==Enums.ObtaniaProductType.Figure) {
                    glPreview.setVisibility(View.VISIBLE);
                    glView.setVisibility(View.VISIBLE);
                }
            }
        }, delay);
    }

    /**
     * The background is set before the activity's loading dialog is hidden, and that dialog is
     * reached through the most recently resumed activity rather than this fragment's host.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpBackground();
        ObtaniaBaseActivity activity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();
        if(activity!=null) {
            activity.hideLoadingDialogFragment();
        }
    }

    /**
     * Figure items hide a view given by a literal id and keep the GL backdrop. Other items take a
     * snapshot of the activity's root through its drawing cache, and once the dialog is measured
     * they crop the snapshot to the dialog height, blur it and set it as the background.
     */
    protected void setUpBackground() {
        if (obtaniaViewerDialogFragmentBuilder.displayItems != null && obtaniaViewerDialogFragmentBuilder.displayItems.size() > 0) {
            BaseDisplayItem firstDisplayItem = obtaniaViewerDialogFragmentBuilder.displayItems.get(0);
            if (firstDisplayItem != null && firstDisplayItem.getProductType() == Enums.ObtaniaProductType.Figure) {
                root.findViewById(2131230873).setVisibility(View.GONE);
                return;
            }
        }

        // The activity is held weakly by the builder, so if it has been collected the default
        // background stays.
        ObtaniaBaseActivity activity = obtaniaViewerDialogFragmentBuilder.obtaniaBaseActivityWeakReference.get();
        if (activity == null) {
            return;
        }
        ViewGroup viewGroup = activity.getRootViewGroup();
        // Saves the current drawing cache flag so it can be restored after the snapshot is used.
        boolean isDrawingCacheEnabled = viewGroup.isDrawingCacheEnabled();
        viewGroup.setDrawingCacheEnabled(true);
        try {
            viewGroup.buildDrawingCache();
        } catch (NullPointerException npe) {
            return;
        }
        Bitmap drawingCache = viewGroup.getDrawingCache();

        View dialogFragmentView = getView();
        if(dialogFragmentView == null){
            return;
        }

        // Waits for layout so the dialog view's measured height is known before cropping.
        ObtaniaViewUtils.createGlobalLayoutListener(dialogFragmentView, v -> {
            try {
                int height = v.getMeasuredHeight();
                Bitmap finalCroppedBitmap = drawingCache;
                // Keeps the bottom rows of the snapshot. For example a 2000-pixel cache and a
                // 1500-pixel dialog give heightDiff 500, so source rows 500 to 2000 are copied
                // into a bitmap 1500 high.
                if (height < finalCroppedBitmap.getHeight()) {
                    int heightDiff = finalCroppedBitmap.getHeight() - height;
                    Bitmap croppedBitmap = Bitmap.createBitmap(finalCroppedBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
                    Rect srcRect = new Rect(0, heightDiff, finalCroppedBitmap.getWidth(), finalCroppedBitmap.getHeight());
                    Rect destRect = new Rect(0, 0, croppedBitmap.getWidth(), height);

                    Paint paint = new Paint();
                    Canvas c1 = new Canvas(croppedBitmap);
                    c1.drawBitmap(finalCroppedBitmap, srcRect, destRect, paint);
                    finalCroppedBitmap = croppedBitmap;
                }

                finalCroppedBitmap = ObtaniaViewUtils.blur(getActivity(), finalCroppedBitmap);
                v.setBackground(new BitmapDrawable(getResources(), finalCroppedBitmap));
            } catch (OutOfMemoryError oom) {
                // keep the default background when the bitmap can't be allocated
            }
            // Puts the root view's drawing cache flag back to what it was before setUpBackground
            // enabled it.
            viewGroup.setDrawingCacheEnabled(isDrawingCacheEnabled);
        });
    }

    /**
     * Back first goes to the floating views, then collapses an expanded prints sheet, and only
     * then closes the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                if(FloatingViewManager.isBackConsumedByFloatingViews(ObtaniaViewerDialogFragment.this)) return;
                boolean needsCollapsing = obtaniaPrintsViewNeedsCollapsing();
                if (needsCollapsing) {
                    showObtaniaPrintsView(false);
                } else {
                    super.onBackPressed();
                }
            }
        };
        return dialog;
    }

    public ViewGroup getRootViewGroup() {
        return root;
    }

    /**
     * True only when the mode does not force the sheet open, the behavior exists, the prints
     * section is visible and the sheet is expanded, so in forced modes back always closes.
     */
    private boolean obtaniaPrintsViewNeedsCollapsing() {
        return !obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen && ( isObtaniaPrintsViewEnable() && isObtaniaPrintsViewOpen() );
    }

    /**
     * Fills the pack button, prints sheet header, user row, count and info section for the item at
     * currentPosition. It runs from onPageSelected on every page change and sets the click
     * listeners again each time.
     */
    void populateViews(){
        BaseDisplayItem baseDisplayItem = obtaniaViewerDialogFragmentBuilder.displayItems.get(currentPosition);
        populateObtaniaViewViews(baseDisplayItem);

        String typeName = baseDisplayItem.getProductType().getCapitalizedContainerName(2);
        packButtonTextView.setText(getString(2131755836, typeName));
        packButtonTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);

        // Multiplies the button's background drawable by the builder's background color to tint
        // it.
        ObtaniaViewUtils.modifyBackground(packButtonTextView, drawable -> {
            drawable.setColorFilter(obtaniaViewerDialogFragmentBuilder.backgroundColor, PorterDuff.Mode.MULTIPLY);
        });

        // In forced modes the sheet cannot close, so the button dismisses the dialog; otherwise it
        // toggles the sheet.
        packButtonTextView.setOnClickListener(v -> {
            if(obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen) {
                dismiss();
            } else {
                boolean open = !isObtaniaPrintsViewOpen();
                showObtaniaPrintsView(open);
            }
        });
        obtaniaInfoSection.setBackgroundColor(obtaniaViewerDialogFragmentBuilder.backgroundColor);
        obtaniaPrintsSection.setBackgroundColor(obtaniaViewerDialogFragmentBuilder.backgroundColor);
        // A listener that does nothing still marks the section as clickable, so taps on it are
        // consumed.
        obtaniaPrintsSection.setOnClickListener(v -> {
            // Ignore clicks to prevent passthrough
        });
        topLineView.setBackgroundColor(obtaniaViewerDialogFragmentBuilder.dimTextColor);
        expandButtonView.setOnClickListener(v -> {
            if(obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen) {
                dismiss();
            } else {
                boolean open = !isObtaniaPrintsViewOpen();
                showObtaniaPrintsView(open);
            }
        });
        lowestObtaniaPrintTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);


        String edition;
        String lowestObtaniaPrint;
        String totalCount;
        // Picks the edition line from three sources in order: the first of the builder's available
        // prints, then an owned item's most valuable print, then the item's own edition with a
        // fixed string in place of a print number.
        if(obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints!=null && obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints.size()>0){
            ObtaniaPrint obtaniaPrint = obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints.get(0);
            edition = ObtaniaStringUtils.ordinalString(obtaniaPrint.realmGet$edition());
            lowestObtaniaPrint = getString(2131755760, ObtaniaApplication.integerNumberFormat.format(obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints.get(0).realmGet$printNumber()));

            int countOfprintsInEdition = obtaniaPrint.getCountOfPrintsInEdition();
            // The total is the print count of that print's edition, formatted with the
            // application's integer format, for example 1500 becomes "1,500" in an English locale.
            totalCount = ObtaniaApplication.integerNumberFormat.format(countOfprintsInEdition);
        } else {
            if (baseDisplayItem.getCountPrintsOwned()>0 && baseDisplayItem.getMostValuablePrint()!=null) {
                MostValuablePrint mostValuablePrint = baseDisplayItem.getMostValuablePrint();
                edition = ObtaniaStringUtils.ordinalString(mostValuablePrint.getEdition());
                lowestObtaniaPrint = getString(2131755760, ObtaniaApplication.integerNumberFormat.format(baseDisplayItem.getMostValuablePrint().realmGet$printNumber()));
                // This branch casts to ObtaniaDisplayItem, so an owned item with a most valuable
                // print must be of that type.
                int countOfPrintsInEdition = ((ObtaniaDisplayItem)baseDisplayItem).getObtania().getCountOfPrintsInEdition(mostValuablePrint.realmGet$edition());
                totalCount = ObtaniaApplication.integerNumberFormat.format(countOfPrintsInEdition);
            } else {
                // With no owned print there is no print number to show, so a fixed string resource
                // fills its place and the total is the count for the item's current edition.
                edition = ObtaniaStringUtils.ordinalString(baseDisplayItem.getEdition());
                lowestObtaniaPrint = getString(2131755586);
                totalCount = ObtaniaApplication.integerNumberFormat.format(baseDisplayItem.getCountOfPrintsInCurrentEdition());
            }
        }
        // A single resource string combines the edition, the print number text and the total.
        lowestObtaniaPrintTextView.setText(ObtaniaApplication.getResourceString(2131755718, edition, lowestObtaniaPrint, totalCount));

        usernameTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);
        // User ids are compared as values: the local user sees a fixed string resource, and anyone
        // else sees their username.
        String username = user.realmGet$identifier()== AppPrefs.getInstance().retrieveLocalUserId() ? getString(2131755138) : user.realmGet$username();
        usernameTextView.setText(username);
        ObtaniaViewUtils.loadUserImage(user, profileIconImageView);
        expandImageView.setColorFilter(obtaniaViewerDialogFragmentBuilder.dimTextColor);
        countTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);
        int countPrintsOwned = baseDisplayItem.getCountPrintsOwned();
        // An owned count is shown through a formatted string, and zero or less uses a separate
        // fixed string.
        if(countPrintsOwned>0){
            countTextView.setText(getString(2131755759, ObtaniaApplication.integerNumberFormat.format(baseDisplayItem.getCountPrintsOwned())));
        } else {
            countTextView.setText(getString(2131755174));
        }
        int size = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth();
        obtaniaIconImageView.setShowShadow(true);

        ObtaniaGlide.loadIfnToImageView(getActivity(), baseDisplayItem.getImageNameThumbnail(), obtaniaIconImageView, UrlHelper.ImageCategory.Obtania, size);
        obtaniaTitleTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);
        obtaniaTitleTextView.setText(baseDisplayItem.getTitle());
        obtaniaDescriptionTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.dimTextColor);
        obtaniaDescriptionTextView.setText(baseDisplayItem.getText());
        obtaniaSetTitleTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.dimTextColor);
        obtaniaSetTitleTextView.setText(baseDisplayItem.getObtaniaSetTitle());
        statusBackground.setVisibility(View.GONE);

        // The coin component may be null until onCreateView creates it, so it is checked here.
        if(userCoinComponent!=null) userCoinComponent.updateUi();
        // The stack mode subscribes to the builder's bundle topic on every populate, so that mode
        // requires obtaniaBundle to be set.
        if(obtaniaViewerDialogFragmentBuilder.displayMode== DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS) {
            subscribeToObtaniaBundle(obtaniaViewerDialogFragmentBuilder.obtaniaBundle.identifier);
        }
    }

    /**
     * Sets the page title as "position. title", for example position 7 and title "Star" give "7.
     * Star", and sets the trade and share buttons for the page. Protected so subclasses can change
     * how the item area is filled.
     */
    protected void populateObtaniaViewViews(BaseDisplayItem baseDisplayItem) {
        String title = String.format("%s. %s", ObtaniaApplication.integerNumberFormat.format(baseDisplayItem.getPositionInSet()), baseDisplayItem.getTitle());
        titleTextView.setText(title);
        positionTextView.setText(baseDisplayItem.getDescription());

        // Searches by Obtania when the selected item is a ObtaniaDisplayItem with an id above 0.
        // Otherwise it falls back to a set search if the set id is 0 or more, and otherwise does
        // nothing.
        tradeButton.setOnClickListener(v -> {
            // index selects an item within the page's list: the adapter's stack position for this
            // page, or 0 when the adapter is missing.
            int index = 0;
            if(obtaniaScreenSlidePageAdapter!=null) {
                index = obtaniaScreenSlidePageAdapter.getInternalStackPosition(currentPosition);
            }
            ArrayList<BaseDisplayItem> baseDisplayItemArrayList = getItems(currentPosition);
            if(baseDisplayItemArrayList!=null && baseDisplayItemArrayList.size()>=1) {
                BaseDisplayItem selectedBaseDisplayItem = baseDisplayItemArrayList.get(index);
                int obtaniaSetId = selectedBaseDisplayItem.getObtaniaSetId();
                // -1 leaves the Obtania search unused for items that are not ObtaniaDisplayItems,
                // so the set search is tried next.
                int obtaniaId = -1;
                if (selectedBaseDisplayItem instanceof ObtaniaDisplayItem) {
                    int identifier = selectedBaseDisplayItem.getIdentifier();
                    obtaniaId = identifier;
                }

                Context context = getContext();
                if(context==null) return;
                if (obtaniaId > 0) {
                    TradePostSearchListActivity.Companion.startObtaniaSearch(context, obtaniaId);
                } else if (obtaniaSetId >= 0) {
                    TradePostSearchListActivity.Companion.startObtaniaSetSearch(context, obtaniaSetId);
                }
            }
        });

        int countPrintsOwned = baseDisplayItem.getCountPrintsOwned();
        // Sharing is offered only for items with at least one owned print.
        shareButton.setVisibility(countPrintsOwned<=0 ? View.GONE : View.VISIBLE);
        shareButton.setOnClickListener(v -> {
            // In stack mode the index is the adapter's stack position on page 0; in the other
            // modes it is the pager's current item. Either way it indexes the full displayItems
            // list.
            int id = 0;
            int currentItem = viewPager.getCurrentItem();
            if(obtaniaViewerDialogFragmentBuilder.displayMode==DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS) {
                id = obtaniaScreenSlidePageAdapter.getInternalStackPosition(0);
            } else {
                id = currentItem;
            }
            BaseDisplayItem baseDisplayItem1 = obtaniaViewerDialogFragmentBuilder.displayItems.get(id);
            Obtania obtania;
            // -1 is kept when no print number is known, either because the item is a Obtania without
            // a most valuable print.
            int printNumber = -1;
            if(baseDisplayItem1 instanceof ObtaniaPrintDisplayItem){
                ObtaniaPrint obtaniaPrint = ((ObtaniaPrintDisplayItem) baseDisplayItem1).getObtaniaPrint();
                obtania = obtaniaPrint.getObtania();
                printNumber = obtaniaPrint.realmGet$printNumber();
            } else if (baseDisplayItem1 instanceof ObtaniaDisplayItem) {
                obtania = ((ObtaniaDisplayItem)baseDisplayItem1).getObtania();
                MostValuablePrint mostValuablePrint = obtania.getMostValuablePrint();
                if(mostValuablePrint!=null) {
                    printNumber = mostValuablePrint.getPrintNumber();
                }
            } else {
                // Items that are neither a print nor an Obtania have nothing to share, so the
                // click does nothing.
                return;
            }

            FragmentActivity activity = getActivity();
            // The share sheet needs an ObtaniaBaseActivity host; with any other host the click
            // does nothing.
            if(activity!=null && activity instanceof ObtaniaBaseActivity) {
                BitmapShare.Companion.startObtaniaShareBottomSheet((ObtaniaBaseActivity) activity, obtania, printNumber);
            }
        });

        // Both views are hidden on each populate; they are protected, so subclasses can show them
        // again.
        swipeTextView.setVisibility(View.GONE);
        rewindImageView.setVisibility(View.GONE);
    }

    /**
     * Same index choice as the share button, but bounds-checked. Returns null for an out-of-range
     * index or for an item that is neither a print nor a Obtania.
     */
    private Obtania getCurrentObtania() {
        int currentItem = viewPager.getCurrentItem();
        int id = 0;
        if(obtaniaViewerDialogFragmentBuilder.displayMode==DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS) {
            id = obtaniaScreenSlidePageAdapter.getInternalStackPosition(0);
        } else {
            id = currentItem;
        }

        if (id >= 0 && id < obtaniaViewerDialogFragmentBuilder.displayItems.size()) {
            BaseDisplayItem baseDisplayItem = obtaniaViewerDialogFragmentBuilder.displayItems.get(id);
            if (baseDisplayItem instanceof ObtaniaPrintDisplayItem) {
                ObtaniaPrint obtaniaPrint = ((ObtaniaPrintDisplayItem) baseDisplayItem).getObtaniaPrint();
                return obtaniaPrint.getObtania();
            } else if (baseDisplayItem instanceof ObtaniaDisplayItem) {
                return ((ObtaniaDisplayItem) baseDisplayItem).getObtania();
            }
        }
        return null;
    }

    /**
     * Attaches the bottom sheet behavior to the prints section with a peek height from resources
     * and starts it collapsed. Dragging is disabled in forced modes, and a callback keeps the top
     * section and sheet visuals in step with the sheet.
     */
    private void setupObtaniaPrintsView(){
        if(obtaniaPrintsSection==null) return;
        Resources res = getResources();
        // The peek height is read from a literal dimension resource id and converted to pixels.
        int peekHeightFromXml = res.getDimensionPixelSize(2131099727);
        bottomSheetBehavior = ObtaniaBottomSheetBehavior.add(obtaniaPrintsSection);
        bottomSheetBehavior.setAllowDragging(!obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen);
        bottomSheetBehavior.setPeekHeight(peekHeightFromXml);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // The top section shows only when the sheet is fully expanded; dragging and
                // settling states leave it as it was.
                if(newState==BottomSheetBehavior.STATE_COLLAPSED){
                    topSection.setVisibility(View.GONE);
                } else if(newState==BottomSheetBehavior.STATE_EXPANDED){
                    topSection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Scales the avatar, arrow and shadow with the live slide offset, and clears any
                // bundle selection once the sheet moves.
                updateBottomSheet(slideOffset);

                Section section = cellAdapter.getSection(0);
                if(section instanceof ObtaniaBundleSection){
                    ((ObtaniaBundleSection) section).deselectAll();
                }
            }
        });
    }

    /**
     * Maps the current state to the end points: collapsed gives 0, and every other state,
     * including dragging, gives 1.
     */
    private void updateBottomSheet(){
        if(bottomSheetBehavior.getState()==BottomSheetBehavior.STATE_COLLAPSED){
            updateBottomSheet(0f);
        } else {
            updateBottomSheet(1f);
        }
    }

    /**
     * Interpolates the sheet visuals by factor. The avatar size is 30 + 34·factor dp, so 0 gives
     * 30 dp, 0.5 gives 47 dp and 1 gives 64 dp. The top margin goes from 0 to −42 dp, the arrow's
     * scaleY goes from 1 to −1 to flip it, and the shadow alpha equals the factor.
     */
    private void updateBottomSheet(float factor){
        if(profileIconImageView!=null){
            float sizeBig = ObtaniaViewUtils.convertDpToPx(64f);
            float sizeSmall = ObtaniaViewUtils.convertDpToPx(30f);
            float marginMax = ObtaniaViewUtils.convertDpToPx(42f);
            float size = sizeSmall + (sizeBig - sizeSmall) * factor;
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams)profileIconImageView.getLayoutParams();
            layoutParams.width = (int)size;
            layoutParams.height = (int)size;
            layoutParams.topMargin = (int)-(marginMax*factor);
            profileIconImageView.setLayoutParams(layoutParams);
        }
        if(expandImageView!=null) {
            expandImageView.setScaleY(1f - 2 * factor);
        }
        shadowView.setAlpha(factor);
    }

    private boolean isObtaniaPrintsViewOpen(){
        return bottomSheetBehavior!=null && bottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED;
    }

    private boolean isObtaniaPrintsViewEnable(){
        // The sheet counts as enabled only while its section is visible, which the stack mode
        // turns off in onCreateView.
        return bottomSheetBehavior!=null && obtaniaPrintsSection!=null && obtaniaPrintsSection.getVisibility() == View.VISIBLE;
    }

    /**
     * Expands or collapses the sheet. Collapsing also clears any bundle selection in section 0,
     * which is a ObtaniaBundleSection only in MANY_PAGES mode.
     */
    private void showObtaniaPrintsView(boolean show){
        bottomSheetBehavior.setState(show ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
        if(!show){
            Section section = cellAdapter.getSection(0);
            if(section!=null && section instanceof ObtaniaBundleSection){
                ((ObtaniaBundleSection) section).deselectAll();
            }
        }
    }

    /**
     * Reloads the bottom sheet for the current page. The stack mode has no sheet content to load.
     * An empty list throws, and the first item must be a ObtaniaDisplayItem.
     */
    private void refreshData(){
        // This mode adds no sheet sections, so there is nothing to load.
        if(obtaniaViewerDialogFragmentBuilder.displayMode==DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS) {
            Log.d("ObtaniaViewer", "Refresh cancelled on DisplayMode.SINGLE_PAGE_WITH_STACK_QUIDDS");
            return;
        }
        Log.d("ObtaniaViewer", "Refresh Started");
        ArrayList<BaseDisplayItem> items = getItems(currentPosition);
        if(items==null || items.size()<=0) {
            throw new RuntimeException("Display Items can't be empty!");
        }
        // items.get(0) is the current page's item in MANY_PAGES mode and the first item in the
        // trade modes.
        ObtaniaDisplayItem obtaniaDisplayItem = (ObtaniaDisplayItem)items.get(0);
        bottomSectionRecyclerView.setVisibility(View.VISIBLE);
        bottomSectionLoadingProgressBar.hide();
        // Forced modes fill only section 0 with the user's prints, using the builder's list when
        // supplied or fetching it and sorting with the default comparator. The recycler is hidden
        // behind the progress bar while loading, and onFinish restores it after success or
        // failure.
        if(obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen) {
            if(obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints==null) {
                bottomSectionRecyclerView.setVisibility(View.GONE);
                bottomSectionLoadingProgressBar.show();
                ApiRequest.GetObtaniaPrintsForASpecificUsersObtania(obtaniaViewerDialogFragmentBuilder.userId, obtaniaDisplayItem.getIdentifier(), new ObtaniaPrintListApiCallback(obtaniaDisplayItem.getObtania(), false) {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<ArrayList<ObtaniaPrint>> obtaniaResponse) {
                        super.onSuccessResult(obtaniaResponse);
                        Collections.sort(obtaniaResponse.results, new ObtaniaPrint.ComparatorDefault());
                        cellAdapter.replaceDataForSection(0, obtaniaResponse.results);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        bottomSectionLoadingProgressBar.hide();
                        bottomSectionRecyclerView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                cellAdapter.replaceDataForSection(0, obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints);
            }
            return;
        }

        //Fetch the bundles containing this obtania
        ApiRequest.GetBundlesForObtaniaId(obtaniaDisplayItem.getIdentifier(), new ObtaniaBundleListApiCallback(null) {
            @Override
            public void onSuccessResult(CountResponse<ArrayList<ObtaniaBundle>> countResponse) {
                ArrayList<ObtaniaBundle> filtered = new ArrayList<>();
                for(ObtaniaBundle obtaniaBundle : countResponse.results){
                    if(obtaniaBundle.status== Enums.BundleStatus.SoldOut
                            || obtaniaBundle.status==Enums.BundleStatus.SoldOutForUser
                            || obtaniaBundle.status==Enums.BundleStatus.HiddenFromUser
                            || obtaniaBundle.status==Enums.BundleStatus.UnavailableForUser){
                        continue;
                    }
                    filtered.add(obtaniaBundle);
                    subscribeToObtaniaBundle(obtaniaBundle.identifier);
                }
                if(filtered.size()>0){
                    String typeName = filtered.get(0).getProductType().getCapitalizedContainerName(2);
                    cellAdapter.getSection(0).setHeaderTitle(typeName);
                }
                cellAdapter.replaceDataForSection(0, filtered);
                setActivityRefreshing(false);
            }

            @Override
            public void onErrorResult(ObtaniaResponse obtaniaResponse) {
                super.onErrorResult(obtaniaResponse);
                setActivityRefreshing(false);
            }

            @Override
            public void onFailResult() {
                super.onFailResult();
                setActivityRefreshing(false);
            }
        });

        //Fetch the user's prints of this obtania
        boolean isMe = obtaniaViewerDialogFragmentBuilder.userId==AppPrefs.getLocalUserId();
        ApiRequest.GetObtaniaPrintsForASpecificUsersObtania(obtaniaViewerDialogFragmentBuilder.userId, obtaniaDisplayItem.getIdentifier(), new ObtaniaPrintListApiCallback(obtaniaDisplayItem.obtania, isMe) {
            @Override
            public void onSuccessResult(ObtaniaResponse<ArrayList<ObtaniaPrint>> obtaniaResponse) {
                super.onSuccessResult(obtaniaResponse);
                // The header uses the product type name chosen for the result count, so an empty
                // result keeps the previous header.
                if(obtaniaResponse.results.size()>0) {
                    String typeName = obtaniaResponse.results.get(0).getProductType().getCapitalizedName(obtaniaResponse.results.size());
                    String stickersOwnedTitle = ObtaniaApplication.getResourceString(2131755835, typeName);
                    cellAdapter.getSection(1).setHeaderTitle(stickersOwnedTitle);
                }
                Collections.sort(obtaniaResponse.results, new ObtaniaPrint.ComparatorDefault());
                // Sorted before it reaches section 1, the print section added in onCreateView.
                cellAdapter.replaceDataForSection(1, obtaniaResponse.results);
                setActivityRefreshing(false);
            }

            @Override
            public void onErrorResult(ObtaniaResponse obtaniaResponse) {
                super.onErrorResult(obtaniaResponse);
                setActivityRefreshing(false);
            }

            @Override
            public void onFailResult() {
                super.onFailResult();
                setActivityRefreshing(false);
            }
        });
    }

    /**
     * Stops or starts the host's refresh indicator, only when the host is a
     * ObtaniaBaseRefreshActivity.
     */
    private void setActivityRefreshing(boolean refreshing){
        if(getActivity()==null) return;
        if(getActivity() instanceof ObtaniaBaseRefreshActivity) {
            ((ObtaniaBaseRefreshActivity) getActivity()).setRefreshing(refreshing);
        }
    }

    public BundleAndPrintListGridRecyclerView getBottomSectionRecyclerView() {
        return bottomSectionRecyclerView;
    }

    /**
     * Loads the sheet data for the current page, including the first refresh after creation that
     * skipNextRefresh deferred, then registers the preview receiver and attaches the page and user
     * listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        Activity activity = getActivity();
        if(activity!=null) {
            activity.registerReceiver(previewBroadCastReceiver, new IntentFilter("ObtaniaPreviewUpdate"));
        }
        addChangeListeners();

    }

    @Override
    public void onPause(){
        // The MQTT receiver is created in onCreateView and unregistered in onDestroyView, so it
        // stays registered across pause and resume.
        removeChangeListeners();
        // Undoes the registrations from onResume in the same lifecycle pair, so each resume
        // registers the preview receiver once.
        Activity activity = getActivity();
        if(activity!=null) {
            activity.unregisterReceiver(previewBroadCastReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MQTT receiver is released here because subscribeToTopics created it in onCreateView.
        unsubscribeFromTopics();
        super.onDestroyView();
    }

    /**
     * Cancels any running model download and notifies the target fragment, if one is set, through
     * onActivityResult with request code 10000 and RESULT_OK and no data.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(downloaderFileBundleQMF !=null) {
            downloaderFileBundleQMF.cancelInstanceAsyncTask();
        }
        if(getTargetFragment()!=null) {
            getTargetFragment().onActivityResult(10000, Activity.RESULT_OK, null);
        }
        super.onDismiss(dialog);
    }

    /**
     * MANY_PAGES returns a one-element list holding the item at position, so position must be in
     * range. The other modes ignore position and return a copy of all items, so callers cannot
     * change the builder's list through it.
     */
    public ArrayList<BaseDisplayItem> getItems(int position) {
        if(obtaniaViewerDialogFragmentBuilder.displayMode== DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS) {
            ArrayList<BaseDisplayItem> items = new ArrayList<>();
            items.add(obtaniaViewerDialogFragmentBuilder.displayItems.get(position));
            return items;
        }
        return new ArrayList<>(obtaniaViewerDialogFragmentBuilder.displayItems);
    }

    /**
     * Pages for the pager: one per item in MANY_PAGES mode and a single page otherwise. An empty
     * or missing list dismisses the dialog and reports 0.
     */
    public int getItemCount() {
        if(obtaniaViewerDialogFragmentBuilder.displayItems==null || obtaniaViewerDialogFragmentBuilder.displayItems.size()==0){
            dismiss();
            return 0;
        }
        return obtaniaViewerDialogFragmentBuilder.displayMode== DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS ? obtaniaViewerDialogFragmentBuilder.displayItems.size() : 1;
    }

    /**
     * Runs when the Realm user changes: it refreshes the coin display and, for a ViewPagerActivity
     * host, that activity's UI.
     */
    public void updateLocalUserUi() {
        if(userCoinComponent!=null) userCoinComponent.updateUi();
        if(getActivity() instanceof ViewPagerActivity) {
            ((ViewPagerActivity) getActivity()).updateUi();
        }
    }

    private void addChangeListeners() {
        // Clearing every pager listener first means the page listener is never attached twice
        // across repeated resumes.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Realm calls this whenever the stored user changes, for example after a coin balance
        // update.
        user.addChangeListener(changedUser -> updateLocalUserUi());
    }

    private void removeChangeListeners() {
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // Removes every change listener on this user object, not only the one added in
        // addChangeListeners.
        user.removeAllChangeListeners();
    }

    /**
     * Picks the trade partner in order: an explicit partner id unless it is -1, then the other
     * side of the builder's trade, then the viewed user.
     */
    public int getUserIdToTradeWith(){
        if(obtaniaViewerDialogFragmentBuilder.tradePartnerUserId!=-1){
            return obtaniaViewerDialogFragmentBuilder.tradePartnerUserId;
        } else if(obtaniaViewerDialogFragmentBuilder.trade!=null){
            return obtaniaViewerDialogFragmentBuilder.trade.getOtherUserId(obtaniaViewerDialogFragmentBuilder.userId);
        } else {
            return obtaniaViewerDialogFragmentBuilder.userId;
        }
    }

    /**
     * Builds and registers the MQTT receiver with the loading view group. Achievement messages
     * push each completed set id onto the builder's stack, which is created when first needed, so
     * the caller can read them later. Bundle messages go to the bundle section when it exists, and
     * otherwise to the pager's final screen together with the builder's bundle.
     */
    protected void subscribeToTopics(ViewGroup loadingViewGroup) {
        mqttTopicBroadcastReceiver = new BaseActivityMqttTopicBroadcastReceiver(3000, loadingViewGroup)
                .addTopicHandler((s, m, b) -> {
                    ObtaniaSetCompleteMqtt setComplete = ObtaniaSetCompleteMqtt.fromJsonString(m);
                    if(obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds == null) {
                        obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds = new Stack<>();
                    }
                    obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds.push(setComplete.obtaniaSetId);
                }, new String[]{Topic.UserAchievements()})
                .addSingleIntentFilterToMultipleTopicHandler((s, m, b) -> {
                    if(obtaniaBundleSection != null) {
                        obtaniaBundleSection.handleBundleUpdate(s, m, b);
                    } else {
                        obtaniaScreenSlidePageAdapter.getFinalScreen().receiveAllBundlesMqtt(obtaniaViewerDialogFragmentBuilder.obtaniaBundle, s, m);
                    }
                }, Topic.AllBundles_IntentFilter())
                .register();
    }

    public CellAdapter getCellAdapter() {
        return cellAdapter;
    }

    /**
     * Adds a single bundle's topic to the existing all-bundles handler, so the receiver from
     * subscribeToTopics must already exist. Both populateViews and refreshData call this.
     */
    void subscribeToObtaniaBundle(long bundleId) {
        mqttTopicBroadcastReceiver.addMqttTopicToExistingMqttTopicHandler(Topic.AllBundles_IntentFilter(), Topic.Bundle(bundleId));
    }

    protected void unsubscribeFromTopics() {
        if(mqttTopicBroadcastReceiver == null) return;//receiver may not have been created

        mqttTopicBroadcastReceiver.unregister();
    }

    /**
     * Passes the builder's shop interface through to the sections and pages that sell bundles.
     */
    public ObtaniaBundleShopInterface getObtaniaBundleShopInterface(){
        return obtaniaViewerDialogFragmentBuilder.obtaniaBundleShopInterface;
    }

    /**
     * Created in onCreateView, registered with the host activity in onResume and unregistered in
     * onPause.
     */
    private BroadcastReceiver previewBroadCastReceiver;
}
