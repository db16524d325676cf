/*
 * Channel list adapter for the QBoard view that remembers the selected channels across sessions.
 * Stored options are read from AppPrefs when the adapter is built and applied to the selection,
 * and each filter change writes the new selection back before the base class handles it. Every row
 * uses one holder type with its own layout.
 */
package com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ChannelsAdapter;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.FilterTargetInterface;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.SortAndFilterDialogAdapter;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.ChannelViewHolder;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.R;

public class QBoardChannelsAdapter extends ChannelsAdapter {

	/**
	 * Instance initializers run after the super constructor returns, so this is loaded just before
	 * the constructor body applies its channel IDs.
	 */
	private SortAndFilterDialogAdapter.CollectionSortAndFilterOptions collectionSortAndFilterOptions = AppPrefs.getInstance().retrieveCollectionSortAndFilterOptions(Enums.CollectionSortAndFilterOptionsViewType.QBoard);

	public QBoardChannelsAdapter(FilterTargetInterface filterTargetInterface, int userId) {
		super(filterTargetInterface, userId);
		selectChannels(collectionSortAndFilterOptions.channelIds);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		return new SmallChannelViewHolder(parent, this);
	}

	@Override
	protected void filterTargetInterfaceOnFiltersChanged() {

		// Only the selected channel IDs are kept, and the other option fields are saved as -1 and
		// null. Saving first means the stored options already match when the base class reacts.
		collectionSortAndFilterOptions = new SortAndFilterDialogAdapter.CollectionSortAndFilterOptions(-1, getSelectedChannelIds(), null);
		AppPrefs.getInstance().storeCollectionSortAndFilterOptions(Enums.CollectionSortAndFilterOptionsViewType.QBoard, collectionSortAndFilterOptions);
		super.filterTargetInterfaceOnFiltersChanged();
	}

	private class SmallChannelViewHolder extends ChannelViewHolder {

		SmallChannelViewHolder(ViewGroup parent, ChannelsAdapter adapter) {
			super(parent, R.layout.viewholder_channel4, adapter);
		}

	}
}
