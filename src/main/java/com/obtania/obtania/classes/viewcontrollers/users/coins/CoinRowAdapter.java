/*
 * Adapts a mixed list of marker objects and InAppProduct items into the rows of the coins screen.
 * setData always builds the list in a fixed order: free-coins header, video offer, offer wall,
 * optional invite row, buy-coins header, then the sorted products or an empty marker. Markers are
 * told apart by reference: getItemViewType maps headers to 0, free-coin rows to 1, the empty
 * marker to -1 and anything else to 2, and the create and bind methods switch on those numbers.
 * Free rows report a FreeCoinType to FreeCoinRowClickListener, and product rows report their
 * position and product id to BuyCoinRowClickListener. Every row except the invite row first checks
 * ObtaniaCoppaManager permission. ListAdapter diffs each submitted list against the previous one
 * with CoinRowDiffCallback.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Coins;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.InAppProduct;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.DividerDecoration;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.SkuDetails;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class CoinRowAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {

    // Marker items for the rows that are not coin products
    private static final Object FREE_COINS_HEADER = new Object();
    /**
     * Each marker is a distinct plain Object matched with ==. Its identity hash code never
     * changes, so the diff callback treats the same marker in two lists as the same item.
     */
    private static final Object INVITE_FRIEND_OFFER = new Object();
    private static final Object BUY_COINS_HEADER = new Object();
    private static final Object NO_COIN_PRODUCTS = new Object();
    private static final Object FYBER_WATCH_VIDEO = new Object();
    private static final Object FYBER_OFFER_WALL = new Object();
    private static final Object TAPJOY_WATCH_VIDEO = new Object();
    private static final Object TAPJOY_OFFER_WALL = new Object();

    /**
     * Created in onAttachedToRecyclerView and removed in onDetachedFromRecyclerView, so it is null
     * whenever the adapter is not attached.
     */
    private DividerDecoration dividerDecoration;
    public interface BuyCoinRowClickListener {
        void onBuyCoinClick(int adapterPosition, String productId);
    }

    /**
     * Orders products in setData.
     */
    private InAppProduct.ComparatorSpecialThenPrice coinComparator;

    private BuyCoinRowClickListener buyCoinRowClickListener;
    private FreeCoinRowClickListener freeCoinRowClickListener;
    private boolean inviteFriendEnable;

    /**
     * The invite flag is fixed for the adapter's lifetime; only setData reads it.
     */
    CoinRowAdapter(boolean inviteFriendEnable) {
        super(new CoinRowDiffCallback());
        this.inviteFriendEnable = inviteFriendEnable;
        coinComparator = new InAppProduct.ComparatorSpecialThenPrice();
    }

    void setFreeCoinRowClickListener(FreeCoinRowClickListener freeCoinRowClickListener) {
        this.freeCoinRowClickListener = freeCoinRowClickListener;
    }

    void setBuyCoinRowClickListener(BuyCoinRowClickListener buyCoinRowClickListener) {
        this.buyCoinRowClickListener = buyCoinRowClickListener;
    }

    /**
     * Example: with the invite flag off and no products the list is FREE_COINS_HEADER,
     * FYBER_WATCH_VIDEO, FYBER_OFFER_WALL, BUY_COINS_HEADER, NO_COIN_PRODUCTS, five rows. With the
     * flag on and three products it is eight rows: the header, the two offers, invite, the buy
     * header and the three products.
     */
    public void setData(ArrayList<InAppProduct> products) {
        ArrayList<Object> list = new ArrayList<>();

        list.add(FREE_COINS_HEADER);
        list.add(FYBER_WATCH_VIDEO);
        list.add(FYBER_OFFER_WALL);

        if (inviteFriendEnable) {
            list.add(INVITE_FRIEND_OFFER);
        }

        list.add(BUY_COINS_HEADER);
        if (products == null || products.isEmpty()) {
            list.add(NO_COIN_PRODUCTS);
        } else {
            // Sorts the caller's list in place, so the caller sees the new order too.
            Collections.sort(products, coinComparator);
            list.addAll(products);
        }

        // ListAdapter compares this list with the current one using CoinRowDiffCallback and then
        // updates the rows.
        submitList(list);
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (object == FREE_COINS_HEADER || object == BUY_COINS_HEADER) {
            return 0;
        } else if (object == FYBER_WATCH_VIDEO
                || object == FYBER_OFFER_WALL
                || object == INVITE_FRIEND_OFFER) {
            return 1;
        } else if (object == NO_COIN_PRODUCTS) {
            return -1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The numbers match getItemViewType: 0 header, 1 free-coin row, -1 empty row, and the
        // default builds a product row.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_help_header, parent, false);
                return new HeaderRowViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_free_coin, parent, false);
                return new FreeCoinRowViewHolder(view);
            }
            case -1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editable_list_empty_cell, parent, false);
                return new EmptyCoinRowViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_coin_purchase, parent, false);
                return new BuyCoinRowViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        Object object = getItem(position);
        switch (getItemViewType(position)) {
            // The empty row gets no data; whatever it shows comes from its layout.
            case -1: {

                break;
            }
            case 0: {
                HeaderRowViewHolder headerRowViewHolder = (HeaderRowViewHolder) holder;
                headerRowViewHolder.titleTextView.setText(
                        object == FREE_COINS_HEADER
                                ? R.string.navigation_items__coins__free_coins_header
                                : R.string.navigation_items__coins__buy_coins_header);
                break;
            }
            case 1: {
                FreeCoinRowViewHolder freeCoinRowViewHolder = (FreeCoinRowViewHolder) holder;
                // Click listeners are set again on every bind because holders are reused across
                // rows. The invite row skips the permission check that the two Fyber rows apply.
                if (object == INVITE_FRIEND_OFFER) {
                    freeCoinRowViewHolder.titleTextView.setText(R.string.invite_friends);
                    freeCoinRowViewHolder.iconImageView.setImageResource(R.drawable.ic_add_friend);
                    freeCoinRowViewHolder.setIconColor(ContextCompat.getColor(context, R.color.LightBlue));
                    freeCoinRowViewHolder.setIconImageColor(ContextCompat.getColor(context, R.color.LightBlue));
                    freeCoinRowViewHolder.itemView.setOnClickListener(v -> {
                        if (freeCoinRowClickListener == null) {
                            return;
                        }
                        freeCoinRowClickListener.onFreeCoinClick(FreeCoinType.INVITE_FRIEND);
                    });
                } else if (object == FYBER_WATCH_VIDEO) {
                    freeCoinRowViewHolder.titleTextView.setText(R.string.free_video_reward);
                    freeCoinRowViewHolder.iconImageView.setImageResource(R.drawable.ic_video_white);
                    freeCoinRowViewHolder.setIconColor(ContextCompat.getColor(context, R.color.DarkGrey));
                    freeCoinRowViewHolder.itemView.setOnClickListener(v -> {
                        if (freeCoinRowClickListener == null) {
                            return;
                        }
                        // Leaving the app for the video needs the LinkOutsideApp permission;
                        // without it the restriction dialog is shown and the listener is not
                        // called.
                        if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.LinkOutsideApp)) {
                            freeCoinRowClickListener.onFreeCoinClick(FreeCoinType.WATCH_VIDEO_FYBER);
                        } else {
                            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.LinkOutsideApp, context);
                        }
                    });
                } else if (object == FYBER_OFFER_WALL) {
                    freeCoinRowViewHolder.titleTextView.setText(R.string.free_offer_wall_reward);
                    freeCoinRowViewHolder.iconImageView.setImageResource(R.drawable.ic_video_white);
                    freeCoinRowViewHolder.setIconColor(ContextCompat.getColor(context, R.color.DarkGrey));
                    freeCoinRowViewHolder.itemView.setOnClickListener(v -> {
                        if (freeCoinRowClickListener == null) {
                            return;
                        }
                        if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.LinkOutsideApp)) {
                            freeCoinRowClickListener.onFreeCoinClick(FreeCoinType.OFFER_WALL_FYBER);
                        } else {
                            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.LinkOutsideApp, context);
                        }
                    });
                }

                break;
            }
            default: {
                InAppProduct inAppProduct = (InAppProduct) object;
                BuyCoinRowViewHolder buyCoinRowViewHolder = (BuyCoinRowViewHolder) holder;
                buyCoinRowViewHolder.onBind(inAppProduct, buyCoinRowClickListener);
                break;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Dividers are drawn only under free-coin rows (1) and product rows (2), indented 72dp,
        // with one after the last row and none before the first.
        int dividerMarginLeft = (int) ObtaniaViewUtils.convertDpToPx(72);
        dividerDecoration = new DividerDecoration(recyclerView.getContext(), dividerMarginLeft);
        dividerDecoration.addViewTypeApplicable(1);
        dividerDecoration.addViewTypeApplicable(2);
        dividerDecoration.setAddDividerAtStart(false);
        dividerDecoration.setAddDividerAtEnd(true);
        dividerDecoration.setAddExtraLeftMargin(true);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Undoes what onAttachedToRecyclerView added, so attaching again does not stack a second
        // decoration.
        recyclerView.removeItemDecoration(dividerDecoration);
        recyclerView.setItemAnimator(null);
        dividerDecoration = null;
    }

    private static class HeaderRowViewHolder extends RecyclerView.ViewHolder {

        public ObtaniaTextView titleTextView;

        HeaderRowViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            // Replaces only the left padding with activity_horizontal_margin; top, right and
            // bottom padding are kept.
            titleTextView.setPadding((int) ObtaniaApplication.getResourceDimension(R.dimen.activity_horizontal_margin),
                    titleTextView.getPaddingTop(),
                    titleTextView.getPaddingRight(),
                    titleTextView.getPaddingBottom());
        }

    }

    private static class FreeCoinRowViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImageView;
        public TextView titleTextView;

        FreeCoinRowViewHolder(View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.iconImageView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
        }

        void setIconColor(int color) {
            // Requires the icon background to be a LayerDrawable with a GradientDrawable layer
            // whose id is shape; any other background throws a ClassCastException. MULTIPLY tints
            // that shape only, not the icon image.
            GradientDrawable shapeDrawable = (GradientDrawable) ((LayerDrawable) iconImageView.getBackground()).findDrawableByLayerId(R.id.shape);
            shapeDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        void setIconImageColor(int color) {
            // Tints the icon image itself; only the invite row calls this.
            iconImageView.setColorFilter(color);
        }

    }

    private static class EmptyCoinRowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;

        EmptyCoinRowViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.installPrimerQuiddmojiTerm);
        }
    }

    public static class BuyCoinRowViewHolder extends RecyclerView.ViewHolder {

        public View divider;
        public ImageView iconImageView;
        public TextView titleTextView;
        public TextView descriptionTextView;
        TextView priceTextView;

        public BuyCoinRowViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            iconImageView = itemView.findViewById(R.id.iconImageView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            priceTextView = itemView.findViewById(R.id.priceTextView);
            ObtaniaViewUtils.setButtonColor(priceTextView, ObtaniaApplication.getResourceColor(R.color.StateHighlightBlue));
        }

        public void onBind(InAppProduct inAppProduct, BuyCoinRowClickListener buyCoinRowClickListener) {
            // Hidden so that the spacing between rows comes from DividerDecoration instead.
            divider.setVisibility(View.GONE);
            titleTextView.setText(inAppProduct.getTitle());
            descriptionTextView.setText(inAppProduct.getText());

            SkuDetails skuDetails = inAppProduct.getSkuDetails();
            // Shows "---" when the product has no SkuDetails, for example before billing prices
            // are known.
            priceTextView.setText(skuDetails == null ? "---" : skuDetails.getPrice());

            Context context = itemView.getContext();
            // The image gets a transparent placeholder while loading and the retry icon when the
            // load fails or there is no source.
            ObtaniaGlide.loadIfnToImageView(context, inAppProduct.getIfn(), iconImageView, UrlHelper.ImageCategory.Coins, -1, (onlyFailed, requestBuilder, file) -> {
                requestBuilder
                        .placeholder(android.R.color.transparent)
                        .error(R.drawable.ic_retry_white)
                        .fallback(R.drawable.ic_retry_white);
            });

            // The row holds the listener only weakly, so it does not keep the listener alive; once
            // the listener has been collected, clicks do nothing.
            WeakReference<BuyCoinRowClickListener> weakListener = new WeakReference<BuyCoinRowClickListener>(buyCoinRowClickListener);
            itemView.setOnClickListener(v -> {
                BuyCoinRowClickListener buyCoinRowClickListener1 = weakListener.get();
                if (buyCoinRowClickListener1 == null) {
                    return;
                }

                if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.InAppPurchase)) {
                    // The position is read at click time and can be RecyclerView.NO_POSITION (-1)
                    // if the row is being removed.
                    buyCoinRowClickListener1.onBuyCoinClick(getAdapterPosition(), inAppProduct.getProductIdentifier());
                } else {
                    ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.InAppPurchase, context);
                }
            });
        }
    }

    /**
     * This adapter only ever emits INVITE_FRIEND, WATCH_VIDEO_FYBER and OFFER_WALL_FYBER.
     */
    enum FreeCoinType {
        INVITE_FRIEND,
        WATCH_VIDEO_TAPJOY,
        OFFER_WALL_TAPJOY,
        WATCH_VIDEO_FYBER,
        OFFER_WALL_FYBER,
    }

    interface FreeCoinRowClickListener {
        void onFreeCoinClick(FreeCoinType freeCoinType);
    }

    private static class CoinRowDiffCallback extends DiffUtil.ItemCallback<Object> {

        @Override
        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            // Two items match when they share a class and a hash code. Markers match only
            // themselves because of their identity hashes, and for products the result depends on
            // InAppProduct.hashCode.
            return oldItem.getClass() == newItem.getClass()
                    && oldItem.hashCode() == newItem.hashCode();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            // Contents match only for the very same instance, so a new InAppProduct object for a
            // matching item is bound again.
            return oldItem == newItem;
        }

    }

}
