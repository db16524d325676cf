/*
 * Shows one channel as a thumbnail cell with an underline that marks selection, and hands taps
 * back to the ChannelsAdapter that created it. The adapter calls onBind with the channel and its
 * selected state. It may later call setIsSelected on its own to restyle the cell, and on a tap it
 * receives this holder and can read getChannelId. The adapter is reached only through a weak
 * reference, so a tap after it is gone does nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ChannelsAdapter;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;

import java.lang.ref.WeakReference;

public class ChannelViewHolder extends RecyclerView.ViewHolder {

    private final WeakReference<ChannelsAdapter> channelsAdapterWeakReference;

    /**
     * Field initializers run just after the super constructor returns, so itemView already holds
     * the inflated layout.
     */
    protected ObtaniaImageView thumbnailImageView = itemView.findViewById(R.id.thumbnail_imageview);
    private View selectedIndicatorView = itemView.findViewById(R.id.underline_view);
    private Channel currentItem;

    public ChannelViewHolder(ViewGroup parent, ChannelsAdapter channelsAdapter) {
        this(parent, R.layout.item_cell_sort_and_filter_channel, channelsAdapter);
    }

    /**
     * Any layout passed here must contain thumbnail_imageview and underline_view, because the
     * field initializers look them up before this body colors the underline.
     */
    public ChannelViewHolder(ViewGroup parent, @LayoutRes int layoutResId, ChannelsAdapter channelsAdapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        selectedIndicatorView.setBackgroundColor(channelsAdapter.getHighlightColor());
        channelsAdapterWeakReference = new WeakReference<>(channelsAdapter);
    }

    /**
     * Only valid after onBind has set currentItem.
     */
    public int getChannelId() {
        return currentItem.identifier;
    }

    public void onBind(Channel channel, boolean isSelected) {
        currentItem = channel;
        setIsSelected(isSelected);

        thumbnailImageView.setBackgroundColor(currentItem.getBackgroundColor());
        int imageWidth = ImageSizesUtils.GetDefaultChannelThumbnailWidth();
        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(thumbnailImageView, UrlHelper.ImageCategory.Channel, currentItem.getImageName1x1(), imageWidth);

        // The listener is replaced on every bind, and passing the holder itself lets the adapter
        // read the bound channel id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelsAdapter channelsAdapter = channelsAdapterWeakReference.get();
                if (channelsAdapter == null) {
                    return;
                }

                channelsAdapter.onChannelTapped(ChannelViewHolder.this);
            }
        });
    }

    /**
     * INVISIBLE keeps the underline's space, so the cell keeps its size either way; unselected
     * thumbnails are dimmed to 70% opacity.
     */
    public void setIsSelected(boolean isSelected) {
        selectedIndicatorView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        thumbnailImageView.setAlpha(isSelected ? 1.0f : 0.7f);
    }

}
