/*
 * Feeds a RecyclerView with display items, choosing a card or sticker holder from each item's
 * product type and binding it with either full or front-only images. setDisplayItems replaces the
 * adapter's own list, and every later read uses that list: binding, item counts, fling sounds and
 * the page colors, which come from the first item. Each holder looks up its obtania view once and
 * keeps the width it was created with. A negative pageNumber makes each holder's internal id its
 * adapter position; otherwise every holder gets the page number.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.quiddcore.sources.ui.Card;
import com.obtania.obtania.quiddcore.sources.ui.Sticker;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.BaseDisplayItem;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils;

import java.util.ArrayList;
import java.util.List;

public class ObtaniaDisplayItemAdapter extends RecyclerView.Adapter<ObtaniaDisplayItemAdapter.ObtaniaViewHolder> {

    /**
     * A value below zero, such as the -1 from the no-argument constructor, means onBindViewHolder
     * uses each item's position as its internal id.
     */
    private int pageNumber;
    /**
     * When true, onBind takes the show path for every item, whatever its owned print count.
     */
    private boolean forceShowObtania;

    public ObtaniaDisplayItemAdapter() {
        this(false, -1);
    }

    public ObtaniaDisplayItemAdapter(boolean forceShowObtania, int pageNumber) {
        super();
        this.forceShowObtania = forceShowObtania;
        this.pageNumber = pageNumber;
    }

    /**
     * setDisplayItems copies elements into this list rather than keeping the caller's list, so
     * later changes to the caller's list do not reach the adapter.
     */
    private ArrayList<BaseDisplayItem> displayItems = new ArrayList<>();

    /**
     * Returns null for an empty list or a position outside 0..size-1; with 3 items, position 3 or
     * -1 gives null.
     */
    private BaseDisplayItem getItem(int position) {
        if (displayItems == null || displayItems.size() == 0) {
            return null;
        }

        if (position >= 0 && position < displayItems.size()) {
            return displayItems.get(position);
        } else {
            return null;
        }
    }

    /**
     * The first item sets the color for the whole page, and an empty list falls back to a resource
     * color; the highlight and text colors below work the same way.
     */
    public int getBackgroundColor() {
        if (displayItems == null || displayItems.size() == 0) {
            return ResourceManager.getResourceColor(R.color.lightBackgroundColor);
        }

        return displayItems.get(0).getBackgroundColor();
    }

    public int getHighlightColor() {
        if (displayItems == null || displayItems.size() == 0) {
            return ResourceManager.getResourceColor(R.color.barColorProfile);
        }

        return displayItems.get(0).getHighlightColor();
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal becomes the view type that onCreateViewHolder compares against Card's
        // ordinal.
        return displayItems.get(position).getProductType().ordinal();
    }

    public int getTextColor() {
        if (displayItems == null || displayItems.size() == 0) {
            return ResourceManager.getResourceColor(R.color.darkTextColor);
        }

        return displayItems.get(0).getTextColor();
    }

    /**
     * Only the Card and Sticker types make a sound; other types and invalid positions do nothing.
     */
    public void playFlingSoundForItemAtPosition(int position) {
        BaseDisplayItem item = getItem(position);
        if (item == null) {
            return;
        }

        Enums.ObtaniaProductType productType = item.getProductType();
        if (productType == Enums.ObtaniaProductType.Card) {
            SoundUtils.INSTANCE.play("fling_card.mp3");
        } else if (productType == Enums.ObtaniaProductType.Sticker) {
            SoundUtils.INSTANCE.play("fling_sticker.mp3");
        }
    }

    /**
     * Passing null just empties the adapter; notifyDataSetChanged then rebinds every visible
     * holder.
     */
    public void setDisplayItems(List<BaseDisplayItem> displayItems) {
        this.displayItems.clear();

        if (displayItems != null) {
            this.displayItems.addAll(displayItems);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ObtaniaDisplayItemAdapter.ObtaniaViewHolder holder, int position) {
        // With pageNumber -1, the item at position 2 gets internal id 2; with pageNumber 4, every
        // position gets 4.
        int internalPageNumber = pageNumber;
        if (internalPageNumber < 0) {
            internalPageNumber = position;
        }

        holder.onBind(displayItems.get(position), forceShowObtania, internalPageNumber);
    }

    @NonNull
    @Override
    public ObtaniaDisplayItemAdapter.ObtaniaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every obtania is drawn 220 pixels narrower than the screen, computed once for each new
        // holder.
        int obtaniaWidth = ObtaniaViewUtils.getScreenWidth() - 220;
        // Any view type other than Card's ordinal gets the sticker layout.
        if (Enums.ObtaniaProductType.Card.ordinal() == viewType) {
            View obtaniaCardView = inflater.inflate(R.layout.fragment_obtania_card, parent, false);
            return new CardViewHolder(obtaniaCardView, obtaniaWidth);
        } else {
            View obtaniaStickerView = inflater.inflate(R.layout.fragment_obtania_sticker, parent, false);
            return new StickerViewHolder(obtaniaStickerView, obtaniaWidth);
        }
    }

    private static class CardViewHolder extends ObtaniaViewHolder<Card> {

        CardViewHolder(@NonNull View itemView, int obtaniaWidth) {
            super(itemView, obtaniaWidth);
            // Only cards get setImageWidth in the constructor; stickers receive the width only
            // through setFrontImage.
            getObtania().setImageWidth(obtaniaWidth);
        }

        @Override
        public void onHideObtania(Card obtania, BaseDisplayItem item) {
            obtania.setFrontImage(item.getImageNameFront(), getWidth());
        }

        @Override
        public void onShowObtania(Card obtania, BaseDisplayItem item) {
            // A shown card loads both faces at the width fixed when the holder was created.
            obtania.setFrontImage(item.getImageNameFront(), getWidth());
            obtania.setBackImage(item.getImageNameBack(), getWidth());
        }
    }

    private static class StickerViewHolder extends ObtaniaViewHolder<Sticker> {

        StickerViewHolder(@NonNull View itemView, int obtaniaWidth) {
            super(itemView, obtaniaWidth);
        }

        @Override
        public void onHideObtania(Sticker obtania, BaseDisplayItem item) {
            obtania.setFrontImage(item.getImageNameFront(), getWidth());
        }

        @Override
        public void onShowObtania(Sticker obtania, BaseDisplayItem item) {
            obtania.setFrontImage(item.getImageNameFront(), getWidth());
        }
    }

    /**
     * Card is used as T here, so it must be a subtype of Sticker; both layouts need a view with id
     * obtania of that type.
     */
    abstract static class ObtaniaViewHolder<T extends Sticker> extends RecyclerView.ViewHolder {
        private T obtania;
        private int width;

        /**
         * The obtania view and width are fixed at creation, so a recycled holder keeps them across
         * rebinds.
         */
        ObtaniaViewHolder(@NonNull View itemView, int obtaniaWidth) {
            super(itemView);
            this.obtania = itemView.findViewById(R.id.obtania);
            this.width = obtaniaWidth;
        }

        public T getObtania() {
            return obtania;
        }

        public int getWidth() {
            return width;
        }

        public void onBind(BaseDisplayItem item, boolean forceShowObtania, int pageNumber) {
            // The preview number comes from the item's position in its set, not from its adapter
            // position.
            int displayNumber = item.getPositionInSet();
            obtania.setPreviewNumber(displayNumber);
            obtania.setInternalId(pageNumber);

            // An item with zero or fewer prints owned is shown in preview mode with only its front
            // image, unless forceShowObtania is set.
            if (!forceShowObtania && item.getCountPrintsOwned() <= 0) {
                onHideObtania(obtania, item);
                obtania.setPreviewMode(true);
            } else {
                onShowObtania(obtania, item);
                obtania.setPreviewMode(false);
            }
        }

        /**
         * Subclasses decide which images load in each mode; onBind sets preview mode only after
         * the images are loaded.
         */
        public abstract void onHideObtania(T obtania, BaseDisplayItem item);
        public abstract void onShowObtania(T obtania, BaseDisplayItem item);
    }
}
