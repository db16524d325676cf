/*
 * Binds one Obtania into a picker row: a Glide thumbnail with a placeholder chosen by product
 * type, the title, the set title and the owned count. Tapping the row starts
 * CreateTradePostActivity with the obtania's identifier and the owned-only flag from the
 * StreamedCollectionDiffUtil, which is held weakly. Until the thumbnail request has reported
 * success or failure, a tap only shows a toast. The listener built by
 * onLoadedDrawableRequestListener records that result in imageLoaded.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.OnBindViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionDiffUtil;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.core.ui.ObtaniaToast;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;

/**
 * A row in the obtania picker. Tapping it opens trade post creation, but only once the thumbnail
 * load has finished or failed.
 */
class TradePostStreamedObtaniaViewHolder extends OnBindViewHolder<Obtania>
{
    /**
     * Held weakly; once the diff util has been collected, a tap does nothing.
     */
    private final WeakReference<StreamedCollectionDiffUtil> streamedCollectionDiffUtilWeakReference;

    private Obtania item;
    /**
     * Reset to false each time a new request listener is built, and set to true by either Glide
     * callback.
     */
    private boolean imageLoaded = false;

    public ObtaniaImageView thumbnailImageView;
    public TextView titleTextView;
    public TextView descriptionTextView;
    public TextView countTextView;

    TradePostStreamedObtaniaViewHolder(ViewGroup parent, StreamedCollectionDiffUtil streamedCollectionDiffUtil)
    {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_streamed_obtania, parent, false));

        this.thumbnailImageView = itemView.findViewById(R.id.imageViewThumbnail);
        this.titleTextView = itemView.findViewById(R.id.textViewTitle);
        this.descriptionTextView = itemView.findViewById(R.id.textViewDescription);
        this.countTextView = itemView.findViewById(R.id.textViewCount);
        this.streamedCollectionDiffUtilWeakReference = new WeakReference<>(streamedCollectionDiffUtil);
    }

    void setSpecialHandlingForShadowedThumbnails()
    {
        // Called by the picker's adapter when it is set up with special handling for shadowed
        // thumbnails.
        this.thumbnailImageView.dontMessWithMyParents();
    }

    // The main OnBindViewHolder declares no onBind (its adapter binds its own Obtania holder), so
    // this is no override.
    public void onBind(Obtania item)
    {
        this.item = item;

        // A null item is still stored, so a tap handled by a listener from an earlier bind sees
        // null and returns.
        if (this.item == null)
        {
            return;
        }

        Context context = itemView.getContext();

        // The sticker and card placeholders were resource numbers of another build; these are the
        // ones the main LinearObtaniaListAdapter picks per product type.
        int placeholderImageResourceId;
        Enums.ObtaniaProductType productType = this.item.getProductType();
        if (productType == Enums.ObtaniaProductType.Sticker) {
            placeholderImageResourceId = R.raw.ic_placeholder_sticker;
        } else if (productType == Enums.ObtaniaProductType.Figure) {
            placeholderImageResourceId = R.drawable.placeholder;
        } else {
            placeholderImageResourceId = R.raw.ic_placeholder_card;
        }

        thumbnailImageView.setShowShadow(true);
        // The listener argument is built before the load starts, so imageLoaded becomes false for
        // this bind until Glide calls back.
        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(thumbnailImageView, UrlHelper.ImageCategory.Obtania, this.item.getImageNameThumbnail(), ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(), placeholderImageResourceId, 0, null, onLoadedDrawableRequestListener(thumbnailImageView));
        titleTextView.setText(this.item.getTitle());
        // An item without a set shows "-----" in place of the set title.
        descriptionTextView.setText(this.item.getObtaniaSet() != null ? this.item.getObtaniaSet().getTitle() : "-----");
        // A zero count shows the fragment_search_count string; otherwise the number appears in
        // parentheses, so 3 becomes "(3)".
        countTextView.setText(this.item.getCountPrintsOwned() == 0 ? context.getString(R.string.fragment_search_count) : "(" + this.item.getCountPrintsOwned() + ")");

        // Identifier -1 hides the count but keeps its space, because INVISIBLE is used rather than
        // GONE.
        if (this.item.identifier == -1)
        {
            countTextView.setVisibility(View.INVISIBLE);
        }
        else
        {
            countTextView.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // imageLoaded is read at tap time, so it reflects the load started by the latest
                // bind.
                if (!imageLoaded)
                {
                    ObtaniaToast.showShort("Data still loading...");
                }
                else
                {
                    if (TradePostStreamedObtaniaViewHolder.this.item == null)
                    {
                        return;
                    }

                    Context context = itemView.getContext();
                    // CreateTradePostActivity is only started from a ObtaniaBaseActivity context.
                    if (!(context instanceof ObtaniaBaseActivity))
                    {
                        return;
                    }

                    StreamedCollectionDiffUtil streamedCollectionDiffUtil = streamedCollectionDiffUtilWeakReference.get();
                    if (streamedCollectionDiffUtil == null)
                    {
                        return;
                    }

                    // The owned-only flag is read from the diff util at tap time rather than
                    // stored at bind.
                    CreateTradePostActivity.StartMe(context, TradePostStreamedObtaniaViewHolder.this.item.identifier, streamedCollectionDiffUtil.showOwnedQuiddsOnly());
                }
            }
        });
    }

    private RequestListener<Drawable> onLoadedDrawableRequestListener(final ImageView imageView)
    {
        imageLoaded = false;

        return new RequestListener<Drawable>()
        {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
            {
                // A failure also counts as loaded, so a missing image does not block the tap;
                // returning false leaves the failure to Glide's normal handling.
                imageLoaded = true;
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
            {
                // The drawable is set here and true is returned, which tells Glide not to set it
                // on the target again.
                imageView.setImageDrawable(resource);
                imageLoaded = true;
                return true;
            }
        };
    }
}
