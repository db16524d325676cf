/*
 * Gson request body for accepting a trade: the trade id plus the print identifiers each side
 * contributes. The constructor copies the ids out of the trade, so later changes to the trade do
 * not reach the body.
 */
package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.Trade;

import java.util.ArrayList;

public class AcceptTradeBody {
    @SerializedName("id")
    int tradeId;

    @SerializedName("id-p-ua")
    ArrayList<Long> printsUserA;

    @SerializedName("id-p-ub")
    ArrayList<Long> printsUserB;

    public AcceptTradeBody(Trade trade) {
        this.tradeId = trade.getTradeId();
        this.printsUserA = new ArrayList<>();
        this.printsUserB = new ArrayList<>();

        // Prints are split by owner using the trade's user A and user B ids, filling the "id-p-ua"
        // and "id-p-ub" lists.
        for (ObtaniaPrint one : trade.getPrintsBelongingToUser(trade.getUserIdA())) {
            this.printsUserA.add(one.realmGet$identifier());
        }

        for (ObtaniaPrint one : trade.getPrintsBelongingToUser(trade.getUserIdB())) {
            this.printsUserB.add(one.realmGet$identifier());
        }
    }
}
