/*
 * Shows one participant's side of a trade as a single-column list of print rows, with an add-items
 * cell when that side is empty and the cell is enabled. The constructor connects a
 * TradeObtaniaSortedList to this adapter but does not fill it. refresh fetches the local user's
 * print counts for each obtania, rebuilds the list from the trade and redraws every row. Binding
 * reads that shared count map and its loaded flag to choose each row's count label and status tag.
 * A single tap on a row opens TradeSheetDialogFragment, which gets a reference back to this
 * adapter; a double tap opens the obtania viewer.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Trading;


import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.Trades.Trading.AddItems.AddItemsToTradeActivity;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.OnItemTapListener;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.ui.extensions.ObtaniaPrintExtKt;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class TradeObtaniaCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Trade the rows come from; refresh hands it to the list's updateAll each time it succeeds.
     */
    private Trade                                                           trade;
    private TradeObtaniaSortedList                                            items;

    /**
     * Owner of the side being shown. It selects which prints of the trade are listed and is passed
     * to the add-items screen, the sheet and the viewer.
     */
    private final int                                                       userId;
    /**
     * Read once from AppPrefs. refresh always asks for this user's counts, whichever side is
     * shown.
     */
    private final int                                                       localUserId;
    /**
     * True when the shown side belongs to the local user; onBindViewHolder uses it to choose
     * between the need tag and the single or lowest-number tags.
     */
    private final boolean                                                   isLocalUser;
    private final int                                                       tradeId;
    private WeakReference<EditTradeFragment>                                editTradeFragmentWeakReference;
    /**
     * Read only by getItemCount, to decide whether an empty list reports the add-items cell.
     */
    private boolean                                                         showAddItemsCell                = false;
    /**
     * Stays false until the first successful refresh. Until then rows show a placeholder count and
     * no status tag.
     */
    private boolean                                                         obtaniaPrintCountsHaveLoaded      = false;
    /**
     * Keyed by obtania identifier; a missing key counts as zero.
     */
    private HashMap<Integer, Integer>                                       localUserObtaniaPrintCounts       = new HashMap<>();

    /**
     * The list receives the trade and owner but stays empty here; rows appear only after refresh
     * succeeds, because updateAll is called only from that callback.
     */
    TradeObtaniaCellAdapter(int userId, Trade trade, boolean showAddItemsCell, EditTradeFragment editTradeFragment)
    {
        this.userId = userId;
        this.localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        this.tradeId = trade.getTradeId();
        this.showAddItemsCell = showAddItemsCell;
        this.trade = trade;
        this.items = new TradeObtaniaSortedList(this);
        items.setTrade(trade, userId);
        items.setShowHeader(showAddItemsCell);
        this.isLocalUser = userId == AppPrefs.getInstance().retrieveLocalUserId();
        editTradeFragmentWeakReference = new WeakReference<>(editTradeFragment);
    }

    void refresh()
    {
        // Counts are requested for the local user. On the other user's side they therefore tell
        // how many of each obtania the local user already has. Only the success path is handled
        // here, so if the request fails the flag stays false and rows keep their placeholder.
        NetworkHelper.GetUserObtaniaPrintCounts(localUserId, new BaseApiCallback<ObtaniaResponse<HashMap<Integer, Integer>>>()
        {
            @Override
            public void onSuccessResult(ObtaniaResponse<HashMap<Integer, Integer>> response)
            {
                // The whole map is replaced, not merged, so any obtania missing from the response
                // reads as zero.
                localUserObtaniaPrintCounts = response.results;
                obtaniaPrintCountsHaveLoaded = true;
                // The list is rebuilt before notifyDataSetChanged, so the redraw sees both the new
                // counts and the trade's current prints.
                items.updateAll(trade);
                TradeObtaniaCellAdapter.this.notifyDataSetChanged();
            }
        });
    }

    void showAddItemsCell(boolean showAddItemsCell)
    {
        // Only the sorted list's header setting changes here; the showAddItemsCell field read by
        // getItemCount keeps the value given to the constructor.
        this.items.setShowHeader(showAddItemsCell);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        // from here, make every item span the entire width
        final GridLayoutManager gridLayoutManager;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With no layout manager set yet, span sizes are left unchanged.
        if (layoutManager == null)
            return;

        // Any layout manager that is present is cast to GridLayoutManager.
        gridLayoutManager = (GridLayoutManager) layoutManager;

        // Every position takes the full span count. A grid with 3 spans, for example, still lays
        // out one row per line.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                return gridLayoutManager.getSpanCount();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view;
        // getItemViewType returns 0 for positions that are not list elements. Type 1, and any
        // other value, builds a print row.
        switch (i)
        {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_items_to_trade, viewGroup, false);
                // The add-items cell is fully set up when it is created, so onBindViewHolder
                // leaves it alone. Tapping it opens the add-items screen for this side and trade.
                AddItemViewHolder addItemViewHolder = new AddItemViewHolder(view, userId);
                addItemViewHolder.itemView.setOnClickListener((v) -> AddItemsToTradeActivity.StartMe(v.getContext(), userId, tradeId));
                return addItemViewHolder;
            case 1:
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_trade_obtania_print, viewGroup, false);
                return new NormalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        final int position = i;
        // Only print rows are bound; type 0 is the add-items cell.
        if (getItemViewType(i) != 0)
        {
            NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
            final ObtaniaPrint item = items.getElement(position).getObtaniaPrint();
            final Obtania obtania = item.getObtania();
            // A print with no obtania keeps whatever the recycled holder last showed.
            if (obtania == null)
                return;

            final Context context = normalViewHolder.itemView.getContext();
            float ratio = ObtaniaProductTypeExtKt.getDefaultRatioOfHeightToWidth(obtania.getProductType());
            normalViewHolder.thumbnailImageView.setRatio(ratio);
            normalViewHolder.thumbnailImageView.setShowShadow(true);
            normalViewHolder.thumbnailImageView.dontMessWithMyParents();

            // The older loader's placeholder was a resource number of another build, so none is
            // set here.
            ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(normalViewHolder.thumbnailImageView,
                    UrlHelper.ImageCategory.Obtania, obtania.getImageNameThumbnail(),
                    ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());

            normalViewHolder.titleTextView.setText(obtania.getTitle());
            normalViewHolder.positionTextView.setText(item.getPrettyPrintNumber());
            normalViewHolder.editionTextView.setText(ObtaniaPrintExtKt.ordinalEditionOf(item));
            // A missing key means the local user holds none of this obtania, so the count falls
            // back to 0.
            Integer obtaniaIdCount = localUserObtaniaPrintCounts.get(obtania.identifier);
            if (obtaniaIdCount == null)
                obtaniaIdCount = 0;

            // The status is cleared first because holders are recycled and may still show another
            // row's tag.
            normalViewHolder.hideStatus();
            int countVisibility;
            // Once counts are loaded, a count of 3 shows "(3)" and the label stays visible, while
            // a count of 0 hides it. Before they load, the placeholder text is set but the
            // visibility stays as the recycled holder last had it.
            if (obtaniaPrintCountsHaveLoaded)
            {
                normalViewHolder.itemCountTextView.setText("(" + ObtaniaApplication.integerNumberFormat.format(obtaniaIdCount) + ")");
                countVisibility = obtaniaIdCount > 0 ? View.VISIBLE : View.GONE;
                normalViewHolder.itemCountTextView.setVisibility(countVisibility);
            } else
                normalViewHolder.itemCountTextView.setText(R.string.trade_item_count);

            if (obtaniaPrintCountsHaveLoaded)
            {
                // On the other user's side, a obtania the local user owns none of is tagged as
                // needed; on the local side, the lowest-numbered owned print is tagged single when
                // only one print is owned.
                if (!isLocalUser && obtaniaIdCount == 0)
                {
                    normalViewHolder.setStatusNeedIt();
                } else if (isLocalUser && item.isLowestOwned())
                {
                    // This uses the obtania's own owned-print count, not the map from refresh: a
                    // value of 1 gives the single tag and any other value gives the lowest-number
                    // tag.
                    if (item.getObtania().getCountPrintsOwned() == 1)
                        normalViewHolder.setStatusSingle();
                    else
                        normalViewHolder.setStatusLowestNumber();
                }
            } else
            {
                // Clears the tag again, so a row never shows a tag before the counts are loaded.
                normalViewHolder.hideStatus();
            }

            // Each bind sets a new listener in place of the old one, and the adapter position is
            // captured at bind time.
            normalViewHolder.itemView.setOnTouchListener(new OnItemTapListener<NormalViewHolder>(normalViewHolder, normalViewHolder.getAdapterPosition())
            {
                @Override
                public void onSingleClickItem(NormalViewHolder holder, int position)
                {
                    // The sheet receives only the print identifier and looks the print up itself.
                    // The adapter is handed over and kept there as a weak reference.
                    final TradeSheetDialogFragment tradeSheetDialogFragment = TradeSheetDialogFragment.newInstance(TradeObtaniaCellAdapter.this.userId, tradeId, item.realmGet$identifier());
                    tradeSheetDialogFragment.setTradeObtaniaCellAdapter(TradeObtaniaCellAdapter.this);
                    // The sheet is shown only when the row's context is an ObtaniaBaseActivity;
                    // otherwise the tap does nothing.
                    if (context instanceof ObtaniaBaseActivity)
                        ((ObtaniaBaseActivity) context).showDialogFragment(tradeSheetDialogFragment);
                }

                @Override
                public void onDoubleClickItem(NormalViewHolder holder, int position)
                {
                    // Opens the viewer on this print's obtania for the shown side's user, the same
                    // call the sheet's open action makes.
                    new ObtaniaViewerDialogFragmentBuilder().setDisplayItems(item.getObtania()).setUserId(TradeObtaniaCellAdapter.this.userId).setShowUnownedQuidds().show();
                }

                @Override
                public void onLongClickItem(NormalViewHolder holder, int position)
                {
                }
            });

            // The holder keeps the print it currently shows.
            normalViewHolder.currentItem = item;
        }
    }

    @Override
    public int getItemCount()
    {
        // An empty side with the add cell enabled reports one position; position 0 is not a list
        // element, so it gets type 0 and shows the add-items cell. An empty side without the cell
        // reports no rows.
        if (items.size() == 0 && showAddItemsCell)
            return 1;
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // isElement alone decides the type, so any position that is not an element is drawn as the
        // add-items cell.
        if (items.isElement(position))
            return 1;
        return 0;
    }

    /**
     * Prompt cell for adding items. Its text depends on whether the side belongs to the local
     * user, which is checked again against AppPrefs here.
     */
    private static class AddItemViewHolder extends RecyclerView.ViewHolder
    {
        AddItemViewHolder(View itemView, int userId)
        {
            super(itemView);
            // The icon and the label share one tint color.
            int color = ResourceManager.getResourceColor(R.color.obtania_less_white);
            boolean isLocalUser = userId == AppPrefs.getInstance().retrieveLocalUserId();
            ImageView imageView = (ImageView) itemView.findViewById(R.id.item_add_items_to_trade_iv);
            imageView.setColorFilter(color);
            TextView textView = (TextView) itemView.findViewById(R.id.obtania_print_row_base_obtania_title_label);
            textView.setTextColor(color);
            textView.setText(isLocalUser ? R.string.trade_add_items_prompt_local : R.string.trade_add_items_prompt_remote);
        }
    }

    /**
     * Holder for one print row; currentItem is set at the end of each bind.
     */
    private static class NormalViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleTextView;
        public SelfSizingImageView thumbnailImageView;
        public ObtaniaPrint currentItem;
        TextView itemCountTextView;
        TextView statusTextView;
        TextView positionTextView;
        TextView editionTextView;

        NormalViewHolder(View v)
        {
            super(v);
            thumbnailImageView = (SelfSizingImageView) itemView.findViewById(R.id.obtania_print_row_base_thumbnail_image_view);
            itemCountTextView = (TextView) itemView.findViewById(R.id.item_trade_obtania_item_count);
            titleTextView = (TextView) itemView.findViewById(R.id.obtania_print_row_base_obtania_title_label);
            positionTextView = (TextView) itemView.findViewById(R.id.obtania_print_row_base_print_number_label);
            editionTextView = (TextView) itemView.findViewById(R.id.obtania_print_row_base_obtania_edition_label);
            statusTextView = (TextView) itemView.findViewById(R.id.item_trade_obtania_status_label);
            // The badge background gets the lighter tint once here, and each status setter tints
            // it again through ObtaniaViewUtils.modifyBackground.
            Drawable drawable = statusTextView.getBackground();
            drawable.setColorFilter(new PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.obtania_less_white), PorterDuff.Mode.MULTIPLY));
        }

        /**
         * The need tag uses the golden yellow tint. The lowest-number and single tags use the same
         * lighter tint the constructor applies.
         */
        void setStatusNeedIt()
        {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.qpcv_tag_need);
            ObtaniaViewUtils.modifyBackground(statusTextView, (drawable) -> drawable.setColorFilter(new PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.obtania_golden_yellow), PorterDuff.Mode.MULTIPLY)));
        }

        void setStatusLowestNumber()
        {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.qpcv_tag_lenum);
            ObtaniaViewUtils.modifyBackground(statusTextView, (drawable) -> drawable.setColorFilter(new PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.obtania_less_white), PorterDuff.Mode.MULTIPLY)));
        }

        void setStatusSingle()
        {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.qpcv_tag_sinle);
            ObtaniaViewUtils.modifyBackground(statusTextView, (drawable) -> drawable.setColorFilter(new PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.obtania_less_white), PorterDuff.Mode.MULTIPLY)));
        }

        /**
         * GONE, so the hidden badge takes up no space in the row.
         */
        void hideStatus()
        {
            statusTextView.setVisibility(View.GONE);
        }
    }

}
