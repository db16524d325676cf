/*
 * Collects the viewer dialog's options through chained setters, checks in show() that they fit
 * together, and then opens the dialog on the most recently resumed base activity. show() hands the
 * builder itself to the fragment through setBuilder, so the fields set here are the state the
 * dialog gets. When only an obtania id is given, show() first turns it into a single display item,
 * either from the local realm or after a network fetch that calls show() again. The builder also
 * stands in as an ObtaniaBundleShopInterface by passing calls on to the interface it holds.
 * getFeaturedQuidds and getNonFeaturedSetQuidds split the display items by the bundle's set.
 */
package com.obtania.obtania.quiddcore.sources.ui.displayitems;

import android.util.Log;
import android.util.SparseIntArray;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.app.core.ApplicationActivityHolder;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.classes.viewcontrollers.onboarding.OnboardingObtaniaViewerDialogFragment;
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.ObtaniaApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

/**
 * Collects options for the obtania viewer dialog through chained setters, then validates them and
 * opens the dialog in show().
 */
public class ObtaniaViewerDialogFragmentBuilder implements ObtaniaBundleShopInterface {
    /**
     * Its obtaniaSetIdentifier decides which quidds count as featured, and show() refuses to run
     * when print counts are set without it.
     */
    public ObtaniaBundle obtaniaBundle;
    List<BaseDisplayItem> displayItems;
    /**
     * Only setDisplayMode changes this, and that call also sets showBundleOpening.
     */
    ObtaniaViewerDialogFragment.DisplayMode displayMode = ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS;
    Trade trade;
    /**
     * A value above zero makes show() look the obtania up; show() sets it back to -1 once the
     * display item is built, so a later show() skips the lookup.
     */
    int obtaniaId;
    ArrayList<ObtaniaPrint> availableObtaniaPrints;
    SparseIntArray obtaniaPrintCountsBeforePurchase;
    int initialPosition = 0;
    /**
     * These four colors are filled in late in show(); before that they still hold whatever an
     * earlier show() left, or 0, and the loading screen reads textColor and highlightColor in that
     * state.
     */
    int backgroundColor;
    int textColor;
    int dimTextColor;
    int highlightColor;
    /**
     * -1 means unset; show() then uses the locally stored user id.
     */
    int userId = -1;
    /**
     * -1 means no partner. The ADD_ITEM_TO_TRADE_VIA_TRADEPOST mode requires a partner, and
     * setTrade refuses to run once a partner is set.
     */
    int tradePartnerUserId = -1;
    boolean showBundleOpening = false;
    boolean showUnownedQuidds = false;
    boolean isOnboarding = false;
    /**
     * When this is true and there is a current fragment, show() makes that fragment the dialog's
     * target with request code 10000.
     */
    boolean refreshTargetScreen = false;
    ObtaniaBundleShopInterface obtaniaBundleShopInterface = null;
    /**
     * Null means the split has not been built yet. Both lists are built once and then cached, so
     * later changes to the display items or the bundle are not reflected.
     */
    private ArrayList<Obtania> featuredSetQuidds;
    private ArrayList<Obtania> nonFeaturedSetQuidds;
    /**
     * Reset by every show() call from ApplicationActivityHolder rather than at build time.
     */
    WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
    public Stack<Integer> completedObtaniaSetIds;
    boolean backButtonLoadingBlock = false;

    /**
     * For example, with bundle set 7 and items A (set 7), B (set 3) and A again, featured becomes
     * [A] and non-featured becomes [B].
     */
    private void buildFeaturedSetObtaniaLists() {
        if (featuredSetQuidds != null) return;
        featuredSetQuidds = new ArrayList<>();
        nonFeaturedSetQuidds = new ArrayList<>();
        if (obtaniaBundle != null && displayItems != null) {
            HashSet<Integer> seenObtaniaIdentifiers = new HashSet<>();
            // Duplicate quidds count once, by identifier, in the list where they first appear;
            // non-obtania items are skipped. With no bundle or no items both lists stay empty.
            for (BaseDisplayItem item : displayItems) {
                if (!(item instanceof ObtaniaDisplayItem)) continue;
                ObtaniaDisplayItem obtaniaDisplayItem = (ObtaniaDisplayItem) item;
                int currentObtaniaIdentifier = obtaniaDisplayItem.getObtania().identifier;
                if (!seenObtaniaIdentifiers.contains(currentObtaniaIdentifier)) {
                    seenObtaniaIdentifiers.add(currentObtaniaIdentifier);
                    if (obtaniaDisplayItem.getObtaniaSetId() == obtaniaBundle.obtaniaSetIdentifier) {
                        featuredSetQuidds.add(obtaniaDisplayItem.getObtania());
                    } else {
                        nonFeaturedSetQuidds.add(obtaniaDisplayItem.getObtania());
                    }
                }
            }
        }
    }

