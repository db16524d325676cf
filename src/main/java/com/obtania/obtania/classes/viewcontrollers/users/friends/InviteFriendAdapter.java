/*
 * Renders an invite-friends list of InviteFriendsOption items as three kinds of row: a header, a
 * spacer and tappable options. getItemViewType maps each item to a type code, onCreateViewHolder
 * inflates the matching row for that code, and onBindViewHolder fills it from the same item. When
 * a channel was given, the header shows the channel's thumbnail and a channel-specific title;
 * otherwise it shows a generic icon and title. Options bind their icon, title and click listener,
 * and the list draws vertical dividers once the adapter is attached.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.SpaceViewHolder;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.Quiddapter;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;

import java.util.AbstractList;

public class InviteFriendAdapter extends Quiddapter<InviteFriendsOption>
{
	/**
	 * Optional; null switches the header to the generic invite wording.
	 */
	private Channel channel;

	InviteFriendAdapter(AbstractList<InviteFriendsOption> options, Channel channel)
	{
		// The caller's list becomes the adapter's items by reference, so later changes to it show
		// up in the adapter.
		items = options;
		this.channel = channel;
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// Type codes are 1 for header, 3 for spacer and 2 for option. isHeader is checked first,
		// so an item flagged as both header and spacer shows as a header.
		if (items.get(position).isHeader)
		{
			return 1;
		} else if (items.get(position).isSpacer)
		{
			return 3;
		}
		return 2;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		Context context = recyclerView.getContext();
		// Draws dividers between rows in vertical orientation.
		recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		InviteFriendsOption option = items.get(position);

		// Spacers carry no data to bind.
		if(option.isSpacer)
		{
			return;
		}
		else if (option.isHeader)
		{
			HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
			// Channel header: the placeholder icon is hidden, the thumbnail is loaded at the
			// default channel thumbnail width, and the channel title is filled into the message
			// string.
			if (channel != null)
			{
				headerViewHolder.iconImageView.setVisibility(View.GONE);
				headerViewHolder.thumbnailImageView.setVisibility(View.VISIBLE);
				int imageSize = ImageSizesUtils.GetDefaultChannelThumbnailWidth();
				holder.itemView.getContext();
				ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(
						headerViewHolder.thumbnailImageView
						, UrlHelper.ImageCategory.Channel
						, channel.imageNameThumbnail
						, imageSize
				);
				headerViewHolder.titleTextView.setText(ResourceManager.getResourceString(R.string.invite_friends_channel_message_title, channel.title));
			} else
			{
				headerViewHolder.iconImageView.setVisibility(View.VISIBLE);
				headerViewHolder.thumbnailImageView.setVisibility(View.GONE);
				headerViewHolder.titleTextView.setText(R.string.Invite_your_friends);
			}
		}
		else
		{
			// The listener comes from the option itself and is set on every bind, so a recycled
			// row takes the listener of the option now bound to it.
			OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
			optionViewHolder.iconImageView.setImageResource(option.iconRes);
			optionViewHolder.titleTextView.setText(option.title);
			optionViewHolder.itemView.setOnClickListener(option.onClickListener);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		if (viewType == 1)
		{
			View view = layoutInflater.inflate(R.layout.item_row_invite_friend_header, parent, false);
			return new HeaderViewHolder(view);
		} else if (viewType == 3)
		{
			RecyclerView.ViewHolder holder = new SpaceViewHolder(parent);
			// The background is cleared so the spacer draws no background of its own.
			holder.itemView.setBackground(null);
			return holder;
		} else
		{
			View view = layoutInflater.inflate(R.layout.item_row_invite_friend_option, parent, false);
			return new OptionViewHolder(view);
		}
	}

	private class OptionViewHolder extends RecyclerView.ViewHolder
	{
		ImageView iconImageView;
		TextView titleTextView;

		OptionViewHolder(View itemView)
		{
			super(itemView);
			iconImageView = itemView.findViewById(R.id.icon_imageview);
			titleTextView = itemView.findViewById(R.id.title_textview);
		}
	}

	private class HeaderViewHolder extends RecyclerView.ViewHolder
	{
		ImageView iconImageView;
		ImageView thumbnailImageView;
		TextView titleTextView;
		public HeaderViewHolder(View itemView)
		{
			super(itemView);
			iconImageView = itemView.findViewById(R.id.icon_imageview);
			thumbnailImageView = itemView.findViewById(R.id.thumbnail_imageview);
			titleTextView = itemView.findViewById(R.id.title_textview);
		}
	}
}
