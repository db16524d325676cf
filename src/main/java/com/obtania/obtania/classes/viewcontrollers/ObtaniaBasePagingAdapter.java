package com.obtania.obtania.classes.viewcontrollers;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a generic list adapter for an efficient infinite scrolling list.
 */
public abstract class ObtaniaBasePagingAdapter<VH extends RecyclerView.ViewHolder, LVH extends RecyclerView.ViewHolder, I> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Count of items loaded so far, passed as the offset of the next fetch, not a page number.
     */
    private int pageIndex = 0;

    private boolean ascending = true;

    private boolean foundEnd = false;

    private boolean fetching = false;

    private boolean refreshing = false;

    /**
     * Raised by each refreshData, so a page fetched before it is told apart from the new ones.
     */
    private int generation = 0;

    private List<I> items;

    /**
     * Starts in refreshing state so the first completed append calls onInitialLoadFinish.
     */
    public ObtaniaBasePagingAdapter(boolean ascending, int pageSize) {
        this.ascending = ascending;
        this.pageIndex = 0;
        this.pageSize = pageSize;
        this.refreshing = true;
        this.items = new ArrayList<I>();
    }

    private int pageSize = 0;
    /**
     * Called with each fetched page; a page shorter than pageSize, or reaching maxItems, ends
     * paging.
     */
    public void appendItems(ArrayList<I> newItems) {
        synchronized (this) {
            if (this.items == null) this.items = new ArrayList<I>();

            final int previousSize = this.items.size();
            this.items.addAll(newItems);
            this.fetching = false;

            if (this.maxItems() > 0 && this.maxItems() <= items.size()) {
                this.foundEnd = true;
                // subList gives a view over the list, so later adds go through it; trims to
                // maxItems.
                this.items = this.items.subList(0, this.maxItems());
            }

            if (newItems.size() < pageSize)
                this.foundEnd = true;

            // For example, after pages of 20 and 20 the next offset is 40.
            this.pageIndex = this.items.size();

            // The loading row sat at previousSize; replace it with the new items
            notifyItemRemoved(previousSize);
            // The count includes one row for the new loading row while paging has not ended.
            notifyItemRangeInserted(previousSize, this.items.size() - previousSize + (this.foundEnd ? 0 : 1));

            if (refreshing) {
                onInitialLoadFinish();
                refreshing = false;
            }
        }
    }

    /**
     * Appends a page fetched in the given generation (see getGeneration); a page fetched before
     * the last refreshData is dropped, as the list it belonged to is gone.
     */
    public void appendItems(ArrayList<I> newItems, int generation) {
        synchronized (this) {
            if (generation == this.generation) appendItems(newItems);
        }
    }

    public int getGeneration() {
        return generation;
    }

    @Override
    public int getItemCount() {
        // Item count plus one loading row while more data may exist.
        return ((this.items == null ? 0 : this.items.size()) + (foundEnd ? 0 : 1));
    }

    @Override
    public int getItemViewType(int position) {
        // -1000 is the loading row type; local view types must avoid it.
        if (!this.foundEnd && position == getItemCount() - 1) {
            return -1000;
        }

        return getLocalItemViewType(position);
    }

    public I getLocalItem(int position) {
        return this.items.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != -1000) {
            bindLocalViewHolder((VH) holder, position);
            return;
        }

        bindLoadingViewHolder((LVH) holder);

        synchronized (this) {
            // Binding the loading row triggers the next page fetch
            if (fetching || foundEnd) return;

            fetching = true;

            int newLimit = this.pageSize;

            if (this.maxItems() > 0) {
                // For example, maxItems 50 with 45 loaded asks for 5 even if pageSize is 20.
                newLimit = Math.min(this.pageSize, maxItems() - items.size());
            }

            fetchNextPage(ascending, pageIndex, newLimit);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType != -1000) {
            return createLocalViewHolder(inflater, parent, viewType);
        }

        return createLoadingViewHolder(inflater, parent);
    }

    /**
     * Clears the list and restarts from offset 0; binding the loading row starts the new fetch. A
     * page still on its way is dropped when it comes, if appended with its generation.
     */
    public void refreshData() {
        synchronized (this) {
            if (this.items == null)
                this.items = new ArrayList<I>();

            this.items.clear();
            this.fetching = false;
            this.foundEnd = false;
            this.refreshing = true;
            this.pageIndex = 0;
            this.generation++;
            notifyDataSetChanged();
        }
    }

    /**
     * Max items to allow this adapter to load.
     *
     * @return either -1 for unlimited, or a fixed value for limiting this adapter.
     */
    public int maxItems() {
        return -1;
    }

    /**
     * This method is called when the initial load finishes.
     */
    public abstract void onInitialLoadFinish();

    /**
     * The view that a user is looking at when there is an item that is local to your adapter.
     *
     * @param holder Holder that will display this item.
     * @param position Position of holder in relation to this adapter.
     */
    public abstract void bindLocalViewHolder(VH holder, int position);

    /**
     * Generic ViewHolder for when this Adapter is rendering an item.
     *
     * Use this ViewHolder to bind a user's data to the view.
     *
     * @param layoutInflater Inflater generated from the Context of ViewGroup.
     * @param viewGroup ViewGroup this ViewHolder will be attached to.
     * @param viewType View type of the item.
     *
     * @return RecyclerView.ViewHolder that binds data to layout.  This layout should render the item
     *         at the desired position.
     */
    public abstract VH createLocalViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType);

    /**
     * View type of a local item at the given position.
     *
     * @param position Position that needs a view type.
     *
     * @return int which represents this view type, passed to
     *         {@link ObtaniaBasePagingAdapter#createLocalViewHolder}.
     */
    public abstract int getLocalItemViewType(int position);

    /**
     * Load your view to indicate that the next set of items are loading.
     *
     * @param inflater Inflater that was created with the context passed in by the view.
     * @param viewGroup ViewGroup which will have your new view inflated into it.
     *
     * @return ViewHolder that can be bound later with a loading state.
     */
    public abstract LVH createLoadingViewHolder(LayoutInflater inflater, ViewGroup viewGroup);

    /**
     * Method that is called when the paging adapter needs a new page of data.
     *
     * @param ascending The ordering flag this adapter was created with.
     * @param index Number of items loaded so far.
     * @param pageSize Number of items to fetch.
     */
    public abstract void fetchNextPage(boolean ascending, int index, int pageSize);

    /**
     * The view that a user is looking at when we are fetching the next item.  This ViewHolder
     * will never be bound once the end of the list has been found.
     *
     * @param holder Holder which will display its loading state.
     */
    public abstract void bindLoadingViewHolder(LVH holder);
}
