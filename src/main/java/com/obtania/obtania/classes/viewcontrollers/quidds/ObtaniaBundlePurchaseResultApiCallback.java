/*
 * Turns a bundle purchase reply into stored data and a reveal screen: it checks that every
 * Obtania, set and channel named by the returned prints is in Realm, fetches any that are missing,
 * writes the prints and their links in one transaction, charges the bundle cost for new purchases,
 * and then updates the bundle view model, the listener and the print viewer. Two entry points lead
 * into the same static pipeline: onSuccessResult when this object is the API callback, and the
 * static handleObtaniaBundlePurchaseResults for a ValidatePurchaseResponse. The instance fields
 * are read only when the success result arrives and are passed on as arguments, so the setters
 * take effect only if they are called before then. The constructor registers an MQTT receiver and
 * onFinish unregisters it, so completed set ids are gathered only between those two points.
 */
package com.obtania.obtania.Classes.ViewControllers.Quidds;

import android.content.Intent;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.obtania.obtania.Classes.Components.ViewModels.ObtaniaBundleViewModel;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.MqttMessages.ObtaniaSetCompleteMqtt;
import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.Models.ViewModels.Coins;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback;
import com.obtania.obtania.Networking.ApiError;
import com.obtania.obtania.Networking.ChainFetcher.ChannelFetcher;
import com.obtania.obtania.Networking.ChainFetcher.DataUpdateFetcher;
import com.obtania.obtania.Networking.ChainFetcher.FetcherManager;
import com.obtania.obtania.Networking.ChainFetcher.ObtaniaFetcher;
import com.obtania.obtania.Networking.ChainFetcher.ObtaniaSetFetcher;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Responses.ValidatePurchaseResponse;
import com.obtania.obtania.Networking.Results.ObtaniaBundlePurchaseResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton.ObtaniaBundleShopInterface;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems.BaseDisplayItem;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems.ObtaniaPrintDisplayItem;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems.ObtaniaViewerDialogFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems.ObtaniaViewerDialogFragmentBuilder;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.NotEnoughCoinsDialog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.RealmUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The generic BaseApiCallback handles start, finish and any error that onErrorResult below does
 * not catch itself.
 */
public class ObtaniaBundlePurchaseResultApiCallback extends BaseApiCallback<ObtaniaResponse<ObtaniaBundlePurchaseResults>> {

    /**
     * When false, the pipeline stores and shows the prints but changes no ownership counts,
     * charges no coins, sends no broadcast or analytics events and does not ask the viewer to
     * refresh its target screen.
     */
    private boolean newPurchase;
    private ObtaniaBundleShopInterface obtaniaBundleShopInterface;
    /**
     * Stays null until the first set-completion message arrives and is passed on as it is, null
     * included; ids are pushed in arrival order and are not de-duplicated.
     */
    private Stack<Integer> completedObtaniaSetIds;
    /**
     * Maps Obtania id to the number of prints owned before this purchase; onGotResult reads it
     * without a null check for new purchases whose channel is stored, so it must be set before the
     * success result arrives in that case.
     */
    private SparseIntArray obtaniaPrintCountsBeforePurchase;
    private UpdateObtaniaBundleInterface updateObtaniaBundleInterface;
    /**
     * Only the success path reads this; when true the viewer is put into onboarding mode.
     */
    protected boolean isForOnboarding = false;
    /**
     * Taken when the callback is built, not when the reply arrives, and passed as the timestamp of
     * the coin deduction.
     */
    private final long timeThatUserTappedBuyInMilliseconds = System.currentTimeMillis();
    /**
     * Set to null in onFinish, so onFinish can run only once without failing.
     */
    private MqttTopicBroadcastReceiver mqttTopicBroadcastReceiver;

    /**
     * Same as a new purchase with no attached activity, in which case onGotResult stores the data
     * but shows no viewer.
     */
    public ObtaniaBundlePurchaseResultApiCallback() {
        this(true);
    }

