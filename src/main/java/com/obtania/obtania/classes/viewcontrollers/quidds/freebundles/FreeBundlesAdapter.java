/*
 * Shows free bundles as clickable rows in a RecyclerView, styled with colors passed in by the
 * owning fragment. The adapter holds the bundle list and colors and derives a half-transparent
 * text color. It inflates one row layout per holder. Each holder hands drawing and purchase wiring
 * to the shared bundle base holder and opens the bundle details screen when its row is tapped.
 */
package com.obtania.obtania.Classes.ViewControllers.Quidds.FreeBundles;

import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle;
import com.obtania.obtania.Classes.ViewControllers.Shop.BundleDetailsActivity;
import com.obtania.obtania.Classes.ViewControllers.Shop.BundleRowAdapter;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton.ObtaniaBundleShopInterface;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A flat list of free bundles, with no header row, unlike ObtaniaPrintSection.
 */
class FreeBundlesAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
    private ArrayList<ObtaniaBundle> items;
    private final int textColor;
    private final int dimTextColor;
    private final int highlightColor;
    private final int backgroundColor;

    /**
     * The fragment is held weakly so the adapter does not keep it alive. It is also cast to
     * ObtaniaBundleShopInterface for the purchase button, so the fragment must implement that
     * interface.
     */
    private final WeakReference<FreeBundlesFragment> freeBundlesFragmentWeakReference;

    /**
     * The list is stored as given rather than copied, so bundles the caller adds to it later show
     * up in the row count.
     */
    FreeBundlesAdapter(ArrayList<ObtaniaBundle> items, int textColor, int highlightColor, int backgroundColor, com.obtania.obtania.Classes.ViewControllers.Quidds.FreeBundles.FreeBundlesFragment fragment) {
        this.items = items;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        this.textColor = textColor;
        // Alpha 128 of 255 makes the secondary text roughly half opaque over the same base color.
        this.dimTextColor = ColorUtils.setAlphaComponent(textColor, 128);
        this.freeBundlesFragmentWeakReference = new WeakReference<>(fragment);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attach lets RecyclerView add the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.obtania_bundle_row, parent, false);
        return new FreeBundlesViewHolder(view, textColor, dimTextColor, highlightColor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ObtaniaBundle associatedBundle = items.get(position);
        FreeBundlesViewHolder viewHolder = ((FreeBundlesViewHolder) holder);
        // Every holder comes from onCreateViewHolder, so the cast holds; null is passed as bind's
        // second argument.
        viewHolder.bind(associatedBundle, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class FreeBundlesViewHolder extends BundleRowAdapter.ObtaniaBundleBaseViewHolder {

        FreeBundlesViewHolder(View itemView, int textColor, int descriptionAndSecondaryTextColor, int buttonDefaultColor) {
            // If the fragment has been collected, get() returns null and the holder gets a null
            // shop interface.
            super(itemView, textColor, descriptionAndSecondaryTextColor, buttonDefaultColor, backgroundColor, (ObtaniaBundleShopInterface) freeBundlesFragmentWeakReference.get());
            // currentItem is read when the row is tapped, not when the holder is built, so a
            // recycled holder opens whichever bundle it shows at that moment.
            itemView.setOnClickListener((v) -> BundleDetailsActivity.StartMe(itemView.getContext(), currentItem.identifier, textColor, buttonDefaultColor, backgroundColor));
        }
    }
}
