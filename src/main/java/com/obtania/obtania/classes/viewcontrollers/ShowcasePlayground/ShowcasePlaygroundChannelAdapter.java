package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.Classes.Components.LifecycleAdapter;
import com.obtania.obtania.Classes.Components.LiveData.MutableLiveRealmData;
import com.obtania.obtania.Classes.Components.ViewModels.PropertyOwnedViewModel;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.R;

import io.realm.RealmResults;

import java.util.List;

/**
 * Adapter for the list of channels with owned quidds, each row showing
 * the quidds of its channel. Shows a loading row or an empty row
 * when there are no channels to show.
 */
public class ShowcasePlaygroundChannelAdapter extends LifecycleAdapter<RecyclerView.ViewHolder> {
    /**
     * View types: 0 loading, 1 empty, 2 channel row. Loading and empty are each shown as a single
     * row.
     */
    private PropertyOwnedViewModel viewModel;
    private ShowcasePlaygroundEditorInterface showcasePlaygroundEditorInterface;
    private RecyclerView recyclerView;
    private int mainColor;
    private RecyclerView.RecycledViewPool sharedRecyclerViewPool;
    /**
     * Remembers whether the channels came from a remote refresh, so each row's quidds are
     * refreshed the same way.
     */
    private boolean lastFetchWasRemote = false;

    ShowcasePlaygroundChannelAdapter(PropertyOwnedViewModel propertyOwnedViewModel, LifecycleOwner lifecycleOwner, ShowcasePlaygroundEditorInterface showcasePlaygroundEditorInterface, int mainColor) {
        super(lifecycleOwner);
        this.viewModel = propertyOwnedViewModel;
        this.showcasePlaygroundEditorInterface = showcasePlaygroundEditorInterface;
        this.mainColor = mainColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The nested obtania lists of all channel rows share one view pool
        if (sharedRecyclerViewPool == null) {
            sharedRecyclerViewPool = new RecyclerView.RecycledViewPool();
        }
        // Inflate the correct layout for the view type
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                // Empty
                View view = layoutInflater.inflate(R.layout.showcase_playground_fragment_channel_item_empty, parent, false);
                return new ShowcasePlaygroundChannelEmptyViewHolder(view, mainColor);
            case 2:
                // Loaded
                view = layoutInflater.inflate(R.layout.showcase_playground_fragment_channel_item, parent, false);
                return new ShowcasePlaygroundChannelViewHolder(view, sharedRecyclerViewPool, showcasePlaygroundEditorInterface, mainColor);
            default:
                // Loading
                view = layoutInflater.inflate(R.layout.showcase_playground_fragment_channel_item_loading, parent, false);
                return new ShowcasePlaygroundChannelLoadingViewHolder(view, mainColor);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != 2) {
            // Only the channel view holder needs to bind data
            return;
        }

        ShowcasePlaygroundChannelViewHolder viewHolder = (ShowcasePlaygroundChannelViewHolder) holder;
        // Get the channel to bind
        Channel channel = getChannel(position);
        if (channel == null) return;
        // The list of quidds is null if we have no list yet, the row
        // gets updated once the list arrives
        viewHolder.onBindChannel(channel, getChannelQuidds(position, channel.identifier));
    }

    /**
     * Returns null while nothing observes the channels, which the adapter shows as loading; after
     * onRefresh removes the observers, the list reads as loading until the channel observer is
     * added again.
     */
    private List<Channel> getChannels() {
        // The channels are only used while something observes the live data
        MutableLiveRealmData<Channel> liveData = viewModel.getChannelsWithOwnedQuidds();
        return liveData.hasActiveObservers() ? liveData.getValue() : null;
    }

    private Channel getChannel(int position) {
        List<Channel> channels = getChannels();
        // Returns null when there is no list or it is empty, so callers must check the result.
        return channels == null || channels.size() == 0 ? null : channels.get(position);
    }

    private List<Obtania> getChannelQuidds(final int position, int channelId) {
        // We get a list of quidds for a given channel id
        MutableLiveRealmData<Obtania> liveData = viewModel.getObtaniaOwnedPerChannel(channelId);
        // Only the first bind for a channel with no observer starts a refresh and subscribes;
        // later binds read the cached value.
        if (!liveData.hasActiveObservers()) {
            // We have to refresh it here, this means that repeated calls
            // do not have to refresh it or resubscribe
            // Post null removes all stale data once we go back to the same page
            // We have to do that because the same row list is used over and over
            liveData.postValue(null);
            if (lastFetchWasRemote) {
                viewModel.remoteRefreshChannelQuidds(channelId);
            } else {
                viewModel.localRefreshChannelQuidds(channelId);
            }
            // Subscribe so we can be notified when the list changes and refresh
            // the view with the data
            liveData.observe(this, new Observer<RealmResults<Obtania>>() {
                @Override
                public void onChanged(RealmResults<Obtania> quidds) {
                    // We got the latest items so lets update the UI
                    postItemChange(position);
                }
            });
            // Null tells the row to show its progress bar until the observer redraws it.
            return null;
        }
        return liveData.getValue();
    }

    @Override
    public int getItemViewType(int position) {
        List<Channel> channels = getChannels();
        if (channels == null) {
            // Loading
            return 0;
        } else if (channels.size() == 0) {
            // Empty
            return 1;
        }
        // Loaded
        return 2;
    }

    @Override
    public int getItemCount() {
        List<Channel> channels = getChannels();
        // Always at least 1, so the loading or empty row has a place to show.
        return channels == null || channels.size() == 0 ? 1 : channels.size();
    }

    public void onRefresh() {
        // Clean up and remove all observers that we have on channels and channels/quidds
        // They are repopulated by onBindViewHolder the next time the rows are bound
        viewModel.removeAllObserver(this);
        // Observers are removed before the cache is cleared, so no old observer fires on cleared
        // data.
        viewModel.clearAllCache();
        lastFetchWasRemote = false;
        // Redraws now, with no observers left, so every row shows the loading state until new data
        // arrives.
        postDataChange();
        viewModel.checkIfRemoteDataChanged(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasDataChanged) {
                // Null is treated as "no change" and falls back to a local refresh.
                if (hasDataChanged == null || !hasDataChanged) {
                    // No changes, do a local refresh
                    lastFetchWasRemote = false;
                    viewModel.localRefreshChannels();
                } else {
                    // We have remote changes lets get the new stuff
                    lastFetchWasRemote = true;
                    viewModel.remoteRefreshChannels();
                }
                // Redraw the whole list each time the channels change
                Observer<RealmResults<Channel>> observer = new Observer<RealmResults<Channel>>() {
                    @Override
                    public void onChanged(RealmResults<Channel> channels) {
                        postDataChange();
                    }
                };
                // Observing again here makes getChannels return the list, which ends the loading
                // state.
                viewModel.getChannelsWithOwnedQuidds().observe(ShowcasePlaygroundChannelAdapter.this, observer);
            }
        });
    }

    private void postItemChange(final int position) {
        // Changes are dropped until the adapter is attached to a RecyclerView.
        if (recyclerView == null) return;
        // Posted so the notify runs on a later frame, outside any layout pass or observer callback
        // in progress.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        });
    }

    private void postDataChange() {
        if (recyclerView == null) return;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}