    public ObtaniaBundlePurchaseResultApiCallback(boolean newPurchase) {
        this(newPurchase, null);
    }

    /**
     * attachActivity runs before the receiver is registered; the activity is read back through
     * getAttachedActivity when the result or error arrives.
     */
    public ObtaniaBundlePurchaseResultApiCallback(boolean newPurchase, ObtaniaBaseActivity obtaniaBaseActivity) {
        super();
        this.newPurchase = newPurchase;
        attachActivity(obtaniaBaseActivity);

        // Collects the ids of sets completed by this purchase as they arrive over MQTT.
        mqttTopicBroadcastReceiver = new MqttTopicBroadcastReceiver(3000)
                .addTopicHandler((topic, data, filterMatch) -> {
                    // Each message on the user achievements topic adds one set id, and the stack
                    // is created lazily on the first one.
                    ObtaniaSetCompleteMqtt obtaniaSetCompleteMqtt = ObtaniaSetCompleteMqtt.fromJsonString(data);
                    if (completedObtaniaSetIds == null) {
                        completedObtaniaSetIds = new Stack<>();
                    }
                    completedObtaniaSetIds.push(obtaniaSetCompleteMqtt.obtaniaSetId);
                }, new String[]{Topic.UserAchievements()})
                .register();
    }

    /**
     * Always runs as a new, non-onboarding purchase, and takes the tap time, prior counts and
     * completed set ids from the response rather than from an instance; a response without bundle
     * results ends here with nothing stored.
     */
    static public void handleObtaniaBundlePurchaseResults(ValidatePurchaseResponse response, ObtaniaBaseActivity obtaniaBaseActivity, UpdateObtaniaBundleInterface updateObtaniaBundleInterface, ObtaniaBundleShopInterface obtaniaBundleShopInterface) {
        ObtaniaBundlePurchaseResults results = response.getObtaniaBundlePurchaseResults();
        if (results == null) {
            return;
        }

        handleObtaniaBundlePurchaseResults(
                results,
                true,
                obtaniaBaseActivity,
                response.timeThatUserTappedBuyInMilliseconds,
                response.obtaniaPrintCountsBeforePurchase,
                response.completedObtaniaSetIds,
                updateObtaniaBundleInterface,
                obtaniaBundleShopInterface,
                false
        );
    }

    /**
     * Must be set before the success result arrives; it is read once and then passed on.
     */
    public void setUpdateBundleInterface(UpdateObtaniaBundleInterface updateObtaniaBundleInterface) {
        this.updateObtaniaBundleInterface = updateObtaniaBundleInterface;
    }

    /**
     * When left null, the viewer is built without a shop interface.
     */
    public void setObtaniaBundleShopInterface(ObtaniaBundleShopInterface obtaniaBundleShopInterface) {
        this.obtaniaBundleShopInterface = obtaniaBundleShopInterface;
    }

    /**
     * Read when the success result arrives; see the field for when it must be non-null.
     */
    public void setObtaniaPrintCountsBeforePurchase(SparseIntArray obtaniaPrintCountsBeforePurchase) {
        this.obtaniaPrintCountsBeforePurchase = obtaniaPrintCountsBeforePurchase;
    }


    /**
     * Packs the current field values into arguments, so later changes to this object do not reach
     * the pipeline.
     */
    @Override
    public void onSuccessResult(final ObtaniaResponse<ObtaniaBundlePurchaseResults> obtaniaResponse) {
        handleObtaniaBundlePurchaseResults(
                obtaniaResponse.results,
                newPurchase,
                getAttachedActivity(),
                timeThatUserTappedBuyInMilliseconds,
                obtaniaPrintCountsBeforePurchase,
                completedObtaniaSetIds,
                updateObtaniaBundleInterface,
                obtaniaBundleShopInterface,
                isForOnboarding
        );

    }

    @Override
    public void onStart() { }

