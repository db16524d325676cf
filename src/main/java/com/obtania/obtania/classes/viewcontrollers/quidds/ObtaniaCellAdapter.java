/*
 * Fills the grid of a set viewer: one header for the set, followed by one cell per obtania drawn
 * from a Realm collection. The header spans the whole row and shows the set's description, edition
 * and an owned-progress bar sized once layout is known. Each cell shows the thumbnail, owned count
 * and remaining count, and opens the viewer dialog at that item when tapped. Any change to the
 * Realm list also re-binds the header, because its counts come from the set.
 */
package com.obtania.obtania.Classes.ViewControllers.Quidds;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.ObtaniaRealmRecyclerAdapter;
import com.obtania.obtania.quiddcore.sources.ui.ThumbnailImageView;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;

import io.realm.OrderedRealmCollection;
import io.realm.RealmModel;

import java.util.AbstractList;

class ObtaniaCellAdapter extends ObtaniaRealmRecyclerAdapter {

    ObtaniaCellAdapter(final OrderedRealmCollection<Obtania> quidds, ObtaniaSet obtaniaSet) {
        // The set is registered before the collection so it occupies adapter position 0. That
        // makes every cell's collection index its adapter position minus one, which the click
        // handler relies on.
        addRegularObject(obtaniaSet, 0);
        addRealmCollection(quidds, 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // If the layout manager is absent, no span lookup is set and every item keeps the default
        // span. A layout manager that is not a GridLayoutManager makes the cast throw.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        if(gridLayoutManager == null) return;

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header takes every column, and each obtania cell takes one.
                return getItemViewType(position) != 0 ? 1 : gridLayoutManager.getSpanCount();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 is the set header; any other type is an obtania cell.
        if(viewType != 0) {
            final View recyclerItemObtania = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.recycler_item_obtania, viewGroup, false);

            return new NormalViewHolder(recyclerItemObtania);
        }

        final View setHeader = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_obtania_viewer_set, viewGroup, false);

