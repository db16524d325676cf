/*
 * Feeds a RecyclerView grid with a user's collection at three levels: channels, the sets of one
 * expanded channel, and the Obtania items of one expanded set, or else a paged sticker list for
 * the keyboard. The row list, the expansion state and the view type for each position live in
 * StreamedCollectionDiffUtil; until the first load is marked done, the base loading adapter
 * supplies its loading row instead. For the local user, rows are built from Realm and refreshed
 * through NetworkHelper requests. Their callbacks report back through apiCallComplete or
 * overridden fixAndCommitResults, and those paths call onRefreshComplete to push the rows into the
 * adapter. Another user's collection comes from a static RemoteUserCollectionData cache. The
 * builder calls need an order: setTradeId before setUserId, and both before the view calls and
 * onRefresh, since those read the trade and the local-user flag.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing;

import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.networking.responses.UserChannelListAndObtaniaSetListResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders.EmptyCollectionViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders.StreamedChannelViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders.StreamedObtaniaSetViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders.StreamedObtaniaViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.SortAndFilterDialogAdapter;
import com.obtania.obtania.classes.viewcontrollers.trades.trading.UserObtaniaPrintCounts;
import com.obtania.obtania.core.managers.network.NetworkManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.ui.ObtaniaToast;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.ext.ObtaniaSetDataExtKt;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.CollectionValue;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.network.callbacks.ChannelListApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaListApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaSetApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaSetListApiCallback;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.obtania.network.callbacks.UserChannelListAndObtaniaSetListApiCallback;
import com.obtania.obtania.network.callbacks.UserObtaniaListApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.QBoardOnObtaniaTappedInterface;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseLoadingAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.CollectionValueViewHolder;
import com.obtania.obtania.ui.extensions.AppPrefsExtKt;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements the refresh interface so that ChannelListApiCallback and ObtaniaSetListApiCallback,
 * when built with this adapter, report through apiCallComplete with action 0 (channel list) or 1
 * (sets of a channel).
 */
public class StreamedCollectionAdapter extends BaseLoadingAdapter implements RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface {

    /**
     * Retry limit for each channel in updateObtaniaSetInChannelList; the counter is reset for
     * every channel, so one channel can cost up to 4 requests: the first try plus 3 retries.
     */
    private final int MAX_API_RETRIES = 3;

    /**
     * Page size for sticker requests. It is the count sent with offset paging, the divisor that
     * turns the offset into a page index for the filtered query, and the test for the last page.
     */
    private final int numberOfStickersPerPage = 20;

    /**
     * Handles one page of the unfiltered keyboard sticker list; loadMoreStickers creates it and
     * stores it in stickerListApiCallback.
     */
    private class StickerListApiCallback extends ObtaniaListApiCallback {
        StickerListApiCallback() {
            super(StreamedCollectionAdapter.this, -1);
        }

        @Override
        public void fixAndCommitResults(ObtaniaResponse<ArrayList<Obtania>> response) {

            // Marking the load done makes getItemCount and getItemViewType switch from the loading
            // row to the diffUtil rows.
            setHasDoneInitialLoad(true);

            //update the loadEnabled value if we hit the last page
            nextStickerStart += numberOfStickersPerPage;
            // A full page of 20 keeps paging on; a page of 7, or an empty page, is taken as the
            // last one and stops further requests.
            allStickersLoaded = response.results.size() < numberOfStickersPerPage;
            setPagingEnable(!allStickersLoaded);

            diffUtil.addStickers(response.results);
        }

        @Override
        public void onFinish() {
            // Clearing the field reopens loadMoreStickers, which returns at once while this field
            // is non-null.
            stickerListApiCallback = null;
        }

        @Override
        public void onErrorCaught() {
            super.onErrorCaught();
            // On error the fetching indicator is stopped and the list leaves the loading state, so
            // the rows already received stay visible.
            setFetchingPage(false);
            setHasDoneInitialLoad(true);
        }
    }

    /**
     * Same paging bookkeeping as StickerListApiCallback, but for the filtered user-Quidds query
     * used when the keyboard filter names channels; its results arrive in a CountResponse.
     */
    private class FilterQueryApiCallback extends BaseApiCallback<CountResponse<ArrayList<Obtania>>> {
        FilterQueryApiCallback() {
        }

        @Override
        public void onSuccessResult(CountResponse<ArrayList<Obtania>> response) {

            setHasDoneInitialLoad(true);

            //update the loadEnabled value if we hit the last page
            nextStickerStart += numberOfStickersPerPage;
            allStickersLoaded = response.results.size() < numberOfStickersPerPage;
            setPagingEnable(!allStickersLoaded);

            diffUtil.addStickers(response.results);
        }

        @Override
        public void onFinish() {
            stickerListApiCallback = null;
        }

        @Override
        public void onErrorCaught() {
            super.onErrorCaught();
            setFetchingPage(false);
            setHasDoneInitialLoad(true);
        }
    }

    /**
     * Mode of the adapter. All is the browsable top level. Channel and ObtaniaSet lock the view to
     * the channel or set opened directly. Stickers is the keyboard grid, which pages through
     * onBindViewHolder.
     */
    public enum DataLoadedType {
        All,
        Channel,
        ObtaniaSet,
        Stickers
    }