    /**
     * Unregisters before the base finish runs, so set-completion messages that arrive afterwards
     * no longer reach completedObtaniaSetIds.
     */
    @Override
    public void onFinish() {
        mqttTopicBroadcastReceiver.unregister();
        mqttTopicBroadcastReceiver = null;
        super.onFinish();
    }

    /**
     * Makes sure every Obtania, ObtaniaSet and Channel named by the new prints exists locally before
     * onGotResult writes them. Anything missing from Realm is fetched through one FetcherManager
     * first, so onGotResult runs either right away or from the fetch callback. Expects
     * results.bundle to be non-null.
     */
    private static void handleObtaniaBundlePurchaseResults(final ObtaniaBundlePurchaseResults results,
                                                         final boolean newPurchase,
                                                         final ObtaniaBaseActivity obtaniaBaseActivity,
                                                         final long timeThatUserTappedBuyInMilliseconds,
                                                         final SparseIntArray countOfObtaniaPrintsForQuiddsBeforePurchase,
                                                         final Stack<Integer> completedObtaniaSetIds,
                                                         final UpdateObtaniaBundleInterface updateObtaniaBundleInterface,
                                                         final ObtaniaBundleShopInterface obtaniaBundleShopInterface,
                                                         boolean isForOnBoarding) {
        // Null prints become an empty list, so both loops run zero times and the viewer gets an
        // empty stack.
        if (results.obtaniaPrints == null) {
            results.obtaniaPrints = new ArrayList<>();
        }

        // Ids of channels to refresh through DataUpdateFetcher; an id can appear here more than
        // once.
        final ArrayList<Integer> channelsToUpdate = new ArrayList<>();
        final ArrayList<Integer> channelsToAddViaApi = new ArrayList<>();
        final ArrayList<Integer> obtaniaSetsToAddViaApiIdentifiers = new ArrayList<>();
        final ArrayList<Integer> quiddsToAddViaApiIdentifiers = new ArrayList<>();
        // The view model may be null, in which case no early bundle update happens.
        final ObtaniaBundleViewModel obtaniaBundleViewModel = ObtaniaApplication.getViewModel(ObtaniaBundleViewModel.class);

        // New purchases push the bundle to the view model before any fetch, and onGotResult pushes
        // it again once the data is stored.
        if (obtaniaBundleViewModel != null && results.bundle != null && newPurchase) {
            obtaniaBundleViewModel.updateObtaniaBundleViaNetwork(results.bundle);
        }

        // This Realm instance is reused by the fetch callback below to read the fetched bundle set
        // back.
        final Realm realm = ObtaniaApplication.getDefaultRealm();
        for (ObtaniaPrint obtaniaPrint :
                results.obtaniaPrints) {
            // First try to find the Obtania within the database and if it's not found, grab the Obtania from within the ObtaniaPrint.
            Obtania obtania = realm.where(Obtania.class).equalTo("identifier", obtaniaPrint.realmGet$obtaniaId()).findFirst();
            if (obtania == null) {
                // The ids of missing records are de-duplicated because several prints can share a
                // Obtania or set, and each id should be fetched only once. channelsToUpdate is not
                // de-duplicated here.
                if (!quiddsToAddViaApiIdentifiers.contains(obtaniaPrint.realmGet$obtaniaId())) {
                    quiddsToAddViaApiIdentifiers.add(obtaniaPrint.realmGet$obtaniaId());

                }
                // The Obtania embedded in the print stands in for the database copy, so the set and
                // channel lookups below can continue in this pass.
                obtania = obtaniaPrint.realmGet$obtania();
                // Needs the embedded Obtania to carry a set, because its channel id is read here
                // with no null check.
                channelsToUpdate.add(obtania.realmGet$obtaniaSet().realmGet$channelId());
            }

            // Try to find the set within the database.  If it can't be found, then use the one within the ObtaniaPrint object.
            ObtaniaSet obtaniaSet = realm.where(ObtaniaSet.class).equalTo("identifier", obtania.realmGet$obtaniaSetIdentifier()).findFirst();
            if (obtaniaSet == null) {
                if (!obtaniaSetsToAddViaApiIdentifiers.contains(obtania.realmGet$obtaniaSetIdentifier())) {
                    obtaniaSetsToAddViaApiIdentifiers.add(obtania.realmGet$obtaniaSetIdentifier());
                }

                // Falls back to the print's own Obtania when the Obtania has no set attached. A set is
                // assumed to be present on one of them, otherwise this line throws.
                obtaniaSet = obtania.realmGet$obtaniaSet() != null ? obtania.realmGet$obtaniaSet() : obtaniaPrint.realmGet$obtania().realmGet$obtaniaSet();
                channelsToUpdate.add(obtaniaSet.realmGet$channelId());
            }

            // A missing channel is added to both lists once, and the de-duplication is keyed on
            // channelsToAddViaApi.
            Channel channel = realm.where(Channel.class).equalTo("identifier", obtaniaSet.realmGet$channelId()).findFirst();
            if (channel == null) {
                if (!channelsToAddViaApi.contains(obtaniaSet.realmGet$channelId())) {
                    channelsToUpdate.add(obtaniaSet.realmGet$channelId());
                    channelsToAddViaApi.add(obtaniaSet.realmGet$channelId());
                }
            }
        }

        // This is where a null results.bundle would fail, so the bundle is required even when
        // there are no prints.
        int updatedBundleObtaniaSetId = results.bundle.obtaniaSetIdentifier;
        // For a new purchase the bundle's set id is either queued already or added here, so the
        // fetch list is never empty and new purchases always take the fetch path rather than the
        // direct call below.
        if (newPurchase && !obtaniaSetsToAddViaApiIdentifiers.contains(updatedBundleObtaniaSetId)) {
            obtaniaSetsToAddViaApiIdentifiers.add(updatedBundleObtaniaSetId);

            ObtaniaSet purchasedSet = results.bundle.obtaniaSet;
            // Only a positive channel id that is not already queued for refresh gets the refresh,
            // and a fetch as well if Realm lacks it.
            if (purchasedSet != null && purchasedSet.realmGet$channelId() > 0 && !channelsToUpdate.contains(purchasedSet.realmGet$channelId())) {
                channelsToUpdate.add(purchasedSet.realmGet$channelId());
                Channel channel = realm.where(Channel.class).equalTo("identifier", purchasedSet.realmGet$channelId()).findFirst();
                if (channel == null) {
                    if (!channelsToAddViaApi.contains(purchasedSet.realmGet$channelId())) {
                        channelsToAddViaApi.add(purchasedSet.realmGet$channelId());
                    }
                }
            }
        }

        // If Channels, ObtaniaSets and Quidds already exist in the database, no need to go on.
        if (channelsToAddViaApi.size() == 0 && obtaniaSetsToAddViaApiIdentifiers.size() == 0 && quiddsToAddViaApiIdentifiers.size() == 0) {
            onGotResult(results, newPurchase, obtaniaBaseActivity, timeThatUserTappedBuyInMilliseconds, countOfObtaniaPrintsForQuiddsBeforePurchase, completedObtaniaSetIds, updateObtaniaBundleInterface, obtaniaBundleShopInterface, isForOnBoarding);
            return;
        }


        // One manager collects all fetchers, and its single callback fires once for the whole
        // batch.
        FetcherManager fetcherManager = new FetcherManager();
        if (channelsToAddViaApi.size() > 0) {
            fetcherManager.addFetcher(new ChannelFetcher(channelsToAddViaApi));
        }
        if (obtaniaSetsToAddViaApiIdentifiers.size() > 0) {
            fetcherManager.addFetcher(new ObtaniaSetFetcher(obtaniaSetsToAddViaApiIdentifiers));
        }
        if (quiddsToAddViaApiIdentifiers.size() > 0) {
            fetcherManager.addFetcher(new ObtaniaFetcher(quiddsToAddViaApiIdentifiers));
        }
        if (channelsToUpdate.size() > 0) {
            fetcherManager.addFetcher(new DataUpdateFetcher(channelsToUpdate));
        }

        fetcherManager.setCallback(fetchManager -> {
            // Replaces the bundle's set with the copy now stored in Realm; for a new purchase the
            // condition always holds, because of the step above.
            if (obtaniaSetsToAddViaApiIdentifiers.contains(updatedBundleObtaniaSetId)) {
                results.bundle.obtaniaSet = RealmUtils.findObtaniaSet(realm, updatedBundleObtaniaSetId);
            }
            onGotResult(results, newPurchase, obtaniaBaseActivity, timeThatUserTappedBuyInMilliseconds, countOfObtaniaPrintsForQuiddsBeforePurchase, completedObtaniaSetIds, updateObtaniaBundleInterface, obtaniaBundleShopInterface, isForOnBoarding);
        });

        // onGotResult runs from the callback, after this method has already returned.
        fetcherManager.execute();
    }

