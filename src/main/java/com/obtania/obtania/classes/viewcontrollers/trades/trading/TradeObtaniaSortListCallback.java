/*
 * Sorting and matching rules for the trade list. Every item falls under one shared header, so the
 * list holds a single group ordered by each item's index in the trade. Items count as the same row
 * when their obtania id and edition match, and matched items always report equal content.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Trading;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortListCallback;

public class TradeObtaniaSortListCallback extends BaseHeaderSortListCallback<Integer, TradeObtaniaSortedList.TradeItem>
{
    public TradeObtaniaSortListCallback(RecyclerView.Adapter adapter)
    {
        super(Integer.class, TradeObtaniaSortedList.TradeItem.class, adapter);
    }

    @Override
    public Integer getElementHeader(TradeObtaniaSortedList.TradeItem element)
    {
        // Every element gets header 1, and the header checks below treat any two headers as equal.
        return 1;
    }

    @Override
    public boolean areHeaderTheSame(Integer oldCard, Integer newCard)
    {
        return true;
    }

    @Override
    public boolean areHeaderContentTheSame(Integer oldCard, Integer newCard)
    {
        return true;
    }

    @Override
    public int compareHeaders(Integer header1, Integer header2)
    {
        return 0;
    }

    @Override
    public boolean areElementsTheSame(TradeObtaniaSortedList.TradeItem element1, TradeObtaniaSortedList.TradeItem element2)
    {
        // Two items are the same row when they have the same obtania and edition, even if the print
        // objects differ.
        return element1.getObtaniaPrint().getObtaniaId() == element2.getObtaniaPrint().getObtaniaId() && element1.getObtaniaPrint().realmGet$edition() == element2.getObtaniaPrint().realmGet$edition();
    }

    @Override
    public int compareElements(TradeObtaniaSortedList.TradeItem element1, TradeObtaniaSortedList.TradeItem element2)
    {
        // Indexes 2 and 5, for example, give -1, which keeps the order in which the trade lists
        // its prints.
        if (element1.getIndex() > element2.getIndex())
            return 1;
        else if (element1.getIndex() < element2.getIndex())
            return -1;
        return 0;
    }


    @Override
    public boolean areElementsContentTheSame(TradeObtaniaSortedList.TradeItem oldElement, TradeObtaniaSortedList.TradeItem newElement)
    {
        // Matched items are never reported as changed. After new counts arrive, the adapter's
        // refresh redraws everything with notifyDataSetChanged instead.
        return true;
    }
}
