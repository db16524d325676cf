/*
 * Shows channels as pill-shaped rows sorted favourites first and then by title, and lets a tap
 * toggle a channel's favourite state on the server. setData sorts the given list and passes it to
 * PickFavoriteChannelsDiffUtil, whose result drives inserts, moves and changes in this adapter,
 * and whose current list is also read for counts and binding. Each row holder remembers the
 * channel it last bound, so a network reply updates the star only if the holder still shows that
 * channel.
 */
package com.obtania.obtania.classes.viewcontrollers.channels;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.badcallbacks.ChannelToggleApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter used to show the channels the user can favorite. It defaults to a single channel type.
 */
public class PickFavoriteChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the list currently displayed; all positions and counts come from its new list.
     */
    private PickFavoriteChannelsDiffUtil diffUtil = new PickFavoriteChannelsDiffUtil();

    public int getItemCount() { return diffUtil.getNewListSize(); }
    /**
     * All rows share one layout, so every position uses view type 0.
     */
    public int getItemViewType(int position) { return 0; }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Channel channel = diffUtil.getChannelAtPosition(position);
        ((ChannelViewHolder)viewHolder).bind(channel);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_quiddset_related_channel, parent, false);
        return new ChannelViewHolder(itemView);
    }

    public void setData(ArrayList<Channel> channels) {
        // Sorts the caller's list in place before diffing, so the caller sees the new order too.
        Collections.sort(channels, new Channel.ComparatorFavoriteThenTitle());
        diffUtil.setData(channels).dispatchUpdatesTo(this);
    }

    private class ChannelViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView favoriteImageView;
        public ObtaniaTextView titleTextView;
        public Channel currentItem;

        ChannelViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.top_section);
            favoriteImageView = itemView.findViewById(R.id.favorite_icon);
            titleTextView = itemView.findViewById(R.id.title_textview);

            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Captures the channel at tap time, because the holder may be rebound to
                    // another channel before the reply arrives.
                    final Channel tappedChannel = currentItem;
                    NetworkHelper.ToggleChannelFavoriteStatus(tappedChannel.identifier, tappedChannel.isUserFollowing, new ChannelToggleApiCallback() {
                        @Override
                        public void onGotChannel(Channel updatedChannel) {
                            super.onGotChannel(updatedChannel);
                            tappedChannel.isUserFollowing = updatedChannel.isUserFollowing;
                            // A reply for a recycled holder still updates the channel object but
                            // leaves the star of the row's new channel alone.
                            if (currentItem == tappedChannel) {
                                favoriteImageView.setVisibility(tappedChannel.isUserFollowing ? View.VISIBLE : View.INVISIBLE);
                            }
                            tappedChannel.countFollowers = updatedChannel.countFollowers;
                        }
                    });
                }
            });
        }

        public void bind(Channel channel) {
            favoriteImageView.setVisibility(channel.isUserFollowing ? View.VISIBLE : View.INVISIBLE);
            favoriteImageView.setColorFilter(new PorterDuffColorFilter(channel.getTextColor(), PorterDuff.Mode.MULTIPLY));
            titleTextView.setText(channel.title);
            titleTextView.setTextColor(channel.getTextColor());

            float cornerSize;
            // Before its first layout the container has height 0, so 100 serves as a large radius
            // that still gives rounded ends; once laid out, half the height gives a full pill, for
            // example 48 px gives 24.
            if(container.getHeight() == 0) {
                cornerSize = 100;
            }
            else {
                // Integer division drops the remainder, so an odd height such as 49 gives 24.
                cornerSize = container.getHeight() / 2;
            }

            // GradientDrawable takes an x and y radius for each of the four corners, which is why
            // the array has eight equal values.
            final float[] radii = new float[] { cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize };
            final int backgroundColor = channel.getBackgroundColor();
            // Channels with a darker background use that same colour as the border, while light
            // backgrounds below the 0.765 luminance threshold are not met get a faded text-colour
            // border so the pill's edge stays visible.
            final int borderColor = ColorUtils.calculateLuminance(backgroundColor) < 0.765f ? backgroundColor : ColorUtils.setAlphaComponent(channel.getTextColor(), 102); // 40% alpha

            // The two callbacks apply in order to the border and background layers, and both get
            // the same radii so the stroke follows the fill's outline.
            ObtaniaViewUtils.setLayerListBackgroundColorFilters(container,
                    new int[] { R.id.layer_border, R.id.layer_background },
                    new ObtaniaViewUtils.GradientDrawableModifyCallback[] {
                            new ObtaniaViewUtils.GradientDrawableModifyCallback() {
                                @Override
                                public void onModifyBackground(GradientDrawable gradientDrawable) {
                                    gradientDrawable.setStroke(1, borderColor);
                                    gradientDrawable.setCornerRadii(radii);
                                }
                            },
                            new ObtaniaViewUtils.GradientDrawableModifyCallback() {
                                @Override
                                public void onModifyBackground(GradientDrawable gradientDrawable) {
                                    gradientDrawable.setColor(backgroundColor);
                                    gradientDrawable.setCornerRadii(radii);
                                }
                            }
                    }
            );

            // Set last so the click handler only sees a channel whose views have been fully bound.
            currentItem = channel;
        }
    }
}
