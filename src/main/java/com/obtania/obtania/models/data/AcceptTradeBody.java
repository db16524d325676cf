package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body for accepting a trade: the trade id plus the print ids offered by each side.
 */
public class AcceptTradeBody {
    @SerializedName("id")
    int tradeId;

    @SerializedName("id-p-ua")
    ArrayList<Long> printsUserA;

    @SerializedName("id-p-ub")
    ArrayList<Long> printsUserB;
}
