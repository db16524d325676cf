/*
 * Backs a paged, filterable list of one user's obtania items for the sort-and-filter screen. The
 * constructor caches channel short titles from Realm. It then calls initUsers, which reads user
 * ids and print counts from the SortAndFilterInterface and calls reset; reset starts the first
 * page request through onFetchNextPage. Each request carries a rising id, and
 * FilterQueryApiCallback drops any reply older than the latest request. Accepted replies append to
 * quidds, advance page and update totalItems. Binding a row near the end of the loaded items asks
 * for the next page, and tapping a row either reports it in selector mode or opens a viewer.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.app.core.ApplicationActivityHolder;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.ObtaniaViewerHelper;
import com.obtania.obtania.classes.viewcontrollers.trades.trading.UserObtaniaPrintCounts;
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaFilterType;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.MostValuablePrint;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseLoadingAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Positions map to three kinds of row: the base adapter's own types before the first reply and at
 * the paging tail, type 0 for the empty view, and type 2 for an item row.
 */
class LinearObtaniaListAdapter extends BaseLoadingAdapter
{
	private boolean selectorMode;
	/**
	 * Counts every request issued; a callback whose id is below this value belongs to a superseded
	 * request and is ignored.
	 */
	private int mostRecentApiCallId;
	/**
	 * Total number of matching items from the last accepted reply; compared with quidds.size() to
	 * decide whether more pages remain.
	 */
	private int totalItems;
	/**
	 * Page index sent with the next request, starting at 0 after reset; it grows only on a
	 * successful reply, so a failed page is requested again.
	 */
	private int page;
	private int userIdForData;
	private boolean isLocalUserBeingViewed;
	/**
	 * userIdA and userIdB are equal when a single user's collection is shown and differ when two
	 * users are compared; this choice drives the count text and the NeedIt filter user.
	 */
	private int userIdA;
	private int userIdB;
	private final ArrayList<Obtania> quidds;
	/**
	 * Held weakly; every use checks for null, and a missing interface turns paging off in
	 * onFetchNextPage.
	 */
	private final WeakReference<SortAndFilterInterface> sortAndFilterInterfaceWeakReference;
	/**
	 * Maps a channel identifier to its short title, copied once in the constructor so binding rows
	 * never queries Realm.
	 */
	private final SparseArray<String> channelShortTiles;
	private UserObtaniaPrintCounts localUserObtaniaPrintCounts;
	private UserObtaniaPrintCounts remoteUserObtaniaPrintCounts;
	private Obtania lastTappedObtania;

	LinearObtaniaListAdapter(SortAndFilterInterface sortAndFilterInterface, boolean selectorMode)
	{
		this.mostRecentApiCallId = 0;
		this.sortAndFilterInterfaceWeakReference = new WeakReference<>(sortAndFilterInterface);
		this.quidds = new ArrayList<>();
		this.selectorMode = selectorMode;
		// The Realm is closed by try-with-resources after the titles are copied into plain
		// strings. initUsers runs here, so the first page request starts during construction,
		// which is why quidds and the weak reference are assigned first.
		try (Realm realm = RealmManager.getDefaultRealm())
		{
			RealmResults<Channel> channelRealmResults = realm.where(Channel.class).findAll();
			channelShortTiles = new SparseArray<>(channelRealmResults.size());
			for (Channel channel : channelRealmResults) { channelShortTiles.put(channel.identifier, channel.shortTitle); }
			initUsers();
		}
	}

	/**
	 * Restarts loading from page 0; clearing the initial-load flag makes the next accepted reply
	 * replace quidds instead of appending to it.
	 */
	void reset()
	{
		page = 0;
		totalItems = 0;

		setHasDoneInitialLoad(false);
		setPagingEnable(true);
		onFetchNextPage();
	}

