/*
 * A single-button dialog with no title or description and its accept button hidden. It lists log
 * entries as rows of "time : message". onViewInflated finds the LinearRecyclerView in the inflated
 * layout and attaches the adapter returned by getAdapter. Each row is bound by
 * LogItemViewHolder.onBind from the adapter's own logItems list.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.models.realm.ObtaniaLogItem;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils;

import java.util.ArrayList;

public class InternalLogDialog extends SingleButtonDialog
{
	
	public InternalLogDialog()
	{
		// Passes null for both the title and the description.
		super(null, null);
		hideAcceptButton();
	}
	
	/**
	 * Returns a new LogRowAdapter on every call. It is public and non-final, so a subclass can
	 * supply a different adapter.
	 */
	public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter()
	{
		return new LogRowAdapter();
	}
	
	@Override
	public void onViewInflated(View view)
	{
		super.onViewInflated(view);
		
		LinearRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
		recyclerView.setAdapter(getAdapter());
	}
	
	class LogRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		
		ArrayList<ObtaniaLogItem> logItems = new ArrayList<>();
		
		@Override
		public int getItemViewType(int position)
		{
			// Every row has the same view type, so onCreateViewHolder ignores viewType and always
			// builds a LogItemViewHolder.
			return 1;
		}
		
		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			return new LogItemViewHolder(parent);
		}
		
		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
		{
			LogItemViewHolder logItemViewHolder = (LogItemViewHolder)holder;
			
			// The position is within 0 to logItems.size() - 1, as set by getItemCount.
			logItemViewHolder.onBind(logItems.get(position));
		}
		
		@Override
		public int getItemCount()
		{
			return logItems.size();
		}
		
	}
	
	class LogItemViewHolder extends RecyclerView.ViewHolder
	{
		
		ObtaniaTextView messageTextView;
		
		LogItemViewHolder(ViewGroup viewGroup)
		{
			// Inflates against the parent for layout params, with attachToRoot false, because
			// RecyclerView attaches the row itself.
			super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_quiddlogitem, viewGroup, false));
			
			messageTextView = itemView.findViewById(R.id.message_textview);
		}
		
		public void onBind(ObtaniaLogItem obtaniaLogItem)
		{
			String timeAndDate = ObtaniaTimeUtils.INSTANCE.prettyTimeAndDate(obtaniaLogItem.getTimestamp(), true);
			
			// Joins the formatted timestamp and the message with " : ", giving text such as "<time
			// and date> : Sync started".
			messageTextView.setText(timeAndDate + " : " + obtaniaLogItem.getMessage());
		}
		
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.floating_view_internal_log_dialog;
	}
}
