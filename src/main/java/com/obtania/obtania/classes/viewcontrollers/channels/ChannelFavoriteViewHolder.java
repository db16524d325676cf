/*
 * Shows one channel thumbnail in a list and, when favorites are enabled, lets a tap follow or
 * unfollow it with a banner, heart and spinner animation. onBind sets the image and the resting
 * state, and setupItemClick installs a one-shot tap handler. A tap runs a 500 ms fade, then
 * toggleFavorite sends the request, and every callback passes to updateAnimationView. That method
 * plays the final 600 ms fade and re-arms the tap. channelAttached is shared state that lets a
 * late response tell whether this recycled holder still shows the same channel.
 */
package com.obtania.obtania.Classes.ViewControllers.Channels;

import com.obtania.obtania.network.NetworkHelper;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.network.badcallbacks.ChannelToggleApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.quiddcore.sources.ui.TriangleBanner;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.R;

public class ChannelFavoriteViewHolder extends RecyclerView.ViewHolder {

    private ImageView channelImageView;
    private TriangleBanner favoriteBanner;
    private ImageView heartImageView;
    private ContentLoadingProgressBar favoriteProgressBar;

    /**
     * The channel from the latest onBind; updateAnimationView compares against it to drop
     * responses meant for a channel this holder no longer shows.
     */
    private Channel channelAttached;

    public ChannelFavoriteViewHolder(View itemView) {
        super(itemView);

        channelImageView = itemView.findViewById(R.id.imageview_thumbnail);
        favoriteBanner = itemView.findViewById(R.id.textview_favorite_bar);
        heartImageView = itemView.findViewById(R.id.imageview_heart);
        favoriteProgressBar = itemView.findViewById(R.id.progressbar_favorite);
    }

    /**
     * Loads the image at the default channel thumbnail width, with the channel's background colour
     * behind it, then sets the favorite state or turns favorites off.
     */
    public void onBind(Channel channel, boolean showFavorites) {
        channelAttached = channel;

        int widthOfImage = ImageSizesUtils.GetDefaultChannelThumbnailWidth();
        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(channelImageView, UrlHelper.ImageCategory.Channel, channel.getImageName1x1(), widthOfImage);
        channelImageView.setBackgroundColor(channel.getBackgroundColor());

        // With favorites off, only the banner is hidden and the tap handler removed; heart and
        // spinner visibility are left as they were.
        if (!showFavorites){
            favoriteBanner.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            return;
        }

        setupItemClick(channel);
        // Alphas go back to 1 because tap animations can leave these views at 0, and the holder
        // may be reused for another channel.
        favoriteBanner.setAlpha(1f);
        heartImageView.setAlpha(1f);
        favoriteBanner.setVisibility(channel.isUserFollowing ? View.VISIBLE : View.GONE);
        heartImageView.setVisibility(channel.isUserFollowing ? View.VISIBLE : View.GONE);
        favoriteProgressBar.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the click listener; the handler removes itself on tap, so a second tap
     * does nothing until updateAnimationView calls this again.
     */
    private void setupItemClick(final Channel channel) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("FVH", "Channel Clicked: " + channel.identifier);
                loading = true;
                itemView.setOnClickListener(null);

                // Shared end listener: the first fade that finishes starts the network toggle, and
                // the listener then detaches itself.
                final AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        Log.d("FVH", "Channel Animate Ended: " + channel.identifier);
                        toggleFavorite(channel);
                        animation.removeListener(this);
                    }
                };

                // Cancels any fade still running from an earlier tap so its old listener cannot
                // fire toggleFavorite a second time.
                clearAnimationListener();

                // Following: the banner fades 0 to 1 over 500 ms with the spinner showing, and the
                // heart stays transparent until the server answers.
                if (!channel.isUserFollowing) {
                    //Favoriting Channel.

                    //Init
                    favoriteBanner.setVisibility(View.VISIBLE);
                    favoriteProgressBar.setVisibility(View.VISIBLE);
                    heartImageView.setVisibility(View.VISIBLE);

                    //Initial Alphas.
                    favoriteBanner.setAlpha(0);
                    favoriteProgressBar.setAlpha(1f);
                    heartImageView.setAlpha(0);

                    favoriteBanner.animate().alpha(1f).setDuration(500)
                            .setListener(endListener)
                            .start();
                } else {
                    //Favorite End, toggle to not favorite.
                    favoriteProgressBar.setVisibility(View.VISIBLE);
                    heartImageView.setVisibility(View.VISIBLE);
                    favoriteBanner.setVisibility(View.VISIBLE);

                    favoriteBanner.setAlpha(1f);
                    favoriteProgressBar.setAlpha(0f);
                    heartImageView.setAlpha(1f);

                    // Unfollowing: the heart fades out while the spinner fades in; only the
                    // spinner animation carries endListener, so the toggle starts once.
                    heartImageView.animate().alpha(0).setDuration(500)
                            .start();
                    favoriteProgressBar.animate().alpha(1f).setDuration(500)
                            .setListener(endListener)
                            .start();

                }
            }
        });
    }

    /**
     * Each listener is set to null before cancel, so cancelling does not deliver a callback to a
     * listener from an earlier tap.
     */
    private void clearAnimationListener() {
        favoriteBanner.animate().setListener(null).cancel();
        favoriteProgressBar.animate().setListener(null).cancel();
        heartImageView.animate().setListener(null).cancel();
    }

    private boolean loading;

    /**
     * Sends the channel's current following flag with its identifier; all three outcomes end in
     * updateAnimationView.
     */
    private void toggleFavorite(final Channel channel) {
        clearAnimationListener();

        NetworkHelper.ToggleChannelFavoriteStatus(channel.identifier, channel.isUserFollowing,
                new ChannelToggleApiCallback() {
                    @Override
                    public void onGotChannel(Channel channel) {
                        super.onGotChannel(channel);
                        updateAnimationView(channel);
                    }

                    @Override
                    public void onErrorResult(ObtaniaResponse obtaniaResponse) {
                        super.onErrorResult(obtaniaResponse);
                        // Here channel is the toggleFavorite parameter, so the view follows the
                        // state from before the tap; a failed follow of an unfollowed channel
                        // fades banner and spinner back out.
                        updateAnimationView(channel);
                    }

                    @Override
                    public void onFailResult() {
                        super.onFailResult();
                        updateAnimationView(channel);
                    }
                });

    }

    private void updateAnimationView(Channel channel) {
        // A recycled holder may have been rebound while the request ran; the response then belongs
        // to another row and is ignored.
        if (channelAttached.identifier != channel.identifier) {
            return;
        }

        loading = false;

        // Followed: the heart fades 0 to 1 and the spinner fades out, both over 600 ms; not
        // followed: banner and spinner both fade out.
        if (channel.isUserFollowing) {
            //Animate In.
            heartImageView.setAlpha(0);
            heartImageView.setVisibility(View.VISIBLE);
            heartImageView.animate().alpha(1f).setDuration(600).start();

            favoriteProgressBar.animate().alpha(0f).setDuration(600).start();
        } else {
            favoriteBanner.animate().alpha(0f).setDuration(600).start();
            favoriteProgressBar.animate().alpha(0f).setDuration(600).start();
        }

        // Re-arms the tap with the channel from the response, or on error with the channel from
        // before the tap.
        setupItemClick(channel);
    }

}