    /**
     * Every method returns false unless a subclass overrides it. Obtania holders receive the
     * listener when they are created, and other code reads it back through
     * getStreamedCollectionListener.
     */
    public static class StreamedCollectionListener {
        boolean onChannelItemClicked(View thumbnailView, Channel channel) {
            return false;
        }

        boolean onObtaniaSetItemClicked(View thumbnailView, ObtaniaSet obtaniaSet) {
            return false;
        }

        public boolean onObtaniaItemClicked(View thumbnailView, Obtania obtaniaViewModel) {
            return false;
        }
    }

    /**
     * Holds the rows, the expanded channel and set ids, and the view type at each position; once
     * the first load is done, counts and types are taken from it.
     */
    protected StreamedCollectionDiffUtil diffUtil;

    /**
     * Static, so it is shared by every adapter instance and lasts beyond any one screen;
     * viewEntireCollection reuses it only when its user id matches this adapter's user.
     */
    private static RemoteUserCollectionData remoteUserCollectionData = null;

    /**
     * Snapshot of the local user's owned Obtania, keyed by identifier. It is filled only when a
     * trade was set before setUserId named another user's collection; otherwise it stays null.
     */
    private SparseArray<Obtania> localUserQuidds;

    private UserObtaniaPrintCounts otherUserInfo;

    /**
     * The refresh request now in flight, which cancelApiCalls marks canceled; the chained
     * channel-count requests replace it step by step.
     */
    private BaseApiCallback currentApiCallback;
    /**
     * The sticker page now in flight; while it is non-null, loadMoreStickers starts no new page.
     */
    private BaseApiCallback stickerListApiCallback;

    /**
     * -1 means no user yet; setUserId accepts only the first id given, and onRefresh clears the
     * list while it is still -1.
     */
    protected int userId = -1;
    private boolean isLocalUsersCollection = false;

    private DataLoadedType dataLoadedType = DataLoadedType.All;

    private boolean showOwnedQuiddsOnly = true;

    /**
     * Retries already spent on the current channel in the channel-count chain; compared against
     * MAX_API_RETRIES.
     */
    private int channelDetailApiAttemptCount;

    private Trade trade;

    /**
     * Read when Obtania holders are created, so it only affects holders made after it is set.
     */
    protected boolean setSpecialHandlingForShadowedThumbnails;

    /**
     * Created on first request for view type 4 and returned again for every later request, so the
     * collection value header is a single holder instance.
     */
    private CollectionValueViewHolder collectionValueViewHolder;
    private StreamedCollectionListener streamedCollectionListener;
    /**
     * Weak, so the adapter does not keep a detached RecyclerView alive; onBackPressed needs it to
     * reach the visible holders.
     */
    private WeakReference<RecyclerView> recyclerViewWeakReference;

    // for displaying stickers
    private int nextStickerStart = 0;
    private boolean allStickersLoaded = false;
    private WeakReference<QBoardOnObtaniaTappedInterface> qBoardOnObtaniaTappedInterfaceWeakReference;


    /**
     * Both click listeners are built with this adapter and handed to the holders through the
     * getters further down.
     */
    private ChannelThumbnailOnClickListener channelThumbnailOnClickListener = new ChannelThumbnailOnClickListener(this);
    private ObtaniaSetThumbnailOnClickListener obtaniaSetThumbnailOnClickListener = new ObtaniaSetThumbnailOnClickListener(this);

    public StreamedCollectionAdapter() {
        diffUtil = new StreamedCollectionDiffUtil(this);
    }

    /**
     * Same as setLoadingColors, but returns this so it can be chained with the other builder
     * calls.
     */
    public StreamedCollectionAdapter setLoadingColors2(int textColor, int progressColor) {
        super.setLoadingColors(textColor, progressColor);
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0: {
                Object channelData = diffUtil.getViewTypeAndItemAtPosition(position).data;
                if (holder instanceof StreamedChannelViewHolder && channelData instanceof Channel) {
                    ((StreamedChannelViewHolder)holder).onBind((Channel)channelData);
                }
                break;
            }
            case 1: {
                Object obtaniaSetData = diffUtil.getViewTypeAndItemAtPosition(position).data;
                if (holder instanceof StreamedObtaniaSetViewHolder && obtaniaSetData instanceof ObtaniaSet) {
                    ((StreamedObtaniaSetViewHolder) holder).onBind((ObtaniaSet) obtaniaSetData);
                }
                break;
            }
            case 2: {
                Object obtaniaData = diffUtil.getViewTypeAndItemAtPosition(position).data;
                if (holder instanceof StreamedObtaniaViewHolder && obtaniaData instanceof Obtania) {
                    ((StreamedObtaniaViewHolder) holder).onBind((Obtania) obtaniaData);
                    // Bound Obtania rows near the end of the list trigger the next sticker page;
                    // with 4 rows of lookahead, a 20-item page starts loading when row 16 or later
                    // binds. loadMoreStickers returns at once while a page is in flight or all
                    // pages are loaded, so repeated binds do not stack requests.
                    if (dataLoadedType == DataLoadedType.Stickers && position >= (diffUtil.getItemCount() - 4)) {
                        loadMoreStickers();
                    }
                }
                break;
            }
            case -1000:
                super.onBindViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Before the first load only the base adapter's loading row is counted; after it, the
        // diffUtil rows are.
        return (!hasDoneInitialLoad()) ? super.getItemCount() : diffUtil.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return (!hasDoneInitialLoad()) ? super.getItemViewType(position) : diffUtil.getViewTypeAndItemAtPosition(position).viewType;
    }

