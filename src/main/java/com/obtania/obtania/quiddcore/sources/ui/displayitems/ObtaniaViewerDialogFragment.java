/*
 * Shows a full-screen dialog of display items in a ViewPager. Below the pager sits a bottom sheet
 * that lists bundles and owned prints, and Figure items get a 3D GL preview instead of the pager.
 * A builder passed in through setBuilder supplies every setting: items, display mode, colours,
 * user and trade. onCreate reads it, and onCreateView wires views, adapter sections, MQTT topics
 * and listeners, then fires the first page selection by hand. onResume refreshes data, registers
 * the preview receiver and adds the listeners; onPause removes both, and onDestroyView drops the
 * MQTT subscriptions. refreshData fills adapter section 0 with bundles and section 1 with owned
 * prints, or fills section 0 with prints in the two trade modes.
 */
package com.obtania.obtania.quiddcore.sources.ui.displayitems;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleKt;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obtania.networking.mqtt.Topic;
import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.app.core.ApplicationActivityHolder;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaBundleSection;
import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaPrintSection;
import com.obtania.obtania.classes.viewcontrollers.share.BitmapShare;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.BundleStatus;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.framework3D.ObtaniaGLSurfaceView;
import com.obtania.obtania.framework3D.animation.BOXTYPE;
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.models.mqtt.ObtaniaSetCompleteMqtt;
import com.obtania.obtania.models.realm.MostValuablePrint;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.BaseActivityMqttTopicBroadcastReceiver;
import com.obtania.obtania.network.MqttTopicBroadcastReceiver;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.ObtaniaBundleListApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaPrintListApiCallback;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.CoinBalanceComponent;
import com.obtania.obtania.quiddcore.sources.ui.NonSwipeableViewPager;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaBottomSheetBehavior;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaPreviewLayout;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.CellAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.Section;
import com.obtania.obtania.quiddcore.sources.utils.DownloaderFileBundleQMF;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;

import io.realm.RealmList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

/**
 * The layout and behaviour depend on the builder's display mode. MANY_PAGES_WITH_SINGLE_QUIDDS
 * shows one pager page per item. SINGLE_PAGE_WITH_STACK_OF_QUIDDS shows one page holding all items
 * and hides the top and prints sections. The two trade modes force the prints sheet open and turn
 * its expand actions into dismiss.
 */
public class ObtaniaViewerDialogFragment extends DialogFragment {
    
    /**
     * Must be set through setBuilder before onCreate runs; almost every method below reads its
     * fields directly.
     */
    public ObtaniaViewerDialogFragmentBuilder obtaniaViewerDialogFragmentBuilder;
    /**
     * Section order is fixed by display mode in onCreateView, and refreshData writes into sections
     * by index (0 and 1), so those indices must stay in step.
     */
    CellAdapter cellAdapter;
    /**
     * Set in onCreate only for the two trade modes: an empty list for the trade post, or the
     * trade's prints owned by the builder's user. Other modes leave it null.
     */
    RealmList<ObtaniaPrint> selectedObtaniaPrints;
    /**
     * Resolved once in onCreate from the builder's userId; may be null, which the listener and
     * profile code tolerate.
     */
    User user;
    public ObtaniaScreenSlidePageAdapter obtaniaScreenSlidePageAdapter;
    
    /**
     * Created in onCreateView, called once by hand there, and attached to the pager in
     * addChangeListeners on every onResume.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Created lazily the first time a Figure model has to be fetched; onDismiss and the
     * missing-model path cancel its task.
     */
    DownloaderFileBundleQMF downloaderFileBundleQMF;
    CoordinatorLayout root;
    
    CoinBalanceComponent coinComponent;
    
    View obtaniaView;
    protected View tradeButton;
    protected View shareButton;
    View shadowView;
    protected ContentLoadingProgressBar loadingProgressBar;
    protected TextView loadingTextView;
    
    View screenLoadingView;
    protected NonSwipeableViewPager viewPager;
    /**
     * Starts at the builder's initialPosition and is then updated by page selection; the preview
     * receiver also compares incoming ids against it.
     */
    int currentPosition = 0;
    /**
     * Both titles are resolved when the fragment object is constructed, not per display.
     */
    String obtaniaBundleSectionTitle = ResourceManager.getResourceString(R.string.Bundles);
    String obtaniaPrintsSectionTitle = ResourceManager.getResourceString(R.string.Stickers_owned);
    protected TextView positionTextView;
    protected TextView titleTextView;
    View titleSection;
    
    ObtaniaImageView obtaniaIconImageView;
    TextView obtaniaTitleTextView;
    TextView obtaniaDescriptionTextView;
    TextView obtaniaSetTitleTextView;
    
    RelativeLayout statusBackground;
    ObtaniaTextView statusTextView;
    RelativeLayout obtaniaInfoSection;
    
    RelativeLayout topSection;
    RelativeLayout obtaniaPrintsSection;
    View topLineView;
    View expandButtonView;
    TextView lowestObtaniaPrintTextView;
    ObtaniaViewDialogFragmentProfileStandard obtaniaViewDialogFragmentProfileStandard;
    ImageView expandImageView;
    TextView countTextView;
    
    RelativeLayout bottomSection;
    BundleAndPrintListGridRecyclerView bottomSectionRecyclerView;
    ContentLoadingProgressBar bottomSectionLoadingProgressBar;
    
    TextView tapPreviewTextView;
    TextView packButtonTextView;
    
    ObtaniaBottomSheetBehavior bottomSheetBehavior;
    
    protected TextView swipeTextView;
    protected ImageView rewindImageView;
    ObtaniaBundleSection obtaniaBundleSection;
    /**
     * Set just before the manual onPageSelected call in onCreateView so that call skips
     * refreshData; onResume performs the first refresh instead.
     */
    boolean skipNextRefresh = false;
    ObtaniaPreviewLayout glPreview;
    /**
     * Stays null unless the current item is a Figure; showBundleOpening only touches it for Figure
     * items.
     */
    ObtaniaGLSurfaceView glView = null;
    
    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while the fragment is
     * resumed.
     */
    private BroadcastReceiver previewBroadCastReceiver;
    
    /**
     * Built by subscribeToTopics; subscribeToObtaniaBundle adds topics to it, so it must exist
     * before any bundle subscription.
     */
    private MqttTopicBroadcastReceiver mqttTopicBroadcastReceiver;
    
    /**
     * forcePrintsSectionOpen is true for the two trade modes. It opens the prints sheet at start,
     * disables dragging and turns the expand and pack buttons into dismiss.
     */
    public enum DisplayMode {
        SINGLE_PAGE_WITH_STACK_OF_QUIDDS(false),
        MANY_PAGES_WITH_SINGLE_QUIDDS(false),
        ADD_ITEMS_TO_TRADE(true),
        ADD_ITEM_TO_TRADE_VIA_TRADEPOST(true);
        
        boolean forcePrintsSectionOpen = false;
        
        DisplayMode(boolean forcePrintsSectionOpen) {
            this.forcePrintsSectionOpen = forcePrintsSectionOpen;
        }
    }
    
    /**
     * Must be called before the fragment is shown; onCreate treats a missing builder as an error
     * and dismisses.
     */
    public void setBuilder(ObtaniaViewerDialogFragmentBuilder obtaniaViewerDialogFragmentBuilder) {
        this.obtaniaViewerDialogFragmentBuilder = obtaniaViewerDialogFragmentBuilder;
    }
    
