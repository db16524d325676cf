package com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;

import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Classes.Models.ViewModels.Trade;
import com.obtania.obtania.Classes.ViewControllers.Onboarding.OnboardingObtaniaViewerDialogFragment;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.Shop.DeselectItemsInterface;
import com.obtania.obtania.Classes.ViewControllers.Users.Coins.InAppPurchaseManager;
import com.obtania.obtania.Networking.ApiCallbacks.ObtaniaApiCallback;
import com.obtania.obtania.Networking.ApiError;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton.ObtaniaBundleShopInterface;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

/**
 * Collects the settings for a ObtaniaViewerDialogFragment and hands itself to the fragment on
 * show(). It also serves as the fragment's ObtaniaBundleShopInterface, passing calls on to a
 * delegate or to the activity.
 */
public class ObtaniaViewerDialogFragmentBuilder implements ObtaniaBundleShopInterface {
    ObtaniaViewerDialogFragment.DisplayMode displayMode = ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS;
    List<BaseDisplayItem> displayItems;
    ArrayList<ObtaniaPrint> availableObtaniaPrints;
    public Stack<Integer> completedObtaniaSetIds;

    // colors
    int backgroundColor;
    int textColor;
    int dimTextColor;
    int highlightColor;

    // initial position
    int initialPosition = 0;
    int userId = -1;
    int obtaniaId;
    int tradePartnerUserId = -1;
    boolean showBundleOpening = false;
    boolean showUnownedQuidds = false;
    boolean isOnboarding = false;
    boolean refreshTargetScreen = false; // whether or not this Dialog should refresh its target screen when it is closed

    // everything that will serve this Dialog's purchase button
    ObtaniaBundleShopInterface obtaniaBundleShopInterface = null;
    public ObtaniaBundle obtaniaBundle;
    WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
    boolean backButtonLoadingBlock = false;


    // number of quidds in each obtania print OWNED FROM THIS BUNDLE BY THIS USER BEFORE PURCHASE
    SparseIntArray obtaniaPrintCountsBeforePurchase;

    // trade
    Trade trade;

    public ObtaniaViewerDialogFragmentBuilder() { }

    /* Setup */

    public ObtaniaViewerDialogFragmentBuilder setDisplayItems(final Obtania obtania)
    {
        BaseDisplayItem displayItem = new ObtaniaDisplayItem(obtania);
        return setDisplayItems((displayItem));
    }

    public ObtaniaViewerDialogFragmentBuilder setDisplayItems(final AbstractList<Obtania> quidds)
    {
        final ArrayList<BaseDisplayItem> displayItems = new ArrayList<>(quidds.size());

        for(final Obtania obtania: quidds)
        {
            final BaseDisplayItem displayItem = new ObtaniaDisplayItem(obtania);
            displayItems.add(displayItem);
        }

        return setDisplayItems(displayItems);
    }