	int getTotalItems()
	{
		return totalItems;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
	{
		switch (viewType)
		{
			// empty view
			case 0:
				return ObtaniaEmptyViewViewHolder.Companion.newInstance(viewGroup);

			// obtania row
			case 2:
				return new ObtaniaRowViewHolder(viewGroup);
		}

		return super.onCreateViewHolder(viewGroup, viewType);
	}

	/**
	 * A missing or zero count gives the Need It text; any other count is formatted in parentheses,
	 * e.g. 5 becomes "(5)".
	 */
	private String getCountString(Integer count)
	{
		if (count == null || count == 0)
		{ return ResourceManager.getResourceString(R.string.Need_It); }
		return "(" + ObtaniaApplication.integerNumberFormat.format(count) + ")";
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		final int viewType = getItemViewType(position);

		switch (viewType)
		{
			case 2:
				// Prefetch: with 20 items loaded and totalItems 50, binding position 15 or later
				// starts the next page, unless a page is already being fetched.
				if (isPagingEnable() && !isFetchingPage() && quidds.size() < totalItems && position >= quidds.size() - 5)
				{
					setFetchingPage(true);
					onFetchNextPage();
				}

				final ObtaniaRowViewHolder obtaniaRowViewHolder = (ObtaniaRowViewHolder) holder;
				final Obtania obtania = quidds.get(position);

				// The placeholder follows the product type, with the card placeholder for any type
				// other than Sticker and Figure.
				int placeholderDrawableResId;
				switch (obtania.getProductType())
				{
					case Sticker:
						placeholderDrawableResId = R.raw.ic_placeholder_sticker;
						break;
					case Figure:
						placeholderDrawableResId = R.drawable.ic_placeholder_figure;
						break;
					default:
						placeholderDrawableResId = R.raw.ic_placeholder_card;
						break;
				}

				MostValuablePrint mostValuablePrint = obtania.getMostValuablePrint();

				// A shiny most valuable print supplies the image; otherwise the obtania's own
				// thumbnail is used.
				if (mostValuablePrint != null && mostValuablePrint.shiny != null)
				{
					obtaniaRowViewHolder.obtaniaNameTextView.setText(mostValuablePrint.shiny.getTitle());
					ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(obtaniaRowViewHolder.thumbnailImageView, UrlHelper.ImageCategory.Obtania, mostValuablePrint.shiny.getImageLarge(), ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(), placeholderDrawableResId);
				}
				else
				{
					obtaniaRowViewHolder.obtaniaNameTextView.setText(obtania.getTitle());
					ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(obtaniaRowViewHolder.thumbnailImageView, UrlHelper.ImageCategory.Obtania, obtania.getImageNameThumbnail(), ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(), placeholderDrawableResId);
				}

				if (obtania.hasShiny()) { obtaniaRowViewHolder.shimmerFrameLayout.setVisibility(View.VISIBLE); }
				else { obtaniaRowViewHolder.shimmerFrameLayout.setVisibility(View.GONE); }

				// This overwrites the name set above from the shiny print, so the row always shows
				// the obtania's own title.
				obtaniaRowViewHolder.obtaniaNameTextView.setText(obtania.getTitle());
				obtaniaRowViewHolder.obtaniaSetNameTextView.setText(obtania.getObtaniaSet() == null ? "" : obtania.getObtaniaSet().getTitle());

				String channelTitle = null;
				// A obtania with no set leaves the channel blank instead of failing the lookup.
				if (obtania.getObtaniaSet() != null) { channelTitle = channelShortTiles.get(obtania.getObtaniaSet().getChannelId()); }
				obtaniaRowViewHolder.channelNameTextView.setText(channelTitle == null ? "" : channelTitle);

				String edition;
				String printNumOutOf;
				// With prints owned, the text shows the ordinal edition and print number of the
				// most valuable print; otherwise the edition is blank and the edition_pipe string
				// fills that slot. The base count is always shown.
				if (obtania.getCountPrintsOwned() > 0 && obtania.getMostValuablePrint() != null)
				{
					edition = ObtaniaStringUtils.ordinalString(obtania.getMostValuablePrint().getEdition());
					String outOf = ObtaniaApplication.integerNumberFormat.format(obtania.getMostValuablePrint().getPrintNumber());
					printNumOutOf = ResourceManager.getResourceString(R.string.number_out_of, outOf);
				}
				else
				{
					edition = "";
					printNumOutOf = ResourceManager.getResourceString(R.string.edition_pipe);
				}
				String baseCount = ObtaniaApplication.integerNumberFormat.format(obtania.getMostValuablePrintBaseCount());
				obtaniaRowViewHolder.lowestObtaniaPrintTextView.setText(ResourceManager.getResourceString(R.string.lowest_obtania_print_owned, edition, printNumOutOf, baseCount));

				// When both ids are the same, one owned count is shown. Otherwise both users'
				// counts are shown, remote first, with the arrow pointing left when the local user
				// is being viewed and right when not.
				if (this.userIdA == this.userIdB)
				{
					obtaniaRowViewHolder.countOwnedTextView.setText(obtaniaRowViewHolder.countOwnedTextView.getContext().getString(R.string.x_N, obtania.countPrintsOwned));
				}
				else
				{
					// A missing map entry gives null, which getCountString turns into the Need It
					// text.
					String localUserObtaniaCount = getCountString(localUserObtaniaPrintCounts.obtaniaPrintCounts.get(obtania.identifier));
					String remoteUserObtaniaCount = getCountString(remoteUserObtaniaPrintCounts.obtaniaPrintCounts.get(obtania.identifier));

					if (isLocalUserBeingViewed)
					{
						obtaniaRowViewHolder.countOwnedTextView.setText(remoteUserObtaniaCount + " \u2190 " + localUserObtaniaCount);
					}
					else
					{
						obtaniaRowViewHolder.countOwnedTextView.setText(remoteUserObtaniaCount + " \u2192 " + localUserObtaniaCount);
					}
				}

				obtaniaRowViewHolder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						final Context context = obtaniaRowViewHolder.itemView.getContext();
						// Taps are ignored unless the row sits inside an ObtaniaBaseActivity.
						if (!(context instanceof ObtaniaBaseActivity)) { return; }

						// The tapped obtania is kept so the viewer opens with it as a one-item list.
						lastTappedObtania = obtania;
						// Selector mode hands only the id back to the interface; outside it, the
						// local user's own items open the details screen and anyone else's open
						// the collection viewer.
						if ((selectorMode) && (sortAndFilterInterfaceWeakReference.get() != null))
						{
							sortAndFilterInterfaceWeakReference.get().onObtaniaSelected(obtania.getId());
						}
						else if (userIdForData == AppPrefs.getLocalUserId())
						{
							ItemDetailsActivity.Companion.startMe(context, obtania.getId(), -1L, -1, -1);
						}
						else
						{
							ArrayList<Obtania> obtaniaList = new ArrayList<>();
							obtaniaList.add(lastTappedObtania);
							// The viewer gets a list holding only the tapped item, with
							// positionInSet minus one as its start index.
							ObtaniaViewerHelper.INSTANCE.startCollectionObtaniaViewerInstance(userIdForData, obtaniaList, lastTappedObtania.positionInSet - 1, ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity().fragmentManager, true, true);
						}
					}
				});
				break;

