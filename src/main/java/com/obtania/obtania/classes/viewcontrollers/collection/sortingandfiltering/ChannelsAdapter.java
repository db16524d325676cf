/*
 * Shows every stored channel as a selectable row in a RecyclerView and keeps track of which
 * channel ids the user has selected. On attach it copies all channels out of the default Realm and
 * sorts them. When the dialog shows a remote user, it also fetches that user's favorite channels
 * and sorts again, favorites first. Taps toggle entries in a SparseIntArray, refresh the visible
 * rows and notify the dialog adapter through a weak reference. recyclerView and channels are only
 * set in onAttachedToRecyclerView, so getItemCount, fixUi and onChannelTapped must run after
 * attachment.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.ChannelViewHolder;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.BaseApiCallback;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	protected RecyclerView recyclerView;
	protected ArrayList<Channel> channels;
	/**
	 * Maps a channel id to 1 when selected or to -1 when a tap deselected it; an id with no entry
	 * counts as unselected.
	 */
	private SparseIntArray selectedChannelIds;
	private final WeakReference<FilterTargetInterface> filterTargetInterfaceWeakReference;
	protected Comparator<Channel> channelComparator;
	private int highlightColor;
	/**
	 * Holds -1 when the dialog is from the local user's perspective, and -1 skips the favorites
	 * request on attach.
	 */
	private final int remoteUserId;


	/**
	 * This class sorts channels such that favorited channels come first.
	 */
	private class ChannelComparatorFavoriteThenTitle implements Comparator<Channel>
	{
		/**
		 * Maps each favorite channel's id to its userSortOrder from the fetched favorites list.
		 */
		final SparseIntArray favChannelSortOrders;

		ChannelComparatorFavoriteThenTitle(List<Channel> favoritedChannels)
		{
			favChannelSortOrders = new SparseIntArray();
			for (Channel favChannel : favoritedChannels)
			{
				favChannelSortOrders.put(favChannel.identifier, favChannel.userSortOrder);
			}
		}

		@Override
		public int compare(Channel channel1, Channel channel2)
		{
			int id1 = channel1.identifier;
			int id2 = channel2.identifier;

			// Non-favorites get Integer.MAX_VALUE, so they sort after every favorite: with
			// favorite orders 2 and 5, both come before any non-favorite, and ties fall through to
			// title.
			int sortOrder1 = favChannelSortOrders.get(id1, Integer.MAX_VALUE);
			int sortOrder2 = favChannelSortOrders.get(id2, Integer.MAX_VALUE);
			int compareResult = Integer.valueOf(sortOrder1).compareTo(sortOrder2);

			// if both channels have same sort order, then we sort alphabetically.
			// This is always going to be the case for channels that are not favorites
			// as we give non favorites sort order of max integer.
			return compareResult != 0 ? compareResult : channel1.title.compareToIgnoreCase(channel2.title);
		}
	}


	ChannelsAdapter(@NonNull SortAndFilterDialogAdapter sortAndFilterDialogAdapter)
	{
		selectedChannelIds = new SparseIntArray();
		channelComparator = new Channel.ComparatorFavoriteThenTitle();
		filterTargetInterfaceWeakReference = new WeakReference<>(sortAndFilterDialogAdapter);
		highlightColor = sortAndFilterDialogAdapter.getActionBarColor();
		remoteUserId = sortAndFilterDialogAdapter.isFromLocalUsersPerspective() ? -1 : sortAndFilterDialogAdapter.getRemoteUserId();
	}


	protected void filterTargetInterfaceOnFiltersChanged()
	{
		// The dialog adapter is only weakly held, so it may already be gone; the change notice is
		// then dropped.
		final FilterTargetInterface fti = filterTargetInterfaceWeakReference.get();
		if (null == fti)
			return;

		fti.onFiltersChanged();
	}


	void fixUi(@Nullable int[] selectedChannelIds)
	{
		// Replaces the whole selection with the given ids, so null or an empty array clears it.
		this.selectedChannelIds.clear();

		if (null != selectedChannelIds && selectedChannelIds.length > 0)
		{
			for (int id : selectedChannelIds)
			{
				this.selectedChannelIds.put(id, 1);
			}
		}

		// Only rows currently attached are updated here; rows scrolled off screen take their state
		// from onBindViewHolder when they are rebound.
		for (int i = 0, n = recyclerView.getChildCount(); i < n; ++i)
		{
			// when selectedChannelIds.get(key, value) is called with a missing value as parameter 2, it returns that value which is -1
			// we assume that the presence of a key mapping to (any) value of 1 means the user wants that channel selected.
			final View view = recyclerView.getChildAt(i);
			// The cast is unchecked, unlike in onChannelTapped, so every child must be a
			// ChannelViewHolder.
			final ChannelViewHolder channelViewHolder = (ChannelViewHolder) recyclerView.getChildViewHolder(view);

			channelViewHolder.setIsSelected(this.selectedChannelIds.get(channelViewHolder.getChannelId(), -1) == 1);
		}
	}


	public int getHighlightColor()
	{
		return highlightColor;
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new ChannelViewHolder(parent, this);
	}


	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}


	@Override
	public int getItemCount()
	{
		return channels.size();
	}


	protected SparseIntArray getSelectedChannelIds()
	{
		// Removes the -1 entries left by deselecting taps so that only selected ids remain. It
		// walks backwards so each delete cannot shift the indices still to be visited. The live
		// array is returned, not a copy.
		for (int i = selectedChannelIds.size()-1; i >= 0; --i)
		{
			int key = selectedChannelIds.keyAt(i);
			if (selectedChannelIds.get(key, -1) == -1)
			{
				selectedChannelIds.delete(key);
			}
		}

		return selectedChannelIds;
	}


	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;

		final Realm realm = RealmManager.getDefaultRealm();

		// copyFromRealm detaches the objects so they remain usable after realm.close below. The
		// cast requires the returned list to be an ArrayList.
		this.channels = (ArrayList<Channel>) realm.copyFromRealm(realm.where(Channel.class).findAll());
		Collections.sort(channels, channelComparator);

		// query API for user's favorite channels
		if (remoteUserId != -1) 
		{
			NetworkHelper.GetUserFavoriteChannels(remoteUserId, new BaseApiCallback<ObtaniaResponse<ArrayList<Channel>>>()
			{
				@Override
				public void onSuccessResult(@NonNull ObtaniaResponse<ArrayList<Channel>> favoriteChannelsResponse)
				{
					// The response may arrive at any later time, so this checks that the channel
					// list exists before sorting it.
					if (null == channels)
						return;

					// A null result is treated as having no favorites, so every channel gets
					// MAX_VALUE and the order is by title alone.
					if (null == favoriteChannelsResponse.results)
						favoriteChannelsResponse.results = new ArrayList<>();

					channelComparator = new ChannelComparatorFavoriteThenTitle(favoriteChannelsResponse.results);
					Collections.sort(channels, channelComparator);
					// The whole data set is refreshed because re-sorting may move any row.
					notifyDataSetChanged();
				}
			});
		}


		realm.close();
	}


	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		final Channel channel = channels.get(position);
		// when selectedChannelIds.get(key, value) is called with a missing value as parameter 2, it returns that value which is -1
		// we assume that the presence of a key mapping to (any) value of 1 means the user wants that channel selected.
		final boolean isSelected = selectedChannelIds.get(channel.identifier, -1) == 1;

		((ChannelViewHolder)holder).onBind(channel, isSelected);
	}


	public void onChannelTapped(final ChannelViewHolder channelViewHolder)
	{
		final int channelId = channelViewHolder.getChannelId();

		// Deselecting stores -1 instead of deleting the key; getSelectedChannelIds later removes
		// these entries.
		if (selectedChannelIds.get(channelId, -1) == 1)
			selectedChannelIds.put(channelId, -1);
		else
			selectedChannelIds.put(channelId, 1);

		// Refreshes every visible row rather than only the tapped one, and skips any holder that
		// is not a ChannelViewHolder.
		for (int i=0, n=recyclerView.getChildCount(); i<n; ++i)
		{
			final View view = recyclerView.getChildAt(i);
			final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
			if (viewHolder instanceof ChannelViewHolder)
			{
				final ChannelViewHolder channelViewHolder1 = (ChannelViewHolder) viewHolder;
				final int channelId1 = channelViewHolder1.getChannelId();
				channelViewHolder1.setIsSelected(selectedChannelIds.get(channelId1, -1) == 1);
			}
		}

		// Lets the dialog react to the new selection after the rows are updated.
		filterTargetInterfaceOnFiltersChanged();
	}


	protected void selectChannels(@Nullable int[] channelsIds)
	{
		// Unlike fixUi, this only replaces the stored selection and does not update rows already
		// on screen; a null array leaves the selection empty.
		selectedChannelIds.clear();
		if (null == channelsIds)
			return;

		for (final int id : channelsIds)
			selectedChannelIds.put(id, 1);
	}
}