    @Override
    public DeselectItemsInterface getDeselectItemsInterface() {
        // Returns null when no interface is held; show() fills the interface in from the current
        // fragment if none was given.
        return obtaniaBundleShopInterface == null ? null : obtaniaBundleShopInterface.getDeselectItemsInterface();
    }

    /**
     * This getter and getNonFeaturedSetQuidds share one build, so whichever is called first fills
     * both lists.
     */
    public ArrayList<Obtania> getFeaturedQuidds() {
        buildFeaturedSetObtaniaLists();
        return featuredSetQuidds;
    }

    public ArrayList<Obtania> getNonFeaturedSetQuidds() {
        buildFeaturedSetObtaniaLists();
        return nonFeaturedSetQuidds;
    }

    public ObtaniaViewerDialogFragmentBuilder setAvailableObtaniaPrints(ArrayList<ObtaniaPrint> availableObtaniaPrints) {
        this.availableObtaniaPrints = availableObtaniaPrints;
        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setDisplayItems(Obtania obtania) {
        return setDisplayItems(new ObtaniaDisplayItem(obtania));
    }

    /**
     * Wraps the single item in a new one-element list, so the mode and color logic in show()
     * always deal with a list.
     */
    public ObtaniaViewerDialogFragmentBuilder setDisplayItems(BaseDisplayItem displayItem) {
        ArrayList<BaseDisplayItem> list = new ArrayList<>();
        list.add(displayItem);
        return setDisplayItems(list);
    }

    public ObtaniaViewerDialogFragmentBuilder setDisplayItems(List<BaseDisplayItem> displayItems) {
        // The caller's list is kept by reference.
        this.displayItems = displayItems;
        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode displayMode) {
        this.displayMode = displayMode;
        // Every call sets the flag again, so switching away from SINGLE_PAGE_WITH_STACK_OF_QUIDDS
        // turns bundle opening off.
        showBundleOpening = displayMode == ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS;
        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setObtaniaBundleShopInterface(ObtaniaBundleShopInterface obtaniaBundleShopInterface) {
        this.obtaniaBundleShopInterface = obtaniaBundleShopInterface;
        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setObtaniaId(int obtaniaId) {
        this.obtaniaId = obtaniaId;
        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setTrade(Trade trade) {
        // The first of trade and partner to be set wins; a later call to the other only logs and
        // leaves its field unchanged.
        if (tradePartnerUserId != -1) {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "Please set either a Trade or a trading partner ID.  Not both.");
            return this;
        }

        this.trade = trade;
        return this;
    }

    // The older trade screens open the viewer on items the user may not own.
    public ObtaniaViewerDialogFragmentBuilder setShowUnownedQuidds() {
        this.showUnownedQuidds = true;
        return this;
    }

    // The older trade post row starts a trade with the post's author through this.
    public ObtaniaViewerDialogFragmentBuilder setTradePartnerUserId(final int tradePartnerUserId) {
        if (trade != null) {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "Please set either a Trade or a trading partner ID.  Not both.");
            return this;
        }

        this.tradePartnerUserId = tradePartnerUserId;
        return this;
    }

    // The older onboarding free bundle step opens its bought prints in the onboarding viewer.
    public ObtaniaViewerDialogFragmentBuilder setIsOnboarding() {
        this.isOnboarding = true;
        return this;
    }

    /**
     * The display item shown first (an index into the display items).
     */
    public ObtaniaViewerDialogFragmentBuilder setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
        return this;
    }

    public ObtaniaViewerDialogFragmentBuilder setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    /**
     * The checks run in order, and the first one that fails logs and returns before anything else
     * happens. After that, show() resolves the activity, defaults the shop interface, turns an id
     * into an item, defaults the user, picks colors and opens the fragment.
     */
    public void show() {
        // A obtaniaId above zero is accepted instead of display items, because they are built from
        // the looked-up obtania further down.
        if ((displayItems == null || displayItems.size() == 0) && obtaniaId <= 0) {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "obtaniaViewerDialogFragmentBuilder.show() called with no DisplayItems!");
            return;
        } else if ((displayMode == ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEMS_TO_TRADE) && trade == null) {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "obtaniaViewerDialogFragmentBuilder.show() called with displayMode == ADD_ITEMS_TO_TRADE but no Trade was specified!");
            return;
        } else if ((displayMode == ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEM_TO_TRADE_VIA_TRADEPOST) && tradePartnerUserId == -1) {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "obtaniaViewerDialogFragmentBuilder.show() called with displayMode == ADD_ITEM_TO_TRADE_VIA_TRADEPOST but no trading partner Id was specified!");
            return;
        } else if (obtaniaPrintCountsBeforePurchase != null && obtaniaBundle == null) {
            ObtaniaLog.log(Log.ERROR, "ObtaniaViewer", "obtaniaViewerDialogFragmentBuilder.show() called with obtaniaPrintCountsBeforePurchase but without the required obtaniaBundle!");
            return;
        }

        // Without a resumed base activity, or once it has been collected, show() returns silently.
        obtaniaBaseActivityWeakReference = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivityWeakReference();
        if (obtaniaBaseActivityWeakReference == null) return;

        ObtaniaBaseActivity obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get();
        if (obtaniaBaseActivity == null) return;

        ObtaniaBaseFragment currentObtaniaBaseFragment = obtaniaBaseActivity.getCurrentObtaniaBaseFragment();
        // An interface set explicitly takes priority; otherwise the current fragment becomes the
        // delegate.
        if (obtaniaBundleShopInterface == null && currentObtaniaBaseFragment != null) {
            setObtaniaBundleShopInterface(currentObtaniaBaseFragment);
        }

        if (obtaniaId > 0) {
            // Looks the obtania up in the local default realm; a miss triggers a network fetch and a
            // retry instead of an error.
            Obtania obtania = RealmManager.getDefaultRealm().where(Obtania.class).equalTo("identifier", obtaniaId).findFirst();
            if (obtania == null) {
                // Not stored locally yet: fetch it, then try again.
                obtaniaBaseActivity.showLoadingScreen(null, textColor, highlightColor, false, true);
                NetworkHelper.GetObtaniaDetails(obtaniaId, new ObtaniaApiCallback(null) {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<Obtania> obtaniaResponse) {
                        super.onSuccessResult(obtaniaResponse);

                        obtaniaBaseActivity.dismissLoadingScreen(null);
                        // Re-enters show() after the fetch; obtaniaId is still set, so this pass
                        // reads the obtania locally, assuming the callback stored it there. If the
                        // lookup misses again, another fetch starts.
                        ObtaniaViewerDialogFragmentBuilder.this.show();
                    }

                    @Override
                    public void onErrorResult(ObtaniaResponse obtaniaResponse) {
                        super.onErrorResult(obtaniaResponse);

                        // On error or failure only the loading screen goes away; no dialog is
                        // shown and obtaniaId stays set, so a later show() tries the fetch again.
                        obtaniaBaseActivity.dismissLoadingScreen(null);
                    }

                    @Override
                    public void onFailResult() {
                        super.onFailResult();

                        obtaniaBaseActivity.dismissLoadingScreen(null);
                    }
                });

                return;
            } else {
                setDisplayItems(new ObtaniaDisplayItem(obtania));
            }

            // Reached only after a local hit, so a pass that started a fetch leaves the id in
            // place for its retry.
            obtaniaId = -1;
        }

        if (userId == -1) {
            userId = AppPrefs.getInstance().retrieveLocalUserId();
        }

        // Both trade modes use fixed light theme colors instead of colors taken from the first
        // display item.
        if ((displayMode == ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEMS_TO_TRADE || displayMode == ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEM_TO_TRADE_VIA_TRADEPOST)) {
            backgroundColor = ResourceManager.getResourceColor(R.color.lightBackgroundColor);
            textColor = ResourceManager.getResourceColor(R.color.darkTextColor);
            dimTextColor = ResourceManager.getResourceColor(R.color.mediumTextColor);
            highlightColor = ResourceManager.getResourceColor(R.color.lightGrayColor);
        } else {
            // Safe here because the checks above ensure at least one display item, or that a obtania
            // was just turned into one.
            BaseDisplayItem firstDisplayItem = displayItems.get(0);
            backgroundColor = firstDisplayItem.getBackgroundColor();
            textColor = firstDisplayItem.getTextColor();
            dimTextColor = firstDisplayItem.getDimTextColor();
            highlightColor = firstDisplayItem.getHighlightColor();
        }

        ObtaniaViewerDialogFragment obtaniaViewerDialogFragment;
        // Onboarding uses its own subclass of the fragment, but the builder it receives is the
        // same.
        if (isOnboarding) {
            obtaniaViewerDialogFragment = new OnboardingObtaniaViewerDialogFragment();
        } else {
            obtaniaViewerDialogFragment = new ObtaniaViewerDialogFragment();
        }
        obtaniaViewerDialogFragment.setBuilder(this);
        if (currentObtaniaBaseFragment != null && refreshTargetScreen) {
            obtaniaViewerDialogFragment.setTargetFragment(currentObtaniaBaseFragment, 10000);
        }

        obtaniaBaseActivity.showDialogFragment(obtaniaViewerDialogFragment, false);
    }
}
