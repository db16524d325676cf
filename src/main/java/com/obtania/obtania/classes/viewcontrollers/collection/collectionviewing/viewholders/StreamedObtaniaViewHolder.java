/*
 * Binds one obtania into a grid cell. onBind loads the thumbnail, sets its ratio by product type,
 * then fills the best-print and count labels from the item and from the diff util. The diff util
 * supplies pending print counts, the other user's pickup counts and the local user's copy of the
 * same obtania. The diff util and the listener are held weakly; if the diff util is gone, binding
 * falls back to the plain owned count and a click reaches only the listener. For sticker data both
 * labels are hidden once in the constructor, and onBind never touches them. Clicks go to the
 * listener first, then to the diff util.
 */
package com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.ViewHolders;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.ViewModels.MostValuablePrint;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.OnBindViewHolder;
import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.StreamedCollectionAdapter;
import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.StreamedCollectionDiffUtil;
import com.obtania.obtania.Classes.ViewControllers.Trades.Trading.UserObtaniaPrintCounts;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.SelfSizingImageView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;

/**
 * Grid cell for one obtania. It shows the most valuable print or pending print transfers, plus owned
 * and pickup counts when comparing with another user.
 */
public class StreamedObtaniaViewHolder extends OnBindViewHolder<Obtania>
{
    /**
     * Held weakly so the holder does not keep the diff util alive; each use checks get() for null.
     */
    private final WeakReference<StreamedCollectionDiffUtil> streamedCollectionDiffUtilWeakReference;
    private final WeakReference<StreamedCollectionAdapter.StreamedCollectionListener> streamedCollectionListenerWeakReference;
    /**
     * The last bound item, which the click listener reads at click time rather than capturing it
     * at bind time.
     */
    private Obtania item;
    public SelfSizingImageView thumbnailImageView;
    private TextView countTextView;
    private TextView bestTextView;

