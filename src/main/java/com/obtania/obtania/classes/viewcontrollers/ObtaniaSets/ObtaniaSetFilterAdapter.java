/*
 * Shows a set of filter chips, each an icon plus a title, and restyles a chip when it is tapped.
 * The owning cell adapter is held only weakly, so binding, tapping and counting each fetch it
 * first; once it is gone, the list reports zero items and taps do nothing. Icon tints are fixed at
 * construction, while chip backgrounds and title colours are read from the cell adapter on every
 * bind.
 */
package com.obtania.obtania.Classes.ViewControllers.ObtaniaSets;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSetFilter;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;

/**
 * Horizontal list of filter chips for a ObtaniaSetCellAdapter. It reads the filters and colours from
 * that adapter and sends taps back to it.
 */
class ObtaniaSetFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Weak, so this adapter does not keep the cell adapter alive.
     */
    final WeakReference<ObtaniaSetCellAdapter> obtaniaSetCellAdapterWeakReference;
    final PorterDuffColorFilter unselectedColorFilter;
    final PorterDuffColorFilter selectedColorFilter;

    ObtaniaSetFilterAdapter(ObtaniaSetCellAdapter obtaniaSetCellAdapter) {
        this.obtaniaSetCellAdapterWeakReference = new WeakReference<>(obtaniaSetCellAdapter);
        // The tints follow opposite colours: unselected icons take the highlight colour and
        // selected icons take the background colour. Both are captured from the cell adapter's
        // values at this moment.
        this.unselectedColorFilter = new PorterDuffColorFilter(obtaniaSetCellAdapter.highlightColor, PorterDuff.Mode.SRC_ATOP);
        this.selectedColorFilter = new PorterDuffColorFilter(obtaniaSetCellAdapter.backgroundColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View layoutView = inflater.inflate(2131427513, viewGroup, false);
        return new FilterViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ObtaniaSetCellAdapter obtaniaSetCellAdapter = obtaniaSetCellAdapterWeakReference.get();
        if (obtaniaSetCellAdapter == null) {
            return;
        }

        // The position indexes straight into the cell adapter's filter list, which also sizes
        // getItemCount.
        final ObtaniaSetFilter item = obtaniaSetCellAdapter.obtaniaSetFilters.get(position);
        final FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;

        // Type 1 filters use a bundled drawable; others load their icon remotely
        if (item.filterType == 1) {
            filterViewHolder.iconImageView.setImageResource(item.imageResId);
        } else {
            ObtaniaGlide.loadIfnToImageView(viewHolder.itemView.getContext(), item.imageName, filterViewHolder.iconImageView, UrlHelper.ImageCategory.ProductLine, filterViewHolder.iconImageView.getWidth());
        }

        // A selected chip gets the background-colour tint on a solid highlight background; an
        // unselected chip gets the highlight tint on the highlightColorAlpha background.
        filterViewHolder.iconImageView.setColorFilter(item.isSelected ? selectedColorFilter : unselectedColorFilter);
        ObtaniaViewUtils.modifyBackground(filterViewHolder.iconImageView, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(item.isSelected ? obtaniaSetCellAdapter.highlightColor : obtaniaSetCellAdapter.highlightColorAlpha));
        filterViewHolder.titleTextView.setTextColor(obtaniaSetCellAdapter.highlightColor);
        filterViewHolder.titleTextView.setText(item.title);

        filterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell adapter is fetched again because it may be gone by the time of the tap.
                ObtaniaSetCellAdapter obtaniaSetCellAdapter = obtaniaSetCellAdapterWeakReference.get();
                if (obtaniaSetCellAdapter == null) {
                    return;
                }

                obtaniaSetCellAdapter.selectFilter(item.filterId, item.filterType);
                // These two lines restyle only this chip, from item.isSelected as it stands after
                // selectFilter; other chips change only when they are rebound.
                filterViewHolder.iconImageView.setColorFilter(item.isSelected ? selectedColorFilter : unselectedColorFilter);
                ObtaniaViewUtils.modifyBackground(filterViewHolder.iconImageView, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(item.isSelected ? obtaniaSetCellAdapter.highlightColor : obtaniaSetCellAdapter.highlightColorAlpha));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero once the cell adapter has been collected, so the list empties.
        ObtaniaSetCellAdapter obtaniaSetCellAdapter = obtaniaSetCellAdapterWeakReference.get();
        return obtaniaSetCellAdapter == null ? 0 : obtaniaSetCellAdapter.obtaniaSetFilters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every chip uses the same view type.
        return 0;
    }

    /**
     * Holds the chip's icon and title views, looked up once from the inflated layout.
     */
    private static class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView titleTextView;

        FilterViewHolder(View itemView) {
            super(itemView);
            iconImageView = (ImageView) itemView.findViewById(R.id.icon_image_view);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);

        }
    }
}
