/*
 * Feeds a three-column grid of channels chosen by id, reading them from the default Realm and
 * reporting how many of them the user follows. setChannelIds runs the Realm query and counts the
 * followed channels. It reports that count through the callback at once and again whenever the
 * results change. It also builds an index table so rows appear in the order the ids were given.
 * onAttachedToRecyclerView sets up the grid, spacing and animator, and each row is bound through
 * ChannelFavoriteViewHolder.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;


import com.obtania.obtania.models.realm.managers.RealmManager;
import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.Classes.ViewControllers.Channels.ChannelFavoriteViewHolder;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.SpaceItemDecoration;
import com.obtania.obtania.R;

import io.realm.RealmResults;

public class OnboardingChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Receives the followed-channel count after each query and after each later change of the live
	 * results.
	 */
	private final OnFaveCountUpdateCallback onFaveCountUpdateCallback;
	
	/**
	 * Starts with a single placeholder id, which the constructor queries with so channelList and
	 * the lookup are set before any real ids arrive.
	 */
	private Integer[] channelIds = new Integer[] { -1 };
	/**
	 * Position-to-result table: entry p holds the index in channelList of the p-th requested id
	 * that was found.
	 */
	private Integer[] channelIdxLookup = new Integer[] { 0 };
	private RealmResults<Channel> channelList;
	private long favoriteChannelCount;
	
	public OnboardingChannelAdapter(OnFaveCountUpdateCallback onFaveCountUpdateCallback)
	{
		this.onFaveCountUpdateCallback = onFaveCountUpdateCallback;
		setChannelIds(channelIds);
	}
	
	public void setChannelIds(Integer[] channelIds)
	{
		this.channelIds = channelIds;
		// Realm returns matches in its own order, not in the order of channelIds, which is why the
		// lookup is built below.
		channelList = RealmManager.getDefaultRealm()
				.where(Channel.class)
				.in("identifier", channelIds)
				.findAll();
		favoriteChannelCount = channelList.where()
				.equalTo("isUserFollowing", true)
				.count();
		
		onFaveCountUpdateCallback.onUpdate((int) favoriteChannelCount);
		
		// Recounts the followed channels each time the live results change and pushes the new
		// count to the callback.
		channelList.addChangeListener(results -> {
			favoriteChannelCount = channelList.where()
					.equalTo("isUserFollowing", true)
					.count();
			onFaveCountUpdateCallback.onUpdate((int) favoriteChannelCount);
		});
		
		// Map each found id, in requested order, to its index in the query results
		channelIdxLookup = new Integer[channelList.size()];
		// Example: ids {7, 3, 9} with results [9, 7] and 3 missing. Id 7 matches index 1, id 3 is
		// skipped, and id 9 matches index 0. The lookup becomes {1, 0}, so the rows show 7 and
		// then 9.
		int found = 0;
		for (int i = 0; i < channelIds.length; i++)
		{
			for (int j = 0; j < channelList.size(); j++)
			{
				Channel channel = channelList.get(j);
				if (channel != null && channel.identifier == channelIds[i])
				{
					channelIdxLookup[found++] = j;
					break;
				}
			}
		}
		
		// Redraws every row, since both the results and their order may have changed.
		notifyDataSetChanged();
	}
	
	long getFavoriteChannelCount()
	{
		return favoriteChannelCount;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_onboarding_channel, parent, false);
		return new ChannelFavoriteViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The row position goes through the lookup so rows follow the requested id order; every
		// row is bound with the same true flag.
		Channel channel = channelList.get(channelIdxLookup[position]);
		((ChannelFavoriteViewHolder) holder).onBind(channel, true);
	}
	
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		Context context = recyclerView.getContext();
		
		int spacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_micro);
		
		SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration();
		// Each side gets spacing_micro for view type 1, which is the only type getItemViewType
		// returns.
		spaceItemDecoration.setViewTopSpacing(1, spacing);
		spaceItemDecoration.setViewLeftSpacing(1, spacing);
		spaceItemDecoration.setViewRightSpacing(1, spacing);
		spaceItemDecoration.setViewBottomSpacing(1, spacing);
		
		// Three columns, with each item taking exactly one span.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int i)
			{ return 1; }
		});
		
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.addItemDecoration(spaceItemDecoration);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
	}
	
	@Override
	public int getItemCount()
	{ return channelList.size(); }
	
	@Override
	public int getItemViewType(int position)
	{
		return 1;
	}
	
	public interface OnFaveCountUpdateCallback
	{
		void onUpdate(int favoriteChannelCount);
	}
}