    /**
     * Inflates the grid row without attaching it, since the RecyclerView attaches it later, and
     * caches the three views that onBind writes to.
     */
    public StreamedObtaniaViewHolder(final ViewGroup parent, final StreamedCollectionDiffUtil streamedCollectionDiffUtil, final StreamedCollectionAdapter.StreamedCollectionListener streamedCollectionListener)
    {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_collection_item_grid, parent, false));

        thumbnailImageView = (SelfSizingImageView)itemView.findViewById(R.id.imageView_thumbnail);
        countTextView = (TextView)itemView.findViewById(R.id.textView_count);
        bestTextView = (TextView)itemView.findViewById(R.id.textView_best);

        streamedCollectionListenerWeakReference = new WeakReference<>(streamedCollectionListener);
        streamedCollectionDiffUtilWeakReference = new WeakReference<>(streamedCollectionDiffUtil);

        // Sticker data never shows counts, and onBind skips the matching block for that type, so
        // nothing undoes the hidden state set here.
        if(streamedCollectionDiffUtil.getDataLoadedType() == StreamedCollectionAdapter.DataLoadedType.Stickers)
        {
            countTextView.setVisibility(View.GONE);
            bestTextView.setVisibility(View.GONE);
        }
    }

    public void setSpecialHandlingForShadowedThumbnails()
    {
        thumbnailImageView.dontMessWithMyParents();
    }

    @Override
    public void onBind(final Obtania item)
    {
        this.item = item;
        // With a null item the views keep whatever was last bound.
        if (this.item == null)
            return;

        final Context context = itemView.getContext();

        thumbnailImageView.setShowShadow(true);
        ObtaniaGlide.loadIfnToImageView(context, this.item.realmGet$imageNameThumbnail(), thumbnailImageView, UrlHelper.ImageCategory.Obtania, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());

        // Stickers get a ratio of 1; every other product type shares one fixed ratio.
        switch (this.item.getProductType())
        {
            case Sticker:
                thumbnailImageView.setRatio(1f);
                break;
            default:
                thumbnailImageView.setRatio(1.4615384f);
                break;
        }

        final StreamedCollectionDiffUtil streamedCollectionDiffUtil = streamedCollectionDiffUtilWeakReference.get();
        // This block also runs when the diff util is gone; the counts below are then zero and
        // otherUserInfo is null, which gives the plain owned-count layout.
        if (streamedCollectionDiffUtil == null || streamedCollectionDiffUtil.getDataLoadedType() != StreamedCollectionAdapter.DataLoadedType.Stickers)
        {
            final UserObtaniaPrintCounts otherUserInfo = streamedCollectionDiffUtil == null ? null : streamedCollectionDiffUtil.getOtherUserInfo();

            final int remotePrintCount = streamedCollectionDiffUtil == null ? 0 : streamedCollectionDiffUtil.getRemoteObtaniaPrintCountAddedForObtania(item.realmGet$identifier());
            final int localPrintCount = streamedCollectionDiffUtil == null ? 0 : streamedCollectionDiffUtil.getLocalObtaniaPrintCountAddedForObtania(item.realmGet$identifier());
            // Pending transfers take precedence over the best-print text. With remote 3 and local
            // 0 the label reads "3 ←", with 0 and 2 it reads "→ 2", and with 3 and 2 it reads "3 ↔
            // 2".
            final boolean qualifiesForDoubleCount = (remotePrintCount > 0 || localPrintCount > 0);
            if (qualifiesForDoubleCount)
            {
                bestTextView.setTextColor(ObtaniaApplication.getResourceColor(R.color.obtaniaCountGreen));

                //if either value is zero we just show the other
                if (remotePrintCount == 0)
                    bestTextView.setText("→ " + ObtaniaApplication.integerNumberFormat.format(localPrintCount));
                else if (localPrintCount == 0)
                    bestTextView.setText(ObtaniaApplication.integerNumberFormat.format(remotePrintCount) + " ←");
                else
                    bestTextView.setText(ObtaniaApplication.integerNumberFormat.format(remotePrintCount) + " ↔ " + ObtaniaApplication.integerNumberFormat.format(localPrintCount));
            }
            else
            {
                // The colour is reset here because a recycled holder may still be green from a
                // previous item.
                bestTextView.setTextColor(ObtaniaApplication.getResourceColor(R.color.textColor));

                final MostValuablePrint mostValuablePrint = this.item.realmGet$mostValuablePrint();
                if (mostValuablePrint == null)
                {
                    // Without a most valuable print, the label uses the ordinal of 1 and question
                    // marks in place of the print number.
                    bestTextView.setText(ObtaniaStringUtils.ordinalString(1) + " # ???");
                }
                else
                {
                    // The edition becomes an ordinal, and the print number is formatted with the
                    // shared integer format.
                    bestTextView.setText(ObtaniaStringUtils.ordinalString(mostValuablePrint.getEdition()) + " #" + ObtaniaApplication.integerNumberFormat.format(mostValuablePrint.getPrintNumber()));
                }
            }

            // The owned count in parentheses, so 5 owned gives "(5)".
            final String countUserOwnsString = "(" + ObtaniaApplication.integerNumberFormat.format(this.item.realmGet$countPrintsOwned()) + ")";
            if (otherUserInfo == null)
            {
                // With no other user, only the owned count shows, right-aligned.
                countTextView.setText(countUserOwnsString);
                countTextView.setTextColor(ObtaniaApplication.getResourceColor(R.color.textColor));
                countTextView.setGravity(Gravity.END);
            }
            else
            {
                // The other user's pickup count for this obtania, 0 when the identifier is absent.
                final Integer pickupCount = otherUserInfo.obtaniaPrintCounts.get(this.item.realmGet$identifier(), 0);
                String countString;
                if (pickupCount == 0)
                {
                    countString = ObtaniaApplication.getResourceString(R.string.no_prints);
                }
                else
                {
                    final String prettyPickupCount = ObtaniaApplication.integerNumberFormat.format(pickupCount);
                    countString = ObtaniaApplication.getResourceString(R.string.countprints_to_pickup, prettyPickupCount);
                }

                // otherUserInfo is non-null only when the diff util was non-null, so the diff util
                // is not null here.
                if (streamedCollectionDiffUtil.isLocalUsersCollection())
                {
                    //we need to add "(number of trades I need from me) <- I "
                    countTextView.setText(countString + " ← " + countUserOwnsString);
                }
                else
                {
                    // The first operand compares two equal literals and is always false, so only
                    // experimental mode decides whether the trade icon is updated.
                    if (!"Prod".equals("Prod") || AppPrefs.getInstance().isExperimentalModeOn())
                    {
                        final Obtania localUserObtania = streamedCollectionDiffUtil.getLocalUserObtania(this.item.realmGet$identifier());
                        // The trade icon shows only when the local user owns this obtania and both
                        // best prints are known. A higher print number on the local side adds the
                        // icon.
                        if (localUserObtania != null && localUserObtania.realmGet$countPrintsOwned() > 0 && localUserObtania.getMostValuablePrint() != null && this.item.getMostValuablePrint() != null && localUserObtania.getMostValuablePrint().getPrintNumber() > this.item.getMostValuablePrint().getPrintNumber())
                        {
                            // Places the trading icon at the right edge of the best label.
                            bestTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_trading, 0);
                        }
                        else
                        {
                            // Clears the icon so a recycled cell does not keep it from another
                            // item.
                            bestTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                    //we need to add "I (number of trades I have for the user)" ->
                    countTextView.setText(countUserOwnsString + " → " + countString);
                }

                // Green marks a obtania the other user has none of.
                final int colorId = pickupCount == 0 ? R.color.obtaniaCountGreen : R.color.textColor;
                countTextView.setTextColor(ObtaniaApplication.getResourceColor(colorId));
                // Centred because the text now holds two counts and an arrow.
                countTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }

        // A new listener is set on each bind; it reads this.item, so it always acts on the item
        // currently bound.
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final StreamedCollectionAdapter.StreamedCollectionListener streamedCollectionListener = streamedCollectionListenerWeakReference.get();
                // A listener that returns true consumes the click, and the diff util is not told.
                if(streamedCollectionListener != null && streamedCollectionListener.onObtaniaItemClicked(view, StreamedObtaniaViewHolder.this.item))
                    return;

                final StreamedCollectionDiffUtil streamedCollectionDiffUtil = streamedCollectionDiffUtilWeakReference.get();
                if(streamedCollectionDiffUtil == null)
                    return;

                // Otherwise the diff util handles the tap, keyed by the item's identifier.
                streamedCollectionDiffUtil.onObtaniaIdTapped(StreamedObtaniaViewHolder.this.item.realmGet$identifier());
            }
        });
    }
}
