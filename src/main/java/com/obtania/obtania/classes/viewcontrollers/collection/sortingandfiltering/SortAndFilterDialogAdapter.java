/*
 * Renders the sort-and-filter sheet as one flat list: a product type row, a channel row, the
 * filter toggles, a sort title, then the sort choices. Selection state lives in the product type
 * and channel sub-adapters and in the isSelected flags on shared enum constants.
 * loadCollectionSortAndFilterOptions copies the stored options into that state. onFiltersChanged
 * takes a snapshot of it, stores it under the view type, and asks the dialog to refresh results.
 * The nested options class is the Gson form of that snapshot and can expand itself into filter
 * enums that carry their query values.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.cognito.internal.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.ChannelsRowViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.FilterTypeViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.ProductTypesRowViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.SortTypeViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.SpaceViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.TitleViewHolder;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.ui.extensions.AppPrefsExtKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Row holders and sub-adapters report changes back through onFiltersChanged.
 */
public class SortAndFilterDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FilterTargetInterface
{
	/**
	 * Null until the adapter is attached, which is why code that touches visible rows checks it
	 * first.
	 */
	private RecyclerView recyclerView;

	private final ProductTypesAdapter productTypesAdapter;
	private final ChannelsAdapter channelsAdapter;
	private final ArrayList<Enums.ObtaniaFilterType> filterTypes;
	private final ArrayList<Enums.ObtaniaSortType> sortTypes;
	/**
	 * Weak so the adapter does not keep a dismissed dialog alive; when it is gone, user lookups
	 * fall back to the local user and changes are only stored.
	 */
	private final WeakReference<SortAndFilterDialog> sortAndFilterDialogWeakReference;
	private final int actionBarColor;
	private Enums.CollectionSortAndFilterOptionsViewType viewType;

	/**
	 * Row kinds returned by getItemViewType and used by onCreateViewHolder to choose a holder.
	 */
	private class ViewTypes
	{
		static final int ProductType = 1;
		static final int Channel = 2;
		static final int FilterType = 3;
		static final int SortTitle = 4;
		static final int SortType = 5;
		static final int Empty = 6;
	}

	/**
	 * viewType must be set before createFilterTypes reads it, and both sub-adapters must exist
	 * before loading options selects values on them.
	 */
	SortAndFilterDialogAdapter(SortAndFilterDialog sortAndFilterDialog) {
		this.sortAndFilterDialogWeakReference = new WeakReference<>(sortAndFilterDialog);
		this.viewType = sortAndFilterDialog.getCollectionSortAndFilterOptionsViewType();
		this.actionBarColor = sortAndFilterDialog.getActionBarColor();

		productTypesAdapter = new ProductTypesAdapter(this);
		channelsAdapter = new ChannelsAdapter(this);

		filterTypes = createFilterTypes();
		sortTypes = createSortTypes();

		//Ensure the ui is initialised correctly
		loadCollectionSortAndFilterOptions();
	}

	private ArrayList<Enums.ObtaniaFilterType> createFilterTypes()
	{
		ArrayList<Enums.ObtaniaFilterType> filterTypes = new ArrayList<>();

		if (viewType == Enums.CollectionSortAndFilterOptionsViewType.LocalUserCollectionOnly) //Filter options dont apply to local users quidds
		{
			return filterTypes;
		}

		// Other view types get two filter rows, so with five sorts the list has 3 + 2 + 5 = 10
		// rows.
		filterTypes.add(Enums.ObtaniaFilterType.DuplicatesOnly);
		filterTypes.add(Enums.ObtaniaFilterType.NeedIt);

		return filterTypes;
	}

	private ArrayList<Enums.ObtaniaSortType> createSortTypes()
	{
		ArrayList<Enums.ObtaniaSortType> sortTypes = new ArrayList<>();

		sortTypes.add(Enums.ObtaniaSortType.TitleAToZ);
		sortTypes.add(Enums.ObtaniaSortType.PrintNumberLowToHigh);
		sortTypes.add(Enums.ObtaniaSortType.CountOwnedHighToLow);
		sortTypes.add(Enums.ObtaniaSortType.PrintCountLowToHigh);
		sortTypes.add(Enums.ObtaniaSortType.PrintCountHighToLow);

		return sortTypes;
	}