    public CellAdapter getCellAdapter() {
        return cellAdapter;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a no-title style with the app's dialog theme; onCreateDialog passes this theme to
        // the Dialog.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ObtaniaDialogFragment);
        
        // With no builder, a default one is installed so the remaining onCreate code can read its
        // fields, and dismiss is requested; dismissal does not stop the rest of this method.
        if (obtaniaViewerDialogFragmentBuilder == null) {
            obtaniaViewerDialogFragmentBuilder = new ObtaniaViewerDialogFragmentBuilder();
            dismiss();
        }
        
        currentPosition = obtaniaViewerDialogFragmentBuilder.initialPosition;
        
        // Only the trade modes need a selection list; ADD_ITEMS_TO_TRADE requires the builder's
        // trade to be non-null here.
        if (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.ADD_ITEM_TO_TRADE_VIA_TRADEPOST) {
            selectedObtaniaPrints = new RealmList<>();
        }
        else if (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.ADD_ITEMS_TO_TRADE) {
            selectedObtaniaPrints = obtaniaViewerDialogFragmentBuilder.trade.getPrintsBelongingToUser(obtaniaViewerDialogFragmentBuilder.userId);
        }
        
        // findFirst returns null when no User matches; addChangeListeners and
        // removeChangeListeners then skip the user listener.
        user = RealmManager.getDefaultRealm().where(User.class)
                           .equalTo("identifier", obtaniaViewerDialogFragmentBuilder.userId)
                           .findFirst();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the fragment is not attached, it falls back to the most recently resumed base
        // activity, which is cast to FragmentActivity to host the Dialog.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            activity = (FragmentActivity) ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity();
        }
        
        // Back press is handled in priority order: floating views first, then an open prints sheet
        // is collapsed, and only then does the default cancel run.
        return new Dialog(activity, getTheme()) {
            @Override
            public void onBackPressed() {
                if (FloatingViewManager.isBackConsumedByFloatingViews(ObtaniaViewerDialogFragment.this)) {
                    return;
                }
                
                if (obtaniaPrintsViewNeedsCollapsing()) {
                    showObtaniaPrintsView(false);
                    return;
                }
                
                super.onBackPressed();
            }
        };
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = (CoordinatorLayout) inflater.inflate(R.layout.dialog_fragment_obtania_list, container, false);
        // Topics are subscribed before anything else because the manual page selection below can
        // reach populateViews, which in stack mode calls subscribeToObtaniaBundle on the receiver
        // built here.
        subscribeToTopics(root);
        
        viewPager = root.findViewById(R.id.viewpager);
        // The cell adapter, root and viewPager must be assigned before the page adapter is
        // created, because getObtaniaScreenSlidePageAdapter passes all three to it.
        cellAdapter = new CellAdapter();
        
        obtaniaScreenSlidePageAdapter = getObtaniaScreenSlidePageAdapter();
        
        viewPager.setAdapter(obtaniaScreenSlidePageAdapter);
        
        titleTextView = root.findViewById(R.id.title_textview);
        positionTextView = root.findViewById(R.id.position_textview);
        titleSection = root.findViewById(R.id.title_section);
        tradeButton = root.findViewById(R.id.trade_button);
        // Hidden at creation; nothing in this class makes it visible again.
        tradeButton.setVisibility(View.GONE);
        shareButton = root.findViewById(R.id.share_button);
        shadowView = root.findViewById(R.id.shadow_view);
        obtaniaView = root.findViewById(R.id.obtania_view);
        
        screenLoadingView = root.findViewById(R.id.screen_loading);
        loadingProgressBar = screenLoadingView.findViewById(R.id.loading_progressbar);
        loadingTextView = screenLoadingView.findViewById(R.id.loading_textview);
        screenLoadingView.setVisibility(View.GONE);
        
        // When backButtonLoadingBlock is set, the dialog cannot be cancelled until
        // showBundleOpening's delayed runnable re-enables cancelling.
        setCancelable(!obtaniaViewerDialogFragmentBuilder.backButtonLoadingBlock);
        
        obtaniaInfoSection = root.findViewById(R.id.obtania_info_section);
        obtaniaIconImageView = obtaniaInfoSection.findViewById(R.id.icon_imageview);
        obtaniaIconImageView.dontMessWithMyParents();
        obtaniaTitleTextView = obtaniaInfoSection.findViewById(R.id.title_textview);
        obtaniaDescriptionTextView = obtaniaInfoSection.findViewById(R.id.description_textview);
        obtaniaSetTitleTextView = obtaniaInfoSection.findViewById(R.id.set_title_textview);
        
        topSection = root.findViewById(R.id.top_section);
        
        obtaniaPrintsSection = root.findViewById(R.id.obtania_prints_section);
        topLineView = root.findViewById(R.id.top_line_view);
        
        expandButtonView = root.findViewById(R.id.expand_button_view);
        lowestObtaniaPrintTextView = root.findViewById(R.id.lowest_obtania_print_textview);
        obtaniaViewDialogFragmentProfileStandard = new ObtaniaViewDialogFragmentProfileStandard(root);
        
        expandImageView = root.findViewById(R.id.expand_imageview);
        countTextView = root.findViewById(R.id.count_textview);
        
        bottomSection = root.findViewById(R.id.bottom_section);
        bottomSectionRecyclerView = bottomSection.findViewById(R.id.recyclerview);
        bottomSectionLoadingProgressBar = bottomSection.findViewById(R.id.loading_progressbar);
        bottomSectionLoadingProgressBar.hide();
        bottomSectionRecyclerView.setAdapter(cellAdapter);
        
        // Sets the section layout per mode. Both trade modes get one print section at index 0.
        // MANY_PAGES gets a bundle section at 0 and a print section at 1. SINGLE_PAGE gets none,
        // so refreshData returns early for it.
        if (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.ADD_ITEMS_TO_TRADE) {
            ObtaniaPrintSection obtaniaPrintSection = new ObtaniaPrintSection(obtaniaViewerDialogFragmentBuilder.textColor, obtaniaPrintsSectionTitle, obtaniaViewerDialogFragmentBuilder.userId, obtaniaViewerDialogFragmentBuilder.trade.getTradeId());
            obtaniaPrintSection.setDialogFragment(this);
            cellAdapter.addSection(obtaniaPrintSection);
        }
        else if (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.ADD_ITEM_TO_TRADE_VIA_TRADEPOST) {
            // The trade post has no existing trade, so -1 is passed as the trade id.
            ObtaniaPrintSection obtaniaPrintSection = new ObtaniaPrintSection(obtaniaViewerDialogFragmentBuilder.textColor, obtaniaPrintsSectionTitle, obtaniaViewerDialogFragmentBuilder.userId, -1);
            obtaniaPrintSection.setDialogFragment(this);
            cellAdapter.addSection(obtaniaPrintSection);
            
            RelativeLayout tradePostTextSection = root.findViewById(R.id.trade_post_text_section);
            tradePostTextSection.setVisibility(View.VISIBLE);
            
            // When the viewed user is the local user, the header is changed to the give-an-item
            // wording.
            if (obtaniaViewerDialogFragmentBuilder.userId == AppPrefs.getInstance().retrieveLocalUserId()) {
                TextView selectItemTitleTextView = tradePostTextSection.findViewById(R.id.select_item_title_textview);
                selectItemTitleTextView.setText(R.string.Select_which_item_to_give_period);
            }
        }
        else {
            if (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS) {
                obtaniaBundleSection = new ObtaniaBundleSection(obtaniaViewerDialogFragmentBuilder.textColor, obtaniaViewerDialogFragmentBuilder.highlightColor, obtaniaViewerDialogFragmentBuilder.backgroundColor, obtaniaBundleSectionTitle);
                obtaniaBundleSection.setObtaniaViewerDialogFragment(this);
                cellAdapter.addSection(obtaniaBundleSection);
                
                ObtaniaPrintSection obtaniaPrintSection = new ObtaniaPrintSection(obtaniaViewerDialogFragmentBuilder.textColor, obtaniaBundleSectionTitle);
                cellAdapter.addSection(obtaniaPrintSection);
            }
        }
        
