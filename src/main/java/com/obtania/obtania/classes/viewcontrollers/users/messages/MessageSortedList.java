package com.obtania.obtania.classes.viewcontrollers.users.messages;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.models.realm.Message;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortListCallback;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortedList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import io.realm.RealmResults;

/**
 * Chat messages in time order under one header per day. The header is the start of the day in
 * milliseconds; consecutive text-only messages of one user are merged into one MessageCompounded.
 */
class MessageSortedList extends BaseHeaderSortedList<Long, MessageCompounded>
{
	MessageSortedList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter)
	{
		super(Long.class, MessageCompounded.class, new MessageSortListCallback(adapter));
	}

	/**
	 * Rebuilds the list from the chat's messages, given oldest first; null empties it.
	 */
	void setRealmResults(@Nullable RealmResults<Message> results)
	{
		if (results == null || !results.isValid())
		{
			clear();
			return;
		}

		ArrayList<MessageCompounded> compoundedMessages = new ArrayList<>();
		MessageCompounded last = null;
		for (Message message : results)
		{
			if (last != null && last.shouldIncludeNewMessage(message))
			{
				last.appendMessage(message);
			}
			else
			{
				last = new MessageCompounded(message);
				compoundedMessages.add(last);
			}
		}
		replaceAll(compoundedMessages);
	}

	private static class MessageSortListCallback extends BaseHeaderSortListCallback<Long, MessageCompounded>
	{
		// BaseHeaderSortedList matches headers by reference, so each day keeps one Long instance.
		private final HashMap<Long, Long> dayHeaders = new HashMap<>();

		MessageSortListCallback(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter)
		{
			super(Long.class, MessageCompounded.class, adapter);
		}

		@Override
		public int compareHeaders(Long header1, Long header2)
		{
			return Long.compare(header1, header2);
		}

		@Override
		public boolean areHeaderContentTheSame(Long header1, Long header2)
		{
			return true;
		}

		@Override
		public boolean areHeaderTheSame(Long header1, Long header2)
		{
			return header1.longValue() == header2.longValue();
		}

		@Override
		public Long getElementHeader(MessageCompounded element)
		{
			// Message timestamps are in microseconds; the header is local midnight in milliseconds.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(element.getTimestamp() / 1000L);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			long dayStart = calendar.getTimeInMillis();
			Long header = dayHeaders.get(dayStart);
			if (header == null)
			{
				header = dayStart;
				dayHeaders.put(dayStart, header);
			}
			return header;
		}

		@Override
		public int compareElements(MessageCompounded element1, MessageCompounded element2)
		{
			return Long.compare(element1.getTimestamp(), element2.getTimestamp());
		}

		@Override
		public boolean areElementsContentTheSame(MessageCompounded element1, MessageCompounded element2)
		{
			return element1.getTimestamp() == element2.getTimestamp()
					&& TextUtils.equals(element1.getText(), element2.getText());
		}

		@Override
		public boolean areElementsTheSame(MessageCompounded element1, MessageCompounded element2)
		{
			return element1.equals(element2);
		}
	}
}