    /**
     * Writes the prints and their Obtania, set and channel links in one Realm transaction, charges
     * the coins, and then notifies listeners and shows the viewer. The prints are counted per
     * Obtania before the loop starts, so that owned totals are correct even when one Obtania is drawn
     * more than once.
     */
    private static void onGotResult(ObtaniaBundlePurchaseResults results,
                                    boolean newPurchase,
                                    ObtaniaBaseActivity obtaniaBaseActivity,
                                    long timeThatUserTappedBuyInMilliseconds,
                                    SparseIntArray countOfObtaniaPrintsForQuiddsBeforePurchase,
                                    Stack<Integer> completedObtaniaSetIds,
                                    UpdateObtaniaBundleInterface updateObtaniaBundleInterface,
                                    ObtaniaBundleShopInterface obtaniaBundleShopInterface,
                                    boolean isForOnBoarding) {
        // One display item is added per print, in result order, repeats included.
        ArrayList<BaseDisplayItem> obtaniaPrintsDisplayItems = new ArrayList<>();
        SparseArray<Obtania> quiddsWithObtaniaPrintsObtained = new SparseArray<>();
        SparseArray<ObtaniaSet> obtaniaSetsRevealed = new SparseArray<>();
        SparseArray<Channel> channelsWithRevealedObtaniaSets = new SparseArray<>();
        // Counted before the transaction so that each repeat of an Obtania gets the final total
        // instead of a running count.
        SparseIntArray countOfObtaniaPrintsForQuiddsFromResult = new SparseIntArray();

        for (ObtaniaPrint loopPrint : results.obtaniaPrints) {
            // For example, three prints of Obtania 7 give an entry of 7 mapped to 3.
            int currentCount = countOfObtaniaPrintsForQuiddsFromResult.get(loopPrint.realmGet$obtaniaId(), 0);
            countOfObtaniaPrintsForQuiddsFromResult.put(loopPrint.realmGet$obtaniaId(), currentCount + 1);
        }

        // A fresh instance for the write; it is closed right after the commit.
        final Realm realm = ObtaniaApplication.getDefaultRealm();
        // Every copy, link, count and coin change up to the commit is written in this one
        // transaction.
        realm.beginTransaction();

        for (ObtaniaPrint obtaniaPrint :
                results.obtaniaPrints) {
            Channel channel = null;
            // The SparseArrays cache the managed objects for each id, so a Obtania or set that
            // appears in several prints is looked up or copied only once per transaction.
            Obtania obtania = quiddsWithObtaniaPrintsObtained.get(obtaniaPrint.realmGet$obtaniaId());
            if (obtania == null) {
                obtania = realm.where(Obtania.class).equalTo("identifier", obtaniaPrint.realmGet$obtaniaId()).findFirst();
                if (obtania == null) {
                    // Used when the fetch did not store the Obtania; the print's copy is inserted
                    // or merged by primary key.
                    obtania = realm.copyToRealmOrUpdate(obtaniaPrint.realmGet$obtania());
                }
                // Keyed by the managed record's identifier, which is the id the print gives.
                quiddsWithObtaniaPrintsObtained.put(obtania.realmGet$identifier(), obtania);
            }

            ObtaniaSet obtaniaSet = obtaniaSetsRevealed.get(obtania.realmGet$obtaniaSetIdentifier());
            if (obtaniaSet == null) {
                obtaniaSet = realm.where(ObtaniaSet.class).equalTo("identifier", obtania.realmGet$obtaniaSetIdentifier()).findFirst();
                if (obtaniaSet == null) {
                    // Here obtania is already managed, so this set is one that is linked in Realm.
                    obtaniaSet = obtania.realmGet$obtaniaSet();  // Only set if the api included it.
                }
                if (obtaniaSet == null) {
                    // Last fallback copies the print's own set, which must then be non-null, since
                    // its identifier is read next.
                    obtaniaSet = realm.copyToRealmOrUpdate(obtaniaPrint.realmGet$obtania().realmGet$obtaniaSet());
                }

                obtaniaSetsRevealed.put(obtaniaSet.realmGet$identifier(), obtaniaSet);
            }

            channel = channelsWithRevealedObtaniaSets.get(obtaniaSet.realmGet$channelId());
            if (channel == null) {
                // A channel that is not in Realm leaves channel null, so the set is linked to no
                // channel and the ownership counts below are skipped.
                channel = realm.where(Channel.class).equalTo("identifier", obtaniaSet.realmGet$channelId()).findFirst();
            }

            // Fields from the print overwrite the stored Obtania. The set is overwritten only when
            // the print carries one, so that a missing set never erases stored data.
            updateObtaniaWithPurchaseInformation(obtania, obtaniaPrint.realmGet$obtania());
            if (obtaniaPrint.realmGet$obtania().realmGet$obtaniaSet() != null) {
                updateObtaniaSetWithPurchaseInformation(obtaniaSet, obtaniaPrint.realmGet$obtania().realmGet$obtaniaSet());
            }

            // Links go both ways, Obtania to set and set to Obtania, and the set is then tied to
            // its channel.
            obtania.realmSet$obtaniaSet(obtaniaSet);
            obtaniaSet.addObtania(obtania);
            obtaniaSet.realmSet$channel(channel);

            if (newPurchase && channel != null) {
                // The channel's owned count only moves from 0 to 1; a channel that already counts
                // any owned Obtania is left as it is.
                if (channel.realmGet$countQuiddsOwned() == 0) {
                    channel.realmSet$countQuiddsOwned(channel.realmGet$countQuiddsOwned() + 1);
                }

                // For example, 2 prints owned before and 3 in this result give 5; each repeat of
                // the same Obtania sets the same total, so repeats do not add up twice.
                obtania.realmSet$countPrintsOwned(countOfObtaniaPrintsForQuiddsFromResult.get(obtania.realmGet$identifier(), 0) + countOfObtaniaPrintsForQuiddsBeforePurchase.get(obtania.realmGet$identifier(), 0));
            }

            // Points the print at the managed Obtania so that the later bulk copy links to the
            // stored record and not to a new one.
            obtaniaPrint.realmSet$obtania(obtania);
            obtaniaPrintsDisplayItems.add(new ObtaniaPrintDisplayItem(obtaniaPrint));
        }

        // The prints are persisted only after each one has been pointed at its managed Obtania, so
        // that they link to the stored records.
        realm.copyToRealmOrUpdate(results.obtaniaPrints);

        if (newPurchase) {
            // Looks up the balance of the local user only; if no row exists, no coins are charged,
            // but analytics still records the purchase.
            final Coins coins = realm.where(Coins.class).equalTo("userId", AppPrefs.getInstance().retrieveLocalUserId()).findFirst();
            if (coins != null) {
                // The cost is subtracted, with the time the buy was tapped passed along.
                coins.adjustCoinBalance(-results.bundle.bundleCost, timeThatUserTappedBuyInMilliseconds);
                realm.copyToRealmOrUpdate(coins);
            }

            // Both events are sent before the commit, so they go out even if the commit then
            // fails.
            AnalyticsLibraryManager.INSTANCE.trackCoinsSpent(results.bundle);
            AnalyticsLibraryManager.INSTANCE.trackBundlePurchased(results.bundle);
        }

        realm.commitTransaction();

        realm.close();

        // Listeners for this action are told only after the data has been committed.
        if (newPurchase) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("BROADCAST_BUNDLE_PURCHASE");
            ObtaniaApplication.getStaticContext().sendBroadcast(broadcastIntent);
        }

