/*
 * A RecyclerView adapter that shows a list of ranks. Each row has the completion rank number, the
 * username and a circular profile thumbnail, and tapping a row opens that user's remote profile.
 * setRanks replaces the whole list and notifies the view. The circle transformation and the
 * placeholder drawable are built when the adapter is attached to a RecyclerView and dropped when
 * it is detached, so binding rows relies on the adapter being attached first.
 */
package com.obtania.obtania.Classes.ViewControllers.Ranks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.obtania.obtania.models.realm.Rank;
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.quiddcore.sources.ui.transformations.ObtaniaCircleTransformation;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.ArrayList;

class NewestCompleteRowAdapter extends RecyclerView.Adapter<NewestCompleteRowAdapter.NewestCompleteItemViewHolder> {

    /**
     * Owned by the adapter. setRanks copies the given elements into it and never keeps the
     * caller's list.
     */
    private ArrayList<Rank> ranks;
    private int mainColor;
    /**
     * Both this and placeholder stay null until onAttachedToRecyclerView runs, and they are
     * rebuilt on every attach.
     */
    private ObtaniaCircleTransformation transformation;
    private Drawable placeholder;

    NewestCompleteRowAdapter(int mainColor){
        this.mainColor = mainColor;
        ranks = new ArrayList<>();
    }



    void setRanks(ArrayList<Rank> ranks) {
        // The old size is read before clearing so the removal notice covers every old row. For
        // example, with 5 old and 3 new ranks, rows 0 to 4 are removed and then rows 0 to 2 are
        // inserted.
        int lastIndex = this.ranks.size();
        this.ranks.clear();
        notifyItemRangeRemoved(0, lastIndex);
        // A null argument leaves the adapter empty and sends no insert notice.
        if (ranks != null){
            this.ranks.addAll(ranks);
            notifyItemRangeInserted(0, this.ranks.size());
        }

    }

    @Override
    public NewestCompleteItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newest_complete, parent, false);
        return new NewestCompleteItemViewHolder(v, mainColor);
    }

    @Override
    public void onBindViewHolder(NewestCompleteItemViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final Rank rank = ranks.get(position);
        // Converted to a String because setText with an int would treat the number as a resource
        // id.
        holder.rankTextView.setText(Integer.toString(rank.completionRank));
        holder.usernameTextView.setText(rank.username);
        ObtaniaGlide
                .loadIfnToImageView(context, rank.imageNameProfile, holder.profileImageView, UrlHelper.ImageCategory.User, ImageSizesUtils.GetDefaultUserThumbnailWidth(),
                        new ObtaniaGlide.ObtaniaGlideGenericRequestBuilderModifier() {
                            @Override
                            public GenericRequestBuilder run(ObtaniaGlide.ImageFileType fileType, GenericRequestBuilder builder, ImageView img) {
                                // The same circular placeholder is shown while loading, on error
                                // and when the image source is null.
                                GenericRequestBuilder overrideBuilder = builder
                                        .skipMemoryCache(true)
                                        .placeholder(placeholder)
                                        .error(placeholder)
                                        .fallback(placeholder);

                                // PNG files and builders that are not DrawableRequestBuilder keep
                                // their original shape and get no circle crop.
                                if (fileType != ObtaniaGlide.ImageFileType.PNG && overrideBuilder instanceof DrawableRequestBuilder){
                                    return ((DrawableRequestBuilder)overrideBuilder).bitmapTransform(transformation);
                                } else {
                                    return overrideBuilder;
                                }
                            }
                        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteUserProfileFragment.StartMe((Activity)context, RemoteUserProfileFragment.getLaunchBundle(rank.identifier));
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        Context context = recyclerView.getContext();
        // The placeholder is rendered at this pixel size so it matches the profile thumbnail.
        int profPicSize = context.getResources().getDimensionPixelSize(R.dimen.default_profile_thumbnail_inner_size);
        transformation = new ObtaniaCircleTransformation(context, mainColor, 4);
        placeholder = ObtaniaViewUtils.applyBitmapTransformation(R.drawable.ic_profile_transparent_72dp, transformation, profPicSize);

        // This animator is set here and removed again on detach, so it runs only while the adapter
        // is attached.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        recyclerView.setItemAnimator(null);
        // Dropped on detach. A later attach creates new ones before any row is bound again.
        placeholder = null;
        transformation = null;
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    static class NewestCompleteItemViewHolder extends RecyclerView.ViewHolder{

        TextView rankTextView;
        ImageView profileImageView;
        public TextView usernameTextView;

        NewestCompleteItemViewHolder(View itemView, int mainColor) {
            super(itemView);
            rankTextView = (TextView) itemView.findViewById(R.id.item_newest_complete_rank_textview);
            profileImageView = (ImageView) itemView.findViewById(R.id.item_newest_complete_profile_imageview);
            usernameTextView = (TextView) itemView.findViewById(R.id.item_newest_complete_username_textview);

            // Colours are set once when the holder is created rather than on each bind, since
            // mainColor stays the same for the whole adapter.
            rankTextView.setTextColor(mainColor);
            usernameTextView.setTextColor(mainColor);
        }
    }
}
