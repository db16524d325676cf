/*
 * Builds the request body for accepting a trade: the trade id plus the identifiers of the prints
 * on each side, serialized by Gson under short keys.
 */
package com.obtania.obtania.Networking.CustomBodies;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.Classes.Models.ViewModels.Trade;

import java.util.ArrayList;

public class AcceptTradeBody {
    @SerializedName("id") int tradeId;
    @SerializedName("id-p-ua") ArrayList<Integer> printsUserA;
    @SerializedName("id-p-ub") ArrayList<Integer> printsUserB;

    public AcceptTradeBody(Trade trade) {
        this.tradeId = trade.getTradeId();
        this.printsUserA = new ArrayList<>();
        this.printsUserB = new ArrayList<>();

        // Identifiers are copied in the trade's list order, one per print; a side with no prints
        // is sent as an empty array, not a missing key.
        for (ObtaniaPrint one : trade.getPrintsBelongingToUserA()) {
            this.printsUserA.add(one.realmGet$identifier());
        }

        for (ObtaniaPrint one : trade.getPrintsBelongingToUserB()) {
            this.printsUserB.add(one.realmGet$identifier());
        }
    }
}