    /**
     * Only the local user's collection animates. Removing any pending run before posting again
     * means that calls within 250 ms of each other play the animation once.
     */
    public void playCollectionValueAnimation() {
        if (isLocalUsersCollection) {
            collectionValueAnimHandler.removeCallbacks(collectionValueAnimRunnable);
            collectionValueAnimHandler.postDelayed(collectionValueAnimRunnable, 250);
        }
    }

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that creates the
     * adapter.
     */
    private Handler collectionValueAnimHandler = new Handler();
    private CollectionValueAnimationRunnable collectionValueAnimRunnable = new CollectionValueAnimationRunnable();

    /**
     * Stores the new value in the runnable and rebinds row 0, the value header. While a refresh is
     * running the animation is not started here; onRefreshComplete calls
     * playCollectionValueAnimation when the refresh ends.
     */
    public void setCurrentCollectionValue(CollectionValue collectionValue) {
        collectionValueAnimRunnable.updateCollectionValue(collectionValue);
        notifyItemChanged(0);
        if (!isRefreshing()) {
            playCollectionValueAnimation();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                return CreateChannelViewHolder(parent);
            }
            case 1: {
                return CreateObtaniaSetViewHolder(parent);
            }
            case 2: {
                return CreateObtaniaViewHolder(parent);
            }
            case -1000: {
                return super.onCreateViewHolder(parent, viewType);
            }
            case 3: {
                return CreateEmptyCollectionViewHolder(parent);
            }
            case 4: {
                if (collectionValueViewHolder == null) {
                    collectionValueViewHolder = CollectionValueViewHolder.Companion.newInstance(parent, null);
                }
                return collectionValueViewHolder;
            }
            default: {
                return super.onCreateViewHolder(parent, viewType);
            }
        }
    }

    @NonNull
    private RecyclerView.ViewHolder CreateChannelViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_collection_channel, parent, false);

        // Channel and set holders get the diffUtil so they can act on it themselves, for example
        // to expand or collapse their rows.
        return new StreamedChannelViewHolder(v, diffUtil);
    }

    @NonNull
    private RecyclerView.ViewHolder CreateObtaniaSetViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_collection_quiddset, parent, false);

        return new StreamedObtaniaSetViewHolder(v, diffUtil);
    }

    private RecyclerView.ViewHolder CreateEmptyCollectionViewHolder(ViewGroup parent) {
        return EmptyCollectionViewHolder.Companion.newInstance(parent);
    }

    @NonNull
    protected OnBindViewHolder<Obtania> CreateObtaniaViewHolder(ViewGroup parent) {
        StreamedObtaniaViewHolder holder = StreamedObtaniaViewHolder.newInstance(parent, diffUtil, streamedCollectionListener);
        if (setSpecialHandlingForShadowedThumbnails) {
            holder.setSpecialHandlingForShadowedThumbnails();
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerViewWeakReference = new WeakReference<>(recyclerView);

        collectionValueAnimRunnable.setRecyclerView(recyclerView);

        recyclerView.setItemAnimator(new CollectionItemAnimator());

        if (!(recyclerView instanceof GridRecyclerView)) {
            return;
        }

        final GridLayoutManager gridLayoutManager = (GridLayoutManager) ((GridRecyclerView) recyclerView).getLayoutManager();

        if (gridLayoutManager == null) {
            return;
        }

        if (getQBoardOnObtaniaTapInterface() != null) {
            gridLayoutManager.setSpanCount(4);
        }

        // With 4 columns, four Obtania rows share one grid row, while channel, set, header and
        // empty rows each fill a whole grid row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before the first load the single loading row spans the full width.
                if (!hasDoneInitialLoad()) {
                    return gridLayoutManager.getSpanCount();
                }

                int viewTypeResult = diffUtil.getViewTypeAndItemAtPosition(position).viewType;

                // only Obtania items share a row, everything else takes the full width
                switch (viewTypeResult) {
                    case 2:
                        return 1;
                    default:
                        return gridLayoutManager.getSpanCount();
                }
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only the refresh request is canceled here; the sticker page request is canceled by
        // resetStickers.
        cancelApiCalls();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Marks the current request canceled and drops the reference; what a canceled callback then
     * skips is decided by BaseApiCallback.
     */
    public void cancelApiCalls() {
        if (currentApiCallback != null) {
            currentApiCallback.setCanceled(true);
            currentApiCallback = null;
        }
    }

    /**
     * Reads the keyboard sort and filter options from prefs. When they name channels, it queries
     * the local user's Quidds with an extra ProductType filter and a page index, for example
     * offset 40 / 20 = page 2; otherwise it asks for stickers by offset and page size.
     */
    private void loadMoreStickers() {
        if (stickerListApiCallback != null || allStickersLoaded) {
            return;
        }

        // Set before the request starts, so the base adapter can show the page-loading state.
        setFetchingPage(true);

        SortAndFilterDialogAdapter.CollectionSortAndFilterOptions filterOptions = AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), Enums.CollectionSortAndFilterOptionsViewType.QBoard);

        if (filterOptions.channelIds != null && filterOptions.channelIds.length != 0) {
            stickerListApiCallback = new FilterQueryApiCallback();

            final ArrayList<Enums.ObtaniaFilterType> filterTypeList = filterOptions.getObtaniaFilterTypeArrayList();
            Enums.ObtaniaFilterType type = Enums.ObtaniaFilterType.ProductType;
            type.setJsonValue("1");
            filterTypeList.add(type);

            NetworkHelper.GetUserQuidds(AppPrefs.getLocalUserId(), "", "", filterTypeList, nextStickerStart / numberOfStickersPerPage, stickerListApiCallback);
        } else {
            stickerListApiCallback = new StickerListApiCallback();
            NetworkHelper.GetQBoardStickers(nextStickerStart, numberOfStickersPerPage, (ObtaniaListApiCallback) stickerListApiCallback);
        }
    }

    /**
     * Opens one channel from Realm and locks the view to it. For another user's collection it
     * returns after changing the mode and loads nothing. If the channel is missing, the Realm is
     * closed and the first load is not marked done.
     */
    private void viewChannel(int channelId, boolean isRefreshNeeded) {
        dataLoadedType = DataLoadedType.Channel;

        if (!isLocalUsersCollection && (userId != -1)) {
            return;
        }

        Realm realm = RealmManager.getDefaultRealm();

        Channel channel = realm.where(Channel.class)
                .equalTo("identifier", channelId)
                .findFirst();

        if (channel == null) {
            realm.close();
            return;
        }

        diffUtil.setChannels(channel);

        RealmQuery<ObtaniaSet> results = realm.where(ObtaniaSet.class)
                .equalTo("channelId", channel.identifier);

        // With owned-only on, only sets where at least one Obtania is owned are counted as started.
        int numObtaniaSetsStartedForChannel = (int) (showOwnedQuiddsOnly ? results.greaterThan("countQuiddsOwned", 0) : results).count();

        diffUtil.setCountOfObtaniaSetsStartedForChannel(channel.identifier, numObtaniaSetsStartedForChannel);

        setHasDoneInitialLoad(true);

        // Expanded after the channel row and its count are in the diffUtil, so the expansion finds
        // that row.
        diffUtil.expandChannel(channelId);

        realm.close();
    }

    /**
     * Opens one set directly: the set is found, then its channel, and both are expanded, channel
     * first so that the set row exists. A missing set or a missing channel leaves the adapter
     * unloaded, and the Realm is closed on every path.
     */
    private void viewObtaniaSet(int obtaniaSetId, boolean isRefreshNeeded) {
        dataLoadedType = DataLoadedType.ObtaniaSet;

        if (!isLocalUsersCollection && (userId != -1)) {
            return;
        }

        Realm realm = RealmManager.getDefaultRealm();

        ObtaniaSet obtaniaSet = realm.where(ObtaniaSet.class)
                .equalTo("identifier", obtaniaSetId)
                .findFirst();

        if (obtaniaSet == null) {
            realm.close();
            return;
        }

        Channel channel = realm.where(Channel.class)
                .equalTo("identifier", obtaniaSet.getChannelId())
                .findFirst();

        if (channel == null) {
            realm.close();
            return;
        }

        diffUtil.setChannels(channel);

        RealmQuery<ObtaniaSet> results = realm.where(ObtaniaSet.class)
                .equalTo("channelId", channel.identifier);

        int numObtaniaSetsStartedForChannel = (int) (showOwnedQuiddsOnly ? results.greaterThan("countQuiddsOwned", 0) : results).count();

        diffUtil.setCountOfObtaniaSetsStartedForChannel(channel.identifier, numObtaniaSetsStartedForChannel);

        setHasDoneInitialLoad(true);

        diffUtil.expandChannel(channel.identifier);
        diffUtil.expandObtaniaSet(obtaniaSetId);

        realm.close();
    }

    /**
     * Only the first id is kept; later calls return without change. Whether the collection is the
     * local user's is decided here by comparing with the stored local user id. When a trade was
     * set before this call and the collection is someone else's, the local user's owned Obtania
     * are snapshotted for comparison.
     */
    public StreamedCollectionAdapter setUserId(int userId) {
        if (this.userId != -1) {
            return this;
        }

        this.userId = userId;

        this.isLocalUsersCollection = AppPrefs.getInstance().retrieveLocalUserId() == userId;

        if (trade != null && !isLocalUsersCollection) {
            Realm realm = RealmManager.getDefaultRealm();

            localUserQuidds = new SparseArray<>();

            RealmResults<Obtania> realmResults = realm.where(Obtania.class).greaterThan("countPrintsOwned", 0).findAll();
            // copyFromRealm detaches the objects, so the SparseArray stays readable after
            // realm.close below.
            ArrayList<Obtania> localUserQuidds = (ArrayList<Obtania>) realm.copyFromRealm(realmResults);

            for (Obtania obtania : localUserQuidds) {
                this.localUserQuidds.put(obtania.identifier, obtania);
            }

            realm.close();
        }

        return this;
    }

    /**
     * Returns true when a level was collapsed, so the caller can consume the back press, and false
     * when nothing was collapsed or the RecyclerView is gone.
     */
    public boolean onBackPressed() {
        // Back collapses the innermost open level first: the expanded set, then the expanded
        // channel. A level that was opened directly by viewObtaniaSet or viewChannel is locked and
        // cannot be collapsed here.
        if (!isObtaniaSetLocked() && (diffUtil.getExpandedObtaniaSetId() != -1)) {
            WeakReference<RecyclerView> weakReference = recyclerViewWeakReference;

            if (weakReference == null) {
                return false;
            }

            RecyclerView recyclerView = recyclerViewWeakReference.get();

            if (recyclerView == null) {
                return false;
            }

            int count = recyclerView.getChildCount();
            // Only the first on-screen holder of the matching type is set to its collapsed look,
            // then the diffUtil removes the child rows.
            for (int i = 0; i < count; ++i) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof StreamedObtaniaSetViewHolder) {
                    ((StreamedObtaniaSetViewHolder)holder).setExpanded(false);
                    break;
                }
            }

            diffUtil.collapseObtaniaSet();

            return true;
        } else if (!isChannelLocked() && (diffUtil.getExpandedChannelId() != -1)) {
            WeakReference<RecyclerView> weakReference = recyclerViewWeakReference;

            if (weakReference == null) {
                return false;
            }

            RecyclerView recyclerView = recyclerViewWeakReference.get();

            if (recyclerView == null) {
                return false;
            }

            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; ++i) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof StreamedChannelViewHolder) {
                    ((StreamedChannelViewHolder)holder).setExpanded(false);
                    break;
                }
            }

            diffUtil.collapseChannel();

            return true;
        }

        return false;
    }

    /**
     * Both remote getters read the static cache, which exists only after a remote refresh or an
     * earlier adapter has created it.
     */
    ArrayList<Obtania> getRemoteQuiddsForObtaniaSet(int obtaniaSetId) {
        return remoteUserCollectionData.getQuiddsForObtaniaSetId(obtaniaSetId);
    }

    ArrayList<ObtaniaSet> getRemoteQuiddsSetsForChannel(int channelId) {
        return remoteUserCollectionData.getObtaniaSetsForChannelId(channelId);
    }

    /**
     * Counts the prints coming to the local user in the trade whose Obtania id matches the argument,
     * so 3 such prints give 3; with no trade the count is 0.
     */
    int getLocalObtaniaPrintCountAddedForObtania(int obtaniaSetId) {
        if (trade == null) {
            return 0;
        }

        int obtaniaCount = 0;
        for (ObtaniaPrint print : trade.getPrintsBeingTradedToLocalUser()) {
            if (print.obtaniaId == obtaniaSetId) {
                obtaniaCount++;
            }
        }

        return obtaniaCount;
    }

    /**
     * Same count as the local version, but over the prints going to the remote user; with no trade
     * the count is 0.
     */
    int getRemoteObtaniaPrintCountAddedForObtania(int obtaniaSetId) {
        if (trade == null) {
            return 0;
        }

        int obtaniaCount = 0;
        for (ObtaniaPrint print : trade.getPrintsBeingTradedToRemoteUser()) {
            if (print.obtaniaId == obtaniaSetId) {
                obtaniaCount++;
            }
        }

        return obtaniaCount;
    }

    /**
     * Refreshes another user's collection, handling only the All mode. At the top level it fetches
     * that user's channels and sets, creates the shared cache on first use, parses the response
     * into the diffUtil and completes the refresh. With a set expanded it fetches that set's
     * Quidds and hands them to the cache along with the diffUtil.
     */
    private void onRefreshRemoteCollection() {
        switch (dataLoadedType) {
            case All:
                final int expandedObtaniaSetId = this.diffUtil.getExpandedObtaniaSetId();

                if (expandedObtaniaSetId == -1) {
                    NetworkHelper.GetObtaniaSetsForUser(userId, new UserChannelListAndObtaniaSetListApiCallback() {

                        @Override
                        public void fixAndCommitResults(UserChannelListAndObtaniaSetListResponse response) {
                            if (remoteUserCollectionData == null) {
                                remoteUserCollectionData = new RemoteUserCollectionData();
                            }

                            remoteUserCollectionData.setUserId(userId);
                            remoteUserCollectionData.setChannelJsonObjects(response.results.channels);
                            remoteUserCollectionData.setObtaniaSetJsonObjects(response.results.obtaniaSets);

                            remoteUserCollectionData.beginParse(StreamedCollectionAdapter.this.diffUtil);

                            onRefreshComplete();
                        }
                    });
                } else {
                    NetworkHelper.GetQuiddsForUserInObtaniaSet(userId, expandedObtaniaSetId, new UserObtaniaListApiCallback() {

                        @Override
                        public void fixAndCommitResults(ObtaniaResponse<ArrayList<Obtania>> response) {
                            remoteUserCollectionData.setQuiddsForObtaniaSet(expandedObtaniaSetId, response.results, StreamedCollectionAdapter.this.diffUtil);
                        }
                    });
                }

                break;
        }
    }

    /**
     * Common end of every load path: it leaves the loading state, pushes the diffUtil rows to the
     * adapter and starts the value animation.
     */
    private void onRefreshComplete() {
        setHasDoneInitialLoad(true);

        diffUtil.updateAdapter();

        playCollectionValueAnimation();
    }

    /**
     * For the local user, a first refresh builds rows from Realm for the current mode and returns;
     * later refreshes request fresh data for the deepest open level. Other users' collections go
     * to onRefreshRemoteCollection.
     */
    public void onRefresh() {
        // With no user set the list is cleared and shown empty, and nothing further is loaded.
        if (userId == -1) {
            diffUtil.clearData();
            onRefreshComplete();
            return;
        }
        if (isLocalUsersCollection) {

            if (!hasDoneInitialLoad()) {
                switch (dataLoadedType) {
                    case All:
                        viewEntireCollection(false);
                        return;
                    case ObtaniaSet: {
                        // With no expanded set, this case has no return and falls through to the
                        // Channel case, and from there to the whole collection when no channel is
                        // expanded either.
                        int activeObtaniaSetId = diffUtil.getExpandedObtaniaSetId();
                        if (activeObtaniaSetId != -1) {
                            viewObtaniaSet(activeObtaniaSetId, false);
                            return;
                        }
                    }
                    case Channel: {
                        int activeChannelId = diffUtil.getExpandedChannelId();
                        if (activeChannelId != -1) {
                            viewChannel(activeChannelId, false);
                        } else {
                            viewEntireCollection(false);
                        }
                        return;
                    }
                    // Stickers is not read from Realm; it continues to the request switch below,
                    // which loads the first page.
                    case Stickers:
                        break;

                }
            }

            int expandedChannelId = diffUtil.getExpandedChannelId();
            int expandedObtaniaSetId = diffUtil.getExpandedObtaniaSetId();

            switch (dataLoadedType) {
                // The All case at a top level fetches channels and breaks. Otherwise it falls
                // through to Channel, and Channel with an open set falls through to ObtaniaSet, so
                // the deepest open level is the one refreshed.
                case All: {
                    if (expandedChannelId == -1) { // top level, so need the entire list of channels
                        ChannelListApiCallback channelListApiCallback = new ChannelListApiCallback(this, 0) {
                            {
                                // Set in an instance initializer of the anonymous subclass, so
                                // this request also updates the collection value.
                                updateCollectionValue = true;
                            }
                        };
                        currentApiCallback = channelListApiCallback;
                        NetworkHelper.GetFollowingChannels(channelListApiCallback);
                        break;
                    }
                }
                case Channel:
                    if (expandedObtaniaSetId == -1) {
                        // Action 1 routes the result to apiCallComplete, which rebuilds the sets
                        // of the expanded channel.
                        ObtaniaSetListApiCallback obtaniaSetListApiCallback = new ObtaniaSetListApiCallback(expandedChannelId, this, 1);
                        currentApiCallback = obtaniaSetListApiCallback;
                        NetworkHelper.GetChannelObtaniaSets(expandedChannelId, obtaniaSetListApiCallback);
                        break;
                    }
                case ObtaniaSet: {

                    // Set details are fetched first, then the set's Quidds, so the set row is
                    // updated before its Obtania rows are rebuilt.
                    ObtaniaSetApiCallback obtaniaSetApiCallback = new ObtaniaSetApiCallback(expandedChannelId, null) {
                        @Override
                        public void fixAndCommitResults(ObtaniaResponse<ObtaniaSet> response) {
                            super.fixAndCommitResults(response);

                            //update the viewModels
                            diffUtil.updateObtaniaSetsFromExpandedChannel();

                            diffUtil.updateAdapter();

                            // Started only inside the set-details callback, so the two requests
                            // run one after the other and currentApiCallback always holds the live
                            // one.
                            ObtaniaListApiCallback obtaniaListApiCallback = new ObtaniaListApiCallback(expandedObtaniaSetId) {
                                @Override
                                public void fixAndCommitResults(ObtaniaResponse<ArrayList<Obtania>> response) {
                                    super.fixAndCommitResults(response);
                                    //update the viewModels
                                    diffUtil.updateQuiddsFromExpandedObtaniaSet();

                                    onRefreshComplete();
                                }
                            };
                            currentApiCallback = obtaniaListApiCallback;
                            NetworkHelper.GetQuiddsForObtaniaSetId(expandedObtaniaSetId, obtaniaListApiCallback);
                        }
                    };
                    currentApiCallback = obtaniaSetApiCallback;
                    NetworkHelper.GetObtaniaSetDetails(expandedObtaniaSetId, obtaniaSetApiCallback);
                    break;
                }
                case Stickers: {
                    // Only the first page is requested here; later pages are requested when rows
                    // near the end are bound.
                    if (!hasDoneInitialLoad()) {
                        loadMoreStickers();
                    }
                    break;
                }
            }

            return;
        }

        onRefreshRemoteCollection();
    }

    @Override
    public void apiCallComplete(int refreshAction) {
        switch (refreshAction) {
            case 0: {
                Realm realm = RealmManager.getDefaultRealm();
                RealmQuery<Channel> results = realm.where(Channel.class);
                RealmResults<Channel> channelResults = (showOwnedQuiddsOnly ? results.greaterThan("countQuiddsOwned", 0) : results).findAll();

                diffUtil.setChannels(channelResults);

                onRefreshComplete();

                // Called after onRefreshComplete, so the channels show at once and their
                // started-set counts fill in later, one channel at a time.
                updateObtaniaSetsForOwnedChannels();

                realm.close();
                break;
            }
            case 1: {
                diffUtil.updateObtaniaSetsFromExpandedChannel();

                onRefreshComplete();
                break;
            }
            default:
                break;
        }
    }

    /**
     * This function loops through the Channels in this adapter and figures out how many
     * ObtaniaSets the user has started for each channel (Owns at least 1 Obtania therein).
     * We then update the Channel data
     */
    private void updateObtaniaSetsForOwnedChannels() {
        ArrayList<Channel> channels = diffUtil.getCopyOfChannels();
        //reset the API attempt counter
        channelDetailApiAttemptCount = 0;
        updateObtaniaSetInChannelList(channels, 0);
    }

    /**
     * This function starts an API call to download all the ObtaniaSets for Channel at position
     * channelIndexToUpdate in channels. If that request succeeds, the function
     * recursively calls itself with channelIndexToUpdate+1. The recursive process ends when
     * there is failure or there are no more channels in the array to update.
     *
     * @param channels              ObtaniaSets for these Channels will be downloaded
     * @param channelIndexToUpdate  position in channels to load the ObtaniaSets for
     */
    private void updateObtaniaSetInChannelList(final ArrayList<Channel> channels, final int channelIndexToUpdate) {
        //do not do anything if null or we have added all the channels
        if (channels == null || channelIndexToUpdate >= channels.size()) {
            return;
        }

        final Channel channel = channels.get(channelIndexToUpdate);

        ObtaniaSetListApiCallback obtaniaSetListApiCallback = new ObtaniaSetListApiCallback(channel.identifier) {

            @Override
            public void fixAndCommitResults(ObtaniaResponse<ArrayList<ObtaniaSet>> response) {
                super.fixAndCommitResults(response);

                currentApiCallback = null;

                // isValid is false once the Realm object is deleted or its Realm closed; the whole
                // collection is then rebuilt rather than updating a dead channel.
                if (!channel.isValid()) {
                    viewEntireCollection();
                    return;
                }

                int numObtaniaSetsStartedForChannel = 0;
                for (ObtaniaSet obtaniaSet : response.results) {
                    // A set counts when at least one of its Quidds is owned; in Stickers mode it
                    // must also be a sticker set. For example, 5 sets with 3 owned, of which 1 is
                    // a sticker set, give 3 normally and 1 in Stickers mode.
                    if (obtaniaSet.getCountQuiddsOwned() > 0 && (dataLoadedType != DataLoadedType.Stickers || ObtaniaSetDataExtKt.getProductType(obtaniaSet) == Enums.ObtaniaProductType.Sticker)) {
                        numObtaniaSetsStartedForChannel++;
                    }
                }

                diffUtil.setCountOfObtaniaSetsStartedForChannel(channel.identifier, numObtaniaSetsStartedForChannel);

                // Called after every channel, so each count appears as soon as it arrives rather
                // than at the end of the chain.
                onRefreshComplete();

                //reset the API attempt counter for the next channel
                channelDetailApiAttemptCount = 0;
                updateObtaniaSetInChannelList(channels, channelIndexToUpdate + 1);
            }

            @Override
            public void onErrorResult(ObtaniaResponse obtaniaResponse) {
                super.onFailResult();

                currentApiCallback = null;

                // Retries the same index while attempts remain; once they run out, a toast is
                // shown and the chain stops, so later channels keep their old counts.
                if (channelDetailApiAttemptCount < MAX_API_RETRIES) {
                    channelDetailApiAttemptCount++;
                    updateObtaniaSetInChannelList(channels, channelIndexToUpdate);
                } else {
                    ObtaniaToast.show(R.string.Network_Error);
                    onRefreshComplete();
                }
            }

            @Override
            public void onFailResult() {
                super.onFailResult();

                currentApiCallback = null;

                // Unlike the error path, a failure is retried only while the network is online;
                // offline it gives up at once.
                if (channelDetailApiAttemptCount < MAX_API_RETRIES && NetworkManager.Companion.getInstance().isNetworkOnline()) {
                    channelDetailApiAttemptCount++;
                    updateObtaniaSetInChannelList(channels, channelIndexToUpdate);
                } else {
                    ObtaniaToast.show(R.string.Network_Error);
                    onRefreshComplete();
                }
            }
        };
        // Tracked so that cancelApiCalls can mark the current step of the chain canceled.
        currentApiCallback = obtaniaSetListApiCallback;
        NetworkHelper.GetChannelObtaniaSets(channel.identifier, obtaniaSetListApiCallback);
    }

    // The builder-style entry points below are for the older pickers (trade posts, add items to a
    // trade, pick for my collection); like viewEntireCollection they load with a refresh.
    public StreamedCollectionAdapter viewChannel(int channelId) {
        viewChannel(channelId, true);
        return this;
    }

    public StreamedCollectionAdapter viewObtaniaSet(int obtaniaSetId) {
        viewObtaniaSet(obtaniaSetId, true);
        return this;
    }

    /**
     * Read when the Realm queries run, so it must be set before the view calls or onRefresh to
     * affect them.
     */
    public StreamedCollectionAdapter showOwnedQuiddsOnly(boolean showOwnedQuiddsOnly) {
        this.showOwnedQuiddsOnly = showOwnedQuiddsOnly;
        return this;
    }

    /**
     * Affects only holders created after this call; see CreateObtaniaViewHolder.
     */
    public StreamedCollectionAdapter setSpecialHandlingForShadowedThumbnails() {
        this.setSpecialHandlingForShadowedThumbnails = true;
        return this;
    }

    public StreamedCollectionAdapter setStreamedCollectionListener(StreamedCollectionListener streamedCollectionListener) {
        this.streamedCollectionListener = streamedCollectionListener;
        return this;
    }

    /**
     * The trade whose items are being picked: the stored trade of that id, or none when Realm
     * holds no such trade.
     */
    public StreamedCollectionAdapter setTradeId(int tradeId) {
        Realm realm = RealmManager.getDefaultRealm();
        Trade storedTrade = realm.where(Trade.class).equalTo("identifier", tradeId).findFirst();
        // Copied out, as setUserId does with the owned Quidds, so it stays readable once the Realm
        // is closed.
        trade = storedTrade == null ? null : realm.copyFromRealm(storedTrade);
        realm.close();
        return this;
    }

    /*
     * Load all the owned or all Channels
     * Updates the number of ObtaniaSets started for Channel
     */
    public StreamedCollectionAdapter viewEntireCollection() {
        viewEntireCollection(true);
        return this;
    }

    /**
     * With a keyboard interface present it only switches to Stickers mode. For another user's
     * collection it reuses the shared cache only when it belongs to the same user; otherwise
     * nothing shows until a refresh. For the local user it loads channels from Realm and counts
     * the started sets of each.
     */
    private void viewEntireCollection(boolean isRefreshNeeded) {
        if (getQBoardOnObtaniaTapInterface() != null) {
            dataLoadedType = DataLoadedType.Stickers;
            return;
        }

        dataLoadedType = DataLoadedType.All;

        if (!isLocalUsersCollection && userId != -1) {

            if ((remoteUserCollectionData != null) && (remoteUserCollectionData.getUserId() == userId)) {
                remoteUserCollectionData.initializeAdapter(diffUtil);
                onRefreshComplete();
            }

            return;
        }

        Realm realm = RealmManager.getDefaultRealm();

        RealmQuery<Channel> results = realm.where(Channel.class);

        RealmResults<Channel> channelResults = (showOwnedQuiddsOnly ? results.greaterThan("countQuiddsOwned", 0) : results).findAll();

        diffUtil.setChannels(channelResults);

        // The count for each channel is a Realm count query, so no set objects are loaded just to
        // count them.
        for (Channel channel : channelResults) {
            RealmQuery<ObtaniaSet> setResults = realm.where(ObtaniaSet.class)
                    .equalTo("channelId", channel.identifier);

            if (showOwnedQuiddsOnly) {
                setResults = setResults.greaterThan("countQuiddsOwned", 0);
            }

            if (getQBoardOnObtaniaTapInterface() != null) {

                setResults = setResults.equalTo("productTypeOrdinal", Enums.ObtaniaProductType.Sticker.ordinal());
            }

            int numObtaniaSetsStartedForChannel = (int) setResults.count();

            diffUtil.setCountOfObtaniaSetsStartedForChannel(channel.identifier, numObtaniaSetsStartedForChannel);
        }

        onRefreshComplete();

        realm.close();
    }

    /**
     * Cancels and clears the in-flight page first; otherwise the guard in loadMoreStickers would
     * return at once. It then rewinds to offset 0, clears the sticker rows, re-enables paging,
     * returns to the loading row and requests the first page.
     */
    public void resetStickers() {
        if (stickerListApiCallback != null) {
            stickerListApiCallback.setCanceled(true);
            stickerListApiCallback = null;
        }
        nextStickerStart = 0;
        allStickersLoaded = false;
        diffUtil.resetStickers();
        setPagingEnable(true);
        setFetchingPage(false);
        setHasDoneInitialLoad(false);
        loadMoreStickers();
    }

    public void unblockUi() {
    }

    /*
    | Getters for general properties
     */

    boolean isChannelLocked() {
        return dataLoadedType != DataLoadedType.All;
    }

    boolean isObtaniaSetLocked() {
        return dataLoadedType == DataLoadedType.ObtaniaSet;
    }

    boolean isLocalUsersCollection() {
        return isLocalUsersCollection;
    }

    DataLoadedType getDataLoadedType() {
        return dataLoadedType;
    }

    StreamedCollectionListener getStreamedCollectionListener() {
        return streamedCollectionListener;
    }

    public Trade getTrade() {
        return trade;
    }

    UserObtaniaPrintCounts getOtherUserInfo() {
        return otherUserInfo;
    }

    /**
     * Null when no snapshot was taken or when the local user owns no Obtania with that id.
     */
    Obtania getLocalUserObtania(int obtaniaId) {
        return localUserQuidds == null ? null : localUserQuidds.get(obtaniaId);
    }

    ChannelThumbnailOnClickListener getChannelThumbnailOnClickListener() {
        return channelThumbnailOnClickListener;
    }

    ObtaniaSetThumbnailOnClickListener getObtaniaSetThumbnailOnClickListener() {
        return obtaniaSetThumbnailOnClickListener;
    }

    /**
     * Null when no reference was stored or its object has been collected; both cases turn keyboard
     * mode off.
     */
    QBoardOnObtaniaTappedInterface getQBoardOnObtaniaTapInterface() {
        return (qBoardOnObtaniaTappedInterfaceWeakReference == null) ? null : qBoardOnObtaniaTappedInterfaceWeakReference.get();
    }

    boolean showOwnedQuiddsOnly() {
        return showOwnedQuiddsOnly;
    }
}