        return new HeaderViewHolder(setHeader);
    }

    /**
     * Static, so it uses only the holder and item it is given. Colors, number, display mode and
     * thumbnail all come from the item.
     */
    private static void bindObtania(final NormalViewHolder viewHolder, Obtania currentItem) {
        viewHolder.iconImageView.setBorderColor(currentItem.getHighlightColor());
        viewHolder.iconImageView.setTextColor(currentItem.getTextColor());
        viewHolder.iconImageView.setNumber(currentItem.positionInSet);
        viewHolder.iconImageView.setShowShadow(true);
        // Mode 2 when at least one print is owned, otherwise mode 3
        viewHolder.iconImageView.setMode(currentItem.getCountPrintsOwned() > 0 ? 2 : 3);

        ObtaniaGlide.loadIfnToImageView(viewHolder.itemView.getContext(),
                currentItem.getImageNameThumbnail(),
                viewHolder.iconImageView,
                UrlHelper.ImageCategory.Obtania,
                ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());

        viewHolder.myItemCountTextView.setTextColor(currentItem.getDimTextColor());
        // Owned prints are wrapped in parentheses; owning 3 shows "(3)", formatted by the
        // application's shared integer format.
        viewHolder.myItemCountTextView.setText("(" + ObtaniaApplication.integerNumberFormat.format(currentItem.getCountPrintsOwned()) + ")");

        viewHolder.remainingItemCountTextView.setTextColor(currentItem.getHighlightColor());

        // Zero or a negative remaining count shows the Sold Out string instead of a number.
        if(currentItem.countPrintsRemaining > 0) {
            viewHolder.remainingItemCountTextView.setText(ObtaniaApplication.integerNumberFormat.format(currentItem.countPrintsRemaining));
        } else {
            viewHolder.remainingItemCountTextView.setText(ResourceManager.getResourceString(R.string.Sold_Out));
        }
    }

    private static class NormalViewHolder extends RecyclerView.ViewHolder {
        public ThumbnailImageView iconImageView;
        TextView myItemCountTextView;
        TextView remainingItemCountTextView;

        /**
         * Assigned at the end of each bind, so it names the obtania this recycled holder currently
         * shows.
         */
        public Obtania currentItem;

        NormalViewHolder(View itemView) {
            super(itemView);
            this.iconImageView = itemView.findViewById(R.id.iconImageView);
            this.myItemCountTextView = itemView.findViewById(R.id.itemCountTextView);
            this.remainingItemCountTextView = itemView.findViewById(R.id.remainingTextView);
        }
    }

    @Override
    public void onBindRealmViewHolder(RecyclerView.ViewHolder holder, RealmModel item, int itemViewType, int position) {
        final Obtania obtania = (Obtania) item;
        final NormalViewHolder viewHolder = (NormalViewHolder) holder;

        bindObtania(viewHolder, obtania);

        // A new listener is set on every bind. It reads the adapter position at click time, so a
        // holder that has moved since binding still opens the right obtania.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws ClassCastException if the context is not a ObtaniaBaseActivity,
                // for example a ContextWrapper. The null check only covers a null context.
                ObtaniaBaseActivity obtaniaBaseActivity = (ObtaniaBaseActivity) view.getContext();

                if(obtaniaBaseActivity == null) return;

                new ObtaniaViewerDialogFragmentBuilder()
                        .setDisplayItems((AbstractList) getRealmData(0))
                        .setInitialPosition(viewHolder.getAdapterPosition() - 1)
                        .show();
            }
        });

        viewHolder.currentItem = obtania;
    }

    @Override
    public void onBindObjectViewHolder(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        // Only the set is registered as a plain object, so the object at position 0 is always cast
        // to ObtaniaSet.
        final ObtaniaSet obtaniaSet = (ObtaniaSet) object;
        ((HeaderViewHolder)viewHolder).onBindObtaniaSet(obtaniaSet);
    }

    @Override
    protected void onRealmListChanged(OrderedRealmCollection<? extends RealmModel> list, int identifier) {
        super.onRealmListChanged(list, identifier);
        // Any change to the obtania list also redraws the header, because its owned counts and
        // progress come from the set.
        notifyItemChanged(0);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView descriptionTextView;
        TextView editionTextView;
        ImageView progressForegroundImageView;
        ImageView progressBackgroundImageView;
        TextView progressTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            this.descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            this.editionTextView = itemView.findViewById(R.id.editionTextView);
            this.progressForegroundImageView = itemView.findViewById(R.id.progressForegroundImageView);
            this.progressBackgroundImageView = itemView.findViewById(R.id.progressBackgroundImageView);
            this.progressTextView = itemView.findViewById(R.id.progressTextView);
        }

        private void onBindObtaniaSet(final ObtaniaSet obtaniaSet) {
            final Context context = itemView.getContext();

            descriptionTextView.setTextColor(obtaniaSet.getTextColor());
            descriptionTextView.setText(obtaniaSet.getText());
            descriptionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping either the description or the edition line toggles the description's
                    // expansion.
                    descriptionTextView.toggle();
                }
            });

            editionTextView.setTextColor(obtaniaSet.getDimTextColor());
            editionTextView.setText(context.getString(R.string.ObtaniaSet_EditionX, ObtaniaStringUtils.ordinalString(obtaniaSet.getEdition())));
            editionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    descriptionTextView.toggle();
                }
            });

            // Fraction of the set owned; 3 owned out of 12 gives 0.25. It is used for both the bar
            // width and the percentage text.
            final float quiddsOwnedPercentage = (float)obtaniaSet.getCountQuiddsOwned() / (float)obtaniaSet.getCountQuidds();

            progressForegroundImageView.setColorFilter(
                    new PorterDuffColorFilter(
                            obtaniaSet.getTextColor(),
                            PorterDuff.Mode.MULTIPLY
                    )
            );

            progressBackgroundImageView.setColorFilter(
                    new PorterDuffColorFilter(
                            obtaniaSet.getDimTextColor(),
                            PorterDuff.Mode.MULTIPLY
                    )
            );

            // Bounds are read inside the callback instead of right away, because left, right and
            // measured height are zero before the background view has been laid out.
            ObtaniaViewUtils.createGlobalLayoutListener(progressBackgroundImageView, new ObtaniaViewUtils.OnViewReadyCallback() {
                @Override
                public void run(View view) {
                    final int left = progressBackgroundImageView.getLeft();
                    final int right = progressBackgroundImageView.getRight();
                    final int height = progressBackgroundImageView.getMeasuredHeight();

                    // The usable track is the background width minus its height; with left 0,
                    // right 500 and height 40 it is 460 pixels.
                    final int width = right - left - height;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)progressForegroundImageView.getLayoutParams();
                    // The foreground is pulled in from the end by the unowned share of the track.
                    // At 0.25 owned and a 460 track the margin is 345, leaving 115 pixels filled.
                    // Both the right margin and the end margin are set.
                    final int margin = (int)((1 - quiddsOwnedPercentage) * width);
                    layoutParams.setMargins(0, 0, margin, 0);
                    layoutParams.setMarginEnd(margin);

                    progressForegroundImageView.setLayoutParams(layoutParams);
                }
            });

            progressTextView.setTextColor(obtaniaSet.getTextColor());
            // The percentage argument is scaled to 0 through 100, so 0.25 is passed as 25. The
            // owned and total counts come straight from the set.
            progressTextView.setText(context.getString(R.string.OwnedXOfYQuiddz, obtaniaSet.getCountQuiddsOwned(), obtaniaSet.getCountQuidds(), ObtaniaProductTypeExtKt.getTitle(obtaniaSet.getProductType(), 2), quiddsOwnedPercentage * 100));
        }
    }

}
