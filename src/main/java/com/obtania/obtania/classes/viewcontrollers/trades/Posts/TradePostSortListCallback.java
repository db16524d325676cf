/*
 * Tells the trade post SortedList how to order posts and how to decide whether two entries are the
 * same post or have changed. The base class is given the adapter it notifies.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;

import com.obtania.obtania.models.realm.TradePost;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseSortListCallback;

class TradePostSortListCallback extends BaseSortListCallback<TradePost>
{
    TradePostSortListCallback(TradePostRowAdapter adapter)
    {
        super(adapter);
    }

    // Sort newest first
    @Override
    public int compare(TradePost item1, TradePost item2) {
        // A larger timestampCreation sorts earlier: 200 against 100 returns -1, so the post
        // created at 200 comes first.
        if (item1.timestampCreation > item2.timestampCreation)
        {
            return -1;
        }
        else if (item1.timestampCreation < item2.timestampCreation)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public boolean areContentsTheSame(TradePost item1, TradePost item2)
    {
        // Only timestampModified decides whether a row needs rebinding; other field changes go
        // unnoticed.
        return item1.timestampModified ==  item2.timestampModified;
    }

    @Override
    public boolean areItemsTheSame(TradePost item1, TradePost item2)
    {
        return item1.identifier == item2.identifier;
    }
}