	/**
	 * Only rows currently attached are redrawn; rows scrolled off pick up the enum flags when they
	 * are bound again.
	 */
	private void fixUi()
	{
		for (int i = 0; i < recyclerView.getChildCount(); ++i)
		{
			View childView = recyclerView.getChildAt(i);
			RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);

			if (childViewHolder instanceof FilterTypeViewHolder)
			{
				((FilterTypeViewHolder)childViewHolder).fixUi();
			}
			else if (childViewHolder instanceof SortTypeViewHolder)
			{
				((SortTypeViewHolder)childViewHolder).fixUi();
			}
		}
	}

	/**
	 * Created lazily and then shared by every reset: no product type (-1), no channels, both flags
	 * off, and the default sort key.
	 */
	private static CollectionSortAndFilterOptions emptyCollectionSortAndFilterOptions;
	public static CollectionSortAndFilterOptions getEmptyCollectionSortAndFilterOptions()
	{
		if (emptyCollectionSortAndFilterOptions == null)
		{
			emptyCollectionSortAndFilterOptions = new CollectionSortAndFilterOptions();
		}

		return emptyCollectionSortAndFilterOptions;
	}


	public static class CollectionSortAndFilterOptions
	{
		/**
		 * -1 means no product type filter; the serialized names below are the keys stored in
		 * prefs.
		 */
		@SerializedName("k-prod")
		int productTypeId;

		@SerializedName("id-ch")
		public int[] channelIds;

		@SerializedName("cpo-min")
		boolean duplicatesOnly;

		@SerializedName("needed-by")
		boolean needIt;

 		@SerializedName("sort")
		String sort;

		CollectionSortAndFilterOptions()
		{
			this.productTypeId = -1;
			this.channelIds = null;
			this.duplicatesOnly = false;
			this.needIt = false;
			this.sort = "t-asc";
		}

		/**
		 * Channel ids come from the keys of the sparse array and its values are ignored; for
		 * example, keys 4 and 9 give [4, 9]. An empty array becomes null so it compares like "no
		 * channels". The filter flags are read from the shared enum constants, and the sort is the
		 * first selected entry in sortTypes.
		 */
		public CollectionSortAndFilterOptions(int productTypeId, SparseIntArray channelIds, ArrayList<Enums.ObtaniaSortType> sortTypes)
		{
			this.productTypeId = productTypeId;

			if (channelIds == null || channelIds.size() == 0)
			{
				this.channelIds = null;
			}
			else
			{
				this.channelIds = new int[channelIds.size()];

				for (int i = 0; i < channelIds.size(); ++i)
				{
					this.channelIds[i] = channelIds.keyAt(i);
				}
			}

			this.duplicatesOnly = Enums.ObtaniaFilterType.DuplicatesOnly.isSelected;
			this.needIt = Enums.ObtaniaFilterType.NeedIt.isSelected;

			if (sortTypes != null)
			{
				for (Enums.ObtaniaSortType filterType : sortTypes)
				{
					if (filterType.isSelected)
					{
						this.sort = filterType.getJsonKey();
						break;
					}
				}
			}

			// sort is still null when sortTypes is null or has nothing selected, so title A to Z
			// is used.
			if (TextUtils.isEmpty(sort))
			{
				this.sort = Enums.ObtaniaSortType.TitleAToZ.getJsonKey();
			}
		}

		public static CollectionSortAndFilterOptions fromJson(String json)
		{
			return GsonUtils.fromJson(json, CollectionSortAndFilterOptions.class);
		}

		/**
		 * Writes query values onto the shared enum constants, so the list holds those same
		 * constants and a later call overwrites their values. For example, channels [4, 9] and
		 * product 7 give Channels "4,9" and ProductType "7". DuplicatesOnly keeps whatever value
		 * it already had.
		 */
		public ArrayList<Enums.ObtaniaFilterType> getObtaniaFilterTypeArrayList()
		{
			ArrayList<Enums.ObtaniaFilterType> filterTypes = new ArrayList<>();

			if (this.channelIds != null && this.channelIds.length > 0)
			{
				// Cleared first so the ids are joined from scratch, with commas only between
				// entries.
				Enums.ObtaniaFilterType.Channels.setJsonValue("");

				for (int channelId : channelIds)
				{
					if (Enums.ObtaniaFilterType.Channels.getJsonValue().length() > 0)
					{
						Enums.ObtaniaFilterType.Channels.setJsonValue(Enums.ObtaniaFilterType.Channels.getJsonValue() + ",");
					}

					Enums.ObtaniaFilterType.Channels.setJsonValue(Enums.ObtaniaFilterType.Channels.getJsonValue() + channelId);
				}

				filterTypes.add(Enums.ObtaniaFilterType.Channels);
			}

			if (this.productTypeId != -1)
			{
				Enums.ObtaniaFilterType.ProductType.setJsonValue(String.valueOf(productTypeId));
				filterTypes.add(Enums.ObtaniaFilterType.ProductType);
			}

			if (this.duplicatesOnly)
			{
				filterTypes.add(Enums.ObtaniaFilterType.DuplicatesOnly);
			}

			if (this.needIt)
			{
				Enums.ObtaniaFilterType.NeedIt.setJsonValue("");
				filterTypes.add(Enums.ObtaniaFilterType.NeedIt);
			}

			return filterTypes;
		}
		public String toJson()
		{
			Gson gson = GsonUtils.getDefaultGson();
			return gson.toJson(this);
		}

		@Override
		public boolean equals(Object obj)
		{
			// Channel ids are compared in order, so [4, 9] and [9, 4] are not equal.
			if (obj == null || obj instanceof CollectionSortAndFilterOptions == false)
				return false;

			CollectionSortAndFilterOptions other = (CollectionSortAndFilterOptions)obj;

			if (this.productTypeId != other.productTypeId ||
				this.duplicatesOnly != other.duplicatesOnly ||
				this.needIt != other.needIt ||
				!StringUtils.equals(this.sort, other.sort))
			{
				return false;
			}

			//Handle channel ids
			if (this.channelIds == null && other.channelIds == null)
			{
				return true;
			}
			else if (this.channelIds == null || other.channelIds == null)
			{
				return false;
			}

			if (this.channelIds.length != other.channelIds.length)
			{
				return false;
			}

			for (int i = 0; i < channelIds.length; ++i)
			{
				if (this.channelIds[i] != other.channelIds[i])
				{
					return false;
				}
			}

			//All good, return true
			return true;
		}
	}

	/**
	 * One product row, one channel row, the filters, one sort title, then the sorts: 10 rows
	 * normally and 8 for the local-user-only view.
	 */
	@Override
	public int getItemCount()
	{
		return 1 + 1 + filterTypes.size() + 1 + sortTypes.size();
	}

	/**
	 * Section sizes are peeled off in display order. With two filters, position 4 becomes 3, then
	 * 2, is not below 2, then 0, so it is the sort title.
	 */
	@Override
	public int getItemViewType(int position)
	{
		if (position == 0) return ViewTypes.ProductType;
		position -= 1;

		if (position == 0) return ViewTypes.Channel;
		position -= 1;

		if (position < filterTypes.size()) return ViewTypes.FilterType;
		position -= filterTypes.size();

		if (position == 0) return ViewTypes.SortTitle;
		position -= 1;

		if (position < sortTypes.size()) return ViewTypes.SortType;

		return ViewTypes.Empty;
	}

	public int getActionBarColor() {
		return actionBarColor;
	}

	/**
	 * Falls back to the local user's id once the dialog is gone.
	 */
	int getRemoteUserId()
    {
	    SortAndFilterDialog sortAndFilterDialog = sortAndFilterDialogWeakReference.get();

	    if (sortAndFilterDialog == null)
	    {
		    return AppPrefs.getLocalUserId();
	    }

        return sortAndFilterDialog.getRemoteUserId();
    }

	/**
	 * Treated as the local user's view when the dialog is gone.
	 */
	public boolean isFromLocalUsersPerspective()
    {
	    SortAndFilterDialog sortAndFilterDialog = sortAndFilterDialogWeakReference.get();

	    return sortAndFilterDialog == null || sortAndFilterDialog.isFromLocalUsersPerspective();
    }

    /**
     * All five sort flags are cleared before the stored key's sort is set, so only the stored sort
     * stays selected.
     */
    void loadCollectionSortAndFilterOptions()
	{
		AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), viewType);
		CollectionSortAndFilterOptions sortAndFilterOptions = AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), viewType);

		productTypesAdapter.selectProductType(sortAndFilterOptions.productTypeId);
		channelsAdapter.selectChannels(sortAndFilterOptions.channelIds);

		Enums.ObtaniaFilterType.DuplicatesOnly.isSelected = sortAndFilterOptions.duplicatesOnly;
		Enums.ObtaniaFilterType.NeedIt.isSelected = sortAndFilterOptions.needIt;

		Enums.ObtaniaSortType.TitleAToZ.isSelected = false;
		Enums.ObtaniaSortType.CountOwnedHighToLow.isSelected = false;
		Enums.ObtaniaSortType.PrintNumberLowToHigh.isSelected = false;
		Enums.ObtaniaSortType.PrintCountLowToHigh.isSelected = false;
		Enums.ObtaniaSortType.PrintCountHighToLow.isSelected = false;

		Enums.ObtaniaSortType sortType = Enums.ObtaniaSortType.getByJsonKey(sortAndFilterOptions.sort);
		sortType.isSelected = true;

		if (recyclerView != null) //This method is called in the constructor to initially load the Sort and Filter Options
		{						  //current recylerview has not yet been passed so we do not want to fix ui
			productTypesAdapter.fixUi(sortAndFilterOptions.productTypeId);
			channelsAdapter.fixUi(sortAndFilterOptions.channelIds);

			fixUi();
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		// Kept for fixUi and for the sort click handler, which walk the visible rows.
		this.recyclerView = recyclerView;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The local viewType is the row kind and hides the options view type field. Product type
		// and channel rows need no binding here because their holders get the sub-adapters when
		// created.
		int viewType = getItemViewType(position);

		switch (viewType)
		{
			// Filter rows start after the product and channel rows, hence the offset of 2.
			case ViewTypes.FilterType:
				((FilterTypeViewHolder) holder).onBind(filterTypes.get(position - 2));

				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((FilterTypeViewHolder) holder).toggleIsSelected();
						// The toggled enum flag is persisted right away and the results refresh.
						onFiltersChanged();
					}
				});
				break;

			case ViewTypes.SortTitle:
				String title_str = ResourceManager.getResourceString(R.string.Sort_by);
				((TitleViewHolder)holder).onBind(title_str);
			    break;

			// Sort rows follow the two leading rows, the filters and the title; with two filters,
			// position 5 maps to sortTypes[0].
			case ViewTypes.SortType:
				((SortTypeViewHolder)holder).onBind(sortTypes.get(position - 3 - filterTypes.size()));

				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only when setIsSelected(true) returns true are the other visible sort
						// rows cleared and the choice saved.
						if (((SortTypeViewHolder)holder).setIsSelected(true))
						{
							for (int i = 0; i < recyclerView.getChildCount(); ++i)
							{
								View childView = recyclerView.getChildAt(i);
								RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);

								if (childViewHolder instanceof SortTypeViewHolder && childViewHolder != holder)
								{
									((SortTypeViewHolder)childViewHolder).setIsSelected(false);
								}
							}

							// Clears the flags of sorts whose rows are off screen too, so the
							// saved snapshot finds only this sort selected.
							for (Enums.ObtaniaSortType obtaniaSortType : sortTypes)
							{
								if (obtaniaSortType == ((SortTypeViewHolder)holder).getCurrentItem()) continue;

								obtaniaSortType.isSelected = false;
							}

							onFiltersChanged();
						}
					}
				});
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case ViewTypes.ProductType:
				return new ProductTypesRowViewHolder(parent, productTypesAdapter);

			case ViewTypes.Channel:
				// The perspective is read once, when the channel row is created.
				return new ChannelsRowViewHolder(parent, channelsAdapter, isFromLocalUsersPerspective());

			case ViewTypes.FilterType:
				return new FilterTypeViewHolder(parent, this);

			case ViewTypes.SortTitle:
				return new TitleViewHolder(parent);

			case ViewTypes.SortType:
				return new SortTypeViewHolder(parent, actionBarColor);
		}

		// Fallback holder for any row kind not matched above.
		return new SpaceViewHolder(parent);
	}

	@Override
	public void onFiltersChanged()
	{
		// The snapshot is stored even if the dialog is already gone; only the results refresh is
		// skipped.
		AppPrefsExtKt.storeCollectionSortAndFilterOptions(AppPrefs.getInstance(), viewType, new CollectionSortAndFilterOptions(
				productTypesAdapter.getSelectedProductTypeId(),
				channelsAdapter.getSelectedChannelIds(),
				sortTypes));

		SortAndFilterDialog sortAndFilterDialog = sortAndFilterDialogWeakReference.get();

		if (sortAndFilterDialog == null) return;

		sortAndFilterDialog.updateResults();
	}
}