        // The second push, now with the set as stored after the fetch.
        ObtaniaBundleViewModel obtaniaBundleViewModel = ObtaniaApplication.getViewModel(ObtaniaBundleViewModel.class);
        if (obtaniaBundleViewModel != null) {
            obtaniaBundleViewModel.updateObtaniaBundleViaNetwork(results.bundle);
        }

        // The listener gets the same bundle object that was just pushed to the view model.
        if (updateObtaniaBundleInterface != null) {
            updateObtaniaBundleInterface.updateBundle(results.bundle);
        }

        // Without an activity the purchase is still stored and charged, but no viewer opens.
        if (obtaniaBaseActivity == null) {
            return;
        }

        // The viewer gets the display items, the bundle, the counts before purchase for comparison
        // and the completed set ids, which may be null.
        ObtaniaViewerDialogFragmentBuilder viewBuilder = new ObtaniaViewerDialogFragmentBuilder()
                .setDisplayItems((List) obtaniaPrintsDisplayItems)
                .setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS)
                .setObtaniaBundle(results.bundle)
                .setBlockBackButtonWhileLoading(true)
                .setObtaniaPrintCountsBeforePurchase(countOfObtaniaPrintsForQuiddsBeforePurchase)
                .setCompletedObtaniaSetIds(completedObtaniaSetIds);
        if (obtaniaBundleShopInterface != null) {
            viewBuilder.setObtaniaBundleShopInterface(obtaniaBundleShopInterface);
        }
        if (isForOnBoarding) {
            viewBuilder.setIsOnboarding();
        }
        // Only new purchases ask the viewer to refresh its target screen.
        if (newPurchase) {
            viewBuilder.setRefreshTargetScreen();
        }
        viewBuilder.show();
    }

    /**
     * Error code -2800 opens the restricted dialog for bundle purchases, and not-enough-coins
     * opens the coin dialog; every other error, including a null response or error, goes to the
     * base handler.
     */
    @Override
    public void onErrorResult(ObtaniaResponse obtaniaResponse) {
        if (obtaniaResponse != null && obtaniaResponse.error != null) {
            if (obtaniaResponse.error.code == -2800) {
                ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.ObtaniaBundlePurchase, getAttachedActivity());
                return;
            }

            if (obtaniaResponse.error.code == ApiError.ApiErrorCode.NetworkErrorNotEnoughCoins.getCode()) {
                FloatingViewManager.addDialog(getAttachedActivity(), new NotEnoughCoinsDialog(getAttachedActivity()));
                return;
            }
        }

        super.onErrorResult(obtaniaResponse);
    }

    /**
     * Copies the display and edition fields from the response onto the stored Obtania. Ownership
     * counts and relations are left alone, because they are set by the caller.
     */
    private static void updateObtaniaWithPurchaseInformation(Obtania obtaniaInDb, Obtania obtaniaFromPrint) {
        // Copies the set identifier too, but the set link itself is set by the caller after this.
        obtaniaInDb.realmSet$obtaniaSetIdentifier(obtaniaFromPrint.realmGet$obtaniaSetIdentifier());
        obtaniaInDb.realmSet$title(obtaniaFromPrint.realmGet$title());
        obtaniaInDb.realmSet$text(obtaniaFromPrint.realmGet$text());
        obtaniaInDb.realmSet$positionInSet(obtaniaFromPrint.realmGet$positionInSet());
        obtaniaInDb.realmSet$baseCountPrinted(obtaniaFromPrint.realmGet$baseCountPrinted());
        obtaniaInDb.realmSet$currentEdition(obtaniaFromPrint.realmGet$currentEdition());
        obtaniaInDb.realmSet$editionMultiplier(obtaniaFromPrint.realmGet$editionMultiplier());
        obtaniaInDb.realmSet$imageNameThumbnail(obtaniaFromPrint.realmGet$imageNameThumbnail());
        obtaniaInDb.realmSet$imageNameFront(obtaniaFromPrint.realmGet$imageNameFront());
        obtaniaInDb.realmSet$imageNameBack(obtaniaFromPrint.realmGet$imageNameBack());
        obtaniaInDb.realmSet$qmfFileName(obtaniaFromPrint.realmGet$qmfFileName());
        obtaniaInDb.realmSet$scaleFactor(obtaniaFromPrint.realmGet$scaleFactor());
        obtaniaInDb.realmSet$cornerRadius(obtaniaFromPrint.realmGet$cornerRadius());
        obtaniaInDb.realmSet$showOwnPhysicalVersion(obtaniaFromPrint.realmGet$showOwnPhysicalVersion());
        obtaniaInDb.realmSet$productTypeOrdinal(obtaniaFromPrint.realmGet$productTypeOrdinal());
    }

    /**
     * Copies the descriptive fields from the response onto the stored set. The Obtania list and the
     * channel link are left alone, because the caller sets them.
     */
    private static void updateObtaniaSetWithPurchaseInformation(ObtaniaSet obtaniaSetInDb, ObtaniaSet obtaniaSetFromPrint) {
        // The channel id is overwritten with the print's value after the caller has already looked
        // up the channel by the old one.
        obtaniaSetInDb.realmSet$title(obtaniaSetFromPrint.realmGet$title());
        obtaniaSetInDb.realmSet$text(obtaniaSetFromPrint.realmGet$text());
        obtaniaSetInDb.realmSet$channelId(obtaniaSetFromPrint.realmGet$channelId());
        obtaniaSetInDb.realmSet$positionInChannel(obtaniaSetFromPrint.realmGet$positionInChannel());
        obtaniaSetInDb.realmSet$edition(obtaniaSetFromPrint.realmGet$edition());
        obtaniaSetInDb.realmSet$imageNameThumbnail(obtaniaSetFromPrint.realmGet$imageNameThumbnail());
        obtaniaSetInDb.realmSet$imageNameHeader(obtaniaSetFromPrint.realmGet$imageNameHeader());
        obtaniaSetInDb.setColorHexHighlight(obtaniaSetFromPrint.getColorHexHighlight());
        obtaniaSetInDb.setColorHexBackground(obtaniaSetFromPrint.getColorHexBackground());
        obtaniaSetInDb.setColorHexText(obtaniaSetFromPrint.getColorHexText());
        obtaniaSetInDb.realmSet$difficultyValue(obtaniaSetFromPrint.realmGet$difficultyValue());
        obtaniaSetInDb.realmSet$difficultyLevel(obtaniaSetFromPrint.realmGet$difficultyLevel());
        obtaniaSetInDb.setStatus(obtaniaSetFromPrint.getStatus());
        obtaniaSetInDb.realmSet$timestampPublished(obtaniaSetFromPrint.realmGet$timestampPublished());
        obtaniaSetInDb.setProductType(obtaniaSetFromPrint.getProductType());
    }

    /**
     * onGotResult calls updateBundle after the commit, with the same bundle object it passed to
     * the view model.
     */
    public interface UpdateObtaniaBundleInterface {
        void updateBundle(ObtaniaBundle updatedBundle);
        long getBundleId();
    }

}
