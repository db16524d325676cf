/*
 * Shows trade posts in a RecyclerView, newest first, with a free-text filter and a single empty
 * tile when nothing matches. setData replaces the unfiltered list and setFilterText stores a
 * lower-cased query; both end in filterData, which rebuilds the filtered list and reconciles the
 * SortedList with it in one batch. The SortedList reports its changes to this adapter through
 * TradePostSortListCallback. getItemCount and getItemViewType read its size to choose between the
 * empty tile (type 0) and post rows (type 1).
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.models.realm.TradePost;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.Classes.ViewControllers.Trades.ViewHolders.TradePostViewHolder;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.core.utils.CoreColorUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TradePostRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    // Private
    private final WeakReference<ObtaniaBaseRefreshFragment> obtaniaBaseRefreshFragmentWeakReference;
    /**
     * The fragment and its activity are held weakly, and the activity is captured from the
     * fragment at construction time.
     */
    private final WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
    private final View.OnClickListener emptyPostListener;
    /**
     * Always stored lower-cased by setFilterText, so the contains checks in filterData compare
     * lower case with lower case.
     */
    private String filterText = "";
    /**
     * Copy of the last setData input; filteredTradePosts is the subset matching filterText and is
     * what gets pushed into the SortedList.
     */
    private final ArrayList<TradePost> unfilteredTradePosts = new ArrayList<>();
    private final ArrayList<TradePost> filteredTradePosts = new ArrayList<>();

    /**
     * Holds what is actually shown; ordering and identity come from TradePostSortListCallback,
     * which is given this adapter to notify.
     */
    private final SortedList<TradePost> sortedList = new SortedList<>(TradePost.class, new TradePostSortListCallback(this));

    /**
     * Used only to choose the empty tile's colour in onCreateViewHolder.
     */
    private final int fragmentBackgroundColor;

    TradePostRowAdapter(ObtaniaBaseRefreshFragment obtaniaBaseRefreshFragment, View.OnClickListener emptyPostListener, int fragmentBackgroundColor)
    {
        this.obtaniaBaseRefreshFragmentWeakReference = new WeakReference<>(obtaniaBaseRefreshFragment);
        // The cast requires the fragment's activity to be an ObtaniaBaseActivity.
        this.obtaniaBaseActivityWeakReference = new WeakReference<>((ObtaniaBaseActivity) obtaniaBaseRefreshFragment.getActivity());
        this.emptyPostListener = emptyPostListener;
        this.fragmentBackgroundColor = fragmentBackgroundColor;
    }

    public void setData(List<TradePost> tradePosts)
    {
        this.unfilteredTradePosts.clear();
        this.unfilteredTradePosts.addAll(tradePosts);

        filterData();
    }

    private void filterData()
    {
        filteredTradePosts.clear();

        // An empty filter keeps every post. Otherwise a post matches when its username, message or
        // obtania title contains the lower-cased text.
        if (filterText.length() == 0)
        {
            filteredTradePosts.addAll(unfilteredTradePosts);
        }
        else
        {
            for (TradePost item : unfilteredTradePosts)
            {
                if (item.user.getUsername().toLowerCase().contains(filterText) ||
                        item.message.toLowerCase().contains(filterText) ||
                        item.obtania.getTitle().toLowerCase().contains(filterText))
                {
                    filteredTradePosts.add(item);
                }
            }
        }

        // Captured before any change, so the check after the batch knows whether the empty tile
        // was showing.
        boolean didNoDataExist = sortedList.size() == 0;
        sortedList.beginBatchedUpdates();

        // Walking from the end keeps the remaining indexes valid as items are removed;
        // ArrayList.contains compares posts with TradePost.equals.
        if (sortedList.size() > 0)
        {
            // Loop through the current list and remove anything that's not back in the filtered list.
            for (int index = sortedList.size() - 1; index >= 0; index--)
            {
                TradePost item = sortedList.get(index);
                if (!filteredTradePosts.contains(item))
                {
                    sortedList.remove(item);
                }
            }
        }

        // Posts the callback reports as the same item replace the existing entry rather than being
        // added twice, and the batch merges all notifications into one pass.
        sortedList.addAll(filteredTradePosts);
        sortedList.endBatchedUpdates();

        if (didNoDataExist || sortedList.size() == 0)
        {
            // If there was no original data, or none is left, refresh the whole list so the empty
            // view gets replaced or shown.
            notifyDataSetChanged();
        }
    }

    void setFilterText(String filterString)
    {
        // The query is lowered here, while filterData lowers only each post's fields, so matching
        // ignores case on both sides.
        this.filterText = filterString.toLowerCase();
        filterData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType)
        {
            // Type 0 is the empty tile, produced by getItemViewType when the SortedList is empty.
            case 0:
                // We need to manually calculate the view color here so that we can actually
                // populate the empty tile background correctly.
                int defaultColor = ResourceManager.getResourceColor(R.color.transparentWhite);
                // On a dark fragment background the tile uses obtaniaWhite; on a light one it uses
                // transparentWhite.
                int viewColor = CoreColorUtils.isColorDark(fragmentBackgroundColor) ? ResourceManager.getResourceColor(R.color.obtaniaWhite) : defaultColor;
                return new EmptyViewViewHolder(layoutInflater.inflate(R.layout.empty_dynamic_view, parent, false), emptyPostListener, viewColor);
            default:
                View view = layoutInflater.inflate(R.layout.item_trade_post, parent, false);
                return new TradePostViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int viewType = holder.getItemViewType();
        if (viewType == 0)
        {
            // The empty tile has nothing to bind, because its listener and colours were set when
            // it was created.
            return;
        }

        ((TradePostViewHolder) holder).onBind(sortedList.get(position));
    }

    @Override
    public int getItemCount()
    {
        // The empty tile counts as one row, so 0 posts gives a count of 1 and 4 posts give 4.
        if (sortedList.size() == 0)
        {
            return 1;
        }
        else
        {
            return sortedList.size();
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        if (sortedList.size() == 0)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Empty-state row whose post button runs emptyPostListener.
     */
    private static class EmptyViewViewHolder extends RecyclerView.ViewHolder
    {
        TextView postTradeButton;

        EmptyViewViewHolder(View itemView, View.OnClickListener clickListener, int viewColor)
        {
            super(itemView);
            itemView.setBackgroundColor(viewColor);

            postTradeButton = itemView.findViewById(R.id.buttonPost);
            postTradeButton.setOnClickListener(clickListener);
            ObtaniaViewUtils.modifyBackground(postTradeButton, new ObtaniaViewUtils.DrawableModifyCallback() {
                @Override
                public void onModifyBackground(Drawable drawable)
                {
                    int defaultTextColor = ResourceManager.getResourceColor(R.color.lightBlue);
                    // The button background is multiplied by lightBlue, or by obtaniaWhite when
                    // the tile colour is itself lightBlue, so the button and tile colours differ.
                    int viewBackgroundColor = defaultTextColor == viewColor ? ResourceManager.getResourceColor(R.color.obtaniaWhite) : defaultTextColor;
                    drawable.setColorFilter(viewBackgroundColor, PorterDuff.Mode.MULTIPLY);
                }
            });
        }
    }
}
