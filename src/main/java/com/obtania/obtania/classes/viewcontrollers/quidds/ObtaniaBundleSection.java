/*
 * Shows a header row followed by one large row per bundle in a grid section. It also keeps bundle
 * rows in an open viewer dialog in step with store prices and live status updates. replaceItems
 * stores the list and asks the billing repository for SKU details of direct-purchase bundles. Each
 * result is matched back to its bundle by SKU and pushed into the visible row through
 * updateBundle. handleBundleUpdate applies status and remaining count from a JSON payload in the
 * same way. The dialog is held only through a weak reference that setObtaniaViewerDialogFragment
 * sets. Until it is set, or after it is collected, row refreshes, deselection and the dismiss on
 * second click do nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.shop.BundleRowAdapter;
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel;
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.ObtaniaBillingSkuListener;
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.BundlePurchaseButton;
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.DefaultBundlePurchaseButtonListener;
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.CellAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.Section;
import com.obtania.obtania.quiddcore.sources.utils.countdowntimer.CountDownTimerGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtaniaBundleSection extends Section<ArrayList<ObtaniaBundle>> implements DeselectItemsInterface, ObtaniaBundleShopInterface {

    /**
     * Colors are fixed at construction and handed unchanged to every bundle view holder this
     * section creates.
     */
    private final int backgroundColor;
    private final int textColor;
    /**
     * Same color as textColor at half opacity; the constructor derives it so callers pass only
     * three colors.
     */
    private final int dimTextColor;
    private final int highlightColor;
    /**
     * A weak reference is used so this section does not keep the dialog alive. Every use checks
     * both the reference and its referent for null.
     */
    private WeakReference<ObtaniaViewerDialogFragment> obtaniaViewerDialogFragmentWeakReference;

    public ObtaniaBundleSection(final int textColor, final int highlightColor, final int backgroundColor, String headerTitle) {
        this.items = new ArrayList<>();
        this.textColor = textColor;
        // Alpha 128 of 255 is about half opacity. For example, opaque white 0xFFFFFFFF becomes
        // 0x80FFFFFF.
        dimTextColor = ColorUtils.setAlphaComponent(textColor, 128);
        this.highlightColor = highlightColor;
        this.backgroundColor = backgroundColor;
        this.headerTitle = headerTitle;
    }

    /**
     * Must be called before updateBundle, deselectAll or the second-click dismiss can reach the
     * dialog; calling again replaces the previous target.
     */
    public void setObtaniaViewerDialogFragment(final ObtaniaViewerDialogFragment obtaniaViewerDialogFragment) {
        obtaniaViewerDialogFragmentWeakReference = new WeakReference<>(obtaniaViewerDialogFragment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType != 0) {
            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.recycler_item_obtania_bundle_large, parent, false);
            // This tag is how deselectAll tells bundle rows apart from other children of the
            // dialog's bottom list. The header row never gets it.
            view.setTag(R.id.TAG_IS_BUNDLE, 1);

            return new ObtaniaBundleViewHolder(
                    view,
                    this.textColor,
                    this.dimTextColor,
                    this.highlightColor,
                    this.backgroundColor,
                    this
            );
        }

        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_item_title, parent, false);

        return new ObtaniaBundleSection.HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position) != 0) {
            BundleRowAdapter.ObtaniaBundleBaseViewHolder viewHolder = (BundleRowAdapter.ObtaniaBundleBaseViewHolder) holder;
            // Position 0 is the header, so adapter positions are shifted by one; position 3 binds
            // items index 2. Passing null means no countdown timer group is supplied.
            ObtaniaBundle item = items.get(position - 1);
            viewHolder.bind(item, null);
        } else {
            ObtaniaBundleSection.HeaderViewHolder headerViewHolder = (ObtaniaBundleSection.HeaderViewHolder) holder;
            headerViewHolder.titleTextView.setTextColor(this.textColor);
            headerViewHolder.titleTextView.setText(headerTitle);
            headerViewHolder.underlineView.setBackgroundColor(this.textColor);
        }
    }

    @Override
    public int getItemCount() {
        //This +1 is for the title view holder
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            //Header
            return 0;
        } else {
            //Obtania
            return 1;
        }
    }

    @Override
    public int getSpanSizeAtPosition(int position) {
        if(position == 0) {
            // The header asks for the largest possible span so it fills its own row, while each
            // bundle takes a single column.
            return Integer.MAX_VALUE;
        }

        return 1;
    }

    @Override
    public void replaceItems(ArrayList<ObtaniaBundle> items) {
        this.items = items;

        ArrayList<String> productIdentifiers = new ArrayList<>();
        for(ObtaniaBundle bundle : this.items) {
            // Only direct-purchase bundles have a store product to price, so others are left out
            // of the query; an empty result skips the billing call.
            if(!bundle.isDirectPurchaseBundle()) continue;
            productIdentifiers.add(bundle.inAppProduct.productIdentifier);
        }

        if(!productIdentifiers.isEmpty()) {
            ObtaniaApplication.getApplicationViewModel(BillingViewModel.class).getBillingRepository().querySkuDetails(productIdentifiers, true, new ObtaniaBillingSkuListener() {
                @Override
                public void onSuccessfulResults(List<? extends SkuDetails> results) {
                    for(final SkuDetails skuDetails : results) {

                        final String sku = skuDetails.getSku();
                        // The loop reads the section's current list when the callback runs. If
                        // replaceItems was called again meanwhile, results are matched against the
                        // newer list.
                        for(ObtaniaBundle bundle : ObtaniaBundleSection.this.items) {

                            // Every bundle sharing the SKU gets the details and a row refresh, not
                            // just the first match.
                            if(bundle.inAppProduct != null && sku.equals(bundle.inAppProduct.productIdentifier)) {

                                bundle.inAppProduct.setSkuDetails(skuDetails);
                                updateBundle(bundle);
                            }
                        }
                    }
                }

                @Override
                public void onFailedResults(List<String> skusWithFailures) {
                }
            });
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        View underlineView;

        HeaderViewHolder(View view) {
            super(view);
            this.titleTextView = view.findViewById(R.id.titleTextView);
            this.underlineView = view.findViewById(R.id.underlineView);
        }
    }

    /**
     * An inner (non-static) class so its click listener can read this section's dialog reference.
     */
    private class ObtaniaBundleViewHolder extends BundleRowAdapter.ObtaniaBundleBaseViewHolder {

        ObtaniaBundleViewHolder(
                View itemView,
                int textColor,
                int dimTextColor,
                int highlightColor,
                int backgroundColor,
                ObtaniaBundleShopInterface obtaniaBundleShopInterface
        ) {
            super(
                    itemView,
                    textColor,
                    dimTextColor,
                    highlightColor,
                    backgroundColor,
                    obtaniaBundleShopInterface
            );
        }

        @Override
        public void bind(ObtaniaBundle bundle, CountDownTimerGroup countDownTimerGroup) {
            super.bind(bundle, countDownTimerGroup);
            // A fresh listener is installed on every bind, replacing the one from the previous
            // bundle shown in this recycled holder. The dialog is dismissed before the default
            // second-click handling runs.
            this.bundlePurchaseButton.setBundlePurchaseButtonListener(new DefaultBundlePurchaseButtonListener() {
                @Override
                public void onSecondClick(BundlePurchaseButton view) {
                    if(obtaniaViewerDialogFragmentWeakReference != null && obtaniaViewerDialogFragmentWeakReference.get() != null) {
                        obtaniaViewerDialogFragmentWeakReference.get().dismiss();
                    }

                    super.onSecondClick(view);
                }
            });
        }
    }

    @Override
    public void deselectAll() {
        if(obtaniaViewerDialogFragmentWeakReference == null) return;

        ObtaniaViewerDialogFragment obtaniaViewerDialogFragment = obtaniaViewerDialogFragmentWeakReference.get();
        if(obtaniaViewerDialogFragment == null) return;

        RecyclerView recyclerView = obtaniaViewerDialogFragment.getBottomSectionRecyclerView();
        if(recyclerView == null) return;

        final int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            final View recyclerViewChild = recyclerView.getChildAt(i);

            // Children without the tag, such as the header row, return null and are skipped.
            Integer isBundle = (Integer)recyclerViewChild.getTag(R.id.TAG_IS_BUNDLE);

            if (isBundle != null && isBundle == 1) {
                BundlePurchaseButton bundlePurchaseButton = recyclerViewChild.findViewById(R.id.bundlePurchaseButton);
                bundlePurchaseButton.deselect();
            }
        }
    }

    public void handleBundleUpdate(String identifierPath, String bundlePayloadString, Bundle extras) {
        //Only paths with exactly two segments, the second being the bundle identifier, are handled; anything else is ignored.

        String[] pathElements = identifierPath.split("/");
        if(pathElements.length != 2) return;
        // For a path like "x/42" the target is 42. A second segment that is not an integer makes
        // parseInt throw NumberFormatException.
        int targetIdentifier = Integer.parseInt(pathElements[1]);

        for (int i = 0; i<items.size(); i++) {
            ObtaniaBundle bundle = items.get(i);
            if (bundle.identifier != targetIdentifier) continue;

            try {
                JSONObject bundleJSONObject = new JSONObject(bundlePayloadString);
                // A missing "st" field gives -1 to getByOrdinal, and a missing "cr" field sets the
                // remaining count to 0.
                bundle.status = Enums.BundleStatus.getByOrdinal(bundleJSONObject.optInt("st", -1));
                bundle.countRemaining = bundleJSONObject.optInt("cr", 0);

            } catch (JSONException e) {
                // On unparsable JSON the bundle keeps its old values, but updateBundle below still
                // runs.
                e.printStackTrace();
            }

            updateBundle(bundle);
            // Only the first bundle with the identifier is updated.
            break;
        }
    }

    private void updateBundle(ObtaniaBundle bundle) {
        // Finds the attached view holder currently showing a bundle with the same identifier and
        // passes it the bundle. If the dialog, its adapter or its list is gone, or the row is not
        // on screen, nothing is redrawn.
        if(obtaniaViewerDialogFragmentWeakReference == null) return;

        ObtaniaViewerDialogFragment obtaniaViewerDialogFragment = obtaniaViewerDialogFragmentWeakReference.get();
        if(obtaniaViewerDialogFragment == null) return;

        CellAdapter cellAdapter = obtaniaViewerDialogFragment.getCellAdapter();
        if(cellAdapter == null) return;

        RecyclerView recyclerView = cellAdapter.getRecyclerView();
        if(recyclerView == null) return;

        final int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            final View recyclerViewChild = recyclerView.getChildAt(i);

            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerViewChild);
            if(viewHolder instanceof ObtaniaBundleViewHolder) {

                ObtaniaBundleViewHolder obtaniaBundleViewHolder = (ObtaniaBundleViewHolder)viewHolder;

                if (obtaniaBundleViewHolder.currentItem.identifier == bundle.identifier) {
                    obtaniaBundleViewHolder.updateBundle(bundle);
                    // Stops at the first matching holder, so at most one visible row is refreshed
                    // per call.
                    return;
                }
            }
        }
    }

    @Override
    public DeselectItemsInterface getDeselectItemsInterface() {
        return this;
    }
}
