/*
 * Holds one side of a trade as TradeItem entries in a single-header sorted list, which reports
 * changes to the adapter given at construction. setTrade records whose prints to list; updateAll
 * then rebuilds every entry from the trade it is passed.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Trading;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortedList;

import io.realm.RealmList;

import java.util.ArrayList;

class TradeObtaniaSortedList extends BaseHeaderSortedList<Integer, TradeObtaniaSortedList.TradeItem>
{
    private Trade trade;
    private int userId;

    TradeObtaniaSortedList(RecyclerView.Adapter adapter)
    {
        super(Integer.class, TradeObtaniaSortedList.TradeItem.class, new TradeObtaniaSortListCallback(adapter));
    }

    void setTrade(Trade trade, int userId)
    {
        this.trade = trade;
        // userId must be set here before updateAll, which reads it to pick the prints.
        this.userId = userId;
    }

    void updateAll(Trade trade)
    {
        ArrayList<TradeItem> tradeItems = new ArrayList<>();
        // Each print's position in the trade's list becomes its index, the key
        // TradeObtaniaSortListCallback sorts by; for example, the third print gets index 2.
        RealmList<ObtaniaPrint> obtaniaPrintRealmList = trade.getPrintsBelongingToUser(userId);
        for (int i = 0; i < obtaniaPrintRealmList.size(); i++)
            tradeItems.add(new TradeItem(i, obtaniaPrintRealmList.get(i)));

        // The rebuilt set is handed to replaceAll in one call, not added item by item.
        replaceAll(tradeItems);
    }

    /**
     * Pairs a print with its position in the trade's list as of the last updateAll.
     */
    static class TradeItem
    {
        int index;
        ObtaniaPrint obtaniaPrint;

        TradeItem(int index, ObtaniaPrint obtaniaPrint)
        {
            this.index = index;
            this.obtaniaPrint = obtaniaPrint;
        }

        public int getIndex()
        {
            return index;
        }

        public ObtaniaPrint getObtaniaPrint()
        {
            return obtaniaPrint;
        }
    }
}
