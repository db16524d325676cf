/*
 * Base adapter that shows only loading rows. Before the first load is marked done it shows a
 * full-screen loading row. After that, if paging is on, it shows a single next-page row, and
 * binding that row starts the next page fetch. setHasDoneInitialLoad and setPagingEnable change
 * which rows exist and notify the adapter. The same flags drive the hosting refresh activity, when
 * the RecyclerView's context is one, so pull-to-refresh is enabled only after the initial load.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders.ScreenLoadingViewHolder;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.BaseLoadingNextPageViewHolder;

import java.lang.ref.WeakReference;

public abstract class BaseLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set in onAttachedToRecyclerView; it stays null until attached, or when the context is not a
     * base activity, and the weak reference does not keep the activity alive.
     */
    public WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
    /**
     * Both colors default to red until setLoadingColors is called; they are passed to new holders
     * and again on every bind, so a change takes effect on the next bind without a notify.
     */
    private int loadingTextColor = Color.RED;
    private int progressBarColor = Color.RED;

    /**
     * False means the full-screen loading row is shown; true removes it, and the next-page row
     * then appears only while paging is on.
     */
    private boolean hasDoneInitialLoad = false;
    private boolean refreshing = false;

    private boolean pagingEnable = false;
    /**
     * Set when the next-page row binds, so a second bind does not fetch again; it is cleared
     * through setFetchingPage, which setPagingEnable also calls when paging is toggled.
     */
    private boolean fetchingPage = false;

    private String loadingText = null;

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: -1001 is the next-page row once loaded with paging on,
        // otherwise -1000 is the full-screen row.
        if (isPagingEnable() && hasDoneInitialLoad()) {
            // next page loading row
            return -1001;
        }

        // full screen loading row
        return -1000;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case -1001:
                return new BaseLoadingNextPageViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate((R.layout.item_base_loading_next_page), viewGroup, false),
                        loadingTextColor,
                        progressBarColor
                );
            case -1000:
                return new ScreenLoadingViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate((R.layout.item_screen_loading), viewGroup, false),
                        loadingTextColor,
                        progressBarColor
                );
        }

        // Any view type other than the two loading types gives null.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        switch (viewHolder.getItemViewType()) {
            case -1000:
                ((ScreenLoadingViewHolder) viewHolder).bind(loadingTextColor, progressBarColor, loadingText);
                break;
            case -1001:
                ((BaseLoadingNextPageViewHolder) viewHolder).bind(loadingTextColor, progressBarColor);
                // Binding the next-page row, for example when it scrolls into view, calls
                // onFetchNextPage once and then sets fetchingPage, so rebinding does nothing until
                // the flag is cleared.
                if (isPagingEnable() && !isFetchingPage()) {
                    onFetchNextPage();
                    setFetchingPage(true);
                }
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        Context context = recyclerView.getContext();
        if (context != null && context instanceof ObtaniaBaseActivity) {
            obtaniaBaseActivityWeakReference = new WeakReference<>((ObtaniaBaseActivity) context);
        }
    }

    public ObtaniaBaseActivity getObtaniaBaseActivity() {
        if (obtaniaBaseActivityWeakReference == null) {
            return null;
        }

        return obtaniaBaseActivityWeakReference.get();
    }

    @Override
    public int getItemCount() {
        // Not loaded gives 1 (full-screen row), loaded with paging gives 1 (next-page row), and
        // loaded without paging gives 0.
        if (isPagingEnable() && hasDoneInitialLoad()) {
            return 1;
        }

        return (hasDoneInitialLoad()) ? 0 : 1;
    }

    protected ObtaniaBaseRefreshActivity getObtaniaBaseRefreshActivity() {
        ObtaniaBaseActivity obtaniaBaseActivity = getObtaniaBaseActivity();
        if (obtaniaBaseActivity == null) {
            return null;
        }

        if (obtaniaBaseActivity instanceof ObtaniaBaseRefreshActivity) {
            return (ObtaniaBaseRefreshActivity) obtaniaBaseActivity;
        }

        return null;
    }

    protected boolean isPagingEnable() {
        return pagingEnable;
    }

    /**
     * Override this method to do your paging logic for your custom adapter.
     */
    public void onFetchNextPage() {
        // The default throws, so an adapter that enables paging needs an override before the
        // next-page row binds.
        throw new RuntimeException("onFetchNextPage() should be override for your custom fetching function.");
    }

    public boolean hasDoneInitialLoad() {
        return hasDoneInitialLoad;
    }

    public boolean isFetchingPage() {
        return fetchingPage;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setFetchingPage(boolean fetchingPage) {
        this.fetchingPage = fetchingPage;
    }

    public void setHasDoneInitialLoad(boolean hasDoneInitialLoad) {
        // Setting the current value skips notifyDataSetChanged, but it still clears refreshing
        // when not loaded and syncs the refresh activity again.
        if (this.hasDoneInitialLoad == hasDoneInitialLoad) {
            this.refreshing = hasDoneInitialLoad && this.refreshing;
            updateRefreshActivity();

            return;
        }

        this.hasDoneInitialLoad = hasDoneInitialLoad;
        // refreshing survives only while loaded: passing false always forces it to false.
        this.refreshing = hasDoneInitialLoad && this.refreshing;
        updateRefreshActivity();

        notifyDataSetChanged();
    }

    public void setLoadingColors(int textColor, int progressColor) {
        this.loadingTextColor = textColor;
        this.progressBarColor = progressColor;
    }

    public void setPagingEnable(boolean enable) {
        boolean wasPagingEnable = this.pagingEnable;

        this.pagingEnable = enable;
        // Turning paging on after the initial load adds the next-page row; the count is now 1, so
        // position 0 is reported inserted.
        if (enable && !wasPagingEnable && hasDoneInitialLoad) {
            setFetchingPage(false);
            notifyItemInserted(getItemCount() - 1);
        } else if (!enable && wasPagingEnable && hasDoneInitialLoad) {
            setFetchingPage(false);
            // With paging off and the load done, the count here is 0, so position 0, the former
            // next-page row, is reported removed.
            notifyItemRemoved(getItemCount());
        }
    }

    private void updateRefreshActivity() {
        ObtaniaBaseRefreshActivity obtaniaBaseRefreshActivity = getObtaniaBaseRefreshActivity();
        if (obtaniaBaseRefreshActivity == null) {
            return;
        }

        // Pull-to-refresh is enabled only once loaded; before that, both the spinner and the
        // refreshing flag are forced off.
        obtaniaBaseRefreshActivity.setRefreshEnable(hasDoneInitialLoad());

        if (!hasDoneInitialLoad()) {
            refreshing = false;
            obtaniaBaseRefreshActivity.setRefreshing(false);
        } else {
            obtaniaBaseRefreshActivity.setRefreshing(refreshing);
        }
    }
}
