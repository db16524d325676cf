/*
 * Handles taps on a channel thumbnail in the streamed collection list. It first offers the click
 * to the adapter's StreamedCollectionListener. Unless that listener consumes the click, it opens
 * the channel splash screen for the bound channel. The adapter is held only weakly, so clicks do
 * nothing once the adapter is collected. A prototype instance is copied per bound row through
 * copyAndSetChannel: each copy shares the adapter reference but carries its own channel.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing;

import android.view.View;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity;
import com.obtania.obtania.models.realm.Channel;

import java.lang.ref.WeakReference;

public class ChannelThumbnailOnClickListener implements View.OnClickListener
{
    /**
     * Weak, so a listener left on a recycled view does not keep the adapter alive. Every click
     * re-reads it and stops if it was collected.
     */
    private WeakReference<StreamedCollectionAdapter> streamedCollectionAdapterWeakReference;
    private Channel channel;

    protected ChannelThumbnailOnClickListener(StreamedCollectionAdapter streamedCollectionAdapter) {
        this.streamedCollectionAdapterWeakReference = new WeakReference<>(streamedCollectionAdapter);
    }

    /**
     * Builds a new listener instead of changing this one, so each thumbnail keeps its own channel.
     * If the adapter is already gone, the copy holds an empty reference and its clicks do nothing.
     */
    public ChannelThumbnailOnClickListener copyAndSetChannel(Channel channel) {
        ChannelThumbnailOnClickListener thumbnailOnClickListener = new ChannelThumbnailOnClickListener(streamedCollectionAdapterWeakReference.get());
        thumbnailOnClickListener.setChannel(channel);
        return thumbnailOnClickListener;
    }

    @Override
    public void onClick(View view) {
        // A listener with no channel set, such as the prototype itself, ignores clicks.
        if(channel == null) {
            return;
        }

        StreamedCollectionAdapter streamedCollectionAdapter = streamedCollectionAdapterWeakReference.get();
        if(streamedCollectionAdapter == null) {
            return;
        }

        StreamedCollectionAdapter.StreamedCollectionListener listener = streamedCollectionAdapter.getStreamedCollectionListener();
        if(listener != null) {
            boolean consumed = listener.onChannelItemClicked(view, channel);
            if(consumed) {
                return;
            }
        }
        // Not consumed? Go to channel page by default
        ObtaniaBaseActivity activity = streamedCollectionAdapter.getObtaniaBaseActivity();
        // Without an activity to start from, the default navigation is skipped silently.
        if (activity == null) {
            return;
        }
        ChannelSplashScreenActivity.Companion.StartMe(activity, channel.identifier);
    }

    public void setChannel(Channel channel)
    {
        this.channel = channel;
    }
}
