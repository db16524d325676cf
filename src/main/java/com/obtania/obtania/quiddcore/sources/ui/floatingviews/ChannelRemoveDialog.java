/*
 * A confirmation dialog that shows the titles of a given list of channels in a RecyclerView, with
 * the title and description taken from string resources passed to the parent constructor. After
 * the parent inflates the layout, onViewInflated attaches the inner adapter and sets the
 * description text again. The adapter has no list of its own: it reads the dialog's channels field
 * for both the item count and each row.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

import java.util.List;

public class ChannelRemoveDialog extends ConfirmationDialog
{
	/**
	 * The constructor stores this list by reference. The adapter reads it at every bind and count,
	 * so its size sets the number of rows.
	 */
	private List<Channel> channels;
	
	public ChannelRemoveDialog(List<Channel> channels)
	{
		super(R.string.coppa_restrictions_dialog_title, R.string.coppa_remove_channels_dialog_desc_text);
		this.channels = channels;
	}
	
	@Override
	public void onViewInflated(View contentView)
	{
		super.onViewInflated(contentView);
		
		RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
		// A new adapter is created each time the view is inflated, and it binds straight from the
		// channels field.
		recyclerView.setAdapter(new ChannelNamesAdapter());
		
		ObtaniaTextView descriptionTextView = contentView.findViewById(R.id.description_textview);
		descriptionTextView.setText(R.string.coppa_remove_channels_dialog_desc_text);
		
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.floating_view_alert_channels_dialog;
	}
	
	/**
	 * Uses the raw Adapter type, so onBindViewHolder must cast the holder back to
	 * ChannelNameViewHolder.
	 */
	class ChannelNamesAdapter extends RecyclerView.Adapter
	{
		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_channel_name, parent, false);
			return new ChannelNameViewHolder(view);
		}
		
		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
		{
			ChannelNameViewHolder channelHolder = (ChannelNameViewHolder)holder;
			
			// The position runs from 0 to channels.size() - 1, as set by getItemCount.
			Channel channel = channels.get(position);
			
			channelHolder.channelName.setText(channel.title);
			
		}
		
		@Override
		public int getItemCount()
		{
			return channels.size();
		}
		
		class ChannelNameViewHolder extends RecyclerView.ViewHolder
		{
			
			TextView channelName;
			
			ChannelNameViewHolder(@NonNull View itemView)
			{
				super(itemView);
				
				// The row layout's R.id.text view holds the channel title.
				channelName = itemView.findViewById(R.id.text);
			}
			
		}
	}
}
