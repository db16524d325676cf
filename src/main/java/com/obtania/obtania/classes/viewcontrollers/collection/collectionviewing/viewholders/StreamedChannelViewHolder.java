/*
 * Binds a channel row in the streamed collection list: thumbnail, title, favorite marker,
 * collection value and its change, completed-set count and an expand caret. Expansion state lives
 * in a weakly held StreamedCollectionDiffUtil. onBind reads the expanded channel id from it, and a
 * row tap toggles expansion through expandChannel or collapseChannel while updating the caret and
 * separator locally. Thumbnail taps go to a per-row copy of the diff util's
 * ChannelThumbnailOnClickListener. When channels are locked, the count and caret are hidden and
 * the row tap is removed.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.ChannelThumbnailOnClickListener;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionDiffUtil;
import com.obtania.obtania.core.extensions.NumberExtensionsKt;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.ui.extensions.ChannelExtKt;
import com.obtania.obtania.ui.extensions.ViewExtensionsKt;

import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public class StreamedChannelViewHolder extends RecyclerView.ViewHolder {

    /**
     * Weak so a recycled holder does not keep the diff util alive; every use re-reads it and
     * handles null.
     */
    private final WeakReference<StreamedCollectionDiffUtil> streamedCollectionDiffUtilWeakReference;

    public ImageView thumbnailImageView;
    public TextView titleTextView;
    private ImageView isFavoriteImageView;
    public TextView descriptionTextView;
    private TextView descriptionRightTextView;
    private TextView countTextView;
    private ImageView expandButtonImageView;
    private View bottomSeparatorView;

    private Channel item;
    /**
     * Built once per holder and reused on every bind as the leading icon of the value text.
     */
    private Drawable iconDrawable = NumberExtensionsKt.asDrawable(R.drawable.shiny_gold_coin);

    private boolean isExpanded = false;

    public StreamedChannelViewHolder(View view, StreamedCollectionDiffUtil streamedCollectionDiffUtil) {
        super(view);

        this.thumbnailImageView = view.findViewById(R.id.thumbnail_imageview);
        this.titleTextView = view.findViewById(R.id.title_textview);
        this.isFavoriteImageView = view.findViewById(R.id.icon_imageview);
        this.descriptionTextView = view.findViewById(R.id.description_textview);
        this.descriptionRightTextView = view.findViewById(R.id.description_right_textview);
        this.countTextView = view.findViewById(R.id.count_textview);
        this.expandButtonImageView = view.findViewById(R.id.expand_imageview);
        this.bottomSeparatorView = view.findViewById(R.id.line_view);

        this.streamedCollectionDiffUtilWeakReference = new WeakReference<>(streamedCollectionDiffUtil);
    }

    /**
     * The null checks let this run even when the layout lacks the caret or separator view.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
        if(expandButtonImageView != null) {
            expandButtonImageView.setImageResource(isExpanded ? R.drawable.ic_caret_up : R.drawable.ic_caret_down);
        }
        if(bottomSeparatorView != null) {
            bottomSeparatorView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        }
    }

    public void onBind(final Channel channelItem) {
        this.item = channelItem;

        // A null channel, or one whose isValid is false, only clears the row tap. The texts,
        // images and thumbnail listener keep what the previous bind set.
        if(item == null || !item.isValid()) {
            itemView.setOnClickListener(null);
            return;
        }

        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(thumbnailImageView, UrlHelper.ImageCategory.Channel, item.imageNameThumbnail, ImageSizesUtils.GetDefaultChannelThumbnailWidth(), 0, 0, null, null, null, null, true);
        titleTextView.setText(item.title);
        isFavoriteImageView.setVisibility(item.isUserFollowing ? View.VISIBLE : View.GONE);
        descriptionTextView.setText(NumberExtensionsKt.asCommaString(item.getCollectionValue()));
        descriptionTextView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        // setCompoundDrawablePadding takes pixels, so this gap is 8 px regardless of screen
        // density.
        descriptionTextView.setCompoundDrawablePadding(8);

        StreamedCollectionDiffUtil streamedCollectionDiffUtil = streamedCollectionDiffUtilWeakReference.get();
        // A row counts as expanded only when a live diff util names this channel's identifier as
        // the expanded one.
        setExpanded(streamedCollectionDiffUtil != null && streamedCollectionDiffUtil.getExpandedChannelId() == item.identifier);

        // With no diff util the value columns are shown, as for the local user's own collection.
        // Another user's collection hides both.
        if(streamedCollectionDiffUtil == null || streamedCollectionDiffUtil.isLocalUsersCollection()) {
            ViewExtensionsKt.visible(descriptionTextView);
            ViewExtensionsKt.visible(descriptionRightTextView);

            // first is the color int and second the delta text. The delta view is hidden when that
            // text is exactly "(--)".
            Pair<Integer, String> colorAndTextPair = ChannelExtKt.getCollectionValueDeltaPair(item);
            descriptionRightTextView.setTextColor(colorAndTextPair.first);
            descriptionRightTextView.setText(colorAndTextPair.second);
            ViewExtensionsKt.visibleIf(descriptionRightTextView, () -> {
                String text = colorAndTextPair.second;
                return !text.equals("(--)");
            }, false);
        } else {
            ViewExtensionsKt.gone(descriptionTextView);
            ViewExtensionsKt.gone(descriptionRightTextView);
        }

        bottomSeparatorView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // INVISIBLE, rather than GONE, keeps the space the count and caret take in the layout
        // while locked rows cannot expand.
        if(streamedCollectionDiffUtil != null && streamedCollectionDiffUtil.isChannelLocked()) {
            countTextView.setVisibility(View.INVISIBLE);
            expandButtonImageView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
        } else {
            // The count text comes from a string resource with countSetsCompleted as its argument.
            String countString = NumberExtensionsKt.asString(R.string.Sets_CompletedColon_n, Integer.valueOf(item.countSetsCompleted));
            countTextView.setVisibility(View.VISIBLE);
            countTextView.setText(countString);
            expandButtonImageView.setVisibility(View.VISIBLE);
            expandButtonImageView.setImageResource(isExpanded ? R.drawable.ic_caret_up : R.drawable.ic_caret_down);

            // The handler re-reads the weak reference at tap time and reads the item field, so it
            // acts on the channel bound when the tap happens.
            itemView.setOnClickListener(view -> {
                StreamedCollectionDiffUtil sCollectionDiffUtil = streamedCollectionDiffUtilWeakReference.get();
                if(sCollectionDiffUtil == null) {
                    return;
                }

                // Tapping the expanded channel collapses it, and tapping any other channel expands
                // this one. In both cases the caret flips locally before the diff util updates the
                // list.
                if(sCollectionDiffUtil.getExpandedChannelId() == item.identifier) {
                    setExpanded(false);
                    sCollectionDiffUtil.collapseChannel();
                } else {
                    setExpanded(true);
                    sCollectionDiffUtil.expandChannel(item.identifier);
                }
            });
        }

        // A missing prototype listener clears the thumbnail tap. With no diff util at all, the
        // thumbnail keeps the listener from the previous bind.
        if(streamedCollectionDiffUtil != null) {
            ChannelThumbnailOnClickListener listener = streamedCollectionDiffUtil.getChannelThumbnailOnClickListener();
            ChannelThumbnailOnClickListener onClickListener = listener != null ? listener.copyAndSetChannel(item) : null;
            thumbnailImageView.setOnClickListener(onClickListener);
        }
    }
}