    public ObtaniaViewerDialogFragmentBuilder setDisplayItems(final BaseDisplayItem baseDisplayItem)
    {
        final ArrayList<BaseDisplayItem> displayItems = new ArrayList<>();
        displayItems.add(baseDisplayItem);

        return setDisplayItems(displayItems);
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public ObtaniaViewerDialogFragmentBuilder setDisplayItems(List<BaseDisplayItem> displayItems)
    {
        this.displayItems = displayItems;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setDisplayMode(final ObtaniaViewerDialogFragment.DisplayMode displayMode)
    {
        this.displayMode = displayMode;

        // showBundleOpening is derived only here. Setting a different mode later turns it off
        // again.
        showBundleOpening = (displayMode == ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS);

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setInitialPosition(int initialPosition)
    {
        this.initialPosition = initialPosition;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setAvailableObtaniaPrints(final ArrayList<ObtaniaPrint> availableObtaniaPrints)
    {
        this.availableObtaniaPrints = availableObtaniaPrints;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setUserId(int userId)
    {
        this.userId = userId;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setBlockBackButtonWhileLoading(boolean block)
    {
        this.backButtonLoadingBlock = block;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setObtaniaId(final int obtaniaId)
    {
        this.obtaniaId = obtaniaId;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setObtaniaBundle(final ObtaniaBundle obtaniaBundle)
    {
        this.obtaniaBundle = obtaniaBundle;


        // The bundle must be non-null. A missing obtaniaSet is filled from the default Realm by its
        // identifier and stays null if no such set is stored.
        if(obtaniaBundle.obtaniaSet == null) {
            obtaniaBundle.obtaniaSet = ObtaniaApplication.getDefaultRealm().where(ObtaniaSet.class).equalTo("identifier", obtaniaBundle.obtaniaSetIdentifier).findFirst();
        }

        return this;
    }


    public ObtaniaViewerDialogFragmentBuilder setTrade(final Trade trade)
    {
        // A trade and a trading partner id exclude each other. Whichever is set first wins, and
        // the second call is logged and ignored.
        if(tradePartnerUserId != -1)
        {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "Please set either a Trade or a trading partner ID.  Not both.");
            return this;
        }

        this.trade = trade;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setShowUnownedQuidds()
    {
        this.showUnownedQuidds = true;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setTradePartnerUserId(final int tradePartnerUserId)
    {
        // -1 is the "no partner" value that show() checks in ADD_ITEM_TO_TRADE_VIA_TRADEPOST mode.
        if(trade != null)
        {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "Please set either a Trade or a trading partner ID.  Not both.");
            return this;
        }

        this.tradePartnerUserId = tradePartnerUserId;

        return this;
    }


    public ObtaniaViewerDialogFragmentBuilder setObtaniaPrintCountsBeforePurchase(final SparseIntArray obtaniaPrintCountsBeforePurchase)
    {
        this.obtaniaPrintCountsBeforePurchase = obtaniaPrintCountsBeforePurchase;

        return this;
    }


    public ObtaniaViewerDialogFragmentBuilder setCompletedObtaniaSetIds(Stack<Integer> completedObtaniaSetIds)
    {
        this.completedObtaniaSetIds = completedObtaniaSetIds;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setIsOnboarding()
    {
        isOnboarding = true;

        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setRefreshTargetScreen()
    {
        refreshTargetScreen = true;

        return this;
    }

    // this enables the dialog fragment to buy quidds
    public ObtaniaViewerDialogFragmentBuilder setObtaniaBundleShopInterface(final ObtaniaBundleShopInterface obtaniaBundleShopInterface)
    {
        this.obtaniaBundleShopInterface = obtaniaBundleShopInterface;

        return this;
    }

    /* Show */

    public void show()
    {
        // With no display items, show() may still go on if obtaniaId is positive, because the item
        // is then built from that obtania further down.
        if(displayItems == null || displayItems.size() == 0)
        {
            if(obtaniaId <= 0)
            {
                // early out
                ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "obtaniaViewerDialogFragmentBuilder.show() called with no DisplayItems!");

                return;
            }
        }

        if(displayMode == ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEMS_TO_TRADE && trade == null)
        {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "obtaniaViewerDialogFragmentBuilder.show() called with displayMode == ADD_ITEMS_TO_TRADE but no Trade was specified!");
            return;
        }

        if(displayMode == ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEM_TO_TRADE_VIA_TRADEPOST && tradePartnerUserId == -1)
        {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "obtaniaViewerDialogFragmentBuilder.show() called with displayMode == ADD_ITEM_TO_TRADE_VIA_TRADEPOST but no trading partner Id was specified!");
            return;
        }

        // Pre-purchase counts are only meaningful together with the bundle they were counted from.
        if(obtaniaPrintCountsBeforePurchase != null && obtaniaBundle == null)
        {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "obtaniaViewerDialogFragmentBuilder.show() called with obtaniaPrintCountsBeforePurchase but without the required obtaniaBundle!");
            return;
        }

        // The dialog is attached to whichever activity was resumed most recently. Without one,
        // show() returns without logging.
        obtaniaBaseActivityWeakReference = ObtaniaApplication.getMostRecentlyResumedActivityWeakReference();

        if(obtaniaBaseActivityWeakReference == null) return;

        // obtaniaBundleShopInterface may remain null, which means this is not a shop view
        // in which case we use the activity as obtaniaBundleShopInterface instead
        final ObtaniaBaseActivity obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get();

        if(obtaniaBaseActivity == null) return;

        ObtaniaBaseFragment currentObtaniaBaseFragment = obtaniaBaseActivity.getCurrentObtaniaBaseFragment();

        // If no shop interface was given, the current fragment takes that role. If there is no
        // current fragment either, the calls below fall back to the activity.
        if(obtaniaBundleShopInterface == null && currentObtaniaBaseFragment != null) {
            setObtaniaBundleShopInterface(currentObtaniaBaseFragment);
        }

        // Looks the obtania up in the default Realm first. It goes to the network only when the
        // obtania is missing there, and this call then returns without showing anything.
        if(obtaniaId > 0)
        {
            Obtania obtania = ObtaniaApplication.getDefaultRealm().where(Obtania.class).equalTo("identifier", obtaniaId).findFirst();

            if(obtania == null)
            {
                // The loading screen uses textColor and highlightColor as they stand at this
                // point. On the first call these are still the colors left from earlier, because
                // they are only assigned further down.
                obtaniaBaseActivity.showLoadingScreen(null, textColor, highlightColor, false, true);

                ApiRequest.GetObtaniaDetails(obtaniaId, new ObtaniaApiCallback(null) {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<Obtania> response) {
                        super.onSuccessResult(response);

                        obtaniaBaseActivity.dismissLoadingScreen(null);

                        // Runs show() again from the start once the obtania details arrive. Every
                        // check repeats, and the Realm lookup below runs again with the same
                        // obtaniaId. No fragment is shown on error or failure; only the loading
                        // screen is dismissed.
                        ObtaniaViewerDialogFragmentBuilder.this.show();
                    }

                    @Override
                    public void onErrorResult(ObtaniaResponse response) {
                        super.onErrorResult(response);

                        obtaniaBaseActivity.dismissLoadingScreen(null);
                    }

                    @Override
                    public void onFailResult() {
                        super.onFailResult();

                        obtaniaBaseActivity.dismissLoadingScreen(null);
                    }
                });

                return;
            }

            BaseDisplayItem displayItem = new ObtaniaDisplayItem(obtania);
            setDisplayItems(displayItem);
            // Resets obtaniaId so that a later show() keeps the display item built here instead of
            // looking the obtania up again.
            obtaniaId = -1;
        }


        // A userId of -1 means none was set, so the local user's id is used.
        if(userId == -1) userId = AppPrefs.getInstance().retrieveLocalUserId();

        // set colors
        if(displayMode == ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEMS_TO_TRADE || displayMode == ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEM_TO_TRADE_VIA_TRADEPOST)
        {
            backgroundColor = ObtaniaApplication.getResourceColor(R.color.webBackgroundColor);
            textColor = ObtaniaApplication.getResourceColor(R.color.actionableColor);
            dimTextColor = ObtaniaApplication.getResourceColor(R.color.lightGrayTextColor);
            highlightColor = ObtaniaApplication.getResourceColor(R.color.tradeObtaniaColor);
        }
        else
        {
            // displayItems is non-empty here: either it was non-empty on entry, or the obtaniaId
            // branch above just set a single item.
            BaseDisplayItem mainDisplayItem = displayItems.get(0);

            backgroundColor = mainDisplayItem.getBackgroundColor();
            textColor = mainDisplayItem.getTextColor();
            dimTextColor = mainDisplayItem.getDimTextColor();
            highlightColor = mainDisplayItem.getHighlightColor();
        }

        // The builder is passed by reference, so the fragment reads every field as it stands at
        // this point.
        ObtaniaViewerDialogFragment obtaniaViewerDialogFragment = isOnboarding ? new OnboardingObtaniaViewerDialogFragment(): new ObtaniaViewerDialogFragment();
        obtaniaViewerDialogFragment.setBuilder(this);

        if(currentObtaniaBaseFragment != null && refreshTargetScreen) {
            // The target fragment is set only on request and only when a current fragment exists.
            // 10000 is the request code it receives.
            obtaniaViewerDialogFragment.setTargetFragment(currentObtaniaBaseFragment, 10000);
        }

        obtaniaBaseActivity.showDialogFragment(obtaniaViewerDialogFragment, false);
    }

    // getter for featured quidds
    private ArrayList<Obtania> featuredSetQuidds;
    private ArrayList<Obtania> nonFeaturedSetQuidds;

    public ArrayList<Obtania> getFeaturedQuidds()
    {
        buildFeaturedSetObtaniaLists();

        return featuredSetQuidds;
    }

    public ArrayList<Obtania> getNonFeaturedSetQuidds()
    {
        buildFeaturedSetObtaniaLists();

        return nonFeaturedSetQuidds;
    }

    // to calculate "featured" Quidds, we're going to need...
    // a. obtania set
    // b. all quidds
    private void buildFeaturedSetObtaniaLists()
    {
        // Built once per builder. Later changes to displayItems or obtaniaBundle do not change the
        // lists that are returned.
        if(featuredSetQuidds != null) return; // only do this once

        featuredSetQuidds = new ArrayList<>();
        nonFeaturedSetQuidds = new ArrayList<>();

        // Without a bundle or display items, both lists stay empty but non-null, and the cache is
        // still marked as built.
        if (obtaniaBundle == null || displayItems == null) return;



        HashSet<Integer> obtaniaIds = new HashSet<>();

        for (BaseDisplayItem item : displayItems) {
            // Only ObtaniaDisplayItems count; other display item types go in neither list.
            if (item instanceof ObtaniaDisplayItem == false) continue;

            ObtaniaDisplayItem obtaniaItem = (ObtaniaDisplayItem) item;
            int obtaniaId = obtaniaItem.getObtania().identifier;

            // The first item with a given obtania identifier decides which list that obtania goes to.
            if (obtaniaIds.contains(obtaniaId)) continue; // any duplicates we skip

            obtaniaIds.add(obtaniaId);

            // An item is featured when its set id equals the bundle's set identifier; every other
            // obtania is non-featured.
            if (obtaniaItem.getObtaniaSetId() == obtaniaBundle.obtaniaSetIdentifier) {
                featuredSetQuidds.add(obtaniaItem.obtania);
            }
            else
            {
                nonFeaturedSetQuidds.add(obtaniaItem.obtania);
            }
        }
    }

    /* OBTANIA BUNDLE SHOP INTERFACE */

    @Override
    public void showBlockingLoadingScreen()
    {
        // Uses the activity reference that show() sets, so this is meant to be called only after
        // show().
        if(obtaniaBundleShopInterface == null)
        {
             obtaniaBaseActivityWeakReference.get().showLoadingScreen();
        }
        else
        {
            obtaniaBundleShopInterface.showBlockingLoadingScreen();
        }
    }

    @Override
    public void dismissLoadingScreen(ApiError error)
    {
        if(obtaniaBundleShopInterface == null)
        {
            obtaniaBaseActivityWeakReference.get().dismissLoadingScreen(error);
        }
        else
        {
            obtaniaBundleShopInterface.dismissLoadingScreen(error);
        }
    }

    @Override
    public InAppPurchaseManager getTheInAppPurchaseManager()
    {
        // Returns null when there is no delegate. The activity fallback covers only the loading
        // screen calls.
        return (obtaniaBundleShopInterface == null) ? null : obtaniaBundleShopInterface.getTheInAppPurchaseManager();
    }

    @Override
    public RecyclerView getRecyclerView()
    {
        return (obtaniaBundleShopInterface == null) ? null : obtaniaBundleShopInterface.getRecyclerView();
    }

    @Override
    public DeselectItemsInterface getDeselectItemsInterface() {
        return (obtaniaBundleShopInterface == null) ? null : obtaniaBundleShopInterface.getDeselectItemsInterface();
    }


}
