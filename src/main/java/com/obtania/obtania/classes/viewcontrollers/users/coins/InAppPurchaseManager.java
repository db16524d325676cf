/*
 * Runs Google Play in-app billing for the coin list. A refresh fetches the server's product list,
 * asks Google for the matching SKU details and owned purchases, sends each owned purchase to the
 * server for validation, and consumes both the validated purchases and those the server rejected.
 * Buy clicks launch the Google purchase flow, and a successful purchase re-enters the same
 * validation and consume path. Outstanding validations are tracked as ids in
 * managerPendingApiCallIds, and managerOnApiCallFinish closes the cycle once they drain. The host
 * must forward activity results through onActivityResult, or the purchase flows never report back.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Coins;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.obtania.obtania.Classes.Models.ViewModels.InAppProduct;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.Networking.ApiCallbacks.RefreshFragmentApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.ValidatePurchaseApiCallback;
import com.obtania.obtania.Networking.ApiError;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Responses.ValidatePurchaseResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments.LoadingDialogFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.IabHelper;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.IabResult;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.Purchase;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as the coin-row click listener and as the refresh callback interface, which is why it is
 * passed to ValidatePurchaseApiCallback and exposes apiCallComplete.
 */
public class InAppPurchaseManager implements CoinRowAdapter.BuyCoinRowClickListener,
        RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface {
    /**
     * Keyed by order id. Filled only when server validation succeeds, and handed to the consume
     * step in managerOnApiCallFinish.
     */
    private HashMap<String,Purchase> googlePurchases = new HashMap<>();
    /**
     * Keyed by order id. Holds purchases that got a 404 or one of the listed error codes.
     * consumeErrors consumes them at the next finish.
     */
    private HashMap<String,Purchase> errorPurchases = new HashMap<>();
    /**
     * Keyed by SKU rather than order id. A second validated purchase of the same SKU replaces the
     * earlier response before it is delivered.
     */
    private HashMap<String,ValidatePurchaseResponse> validatePurchaseResponseHashMap = new HashMap<>();
    
    /**
     * Stays null until the first product list arrives. CoinsCallback replaces the whole map on
     * each successful fetch.
     */
    private HashMap<String, InAppProduct> serverProducts;
    /**
     * Holds the indices 0..n-1 of the current validation batch. apiCallComplete removes them one
     * by one.
     */
    private HashSet<Integer> managerPendingApiCallIds = new HashSet<>();
    
    /**
     * Notified with onFetchStarted in onRefresh and with onFetchEnded in callApiComplete.
     */
    private ArrayList<InAppPurchaseListener> listeners = new ArrayList<>();
    
    //need this to call back a particular product on my coin list
    private HashMap<String, IapResultInterface> iapResultInterfaceHashMap = new HashMap<>();
    
    /**
     * Every entry point checks this helper for null before using it.
     */
    IabHelper iabHelper;
    /**
     * One-shot completion hook. While it is set, managerOnApiCallFinish leaves the loading screen
     * alone.
     */
    private Runnable onRefreshCompleteRunnable = null;

    /**
     * The fragment is held weakly, so every use re-reads it and handles null.
     */
    private final WeakReference<ObtaniaBaseFragment> obtaniaBaseFragmentWeakReference;
    
    public InAppPurchaseManager(ObtaniaBaseFragment obtaniaBaseFragment) {
        super();
        
        obtaniaBaseFragmentWeakReference = new WeakReference<>(obtaniaBaseFragment);
        
        String base64EncodedPublicKey = ObtaniaApplication.getResourceString(2131755434);
    
        // The helper is bound to the fragment's activity at construction time.
        iabHelper = new IabHelper(obtaniaBaseFragment.getActivity(), base64EncodedPublicKey);
    
        
        // The result of this first setup is only logged. Buy and refresh paths check isSetupDone
        // and retry setup when it is false.
        iabHelper.startSetup(result -> {
            ObtaniaLog.log("onIabSetupFinished()", result.toString());
            
        });
        
        iabHelper.enableDebugLogging(true);
    }

    /**
     * Runs after the Google inventory query. It first attaches SKU details to the server products,
     * then sends any owned purchases for validation.
     */
    private IabHelper.QueryInventoryFinishedListener inventoryFinishedListener = ((result, inventory) -> {
        if (iabHelper == null)
        {
            // When the helper is gone, only the refresh runnable runs. The fragment's pending id
            // and the loading screen are not touched.
            onRefreshComplete();
            return;
        }
    
        if (result.isFailure() ) {
            ObtaniaToast.show("Problem with fetching inventory: " + result);
            managerOnApiCallFinish();
            return;
        }

        //match google products with server products.
        if (serverProducts != null && serverProducts.size() > 0)
        {
            for (String productId : serverProducts.keySet())
            {
                InAppProduct currentProduct = serverProducts.get(productId);

                // A product whose SKU details stay null is later dropped by getProductsToDisplay.
                currentProduct.setSkuDetails(inventory.getSkuDetails(productId));
            }
        }

        List<Purchase> inventoryPurchases = inventory.getAllPurchases();
        // Purchases still owned in the Google inventory are validated again. With none, the cycle
        // finishes straight away.
        if (inventoryPurchases.size() > 0) {
            sendServerPurchases(inventoryPurchases);
        } else {
            managerOnApiCallFinish();
        }

    });
    
    /**
     * Starts one server validation per purchase. Each callback fills googlePurchases,
     * validatePurchaseResponseHashMap or errorPurchases, and consumption happens later in
     * managerOnApiCallFinish.
     */
    private void sendServerPurchases(List<Purchase> purchases) {
        if (purchases == null || purchases.size() == 0) {
            managerOnApiCallFinish();
            return;
        }
        
        ObtaniaBaseFragment obtaniaBaseFragment = obtaniaBaseFragmentWeakReference.get();
        if (obtaniaBaseFragment != null) {
            obtaniaBaseFragment.showLoadingScreen(false);
        }
        
        // All ids are registered before any request starts, so a fast response cannot empty the
        // set early. For example, three purchases register {0,1,2} first.
        for (int i = 0; i < purchases.size(); i++) {
            managerPendingApiCallIds.add(i);
        }
    
        for (int purchaseIndex = 0; purchaseIndex < purchases.size(); purchaseIndex++)
        {
            // The index is handed to the callback as its pending api call id.
            final Purchase currentPurchase = purchases.get(purchaseIndex);

            // The manager and the index are given to the callback, which ties the index to the ids
            // that apiCallComplete removes.
            ApiRequest.ValidateGooglePurchase(currentPurchase, new ValidatePurchaseApiCallback(this, purchaseIndex, currentPurchase) {
                @Override
                public void onFinishValidatingPurchase(Purchase responsePurchase, boolean success, ValidatePurchaseResponse responseData) {
                    // A failed validation is not added to googlePurchases, so it is not consumed
                    // here.
                    if (success == false)
                    {
                        return;
                    }
                    // If the fragment or its activity is gone, the validated response is dropped.
                    ObtaniaBaseActivity activity = getObtaniaBaseActivity();

                    if (activity == null)
                    {
                        return;
                    }
                    
                    googlePurchases.put(responsePurchase.getOrderId(), responsePurchase);
                    // Copies the purchase context carried by the callback onto the response, so
                    // the result interface receives it in onReceiptValidated.
                    responseData.timeThatUserTappedBuyInMilliseconds = this.timeThatUserTappedBuyInMilliseconds;
                    responseData.obtaniaPrintCountsBeforePurchase = this.obtaniaPrintCountsBeforePurchase;
                    responseData.completedObtaniaSetIds = this.completedObtaniaSetIds;
                    
                    // Keyed by SKU to line up with iapResultInterfaceHashMap, which
                    // managerOnApiCallFinish reads by product id.
                    validatePurchaseResponseHashMap.put(responsePurchase.getSku(), responseData);
                }

                @Override
                public void onErrorResult(ObtaniaResponse obtaniaResponse) {
                    super.onErrorResult(obtaniaResponse);
                    
                    // For these error codes the purchase is already handled or can't complete, so it gets consumed.
                    HashSet<Integer> errorsToConsume = new HashSet<>();
                    errorsToConsume.add(ApiError.ApiErrorCode.PurchaseAlreadyClaimed.getCode());
                    errorsToConsume.add(ApiError.ApiErrorCode.PurchaseAlreadyCancelled.getCode());
                    errorsToConsume.add(ApiError.ApiErrorCode.PurchaseTimedOut.getCode());
    
                    // Other error codes leave the purchase unconsumed. It then stays in the Google
                    // inventory and is validated again on a later refresh.
                    if (errorsToConsume.contains(obtaniaResponse.error.code)) {
                        errorPurchases.put(purchase.getOrderId(), purchase);
                    }
                }

                @Override
                public void on404(Purchase responsePurchase)
                {
                    //Map the errored purchases so we can consume them later
                    errorPurchases.put(responsePurchase.getOrderId(), responsePurchase);
                }
            }, true);
        }
    }

    /**
     * Needs serverProducts to be non-null. It is only called from CoinsCallback after that map has
     * been built.
     */
    private void fetchStoreInventoryFromGoogle(){
        try {
            List<String> productIds = new ArrayList<>(serverProducts.keySet());
            // Passing true requests SKU details for the server's product ids. No subscription SKUs
            // are queried.
            iabHelper.queryInventoryAsync(true, productIds, null, inventoryFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            
            // When the activity is gone, the cycle is not finished and no toast is shown.
            if (getObtaniaBaseActivity() == null) {
                return;
            }
    
            ObtaniaToast.show(ObtaniaApplication.getResourceString(2131755683));
            managerOnApiCallFinish();
        }
    }
    
    /**
     * Stores the runnable before refreshing, so every exit path of the cycle can run it once.
     */
    public void onRefresh(Runnable onRefreshComplete) {
        onRefreshCompleteRunnable = onRefreshComplete;
        onRefresh();
    }
    
    public void onRefresh() {
        // A busy helper makes the refresh a no-op that only signals completion, which avoids a
        // second async billing call.
        if (iabHelper != null && iabHelper.isRunningAsyncTask())
        {
            onRefreshComplete();
            return;
        }
        
        ObtaniaBaseRefreshFragment currentRefreshFragment = getObtaniaBaseRefreshFragment();
        if (currentRefreshFragment == null) {
            onRefreshComplete();
            return;
        }

        // Registers a fixed id on the refresh fragment. callApiComplete releases the same
        // constant.
        currentRefreshFragment.addPendingApiCallId(-10987);
        
        if (listeners.size() > 0)
        {
            for (InAppPurchaseListener listener : listeners)
            {
                listener.onFetchStarted();
            }
        }
        
        // CoinsCallback is built with a null interface by the no-argument constructor.
        ApiRequest.GetInAppProductList(new CoinsCallback());
        
    }
    
    /**
     * Receives the product list from the server and then queries google for the matching inventory.
     */
    private class CoinsCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<InAppProduct>>>
    {
        CoinsCallback() {
            this(null);
        }
    
        CoinsCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentInterface)
        {
            super(refreshFragmentInterface);
        }
        
        @Override
        public void onSuccessResult(ObtaniaResponse<ArrayList<InAppProduct>> response)
        {
            // The map is rebuilt on each success, so products missing from the latest list
            // disappear.
            serverProducts = new HashMap<>();
            
            if (response.results != null)
            {
                for (InAppProduct serverProduct : response.results)
                {
                    String productId = serverProduct.getProductIdentifier();
                    
                    // On duplicate ids the first product wins. For example, two entries with id X
                    // keep the first and log a warning for the second.
                    if (serverProducts.containsKey(productId))
                    {
                        Log.w(CoinListFragment.class.getSimpleName(), "WARNING: There should only be one product matching the id: " + productId);
                        continue;
                    }
                    serverProducts.put(productId, serverProduct);
                }
            }
            
            if (iabHelper == null) {
                managerOnApiCallFinish();
                return;
            }
            
            // If setup has not completed successfully, it is retried here. The inventory query
            // runs only when that retry succeeds.
            if (iabHelper.isSetupDone() == false)
            {
                iabHelper.startSetup(result -> {
    
                    if (iabHelper == null) {
                        onRefreshComplete();
                        return;
                    }
                    
                    if (result.isFailure()) {
                        if (getObtaniaBaseActivity() != null) {
                            ObtaniaToast.show(ObtaniaApplication.getResourceString(2131755682) + result);
                        }
                        managerOnApiCallFinish();
                        return;
                    }
                    
                    fetchStoreInventoryFromGoogle();
                });
            }
            else
            {
                fetchStoreInventoryFromGoogle();
            }
        }
        
        @Override
        public void onErrorCaught() {
            super.onErrorCaught();
            // A failed product-list request still reports completion with id 0 and runs the
            // refresh runnable.
            apiCallComplete(0);
            onRefreshComplete();
        }
    }
    
    /**
     * Runs the stored runnable at most once, then clears it. Later calls do nothing until
     * onRefresh(Runnable) stores a new one.
     */
    void onRefreshComplete()
    {
        if (onRefreshCompleteRunnable == null)
        {
            return;
        }
        
        onRefreshCompleteRunnable.run();
        onRefreshCompleteRunnable = null;
    
    }
    
    /**
     * Parse the arraylist of products to display to the user in the list
     * @return ArrayList of products to display on the screen
     */
    public ArrayList<InAppProduct> getProductsToDisplay()
    {
        // Order follows HashMap iteration and is unspecified, so callers needing a fixed order
        // must sort.
        ArrayList<InAppProduct> productsToShow = new ArrayList<>();
        
        // Before the first fetch this yields an empty list rather than failing on null.
        if (serverProducts == null)
        {
            serverProducts = new HashMap<>();
        }
        
        for (String productId : serverProducts.keySet())
        {
            InAppProduct product = serverProducts.get(productId);
            
            if (product.getSkuDetails() != null)
            {
                productsToShow.add(product);
            }
            else
            {
                Log.w(CoinListFragment.class.getSimpleName(), "WARNING: No products were found matching the product from the google server: " + productId);
            }
        }

        return productsToShow;
    }

    
    //bouncer to pass activity results to the iabhelper if it is instantiated
    public boolean onActivityResult (int requestCode, int resultCode, Intent data)
    {
        // Returns the helper's answer on whether it handled the request code, and false when no
        // helper exists.
        if (iabHelper != null)
        {
            return iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
        
        return false;
    }
    
    /**
     * Lets observers track the start and end of a product fetch.
     */
    public static interface InAppPurchaseListener
    {
        void onFetchStarted();
        void onFetchEnded(InAppPurchaseManager manager);
    }
    
    @Override
    public void apiCallComplete(int apiCallId)
    {
        managerPendingApiCallIds.remove(apiCallId);
        
        if (managerPendingApiCallIds.size() == 0)
        {
            managerOnApiCallFinish();
        }
    }
    
    /**
     * Shared end of a fetch, validation or failed purchase. It dismisses loading, consumes errored
     * purchases, delivers validation results, consumes validated purchases and releases the
     * fragment's pending id.
     */
    void managerOnApiCallFinish()
    {
        ObtaniaBaseFragment obtaniaBaseFragment = obtaniaBaseFragmentWeakReference.get();

        // When a refresh runnable is waiting, the loading screen is left for that caller.
        if (obtaniaBaseFragment != null && onRefreshCompleteRunnable == null) {
            obtaniaBaseFragment.dismissLoadingScreen(null);
        }
        
        // Errored purchases are consumed whether or not any purchase was validated.
        if (iabHelper != null && !errorPurchases.isEmpty()) {
            consumeErrors();
        }
    
        ObtaniaBaseRefreshFragment obtaniaBaseRefreshFragment = getObtaniaBaseRefreshFragment();
        
        // With nothing validated, it releases the pending id, notifies listeners and ends the
        // refresh.
        if (googlePurchases.isEmpty()) {
            if (obtaniaBaseRefreshFragment != null) {
                callApiComplete(obtaniaBaseRefreshFragment);
            }
            
            onRefreshComplete();
            return;
        }
        
        if (iabHelper == null)
        {
            onRefreshComplete();
            return;
        }
        
        //notify the waiting result interfaces before consuming the validated purchases.
        ArrayList<Purchase> listOfPurchases = new ArrayList<>(googlePurchases.values());
        
        // Each waiting result interface gets its response, and both map entries are removed so a
        // later cycle does not fire it again. Purchases restored from the inventory have no
        // interface and are only consumed.
        for (Purchase googlePurchase : listOfPurchases)
        {
            String productId = googlePurchase.getSku();
            IapResultInterface resultInterface = iapResultInterfaceHashMap.get(productId);
            
            if (resultInterface != null)
            {
                resultInterface.onReceiptValidated(validatePurchaseResponseHashMap.get(productId));
                iapResultInterfaceHashMap.remove(productId);
                validatePurchaseResponseHashMap.remove(productId);
            }
        }
    
        try
        {
            // Validated purchases use the flag true, while consumeErrors passes false for the
            // errored map.
            ConsumeMultiFinishedListener finishedListener = ConsumeMultiFinishedListener.Companion.getInstance(this, googlePurchases, true);
            
            iabHelper.consumeAsync(listOfPurchases, finishedListener);
        }
        catch (IabHelper.IabAsyncInProgressException e)
        {
            e.printStackTrace();
            // When the helper is busy, execution still falls through to release the fragment's
            // pending id.
            onRefreshComplete();
        }

    
        // The pending id is released whatever the consume outcome, which lets listeners see
        // onFetchEnded.
        if (obtaniaBaseRefreshFragment != null) {
            callApiComplete(obtaniaBaseRefreshFragment);
        }
    }
    
    /**
     * If the helper is busy, the errored purchases stay mapped and are tried again at the next
     * finish.
     */
    private void consumeErrors() {
        try
        {
            ConsumeMultiFinishedListener finishedListener = ConsumeMultiFinishedListener.Companion.getInstance(this, errorPurchases, false);
            ArrayList<Purchase> listOfPurchases = new ArrayList<>(errorPurchases.values());
            iabHelper.consumeAsync(listOfPurchases, finishedListener);
        }
        catch (IabHelper.IabAsyncInProgressException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null when the fragment has been collected, is not attached, or is hosted by
     * something other than ObtaniaBaseActivity.
     */
    private ObtaniaBaseActivity getObtaniaBaseActivity() {
        WeakReference<ObtaniaBaseFragment> weakReference = obtaniaBaseFragmentWeakReference;
        ObtaniaBaseFragment obtaniaBaseFragment = null;
        if (weakReference != null) {
            obtaniaBaseFragment = weakReference.get();
        }
    
        if (obtaniaBaseFragment == null) {
            return null;
        }
    
        FragmentActivity activity = obtaniaBaseFragment.getActivity();
        if (activity != null && activity instanceof ObtaniaBaseActivity) {
            return (ObtaniaBaseActivity)activity;
        }
        else {
            return null;
        }
    }
    
    /**
     * Returns the fragment only when it is a refresh fragment, since the pending-id calls exist
     * only there.
     */
    private ObtaniaBaseRefreshFragment getObtaniaBaseRefreshFragment() {
        WeakReference<ObtaniaBaseFragment> weakReference = obtaniaBaseFragmentWeakReference;
        ObtaniaBaseFragment obtaniaBaseFragment = null;
        if (weakReference != null) {
            obtaniaBaseFragment = weakReference.get();
        }
    
        if (obtaniaBaseFragment != null && obtaniaBaseFragment instanceof ObtaniaBaseRefreshFragment) {
            return (ObtaniaBaseRefreshFragment)obtaniaBaseFragment;
        }
        else {
            return null;
        }
    }

    /**
     * Releases the refresh id registered in onRefresh and tells every listener the fetch ended.
     */
    private void callApiComplete(ObtaniaBaseRefreshFragment obtaniaBaseRefreshFragment)
    {
        obtaniaBaseRefreshFragment.apiCallComplete(-10987);

        if (listeners.size() > 0)
        {
            for (InAppPurchaseListener listener : listeners)
            {
                listener.onFetchEnded(this);
            }
        }
    }

    /**
     * Buys a product for a caller that wants the outcome. The interface is stored by product id
     * and later answered by the purchase listener or by managerOnApiCallFinish.
     */
    public void onBuyIap (int position, String productId, IapResultInterface resultInterface)
    {

        if (iabHelper == null)
        {
            return;
        }
        
        // The loading screen is shown only if none is already open. The captured dialog decides
        // whether the setup callback dismisses it.
        if (iabHelper.isSetupDone() == false) {
            LoadingDialogFragment pendingLoadingFragment = null;

            ObtaniaBaseFragment currentObtaniaBaseFragment = obtaniaBaseFragmentWeakReference.get();
            if (currentObtaniaBaseFragment != null)
            {
                pendingLoadingFragment = currentObtaniaBaseFragment.getLoadingDialogFragment();

                if (pendingLoadingFragment == null)
                {
                    currentObtaniaBaseFragment.showLoadingScreen();
                }

            }

            final LoadingDialogFragment finalPendingLoadingFragment = pendingLoadingFragment;


            iabHelper.startSetup(result -> {

                ObtaniaBaseFragment fragment = obtaniaBaseFragmentWeakReference.get();

                // If a dialog was already open before this call, it is left alone, because this
                // call did not show it.
                if (fragment != null && finalPendingLoadingFragment == null)
                {
                    fragment.dismissLoadingScreen(null);
                }

                // When setup fails, the result interface gets no callback.
                if (result.isSuccess() == false) {
                    return;
                }

                // Retries with the same arguments. Setup is now done, so the call proceeds to
                // launch the purchase flow.
                onBuyIap(position, productId, resultInterface);
            });
            return;
        }
    
        try {
            
            ObtaniaBaseFragment fragment = obtaniaBaseFragmentWeakReference.get();
            if (fragment == null)
            {
                return;
            }
            
            // Stored before launch so the finish listener can find it. A second buy of the same
            // product replaces the earlier interface.
            iapResultInterfaceHashMap.put(productId, resultInterface);
            // Uses request code 100. The outcome arrives only after onActivityResult passes it to
            // the helper.
            iabHelper.launchPurchaseFlow(fragment, productId, 100, new ProductIdAwarePurchaseFinishedListener(productId));
            
        }  catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            resultInterface.onFailed(productId);
            iapResultInterfaceHashMap.remove(productId);
        }
    }

    /**
     * Carries the product id, so the outcome reaches the result interface registered for that
     * product.
     */
    class ProductIdAwarePurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener
    {
        final String productId;
    
        ProductIdAwarePurchaseFinishedListener(String productId)
        {
            this.productId = productId;
        }
    
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info)
        {
            if (iabHelper == null)
            {
                return;
            }

            IapResultInterface resultInterface = iapResultInterfaceHashMap.get(productId);
        
            // Every failure path notifies the interface if one is registered and then runs
            // managerOnApiCallFinish.
            if (result.isFailure()) {
                switch(result.getResponse()){
                    case -1005: // user cancelled
                        if (resultInterface != null)
                        {
                            resultInterface.onCancelled(productId);
                        }
                        break;
                    case 7: // item already owned
                        ObtaniaToast.show(2131755033);
                        if (resultInterface != null)
                        {
                            resultInterface.onFailed(productId);
                        }
                        break;
                    default:
                        ObtaniaToast.show(2131755305);
                        if (resultInterface != null)
                        {
                            resultInterface.onFailed(productId);
                        }
                        break;
                }
    
                managerOnApiCallFinish();
                return;
            }
    
            if (info == null) {
                managerOnApiCallFinish();
                return;
            }
            
            // A successful purchase is validated as a batch of one with pending id 0.
            ArrayList<Purchase> newPurchase = new ArrayList<>();
            newPurchase.add(info);
            sendServerPurchases(newPurchase);

            if (serverProducts == null)
            {
                return;
            }

            // Analytics are tracked as soon as validation starts, before the server confirms, and
            // only for products known from the last fetch.
            InAppProduct product = serverProducts.get(info.getSku());

            if (product != null)
            {
                AnalyticsLibraryManager.INSTANCE.trackInAppPurchase(product);
            }
        }
    }
    
    /**
     * Callbacks for one product's purchase: validated, failed or cancelled.
     */
    public interface IapResultInterface
    {
        void onReceiptValidated(ValidatePurchaseResponse response);
        void onFailed(String productIdentifier);
        void onCancelled(String productIdentifier);
    }

    @Override
    public void onBuyCoinClick(final int screenPositionOfCoinRow, final String productId) {

        if (iabHelper == null)
        {
            return;
        }

        if (iabHelper.isSetupDone() == false) {
            ObtaniaBaseFragment currentObtaniaBaseFragment = obtaniaBaseFragmentWeakReference.get();
            if (currentObtaniaBaseFragment != null)
            {
                // This blocking screen is always dismissed once the retried setup finishes,
                // whether setup succeeded or failed.
                currentObtaniaBaseFragment.showBlockingLoadingScreen();
            }

            iabHelper.startSetup(result -> {

                ObtaniaBaseFragment fragment = obtaniaBaseFragmentWeakReference.get();

                if (fragment != null) {
                    fragment.dismissLoadingScreen(null);
                }

                if (result.isSuccess() == false) {
                    return;
                }

                onBuyCoinClick(screenPositionOfCoinRow, productId);
            });
            return;
        }

        try {
            
            ObtaniaBaseRefreshFragment fragment = getObtaniaBaseRefreshFragment();
            if (fragment == null)
            {
                return;
            }
            
            // With no interface stored for this product, the finish listener only shows toasts and
            // starts validation.
            iabHelper.launchPurchaseFlow(fragment, productId, 100, new ProductIdAwarePurchaseFinishedListener(productId));
            
        }
        catch (IabHelper.IabAsyncInProgressException e)
        {
            e.printStackTrace();
        }
    }
}
