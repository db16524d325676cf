/*
 * Shows the details of one bundle whose id is read from the fragment arguments. onViewCreated sets
 * up colours, the help button, the recycler view and its adapter, subscribes this fragment to
 * bundle updates, and starts a network load. The load pushes the bundle into the adapter and the
 * activity's bundle view model, fetches billing SKU details when the in-app product has none, and
 * finds the bundle's set in Realm, fetching it over the network when absent, so the adapter can
 * show the set. The active boost component is created in onViewCreated and must hear of pause,
 * resume and view destruction. A successful purchase triggers a reload.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.components.viewmodels.ObtaniaBundleViewModel;
import com.obtania.obtania.classes.components.viewmodels.ObtaniaEventsViewModel;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.classes.viewcontrollers.shop.viewholders.BundleDetailsViewHolder;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.extensions.NumberExtensionsKt;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.ext.ObtaniaSetDataExtKt;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaSetApiCallback;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel;
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.ObtaniaBillingSkuListener;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ObtaniaHelpView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.ui.extensions.ViewExtensionsKt;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class BundleDetailsFragment extends ObtaniaBaseFragment implements Observer<ObtaniaBundle>, ActiveBoostComponent.UpdateListener
{
    /**
     * Taken from the application-level view model store when the fragment is constructed, so it is
     * shared beyond this fragment.
     */
    private final BillingViewModel billingViewModel = ObtaniaApplication.getApplicationViewModel(BillingViewModel.class);

    protected BundleDetailsAdapter adapter;
    protected LinearRecyclerView recyclerView;

    /**
     * Becomes true in setUpColors when no text colour argument was given; setAdapterObtaniaSet
     * then takes its colours from the bundle's set.
     */
    private boolean colorsNeedUpdate = false;
    public ImageView helpImageView;
    private ObtaniaHelpView obtaniaHelpView;

    private ObtaniaBundleViewModel obtaniaBundleViewModel;

    private ActiveBoostComponent activeBoostComponent;

    /**
     * Stays -1 when there are no arguments or the key is absent, and is then passed as-is to the
     * network and view-model calls.
     */
    private long bundleId = -1L;

    @Override
    protected int getLayoutForFragment()
    {
        return R.layout.fragment_bundle_details;
    }

    @Override
    public boolean shouldShowBanner()
    {
        return true;
    }

    /**
     * Called from onViewCreated after activeBoostComponent is created, so the adapter receives a
     * live component; subclasses can supply their own adapter.
     */
    protected BundleDetailsAdapter getAdapter() {
        return new BundleDetailsAdapter(this, activeBoostComponent);
    }

    protected void loadBundleDetails() {
        // The callback uses adapter without checking whether the view still exists.
        NetworkHelper.GetBundleDetails(bundleId, new BaseApiCallback<ObtaniaResponse<ObtaniaBundle>>() {
            @Override
            public void onSuccessResult(ObtaniaResponse<ObtaniaBundle> obj) {
                // The response results are used without a null check.
                ObtaniaBundle bundle = obj.results;

                // The field is set in onViewCreated and is null when no base activity was
                // available.
                if (obtaniaBundleViewModel != null) {
                    obtaniaBundleViewModel.updateObtaniaBundleViaNetwork(bundle);
                }

                // update the recyclerview with the bundle.
                adapter.updateBundle(bundle);

                // fetch the in-app product's sku details if missing
                if (bundle.inAppProduct != null && bundle.inAppProduct.getSkuDetails() == null) {
                    // The helper reads the bundle back from the activity's view model by bundleId
                    // instead of using this network copy.
                    updateObtaniaBundleInAppPurchase();
                }

                Realm realm = getRealm();
                // The Realm can be closed if the fragment has gone away; returning here skips the
                // set lookup and colour update.
                if (realm == null || realm.isClosed()) {
                    return;
                }
                ObtaniaSet set = realm.where(ObtaniaSet.class).equalTo("identifier", bundle.obtaniaSetIdentifier).findFirst();

                if (set == null) {
                    // go get obtania set details
                    NetworkHelper.GetObtaniaSetDetails(bundle.obtaniaSetIdentifier, new ObtaniaSetApiCallback() {
                        @Override
                        public void fixAndCommitResults(@NonNull ObtaniaResponse<ObtaniaSet> obj) {
                            // The base callback handles the response first; the set is then read
                            // back from Realm by identifier, and nothing more happens if it is not
                            // found.
                            super.fixAndCommitResults(obj);

                            Realm realm = getRealm();
                            if (realm == null) {
                                return;
                            }

                            ObtaniaSet set = realm.where(ObtaniaSet.class).equalTo("identifier", obj.results.getIdentifier()).findFirst();
                            if (set == null) {
                                return;
                            }

                            // Changes to Realm-managed objects must happen inside a transaction,
                            // so all three colour fields are written in one commit.
                            realm.beginTransaction();
                            set.setColorHexText(obj.results.getColorHexText());
                            set.setColorHexHighlight(obj.results.getColorHexHighlight());
                            set.setColorHexBackground(obj.results.getColorHexBackground());
                            realm.commitTransaction();

                            // Passes the Realm-managed object, which now carries the colours from
                            // the response.
                            setAdapterObtaniaSet(set);
                        }
                    });
                } else {
                    // set the ObtaniaSet for the adapter
                    setAdapterObtaniaSet(set);
                }
            }
        });
    }

    /**
     * Looks up billing details for the bundle's single in-app product and stores the matching
     * SkuDetails on the view model's copy of the bundle, which is then pushed back through the
     * view model. It returns silently if the activity, view model or bundle is missing, and query
     * failures are ignored.
     */
    private void updateObtaniaBundleInAppPurchase() {
        ObtaniaBaseActivity baseActivity = getObtaniaBaseActivity();
        if (baseActivity == null) {
            return;
        }

        ObtaniaBundleViewModel obtaniaBundleViewModel = baseActivity.getObtaniaBundleViewModel();
        if (obtaniaBundleViewModel == null) {
            return;
        }

        ObtaniaBundle obtaniaBundle = obtaniaBundleViewModel.getObtaniaBundle(bundleId).getValue();
        if (obtaniaBundle == null) {
            return;
        }

        ArrayList<String> skuList = new ArrayList<>(1);
        // If obtaniaBundle.inAppProduct is null this line throws. Callers only reach it after
        // checking that inAppProduct is set on the network copy.
        final String inAppProductId = obtaniaBundle.inAppProduct.productIdentifier;

        skuList.add(inAppProductId);
        billingViewModel.getBillingRepository().querySkuDetails(skuList, true, new ObtaniaBillingSkuListener() {
            @Override
            public void onSuccessfulResults(List<? extends SkuDetails> details) {
                // Only details whose SKU equals the requested id are applied. The activity is
                // looked up again because the result can arrive after the fragment has lost it.
                for (SkuDetails detail : details) {
                    if (detail.getSku().equals(inAppProductId)) {
                        obtaniaBundle.inAppProduct.setSkuDetails(detail);
                        ObtaniaBaseActivity baseActivity = getObtaniaBaseActivity();
                        if (baseActivity == null) {
                            return;
                        }

                        ObtaniaBundleViewModel obtaniaBundleViewModel = baseActivity.getObtaniaBundleViewModel();
                        if (obtaniaBundleViewModel != null) {
                            obtaniaBundleViewModel.updateObtaniaBundleViaNetwork(obtaniaBundle);
                        }
                    }
                }
            }

            @Override
            public void onFailedResults(List<String> errorMessage) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The component is told before the base teardown runs. This and onPause use it without a
        // null check, so they rely on onViewCreated having run.
        activeBoostComponent.onViewDestroyed();

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (obtaniaHelpView != null) {
            // Hides an open help overlay so it does not stay on screen while the fragment is
            // paused.
            obtaniaHelpView.hide();
        }
        activeBoostComponent.onPause();

        super.onPause();
        // Runs after the base onPause; the adapter exists only once onViewCreated has run.
        adapter.deselectAll();
    }

    @Override
    public void onReceivedUpdate() {
        // Forwards boost updates to each BundleDetailsViewHolder in the list that itself listens
        // for them. The lambda returns Unit because the helper takes a Kotlin function.
        ViewExtensionsKt.updateViewHolders(recyclerView, BundleDetailsViewHolder.class, viewHolder -> {
            if (viewHolder instanceof ActiveBoostComponent.UpdateListener) {
                ((ActiveBoostComponent.UpdateListener)viewHolder).onReceivedUpdate();
            }

            return Unit.INSTANCE;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the update listener again on each resume.
        activeBoostComponent.onResume(this, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Must run before getAdapter below, because the adapter is built with this component.
        activeBoostComponent = new ActiveBoostComponent(view);
        activeBoostComponent.onViewCreated();
        addComponent(AppComponentId.ActiveBoost, activeBoostComponent);

        Bundle args = getArguments();
        bundleId = args != null ? args.getLong("KEY_BUNDLE_ID", -1) : -1;

        // Without arguments an empty bundle is passed, so the default colours are used.
        setUpColors(args != null ? args : new Bundle());
        setUpHelpView(view);

        // recyclerview
        recyclerView = (LinearRecyclerView) view.findViewById(R.id.recyclerview);
        // The adapter has to exist before updateUi, which calls adapter.setColors.
        this.adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        // mDimTextColor is not assigned by setUpColors, so here it holds whatever value the base
        // class gives it.
        updateUi();

        // view models
        ObtaniaBaseActivity baseActivity = getObtaniaBaseActivity();
        obtaniaBundleViewModel = baseActivity == null ? null : baseActivity.getObtaniaBundleViewModel();
        ObtaniaEventsViewModel obtaniaEventsViewModel = baseActivity == null ? null : baseActivity.getObtaniaEventsViewModel();

        if (obtaniaEventsViewModel != null) {
            // This fragment is both lifecycle owner and observer, so bundle updates arrive in
            // onChanged.
            obtaniaEventsViewModel.subscribeToBundleUpdate(this, bundleId, this);
        }

        // go get the bundle!
        loadBundleDetails();

        // need to account for boost component on top of layout
        if (activeBoostComponent.getRootView() != null) {
            // Runs on layout passes of the boost view. It puts the help icon 16dp below the boost
            // view's top and pads the recycler so rows start under it. For example, a 120px boost
            // view with a 48px offset (16dp at density 3) gives a top padding of 168px.
            ObtaniaViewUtils.createGlobalLayoutListener(activeBoostComponent.getRootView(), abcView -> {
                // if the view is hidden completely, don't align
                if (abcView.getVisibility() == View.GONE) {
                    return;
                }

                float offset = NumberExtensionsKt.dpToPx(16.0F);
                helpImageView.setY(abcView.getY() + offset);

                //Set top padding to cause the recycler view to jump under.  Scroll to position 0 to allow scrolling graphics.
                int topPadding = abcView.getMeasuredHeight() + (int) offset;
                // Padding is reset and the list scrolled only when the value changes, so repeated
                // layout passes do not keep scrolling the list.
                if (recyclerView.getPaddingTop() != topPadding) {
                    // Also zeroes the left and right padding and sets the bottom padding to the
                    // same 16dp offset.
                    recyclerView.setPadding(0, topPadding, 0, (int) offset);
                    recyclerView.smoothScrollToPosition(0);
                }
            });
        }

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. Only
        // a successful purchase reloads the bundle, so its purchased state is refreshed.
        billingViewModel.getCurrentPurchaseFlowStatusLiveData().observe(getViewLifecycleOwner(), purchaseFlowStatus -> {
            if (purchaseFlowStatus == null) {
                return;
            }

            if (purchaseFlowStatus.getPurchaseFlow().getPurchaseStatus() == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL) {
                loadBundleDetails();
            }
        });
    }

    /**
     * Colours come from the set only while colorsNeedUpdate is true. The flag is never cleared, so
     * every later call also replaces the colours and refreshes the UI.
     */
    protected void setAdapterObtaniaSet(ObtaniaSet set) {
        // set the ObtaniaSet for the adapter
        if (adapter != null) {
            adapter.setBundleObtaniaSet(set);
        }

        if (colorsNeedUpdate) {
            mTextColor = ObtaniaSetDataExtKt.getTextColor(set);
            mDimTextColor = ObtaniaSetDataExtKt.getDimTextColor(set);

            mHighlightColor = ObtaniaSetDataExtKt.getHighlightColor(set);
            mBackgroundColor = ObtaniaSetDataExtKt.getBackgroundColor(set);

            updateUi();
        }
    }

    /**
     * Receives bundle updates from the events subscription. Null values are ignored, and other
     * values go straight to the adapter.
     */
    @Override
    public void onChanged(ObtaniaBundle obtaniaBundle)
    {
        if (obtaniaBundle == null) {
            return;
        }

        // update the recyclerview with the bundle.
        adapter.updateBundle(obtaniaBundle);

    }

    /**
     * A text colour of 0 means the argument is absent. For example, with no KEY_TEXT_COLOR the
     * colours become black text, gray highlight and a white background, and the set's colours
     * replace them later. A colour of 0 (fully transparent black) that is passed in is treated the
     * same way.
     */
    protected void setUpColors(@NonNull Bundle args) {
        mTextColor = args.getInt("KEY_TEXT_COLOR", 0);

        if (mTextColor == 0) {
            colorsNeedUpdate = true;
            mTextColor                  = Color.BLACK;

            mHighlightColor             = Color.GRAY;
            mBackgroundColor            = Color.WHITE;
        }
        else {
            // set colors
            mHighlightColor = args.getInt("KEY_HIGHLIGHT_COLOR", Color.GRAY);
            mBackgroundColor = args.getInt("KEY_BACKGROUND_COLOR", Color.WHITE);
        }
    }

    protected void setUpHelpView(View rootView) {
        helpImageView = (ImageView) rootView.findViewById(R.id.help_imageview);
        // The multiply filter tints the icon with the highlight colour, and the top padding of one
        // status bar height keeps it below the status bar.
        helpImageView.setColorFilter(new PorterDuffColorFilter(mHighlightColor, PorterDuff.Mode.MULTIPLY));
        helpImageView.setPadding(0, ObtaniaViewUtils.getStatusBarHeight(), 0, 0);

        helpImageView.setOnClickListener(v -> {
            // The help overlay is created on the first tap and reused afterwards. The cast assumes
            // the host activity is an ObtaniaBaseActivity.
            if (obtaniaHelpView == null) {
                obtaniaHelpView = new ObtaniaHelpView((ObtaniaBaseActivity) getLifecycleActivity(), ResourceManager.getResourceString(R.string.obtania_help_bundle_details_subtitle), ResourceManager.getResourceString(R.string.obtania_help_bundle_details_message), ObtaniaHelpView.Type.PacksAndPouches);
            }
            obtaniaHelpView.show();
        });
    }

    protected void updateUi() {
        // Needs both adapter and recyclerView to be set, so it may only run once onViewCreated has
        // created them.
        adapter.setColors(mBackgroundColor, mTextColor, mDimTextColor, mHighlightColor);
        recyclerView.setBackgroundColor(mBackgroundColor);
    }
}
