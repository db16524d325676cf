/*
 * Binds an obtania set row: a thumbnail with completion percentage and highlight border, the
 * title, an owned-count line and an expand caret. onBind moves Realm change listeners from the old
 * set to the new one. A managed set then redraws through populateViews only when its owned count
 * changes, and populateViews does all the view work. Expansion state lives in the weakly held
 * StreamedCollectionDiffUtil, which a row tap toggles. Thumbnail taps go to a per-row copy of its
 * ObtaniaSetThumbnailOnClickListener.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.ObtaniaSetThumbnailOnClickListener;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionDiffUtil;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.models.ext.ObtaniaSetDataExtKt;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.quiddcore.sources.ui.ThumbnailImageView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;

import io.realm.RealmChangeListener;

import java.lang.ref.WeakReference;

public class StreamedObtaniaSetViewHolder extends RecyclerView.ViewHolder {

    private final WeakReference<StreamedCollectionDiffUtil> streamedCollectionDiffUtilWeakReference;

    public ThumbnailImageView thumbnailImageView;
    public TextView titleTextView;
    private TextView countTextView;
    private ImageView expandButtonImageView;

    private ObtaniaSet item;
    /**
     * The owned count seen by the last populateViews. The change listener compares against it, so
     * changes to other fields do not trigger a redraw.
     */
    private int oldCountQuiddsOwned;
    private boolean isExpanded = false;

    public StreamedObtaniaSetViewHolder(View view, StreamedCollectionDiffUtil streamedCollectionDiffUtil) {
        super(view);

        this.thumbnailImageView = view.findViewById(R.id.thumbnail_imageview);
        this.titleTextView = view.findViewById(R.id.title_textview);
        this.countTextView = view.findViewById(R.id.count_textview);
        this.expandButtonImageView = view.findViewById(R.id.expand_imageview);

        this.streamedCollectionDiffUtilWeakReference = new WeakReference<>(streamedCollectionDiffUtil);
    }

    /**
     * Requires item to be non-null; onBind returns before calling this when the set is null.
     */
    private void populateViews() {
        Context context = itemView.getContext();

        oldCountQuiddsOwned = item.getCountQuiddsOwned();
        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(thumbnailImageView, UrlHelper.ImageCategory.Set, item.getImageNameThumbnail(), ImageSizesUtils.GetDefaultObtaniaSetThumbnailWidth());
        titleTextView.setText(item.getTitle());

        StreamedCollectionDiffUtil streamedCollectionDiffUtil = streamedCollectionDiffUtilWeakReference.get();
        // A row counts as expanded only when a live diff util names this set's identifier as the
        // expanded one.
        setExpanded(streamedCollectionDiffUtil != null && streamedCollectionDiffUtil.getExpandedObtaniaSetId() == item.getIdentifier());

        // Float division: 3 owned of 12 gives 0.25. A set with zero quidds gives NaN or infinity,
        // which is passed to the view as is.
        float percentComplete = item.getCountQuiddsOwned() / (float)item.getCountQuidds();
        thumbnailImageView.setPercentComplete(percentComplete);
        thumbnailImageView.setBorderColor(item.getHighlightColor());

        // Locked sets hide the count and caret without giving up their layout space, and their
        // rows cannot be tapped.
        if(streamedCollectionDiffUtil != null && streamedCollectionDiffUtil.isObtaniaSetLocked()) {
            countTextView.setVisibility(View.INVISIBLE);
            expandButtonImageView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
        } else {
            countTextView.setVisibility(View.VISIBLE);
            if(context != null) {
                // The product type title is chosen for the total count, then formatted with the
                // owned and total counts into the count string.
                String countPart = ObtaniaProductTypeExtKt.getTitle(ObtaniaSetDataExtKt.getProductType(item), item.getCountQuidds());
                String detailPart = context.getString(R.string.count_quidds_owned, item.getCountQuiddsOwned(), item.getCountQuidds(), countPart);
                countTextView.setText(detailPart);
            }
            expandButtonImageView.setVisibility(View.VISIBLE);
            expandButtonImageView.setImageResource(isExpanded ? R.drawable.ic_caret_up : R.drawable.ic_caret_down);

            // The handler re-reads the weak reference at tap time and acts on whichever set is
            // bound when the tap happens.
            itemView.setOnClickListener(view -> {
                StreamedCollectionDiffUtil sCollectionDiffUtil = streamedCollectionDiffUtilWeakReference.get();
                if(sCollectionDiffUtil == null) {
                    return;
                }

                // Tapping the expanded set collapses it, and tapping any other set expands this
                // one; the caret flips locally first.
                if(sCollectionDiffUtil.getExpandedObtaniaSetId() == item.getIdentifier()) {
                    setExpanded(false);
                    sCollectionDiffUtil.collapseObtaniaSet();
                } else {
                    setExpanded(true);
                    sCollectionDiffUtil.expandObtaniaSet(item.getIdentifier());
                }
            });
        }

        // A missing prototype listener clears the thumbnail tap. With no diff util, the thumbnail
        // keeps its previous listener.
        if(streamedCollectionDiffUtil != null) {
            ObtaniaSetThumbnailOnClickListener listener = streamedCollectionDiffUtil.getObtaniaSetThumbnailOnClickListener();
            ObtaniaSetThumbnailOnClickListener onClickListener = listener != null ? listener.copyAndSetChannel(item) : null;
            thumbnailImageView.setOnClickListener(onClickListener);
        }
    }

    public void onBind(final ObtaniaSet obtaniaSet) {
        // Listeners come off the previously bound set before rebinding, so a recycled holder stops
        // redrawing for a set it no longer shows.
        if(this.item != null && this.item.isManaged()) {
            this.item.removeAllChangeListeners();
        }
        this.item = obtaniaSet;

        // A null set leaves the views showing the previous item, now without any change listener.
        if(item == null) {
            return;
        }

        // Only Realm-managed objects accept change listeners, so unmanaged sets are drawn once and
        // never refreshed by Realm.
        if(item.isManaged()) {
            this.item.addChangeListener(new RealmChangeListener<ObtaniaSet>() {
                @Override
                public void onChange(ObtaniaSet obtaniaSet) {

                    // Ignores changes that leave the owned count the same as at the last draw;
                    // populateViews then records the new count.
                    if(obtaniaSet.getCountQuiddsOwned() != StreamedObtaniaSetViewHolder.this.oldCountQuiddsOwned) {
                        populateViews();
                    }
                }
            });
        }

        populateViews();
    }

    /**
     * Only the caret image changes here; this holder has no separator view to toggle.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
        if(expandButtonImageView != null) {
            expandButtonImageView.setImageResource(isExpanded ? R.drawable.ic_caret_up : R.drawable.ic_caret_down);
        }
    }
}