			default:
				super.onBindViewHolder(holder, position);
				break;

			case 0:
				((ObtaniaEmptyViewViewHolder)holder).onBind(R.string.No_items_match_your_query_or_filter, 0, 0, null);
				break;
		}
	}

	/**
	 * Copies user ids and print counts from the interface and then reloads from the first page; if
	 * the interface is gone, nothing changes and no request is made.
	 */
	void initUsers()
	{
		SortAndFilterInterface sortAndFilterInterface = sortAndFilterInterfaceWeakReference.get();
		if (sortAndFilterInterface == null) { return; }

		userIdForData = sortAndFilterInterface.userIdForData();
		userIdA = sortAndFilterInterface.userIdA();
		userIdB = sortAndFilterInterface.userIdB();
		isLocalUserBeingViewed = sortAndFilterInterface.isLocalUserBeingViewed();
		localUserObtaniaPrintCounts = sortAndFilterInterface.localUserObtaniaPrintCounts();
		remoteUserObtaniaPrintCounts = sortAndFilterInterface.remoteUserObtaniaPrintCounts();

		reset();
	}

	/**
	 * True unless the local user's collection is the one being viewed in a two-user comparison.
	 */
	boolean isFromLocalUsersPerspective()
	{
		return !isLocalUserBeingViewed || userIdA == userIdB;
	}

	/**
	 * Chooses the user whose needs the NeedIt filter tests: the local user when a single user is
	 * involved, otherwise whichever of A and B is not the data user. For example, A=7, B=9 and
	 * data user 7 gives 9.
	 */
	private int getUserIdForNeedItFilter()
	{
		return userIdA == userIdB ? AppPrefs.getLocalUserId() : (userIdA == userIdForData ? userIdB : userIdA);
	}

	@Override
	public void onFetchNextPage()
	{
		SortAndFilterInterface sortAndFilterInterface = sortAndFilterInterfaceWeakReference.get();

		if (sortAndFilterInterface == null)
		{
			setPagingEnable(false);
			return;
		}

		// The new id marks this request as the latest, so replies from earlier requests are
		// dropped.
		mostRecentApiCallId += 1;
		FilterQueryApiCallback callback = new FilterQueryApiCallback(mostRecentApiCallId);

		SortAndFilterDialogAdapter.CollectionSortAndFilterOptions collectionSortAndFilterOptions = sortAndFilterInterface.getCollectionSortAndFilterOptions();
		ArrayList<Enums.ObtaniaFilterType> obtaniaFilterTypeArrayList = collectionSortAndFilterOptions.getObtaniaFilterTypeArrayList();
		// The user id is stored as the JSON value of the NeedIt enum constant itself, which every
		// user of that constant shares, so it is set again before each request that includes the
		// filter.
		if (obtaniaFilterTypeArrayList.contains(Enums.ObtaniaFilterType.NeedIt))
		{
			Enums.ObtaniaFilterType.NeedIt.setJsonValue(getUserIdForNeedItFilter() + "");
		}
		NetworkHelper.GetUserQuidds(userIdForData, sortAndFilterInterface.getSearchText(), collectionSortAndFilterOptions.sort, obtaniaFilterTypeArrayList, page, callback);
	}

	/**
	 * Before the first reply the base adapter decides the count. After it, an empty result is a
	 * single empty-view row, and otherwise the items are followed by the base adapter's rows.
	 */
	@Override
	public int getItemCount()
	{
		if (!hasDoneInitialLoad()) { return super.getItemCount(); }

		if (quidds.size() == 0) { return 1; }
		return quidds.size() + super.getItemCount();
	}

	@Override
	public int getItemViewType(int position)
	{
		if (!hasDoneInitialLoad()) { return super.getItemViewType(position); }
		// While more pages can load, the last position is left to the base adapter.
		if (position == getItemCount() - 1 && isPagingEnable()) { return super.getItemViewType(position); }
		// 0: empty view, 2: obtania row
		return quidds.size() == 0 ? 0 : 2;
	}

	/**
	 * Handles one page request, tagged with the request id that was current when the request was
	 * sent.
	 */
	private class FilterQueryApiCallback extends BaseApiCallback<CountResponse<ArrayList<Obtania>>>
	{
		final int id;

		FilterQueryApiCallback(int id)
		{
			super();
			this.id = id;
		}

		@Override
		public void onErrorResult(ObtaniaResponse response)
		{
			super.onErrorResult(response);
			// Stale replies are dropped. On a first page, clearing quidds and marking the load
			// done shows the empty view instead of old items, and page stays the same.
			if (id < mostRecentApiCallId) { return; }
			if (!hasDoneInitialLoad()) { quidds.clear(); }
			setFetchingPage(false);
			setHasDoneInitialLoad(true);
		}

		@Override
		public void onFailResult()
		{
			super.onFailResult();
			if (id < mostRecentApiCallId) { return; }
			if (!hasDoneInitialLoad()) { quidds.clear(); }
			setFetchingPage(false);
			setHasDoneInitialLoad(true);
		}

		@Override
		public void onSuccessResult(CountResponse<ArrayList<Obtania>> response)
		{
			if (id < mostRecentApiCallId) { return; }

			// The count from each reply replaces the total, so it follows the latest query.
			totalItems = response.count;

			// The first reply after reset replaces the previous results; later pages append.
			if (!hasDoneInitialLoad())
			{ quidds.clear(); }

			quidds.addAll(response.results);
			page += 1;

			setFetchingPage(false);
			// Paging stops once everything counted is loaded, e.g. 50 of 50.
			setPagingEnable(quidds.size() < totalItems);

			setHasDoneInitialLoad(true);

			SortAndFilterInterface sortAndFilterInterface = sortAndFilterInterfaceWeakReference.get();
			// The header is refreshed only when the interface is still alive.
			if (sortAndFilterInterface != null) { sortAndFilterInterface.updateHeader(); }
		}
	}

	/**
	 * Looks up the row's views once at creation so binding only sets their content.
	 */
	private class ObtaniaRowViewHolder extends RecyclerView.ViewHolder
	{
		ObtaniaImageView thumbnailImageView;
		TextView obtaniaNameTextView;
		TextView obtaniaSetNameTextView;
		TextView channelNameTextView;
		TextView lowestObtaniaPrintTextView;
		TextView countOwnedTextView;
		ShimmerFrameLayout shimmerFrameLayout;

		ObtaniaRowViewHolder(ViewGroup parent)
		{
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_sort_and_filter_obtania, parent, false));

			thumbnailImageView = itemView.findViewById(R.id.thumbnail_imageview);
			obtaniaNameTextView = itemView.findViewById(R.id.obtania_name_textview);
			obtaniaSetNameTextView = itemView.findViewById(R.id.quiddset_textview);
			channelNameTextView = itemView.findViewById(R.id.channel_textview);
			lowestObtaniaPrintTextView = itemView.findViewById(R.id.lowest_obtania_print_textview);
			countOwnedTextView = itemView.findViewById(R.id.count_textview);
			shimmerFrameLayout = itemView.findViewById(R.id.shimmer_star);

			thumbnailImageView.setShowShadow(true);
			thumbnailImageView.dontMessWithMyParents();
		}
	}
}