        tapPreviewTextView = root.findViewById(R.id.tap_textview);
        packButtonTextView = root.findViewById(R.id.pack_textview);
        tapPreviewTextView.setVisibility(View.GONE);
        packButtonTextView.setVisibility(View.GONE);
        previewBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both extras fall back to defaults: visibility 0 and id -1, and -1 matches no
                // page index. The id is the one glPreview received through setInternalId in the
                // Figure path.
                float visiblePreview = intent.getFloatExtra("VisiblePreview", 0);
                int room_position = intent.getIntExtra("InternalId", -1);
                if (ObtaniaViewerDialogFragment.this.currentPosition != room_position) {
                    return;
                }
                
                // Text fades twice as fast as the preview appears. At 0.2 the alpha is 0.6 and the
                // texts stay visible; at 0.3 the alpha is 0.4 and they are hidden; from 0.5 on the
                // alpha is clamped to 0.
                float textAlpha = Math.max(0, 1.0f - visiblePreview * 2);
                tapPreviewTextView.setAlpha(textAlpha);
                packButtonTextView.setAlpha(textAlpha);
                
                if (visiblePreview >= .3f) {
                    tapPreviewTextView.setVisibility(View.GONE);
                    packButtonTextView.setVisibility(View.GONE);
                }
                else {
                    tapPreviewTextView.setVisibility(View.VISIBLE);
                    packButtonTextView.setVisibility(View.VISIBLE);
                }
            }
        };
        
        // setupObtaniaPrintsView creates bottomSheetBehavior, which the next two calls
        // dereference, so this order must hold.
        setupObtaniaPrintsView();
        showObtaniaPrintsView(obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen);
        updateBottomSheet();
        
        swipeTextView = root.findViewById(R.id.swipe_textview);
        rewindImageView = root.findViewById(R.id.rewind_imageview);
        
        statusBackground = root.findViewById(R.id.status_background);
        statusTextView = statusBackground.findViewById(R.id.status_textView);
        // The coin balance component is tied to the view lifecycle, so it follows view creation
        // and destruction rather than the fragment's.
        coinComponent = new CoinBalanceComponent(getViewLifecycleOwner().getLifecycle());
        coinComponent.show();
        
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageSelected(int position) {
                
                // Empty or missing items mean nothing can be shown, so the dialog dismisses
                // instead of indexing into the list.
                if (obtaniaViewerDialogFragmentBuilder == null || obtaniaViewerDialogFragmentBuilder.displayItems == null || obtaniaViewerDialogFragmentBuilder.displayItems.size() == 0) {
                    ObtaniaLog.log(getClass().getSimpleName(), "Display items were set to size 0 or not exist, we should dismiss the dialog");
                    ObtaniaViewerDialogFragment.this.dismiss();
                    return;
                }
                
                currentPosition = position;
                
                // The flag is consumed on the first call only; every later page change refreshes
                // normally.
                if (skipNextRefresh) {
                    skipNextRefresh = false;
                }
                else {
                    refreshData();
                }
                populateViews();
                
                ArrayList<BaseDisplayItem> displayItems = getItems(currentPosition);
                
                // The pack and tap hints are hidden when unowned items may be shown or the first
                // item on the page is owned. Otherwise they prompt the user toward the containers.
                if (obtaniaViewerDialogFragmentBuilder.showUnownedQuidds || (displayItems.size() > 0 && displayItems.get(0).getCountPrintsOwned() > 0)) {
                    packButtonTextView.setVisibility(View.GONE);
                    tapPreviewTextView.setVisibility(View.GONE);
                }
                else {
                    packButtonTextView.setVisibility(View.VISIBLE);
                    tapPreviewTextView.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        
        // Sets the pager to the builder's initial position; the listener is not attached yet, so
        // onPageSelected is invoked by hand below.
        viewPager.setCurrentItem(currentPosition);
        skipNextRefresh = true;
        // This manual call also validates displayItems: if they are null or empty it dismisses,
        // and the rest of the view setup is skipped.
        pageChangeListener.onPageSelected(currentPosition);
        // Stops here after the manual call dismissed for empty items, because the code below
        // indexes displayItems.
        if (obtaniaViewerDialogFragmentBuilder.displayItems == null || obtaniaViewerDialogFragmentBuilder.displayItems.size() == 0) {
            return root;
        }
        // In stack mode currentPosition is the builder's initialPosition, so it must be a valid
        // index into displayItems.
        Enums.ObtaniaProductType position_display_item_type = obtaniaViewerDialogFragmentBuilder.displayItems.get(currentPosition).getProductType();
        
        if (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS) {
            topSection.setVisibility(View.GONE);
            obtaniaPrintsSection.setVisibility(View.GONE);
            positionTextView.setVisibility(View.VISIBLE);
        }
        
        // Runs before the Figure setup so the GL views created there are kept hidden until the
        // opening animation's delay ends.
        if (obtaniaViewerDialogFragmentBuilder.showBundleOpening) {
            showBundleOpening(position_display_item_type);
        }
        
        // Figure items replace the pager with the GL surface, and the top section is hidden as
        // well.
        if (position_display_item_type == Enums.ObtaniaProductType.Figure) {
            viewPager.setVisibility(View.GONE);
            topSection.setVisibility(View.GONE);
            String qmfFileName = null;
            try {
                qmfFileName = obtaniaViewerDialogFragmentBuilder.displayItems.get(currentPosition).getQmfFileName();
                glPreview = root.findViewById(R.id.gl_preview);
                glView = root.findViewById(R.id.gl_surfaceview);
                // Captures the host activity's current screen into a bitmap before swapping its
                // background, then blurs the capture to serve as the GL view's backdrop.
                Activity currentActivity = getActivity();
                View v = currentActivity.getWindow().getDecorView().getRootView();
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.draw(c);
                
                v.setBackgroundResource(R.drawable.background);
                Bitmap blurredBitmap = ObtaniaViewUtils.blur(getContext(), b);
                
                glView.setBackground(blurredBitmap);
                glView.setAlpha(.3f);
                glPreview.setInternalId(currentPosition);
                
                // During a bundle opening the GL views start invisible; showBundleOpening makes
                // them visible after its delay.
                int defaultVisibility = obtaniaViewerDialogFragmentBuilder.showBundleOpening ? View.INVISIBLE : View.VISIBLE;
                glPreview.setVisibility(defaultVisibility);
                glView.setVisibility(defaultVisibility);
                
                int count_prints_owned = obtaniaViewerDialogFragmentBuilder.displayItems.get(currentPosition).getCountPrintsOwned();
                // The preview mode is enabled only when the user owns no print of this item.
                glView.setEnablePreview(count_prints_owned < 1);
                
                // An empty model name shows the missing-model placeholder and cancels any pending
                // download for an earlier model.
                if (TextUtils.isEmpty(qmfFileName)) {
                    glView.setupMissingModel();
                    if (downloaderFileBundleQMF != null) {
                        downloaderFileBundleQMF.cancelInstanceAsyncTask();
                    }
                }
                else {
                    glView.setupCubeLoading();
                    String texture_url = null;
                    // For a bundle opening, the box texture comes from the bundle image. The box
                    // type is SMALBOX only when the variant name equals "box_02.dae" ignoring
                    // case; any other name, or null, gives TALLBOX.
                    if (obtaniaViewerDialogFragmentBuilder.showBundleOpening) {
                        texture_url = UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Bundle, obtaniaViewerDialogFragmentBuilder.obtaniaBundle.imageNameTextureMap);
                        String boxType = obtaniaViewerDialogFragmentBuilder.obtaniaBundle != null
                            ? obtaniaViewerDialogFragmentBuilder.obtaniaBundle.packageVariantName
                            : null;
                        OutputHandler.logDebug("boxType=" + boxType);
                        glView.setBoxtype("box_02.dae".equalsIgnoreCase(boxType) ? BOXTYPE.SMALBOX : BOXTYPE.TALLBOX);
                    }
                    OutputHandler.logDebug("boxTexureURL=" + texture_url);
                    // The downloader is created on first use and reused afterwards; creation needs
                    // a context.
                    if (downloaderFileBundleQMF == null) {
                        Context context = getContext();
                        if (context != null) {
                            downloaderFileBundleQMF = new DownloaderFileBundleQMF(context);
                        }
                    }
                    downloaderFileBundleQMF.checkModelDownloaded(qmfFileName, glView, new Handler(), false, texture_url);
                }
                
                // The window and root backgrounds are cleared so that the blurred GL backdrop is
                // what the user sees.
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
                
                root.setBackground(null);
                
                // Unowned items, unless showUnownedQuidds is set, start semi-hidden in preview
                // mode with touch disabled, showing the item's set position and the tap and pack
                // hints.
                if (count_prints_owned < 1 && !obtaniaViewerDialogFragmentBuilder.showUnownedQuidds) {
                    glPreview.animateSemiHidden();
                    Obtania q = getCurrentObtania();
                    // -1 stands in for the set position when no Obtania can be resolved.
                    glPreview.setPreviewNumber(q != null ? q.positionInSet : -1);
                    glPreview.setPreviewMode(true);
                    glPreview.setHandleTouchEvent(true);
                    // Animating in starts auto-rotation; animating out stops it and rotates the
                    // model back to its start pose.
                    glPreview.setListener(new ObtaniaPreviewLayout.PreviewListener() {
                        @Override
                        public void onAnimationStart(boolean animatingIn) {
                            
                            if (animatingIn) {
                                glView.setAutoRotate(true);
                                glView.setRotateToStart(false);
                            }
                            else {
                                glView.setAutoRotate(false);
                                glView.setRotateToStart(true);
                            }
                        }
                        
                        @Override
                        public void onAnimationEnd(boolean animatingIn) {
                            
                        }
                    });
                    glView.setTouchEnable(false);
                    tapPreviewTextView.setVisibility(View.VISIBLE);
                    packButtonTextView.setVisibility(View.VISIBLE);
                }
                else {
                    glPreview.animateFullVisible();
                    glPreview.setPreviewMode(false);
                    glView.setTouchEnable(true);
                    tapPreviewTextView.setVisibility(View.GONE);
                    packButtonTextView.setVisibility(View.GONE);
                }
            }
            catch (Exception ex) {
                // Any failure during renderer setup becomes a RuntimeException that carries the
                // original message.
                throw new RuntimeException("Failed to setup Renderer.\n" + ex.getMessage());
            }
        }
        
        // The nudge needs at least two items, a first item that is not a Figure, and a nudge key
        // not yet marked viewed.
        Enums.ObtaniaProductType first_display_item_type = obtaniaViewerDialogFragmentBuilder.displayItems.get(0).getProductType();
        //dont show any instructions if it opening
        boolean canShowNudge = !obtaniaViewerDialogFragmentBuilder.showBundleOpening && obtaniaViewerDialogFragmentBuilder.displayItems.size() >= 2 && first_display_item_type != Enums.ObtaniaProductType.Figure && AppPrefs.getInstance().isNudgeUnviewed("NUDGE_OBTANIA_BROWSING_KEY");
        if (canShowNudge) {
            // The product type title is requested with a count of 2, so the browsing nudge uses
            // the same count form on every call.
            FloatingViewManager.addNudge(ObtaniaViewerDialogFragment.this, getString(R.string.nudge_obtania_browsing, ObtaniaProductTypeExtKt.getTitle(obtaniaViewerDialogFragmentBuilder.displayItems.get(0).getProductType(), 2)));
        }
        
        return root;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because setUpBackground needs getView to return
        // the created view.
        setUpBackground();
        // Any loading dialog the host activity showed while this dialog was being prepared is
        // hidden once the view exists.
        if (ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() != null) {
            ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity().hideLoadingDialogFragment();
        }
    }
    
    /**
     * In stack mode the adapter's internal stack position picks the item; otherwise the pager page
     * does. Returns null when the index is out of range or the item type carries no Obtania.
     */
    private Obtania getCurrentObtania() {
        // In stack mode the adapter's stack position for page 0 is used, because that single page
        // holds every item.
        int currentSubCellSection = obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS ? obtaniaScreenSlidePageAdapter.getInternalStackPosition(0) : viewPager.getCurrentItem();
        if (currentSubCellSection >= 0 && currentSubCellSection < obtaniaViewerDialogFragmentBuilder.displayItems.size()) {
            BaseDisplayItem displayItem = obtaniaViewerDialogFragmentBuilder.displayItems.get(currentSubCellSection);
            // Print items resolve their Obtania through the print, while Obtania items carry it
            // directly.
            if (displayItem instanceof ObtaniaPrintDisplayItem) {
                return displayItem.getObtaniaPrint().getObtania();
            }
            else if (displayItem instanceof ObtaniaDisplayItem) {
                return ((ObtaniaDisplayItem) displayItem).getObtania();
            }
        }
        return null;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        //cancel any pending model download
        if (downloaderFileBundleQMF != null) {
            downloaderFileBundleQMF.cancelInstanceAsyncTask();
        }
        // A target fragment is told of the dismissal through onActivityResult with request code
        // 10000, RESULT_OK and no data.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(10000, Activity.RESULT_OK, null);
        }
        super.onDismiss(dialog);
    }
    
    /**
     * Subclasses may override this to supply another adapter; it is called from onCreateView after
     * cellAdapter, root and viewPager are assigned.
     */
    protected ObtaniaScreenSlidePageAdapter getObtaniaScreenSlidePageAdapter() {
        return new ObtaniaScreenSlidePageAdapter(getChildFragmentManager(), this, cellAdapter, root, viewPager, getActivity());
    }
    
    protected void populateObtaniaViewViews(BaseDisplayItem displayItem) {
        // Gives e.g. "12. Title" for set position 12, with the number formatted by the app's
        // integer format.
        titleTextView.setText(String.format("%s. %s", ObtaniaApplication.integerNumberFormat.format(displayItem.getPositionInSet()), displayItem.getTitle()));
        positionTextView.setText(displayItem.getDescription());
        
        tradeButton.setOnClickListener(v -> {
            int childPosition = obtaniaScreenSlidePageAdapter != null ? obtaniaScreenSlidePageAdapter.getInternalStackPosition(currentPosition) : 0;
            ArrayList<BaseDisplayItem> displayItems = getItems(currentPosition);
            if (displayItems == null || displayItems.size() < 1) {
                return;
            }
            BaseDisplayItem currentDisplayItem = displayItems.get(childPosition);
            int obtania_set_id = currentDisplayItem.getObtaniaSetId();
            int obtania_id = currentDisplayItem instanceof ObtaniaDisplayItem ? currentDisplayItem.getIdentifier() : -1;
            final Context context = getContext();
        });
        
        // Sharing is offered only when the user owns at least one print of the item.
        shareButton.setVisibility(displayItem.getCountPrintsOwned() > 0 ? View.VISIBLE : View.GONE);
        
        shareButton.setOnClickListener(v -> {
            int currentSubCellSection = viewPager.getCurrentItem();
            // Uses the same index choice as getCurrentObtania: the stack position in stack mode,
            // otherwise the pager page.
            int dialogOffset = obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS ? obtaniaScreenSlidePageAdapter.getInternalStackPosition(0) : currentSubCellSection;
            BaseDisplayItem currentDisplayItem = obtaniaViewerDialogFragmentBuilder.displayItems.get(dialogOffset);
            
            Obtania obtaniaToShare;
            long printNumberToShare;
            
            // Print items share their own print number, and Obtania items share their most
            // valuable print's number, or -1 when none exists; any other item type shares nothing.
            if (currentDisplayItem instanceof ObtaniaPrintDisplayItem) {
                ObtaniaPrint obtaniaPrint = currentDisplayItem.getObtaniaPrint();
                obtaniaToShare = obtaniaPrint.getObtania();
                printNumberToShare = obtaniaPrint.realmGet$printNumber();
            }
            else if (currentDisplayItem instanceof ObtaniaDisplayItem) {
                Obtania obtania = ((ObtaniaDisplayItem) currentDisplayItem).getObtania();
                obtaniaToShare = obtania;
                printNumberToShare = obtania.getMostValuablePrint() == null ? -1 : obtania.getMostValuablePrint().getPrintNumber();
            }
            else {
                return;
            }
            
            FragmentActivity activity = getActivity();
            // The share sheet needs an ObtaniaBaseActivity, so under any other host the click does
            // nothing.
            if (!(activity instanceof ObtaniaBaseActivity)) {
                return;
            }
            
            BitmapShare.Companion.startObtaniaShareBottomSheet((ObtaniaBaseActivity) activity, obtaniaToShare, printNumberToShare);
        });
        
        swipeTextView.setVisibility(View.GONE);
        rewindImageView.setVisibility(View.GONE);
    }
    
    protected void showBundleOpening(Enums.ObtaniaProductType display_item_type) {
        // The content view is made invisible rather than removed, so the layout keeps its size
        // while the loading view covers it.
        obtaniaView.setVisibility(View.INVISIBLE);
        screenLoadingView.setVisibility(View.VISIBLE);
        //consume clicks while the loading view is shown
        screenLoadingView.setOnClickListener(v -> {
        
        });
        // The container name is requested with count 1 for the single container being opened.
        String containerName = ObtaniaProductTypeExtKt.getCapitalizedContainerName(display_item_type, 1);
        
        loadingTextView.setText(getString(R.string.Opening_OBTANIA, containerName));
        
        ObtaniaViewUtils.setColorFilter(loadingProgressBar, obtaniaViewerDialogFragmentBuilder.highlightColor);
        loadingTextView.setTextColor(Color.WHITE);
        
        // Posting to a Handler delays the reveal without blocking the UI thread.
        new Handler().postDelayed(() -> {
            //hide this loading view after 3.5 seconds
            setCancelable(true);
            screenLoadingView.setVisibility(View.GONE);
            obtaniaView.setVisibility(View.VISIBLE);
            obtaniaScreenSlidePageAdapter.showStatus(0);
            // GL views exist only for Figure items; the dialog check skips the reveal when the
            // dialog is already gone.
            if (display_item_type == Enums.ObtaniaProductType.Figure && getDialog() != null) {
                glPreview.setVisibility(View.VISIBLE);
                glView.setVisibility(View.VISIBLE);
            }
            
        }, 3500);
    }
    
    /**
     * The blurred backdrop of the host activity is built here. Figure items skip this, because
     * their GL path builds its own blurred background and only the darkening view is hidden.
     */
    protected void setUpBackground() {
        if (obtaniaViewerDialogFragmentBuilder.displayItems != null && obtaniaViewerDialogFragmentBuilder.displayItems.size() > 0) {
            BaseDisplayItem baseDisplayItem = obtaniaViewerDialogFragmentBuilder.displayItems.get(0);
            if (baseDisplayItem != null && baseDisplayItem.getProductType() == Enums.ObtaniaProductType.Figure) {
                root.findViewById(R.id.darkening_view).setVisibility(View.GONE);
                return;
            }
        }

        // The weak reference may already be cleared, in which case no background is set.
        final WeakReference<ObtaniaBaseActivity> activityWeakReference = obtaniaViewerDialogFragmentBuilder.obtaniaBaseActivityWeakReference;
        ObtaniaBaseActivity activity = activityWeakReference.get();
        if (activity != null) {
            final ViewGroup rootViewGroup = activity.rootViewGroup;
            // The original drawing-cache setting is saved so it can be restored once the blurred
            // bitmap is built.
            final boolean isDrawingCacheEnabled = rootViewGroup.isDrawingCacheEnabled();
            rootViewGroup.setDrawingCacheEnabled(true);
            
            //building the drawing cache may throw a NullPointerException
            try {
                rootViewGroup.buildDrawingCache();
            }
            catch (NullPointerException ex) {
                return;
            }
            final Bitmap bitmap = rootViewGroup.getDrawingCache();
            View view = getView();
            if (view == null) {
                return;
            }
            
            // Waits for layout, because the crop below needs the view's measured height.
            ObtaniaViewUtils.createGlobalLayoutListener(view, view1 -> {
                Bitmap bitmapToBlur = bitmap;
                
                try {
                    int viewHeight = view1.getMeasuredHeight();
                    // Keeps the bottom part of the screenshot that matches this view's height. For
                    // a 2000-pixel capture and an 1800-pixel view the gap is 200, and rows 200 to
                    // 2000 are copied into an 1800-pixel bitmap.
                    int height_gap = bitmapToBlur.getHeight() - viewHeight;
                    
                    if (viewHeight < bitmapToBlur.getHeight()) {
                        //crop yourself from the full screenshot
                        Bitmap newBitmap = Bitmap.createBitmap(bitmapToBlur.getWidth(), viewHeight, Bitmap.Config.ARGB_8888);
                        
                        Canvas canvas = new Canvas(newBitmap);
                        canvas.drawBitmap(bitmapToBlur, new Rect(0, height_gap, bitmapToBlur.getWidth(), bitmapToBlur.getHeight()), new Rect(0, 0, newBitmap.getWidth(), viewHeight), new Paint());
                        bitmapToBlur = newBitmap;
                    }
                    
                    Bitmap blurredBitmap = ObtaniaViewUtils.blur(getActivity(), bitmapToBlur);
                    view1.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
                }
                catch (OutOfMemoryError e) {
                    //silently skip out of memory errors
                }
                // Restored after the blur so the host activity's drawing-cache setting is left as
                // it was.
                rootViewGroup.setDrawingCacheEnabled(isDrawingCacheEnabled);
            });
        }
    }
    
    void populateViews() {
        // Reads the item at currentPosition, which onPageSelected keeps current.
        BaseDisplayItem displayItem = obtaniaViewerDialogFragmentBuilder.displayItems.get(currentPosition);
        
        populateObtaniaViewViews(displayItem);
        
        String containerName = ObtaniaProductTypeExtKt.getCapitalizedContainerName(displayItem.getProductType(), 2);
        
        packButtonTextView.setText(getString(R.string.obtania_see_container, containerName));
        packButtonTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);
        
        // The pack button's background is tinted by multiplying it with the builder's background
        // colour.
        ObtaniaViewUtils.modifyBackground(packButtonTextView, drawable -> drawable.setColorFilter(obtaniaViewerDialogFragmentBuilder.backgroundColor, PorterDuff.Mode.MULTIPLY));
        
        // In the trade modes the sheet is always open, so the button dismisses; otherwise it
        // toggles the sheet.
        packButtonTextView.setOnClickListener(v -> {
            if (obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen) {
                dismiss();
            }
            else {
                showObtaniaPrintsView(!isObtaniaPrintsViewOpen());
            }
        });
        
        //set colors
        obtaniaInfoSection.setBackgroundColor(obtaniaViewerDialogFragmentBuilder.backgroundColor);
        obtaniaPrintsSection.setBackgroundColor(obtaniaViewerDialogFragmentBuilder.backgroundColor);
        // An empty click listener makes the sheet clickable, so taps on it do not reach the pager
        // beneath.
        obtaniaPrintsSection.setOnClickListener(v -> {
        });
        topLineView.setBackgroundColor(obtaniaViewerDialogFragmentBuilder.dimTextColor);
        
        // Same rule as the pack button: dismiss in the trade modes, toggle elsewhere.
        expandButtonView.setOnClickListener(v -> {
            if (obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen) {
                dismiss();
            }
            else {
                showObtaniaPrintsView(!isObtaniaPrintsViewOpen());
            }
        });
        lowestObtaniaPrintTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);
        
        String ordinalPartOfLowestObtaniaPrint;
        String numberPartOfLowestObtaniaPrint;
        String secondNumber;
        
        // The text is picked from three sources in priority order: a print the builder supplied,
        // then the most valuable owned print, then the item's current edition.
        ArrayList<ObtaniaPrint> availableObtaniaPrints = obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints;
        //we have specified a print instead of a Edition.  Let's use that instead
        if (availableObtaniaPrints != null && availableObtaniaPrints.size() > 0) {
            ObtaniaPrint availablePrint = availableObtaniaPrints.get(0);
            ordinalPartOfLowestObtaniaPrint = ObtaniaStringUtils.ordinalString(availablePrint.realmGet$edition());
            numberPartOfLowestObtaniaPrint = getString(R.string.number_out_of, ObtaniaApplication.integerNumberFormat.format(obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints.get(0).realmGet$printNumber()));
            secondNumber = ObtaniaApplication.integerNumberFormat.format(availablePrint.getCountOfPrintsInEdition());
        }
        else if (displayItem.getCountPrintsOwned() > 0 && displayItem.getMostValuablePrint() != null) {
            MostValuablePrint mostValuablePrint = displayItem.getMostValuablePrint();
            ordinalPartOfLowestObtaniaPrint = ObtaniaStringUtils.ordinalString(mostValuablePrint.getEdition());
            
            numberPartOfLowestObtaniaPrint = getString(R.string.number_out_of, ObtaniaApplication.integerNumberFormat.format(displayItem.getMostValuablePrint().realmGet$printNumber()));
            // This branch casts to ObtaniaDisplayItem, so an owned print reaching here must come
            // from a Obtania item.
            Obtania obtania = ((ObtaniaDisplayItem) displayItem).getObtania();
            // The second number is the print count of the most valuable print's edition, taken
            // from the Obtania.
            secondNumber = ObtaniaApplication.integerNumberFormat.format(obtania.getCountOfPrintsInEdition(mostValuablePrint.realmGet$edition()));
        }
        else {
            //showing edition instead of number and second number
            ordinalPartOfLowestObtaniaPrint = ObtaniaStringUtils.ordinalString(displayItem.getEdition());
            numberPartOfLowestObtaniaPrint = getString(R.string.edition_pipe);
            secondNumber = ObtaniaApplication.integerNumberFormat.format(displayItem.getCountOfPrintsInCurrentEdition());
        }
        
        // All three branches fill the same three-part string resource, so the text keeps its
        // layout whichever source was chosen.
        lowestObtaniaPrintTextView.setText(getString(R.string.lowest_obtania_print_owned, ordinalPartOfLowestObtaniaPrint, numberPartOfLowestObtaniaPrint, secondNumber));
        
        // The profile view also receives a null user when none was found.
        obtaniaViewDialogFragmentProfileStandard.updateUser(user);
        obtaniaViewDialogFragmentProfileStandard.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);
        
        expandImageView.setColorFilter(obtaniaViewerDialogFragmentBuilder.dimTextColor);
        countTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);
        // Shows the owned count in parentheses when at least one print is owned, otherwise the
        // not-owned label.
        countTextView.setText(displayItem.getCountPrintsOwned() > 0 ? getString(R.string.number_in_parenthesis, ObtaniaApplication.integerNumberFormat.format(displayItem.getCountPrintsOwned())) : getString(R.string.Not_Owned));
        
        int displayWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth();
        
        obtaniaIconImageView.setShowShadow(true);
        
        // Loads the thumbnail at the default thumbnail width, so the image request matches the
        // icon's size.
        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(obtaniaIconImageView, UrlHelper.ImageCategory.Obtania, displayItem.getImageNameThumbnail(), displayWidth);
        
        obtaniaTitleTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.textColor);
        obtaniaTitleTextView.setText(displayItem.getTitle());
        
        obtaniaDescriptionTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.dimTextColor);
        obtaniaDescriptionTextView.setText(displayItem.getText());
        
        obtaniaSetTitleTextView.setTextColor(obtaniaViewerDialogFragmentBuilder.dimTextColor);
        obtaniaSetTitleTextView.setText(displayItem.getObtaniaSetTitle());
        
        // Hidden on every population; showBundleOpening calls the adapter's showStatus to bring
        // status back.
        statusBackground.setVisibility(View.GONE);
        
        // Stack mode needs updates for its single bundle, so the builder must hold obtaniaBundle
        // here.
        if(obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS){
            // Stack mode has no bundle section and never runs refreshData's bundle fetch, so the
            // builder's bundle is subscribed directly here, on every populateViews call.
            subscribeToObtaniaBundle(obtaniaViewerDialogFragmentBuilder.obtaniaBundle.identifier);
        }
    }
    
    protected void subscribeToTopics(ViewGroup viewGroup) {
        // The receiver is scoped to the fragment lifecycle's coroutine scope and reports against
        // the given view group.
        BaseActivityMqttTopicBroadcastReceiver baseActivityMqttTopicBroadcastReceiver = new BaseActivityMqttTopicBroadcastReceiver(LifecycleKt.getCoroutineScope(getLifecycle()), 3000, viewGroup);
    
        // Achievement messages push each completed set id onto the builder's stack, which is
        // created on the first message.
        this.mqttTopicBroadcastReceiver = baseActivityMqttTopicBroadcastReceiver.addTopicHandler((topicName, jsonString, extras) -> {
            ObtaniaSetCompleteMqtt obtaniaSetCompleteMqtt = ObtaniaSetCompleteMqtt.Companion.fromJsonString(jsonString);
    
            if (obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds == null) {
                obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds = new Stack<>();
            }
            obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds.push(obtaniaSetCompleteMqtt.getObtaniaSetId());
        }, Topic.INSTANCE.UserAchievements()).addSingleIntentFilterToMultipleTopicHandler((topicName, jsonPayload, topicExtras) -> {
            // Bundle updates go to the bundle section when it exists (MANY_PAGES mode only);
            // otherwise the adapter's final screen receives them with the builder's bundle.
            if (obtaniaBundleSection != null) {
                obtaniaBundleSection.handleBundleUpdate(topicName, jsonPayload, topicExtras);
            }
            else {
                obtaniaScreenSlidePageAdapter.getFinalScreen().receiveAllBundlesMqtt(obtaniaViewerDialogFragmentBuilder.obtaniaBundle, topicName, jsonPayload);
            }
        }, Topic.INSTANCE.AllBundles_IntentFilter()).register();
    }
    
    /**
     * The receiver stays null if the view was never created, so there may be nothing to
     * unregister.
     */
    protected void unsubscribeFromTopics() {
        if(mqttTopicBroadcastReceiver == null){
            return;
        }
        mqttTopicBroadcastReceiver.unregister();
    }
    
    /**
     * Adds a per-bundle topic to the handler registered for the all-bundles filter, so it requires
     * subscribeToTopics to have run.
     */
    void subscribeToObtaniaBundle(long bundleId) {
        mqttTopicBroadcastReceiver.addMqttTopicToExistingMqttTopicHandler(Topic.INSTANCE.AllBundles_IntentFilter(), Topic.INSTANCE.Bundle(bundleId));
    }
    
    @Override
    public void onPause() {
        // Listeners come off in onPause and return in onResume, keeping the two balanced. The
        // topics, subscribed in onCreateView, come off in onDestroyView.
        removeChangeListeners();
        
        // Unregisters the receiver that onResume registered; an activity is needed for both.
        Activity activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(previewBroadCastReceiver);
        }
        
        super.onPause();
    }
    
    @Override
    public void onDestroyView() {
        // Runs before super so the MQTT receiver is unregistered while the view still exists.
        unsubscribeFromTopics();
        super.onDestroyView();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes first, then registers the preview receiver and listeners, so the refreshed
        // data is in place before page callbacks resume.
        refreshData();
        
        Activity activity = getActivity();
        if (activity != null) {
            // The receiver listens for the "ObtaniaPreviewUpdate" action sent with the preview
            // visibility and internal id extras.
            activity.registerReceiver(previewBroadCastReceiver, new IntentFilter("ObtaniaPreviewUpdate"));
        }
        
        addChangeListeners();
    }
    
    private boolean isObtaniaPrintsViewEnable() {
        // The sheet counts as enabled only once the behaviour exists and the section is visible,
        // which stack mode prevents by hiding the section.
        return bottomSheetBehavior != null && obtaniaPrintsSection != null && obtaniaPrintsSection.getVisibility() == View.VISIBLE;
    }
    
    private boolean isObtaniaPrintsViewOpen() {
        // Only the fully expanded state counts as open; dragging or settling states do not.
        return bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }
    
    private boolean obtaniaPrintsViewNeedsCollapsing() {
        
        // Back press collapses the sheet only outside the trade modes, and only when the sheet is
        // both shown and expanded.
        return !obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen
            && isObtaniaPrintsViewEnable()
            && isObtaniaPrintsViewOpen();
    }
    
    private void setupObtaniaPrintsView() {
        if (obtaniaPrintsSection == null) {
            return;
        }
        
        Resources res = getResources();
        // The peek height is the part of the sheet still visible when collapsed.
        final int peekHeight = res.getDimensionPixelSize(R.dimen.bottom_sheet_peekheight);
        
        bottomSheetBehavior = ObtaniaBottomSheetBehavior.add(obtaniaPrintsSection);
        // In trade modes dragging is disabled so the sheet stays where showObtaniaPrintsView puts
        // it.
        bottomSheetBehavior.setAllowDragging(!obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen);
        bottomSheetBehavior.setPeekHeight(peekHeight);
        // The sheet starts collapsed; onCreateView then expands it for the trade modes.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                updateBottomSheet(slideOffset);
                
                Section section = cellAdapter.getSection(0);
                if (section instanceof ObtaniaBundleSection) {
                    ((ObtaniaBundleSection) section).deselectAll();
                }
            }
            
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The top section appears only when expanded and disappears when collapsed;
                // intermediate states leave it unchanged.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    topSection.setVisibility(View.GONE);
                }
                else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    topSection.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    private void showObtaniaPrintsView(boolean isShown) {
        // Changing the state triggers the same callbacks as a user drag.
        bottomSheetBehavior.setState(isShown ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
        
        // Collapsing also clears any bundle selection in section 0, matching what happens on a
        // manual slide.
        if (!isShown) {
            final Section section = cellAdapter.getSection(0);
            if (section instanceof ObtaniaBundleSection) {
                ObtaniaBundleSection bundleSection = (ObtaniaBundleSection) section;
                bundleSection.deselectAll();
            }
        }
    }
    
    /**
     * slideOffset runs from 0 when collapsed to 1 when expanded.
     */
    private void updateBottomSheet(float slideOffset) {
        if (obtaniaViewDialogFragmentProfileStandard != null) {
            obtaniaViewDialogFragmentProfileStandard.updateAvatarSize(slideOffset);
        }
        if (expandImageView != null) {
            // The arrow flips as the sheet opens: offset 0 gives scale 1, offset 0.5 gives 0
            // (flat), and offset 1 gives -1 (upside down).
            expandImageView.setScaleY(1.0f - 2 * slideOffset);
        }
        shadowView.setAlpha(slideOffset);
    }
    
    private void updateBottomSheet() {
        // Only the collapsed state maps to 0; every other state, expanded included, is drawn as
        // fully open.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            updateBottomSheet(0);
        }
        else {
            updateBottomSheet(1);
        }
    }
    
    private void addChangeListeners() {
        // Clearing first keeps repeated onResume calls from stacking the listener; it also removes
        // any other listener attached to the pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pageChangeListener);
        
        if (user != null) {
            // Each change to the stored user calls updateLocalUserUi.
            user.addChangeListener(users -> updateLocalUserUi());
        }
    }
    
    private void removeChangeListeners() {
        viewPager.removeOnPageChangeListener(pageChangeListener);
        if (user != null) {
            // Removes every change listener on this user object, not only the one added here.
            user.removeAllChangeListeners();
        }
    }
    
    /**
     * Empty here; subclasses override it to react to changes of the stored user.
     */
    public void updateLocalUserUi() {
    }
    
    public int getItemCount() {
        // An empty item list dismisses the dialog and reports no pages.
        if (obtaniaViewerDialogFragmentBuilder.displayItems == null || obtaniaViewerDialogFragmentBuilder.displayItems.size() == 0) {
            dismiss();
            return 0;
        }
        // MANY_PAGES gets one page per item; every other mode uses a single page that holds all
        // items.
        return (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS ? obtaniaViewerDialogFragmentBuilder.displayItems.size() : 1);
    }
    
    public ArrayList<BaseDisplayItem> getItems(int position) {
        // MANY_PAGES returns a one-item list for the given page. Other modes return a copy of the
        // whole list, whatever the position.
        if (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS) {
            ArrayList<BaseDisplayItem> singleItem = new ArrayList<>();
            singleItem.add(obtaniaViewerDialogFragmentBuilder.displayItems.get(position));
            return singleItem;
        }
        return new ArrayList<>(obtaniaViewerDialogFragmentBuilder.displayItems);
    }
    
    public int getUserIdToTradeWith() {
        // The partner is chosen in order: an explicit partner id unless it is -1, then the trade's
        // other user, then the viewed user.
        if (obtaniaViewerDialogFragmentBuilder.tradePartnerUserId != -1) {
            return obtaniaViewerDialogFragmentBuilder.tradePartnerUserId;
        }
        else if (obtaniaViewerDialogFragmentBuilder.trade != null) {
            return obtaniaViewerDialogFragmentBuilder.trade.getOtherUserId(obtaniaViewerDialogFragmentBuilder.userId);
        }
        else {
            return obtaniaViewerDialogFragmentBuilder.userId;
        }
    }
    
    public ViewGroup getRootViewGroup() {
        return root;
    }
    
    public BundleAndPrintListGridRecyclerView getBottomSectionRecyclerView() {
        return bottomSectionRecyclerView;
    }
    
    private void refreshData() {
        
        // Stack mode builds no sections, so there is nothing to refresh.
        if (obtaniaViewerDialogFragmentBuilder.displayMode == DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS) {
            Log.d("ObtaniaViewer", "Refresh cancelled on DisplayMode.SINGLE_PAGE_WITH_STACK_QUIDDS");
            return;
        }
        Log.d("ObtaniaViewer", "Refresh Started");
        
        ArrayList<BaseDisplayItem> displayItems = getItems(currentPosition);
        if (displayItems == null || displayItems.size() <= 0) {
            // refreshData is only reached once the page listener has confirmed items exist, so an
            // empty list here is treated as a hard error.
            throw new RuntimeException("Display Items can't be empty!");
        }
        
        // Non-stack modes must hold ObtaniaDisplayItem entries, or this cast throws.
        ObtaniaDisplayItem firstDisplayItem = (ObtaniaDisplayItem) displayItems.get(0);
        
        // Each refresh resets the list to visible with no spinner, before any branch changes that.
        bottomSectionRecyclerView.setVisibility(View.VISIBLE);
        bottomSectionLoadingProgressBar.hide();
        
        // The trade modes fill section 0 with prints only: the builder's prints when supplied,
        // otherwise prints fetched for the viewed user, with a spinner shown until the call
        // finishes.
        if (obtaniaViewerDialogFragmentBuilder.displayMode.forcePrintsSectionOpen) {
            if (obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints == null) {
                bottomSectionRecyclerView.setVisibility(View.GONE);
                bottomSectionLoadingProgressBar.show();
                NetworkHelper.GetObtaniaPrintsForASpecificUsersObtania(obtaniaViewerDialogFragmentBuilder.userId, firstDisplayItem.getIdentifier(), new ObtaniaPrintListApiCallback(firstDisplayItem.getObtania(), false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        bottomSectionLoadingProgressBar.hide();
                        bottomSectionRecyclerView.setVisibility(View.VISIBLE);
                    }
                    
                    @Override
                    public void onSuccessResult(ObtaniaResponse<ArrayList<ObtaniaPrint>> response) {
                        super.onSuccessResult(response);
                        
                        // Results are sorted with the print comparator before replacing section 0,
                        // giving a stable display order.
                        Collections.sort(response.results, new ObtaniaPrint.ComparatorDefault());
                        
                        cellAdapter.replaceDataForSection(0, response.results);
                    }
                });
            }
            else {
                cellAdapter.replaceDataForSection(0, obtaniaViewerDialogFragmentBuilder.availableObtaniaPrints);
            }
            
            return;
        }
        
        // The bundle and print requests run in parallel and can finish in either order; each
        // writes only its own section.
        NetworkHelper.GetBundlesForObtaniaId(firstDisplayItem.getIdentifier(), new ObtaniaBundleListApiCallback(null) {
            
            @Override
            public void onSuccessResult(CountResponse<ArrayList<ObtaniaBundle>> response) {
                
                ArrayList<ObtaniaBundle> obtaniaBundles = new ArrayList<>();
                for (ObtaniaBundle bundle : response.results) {
                    // Bundles with any of the four sold-out, hidden or unavailable statuses are
                    // dropped; each remaining bundle is also subscribed for live updates.
                    if (bundle.status != Enums.BundleStatus.SoldOut && bundle.status != Enums.BundleStatus.SoldOutForUser && bundle.status != Enums.BundleStatus.HiddenFromUser && bundle.status != Enums.BundleStatus.UnavailableForUser) {
                        obtaniaBundles.add(bundle);
                        subscribeToObtaniaBundle(bundle.identifier);
                    }
                }
                
                //to update the title of this bundle
                if (obtaniaBundles.size() > 0) {
                    // The bundle header uses the first kept bundle's product type with count 2;
                    // with no bundles the header keeps its previous title.
                    String obtaniaProductName = ObtaniaProductTypeExtKt.getCapitalizedContainerName(obtaniaBundles.get(0).getProductType(), 2);
                    Section bundleSection = cellAdapter.getSection(0);
                    bundleSection.setHeaderTitle(obtaniaProductName);
                }
                
                cellAdapter.replaceDataForSection(0, obtaniaBundles);
                // Success, error and failure all clear the host's refreshing indicator, so it
                // never stays on after a request ends.
                setActivityRefreshing(false);
            }
            
            @Override
            public void onErrorResult(ObtaniaResponse response) {
                
                super.onErrorResult(response);
                setActivityRefreshing(false);
            }
            
            @Override
            public void onFailResult() {
                
                super.onFailResult();
                setActivityRefreshing(false);
            }
        });
        
        // Tells the print callback whether the prints belong to the local user.
        boolean isLocalObtaniaPrints = obtaniaViewerDialogFragmentBuilder.userId == AppPrefs.getLocalUserId();
        
        NetworkHelper.GetObtaniaPrintsForASpecificUsersObtania(obtaniaViewerDialogFragmentBuilder.userId, firstDisplayItem.getIdentifier(), new ObtaniaPrintListApiCallback(firstDisplayItem.getObtania(), isLocalObtaniaPrints) {
            @Override
            public void onSuccessResult(ObtaniaResponse<ArrayList<ObtaniaPrint>> response) {
                
                super.onSuccessResult(response);
                if (response.results.size() > 0) {
                    // The product name is built from the first print's type and the number of
                    // results, then placed into the section 1 header.
                    String obtaniaProductName = ObtaniaProductTypeExtKt.getCapitalizedName(response.results.get(0).getProductType(), response.results.size());
                    String header_title;
                    header_title = ResourceManager.getResourceString(R.string.obtania_owned, obtaniaProductName);
                    
                    Section sectionToUpdate = cellAdapter.getSection(1);
                    sectionToUpdate.setHeaderTitle(header_title);
                }
                // Prints are sorted with the same comparator as in the trade modes before
                // replacing section 1.
                Collections.sort(response.results, new ObtaniaPrint.ComparatorDefault());
                cellAdapter.replaceDataForSection(1, response.results);
                setActivityRefreshing(false);
            }
            
            @Override
            public void onErrorResult(ObtaniaResponse response) {
                
                super.onErrorResult(response);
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
     * A detached fragment, or a host that is not a refresh activity, is skipped without error.
     */
    private void setActivityRefreshing(boolean refreshing) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof ObtaniaBaseRefreshActivity) {
            ((ObtaniaBaseRefreshActivity) getActivity()).setRefreshing(refreshing);
        }
    }
}
