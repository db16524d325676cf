/*
 * Shows the in-memory log entries from ObtaniaLog as a scrolling list inside a single-button
 * dialog whose accept button is hidden. When the base dialog inflates its layout, onViewInflated
 * finds the recycler view and attaches a LogRowAdapter. Each row prints the item's formatted
 * timestamp, then " : ", then its message.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.models.realm.ObtaniaLogItem;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils;
import com.obtania.obtania.R;

import java.util.ArrayList;

public class InternalLogDialog extends SingleButtonDialog {

	/**
	 * Holds one log row; inflating with attachToRoot false leaves adding the row to the
	 * RecyclerView itself.
	 */
	class LogItemViewHolder extends RecyclerView.ViewHolder {
		ObtaniaTextView messageTextView;
		LogItemViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapteritem_log_item, parent, false));

			messageTextView = itemView.findViewById(R.id.messageTextView);
		}

		public void onBind(@NonNull ObtaniaLogItem item) {

			String timeStamp = ObtaniaTimeUtils.prettyTimeAndDate( item.getTimestamp(), true, true );

			// Row text has the form "<formatted timestamp> : <message>".
			String output = timeStamp + " : " + item.getMessage();
			messageTextView.setText(output);
		}

	}
	class LogRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * The list reference is read once, when the adapter is constructed; the adapter never
		 * calls a notify method, so it does not refresh rows on its own.
		 */
		ArrayList<ObtaniaLogItem> logItems = ObtaniaLog.getObtaniaLogItems();

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
			return new LogItemViewHolder(viewGroup);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
			((LogItemViewHolder)viewHolder).onBind(logItems.get(i));
		}

		@Override
		public int getItemCount() {
			return logItems.size();
		}

		@Override
		public int getItemViewType(int position) {
			return 1;
		}

	}

	public InternalLogDialog() {
		// Null title and description are empty, so SingleButtonDialog hides both text views when
		// the layout is inflated.
		super(null, null);
		hideAcceptButton();

	}

	@Override
	public void onViewInflated(View inflatedView) {
		super.onViewInflated(inflatedView);

		LinearRecyclerView linearRecyclerView = inflatedView.findViewById(R.id.logRecyclerView);
		// super.onViewInflated runs first so the base dialog's views are set up before the list
		// gets its adapter.
		linearRecyclerView.setAdapter(new LogRowAdapter());
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_log_viewer;
	}
}
