/*
 * Supplies DiffUtil with the adapter's old and new channel lists and keeps the new one as the
 * adapter's data source. setData moves the current list to the old one, stores a copy of the new
 * one and runs the diff at once, so the comparison callbacks only read those two lists during that
 * call. Equal channels count as the same item, hasTheSameData decides whether a row needs
 * rebinding, and no partial payload is used.
 */
package com.obtania.obtania.classes.viewcontrollers.channels;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.obtania.obtania.models.realm.Channel;

import java.util.ArrayList;

public class PickFavoriteChannelsDiffUtil extends DiffUtil.Callback {
    private ArrayList<Channel> channels = new ArrayList<Channel>();
    /**
     * Null until the first setData; the first-diff flag keeps it from being read in that call.
     */
    private ArrayList<Channel> oldChannels;

    PickFavoriteChannelsDiffUtil() {}

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Channel oldChannel = oldChannels.get(oldItemPosition);
        Channel newChannel = channels.get(newItemPosition);
        return oldChannel.hasTheSameData(newChannel);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Channel oldChannel = oldChannels.get(oldItemPosition);
        Channel newChannel = channels.get(newItemPosition);
        return oldChannel.equals(newChannel);
    }

    Channel getChannelAtPosition(int position) { return channels.get(position); }

    @Override
    public int getNewListSize() { return channels.size(); }

    // Reports an empty old list on the first diff so every item is dispatched as an insert.
    boolean isFirstDiff = true;
    @Override
    public int getOldListSize() {
        if(isFirstDiff) {
            isFirstDiff = false;
            return 0;
        }
        return oldChannels.size();
    }

    public DiffUtil.DiffResult setData(ArrayList<Channel> channels) {
        oldChannels = this.channels;
        // Copies the list so that later changes to the caller's list do not alter what the adapter
        // shows or what the next diff compares against.
        this.channels = new ArrayList<>(channels);
        return DiffUtil.calculateDiff(this);
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Returning null makes changed rows rebind in full through onBindViewHolder.
        return null;
    }
}
