/*
 * Shows the local user's trades as a two-line list. onViewCreated binds the list to
 * TradeViewModel's trades LiveData and then calls onRefresh. onRefresh starts two requests, for
 * active and for inactive trades. Each is registered under its own pending call id before it is
 * enqueued and is answered into TradeListApiCallback. Rows are redrawn when the observed trades
 * change, not directly when a request answers.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.Classes.Components.ViewModels.TradeViewModel
import com.obtania.obtania.Classes.ViewControllers.Trades.Trading.EditTradeActivity
import com.obtania.obtania.Networking.ApiCallbacks.TradeListApiCallback
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.HomeFragment
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.Trade
import com.obtania.obtania.network.NetworkHelper
import java.util.Date

/**
 * The second page of the older home trades tab, "Your trades": the local user's trades. No version of
 * the tree holds this class; it is written from its one caller, HomeTradeMultiPageFragment, on the trade
 * pieces that exist: the service's trades/active and trades/inactive answered into TradeListApiCallback
 * (it stores them and settles their statuses), TradeViewModel's stored trades, the status texts of the
 * trade screen, and EditTradeActivity, which a row opens.
 */
class HomeTradeFragment : HomeFragment() {
    /**
     * Created with the fragment rather than the view, so the same adapter is attached again each
     * time the view is recreated.
     */
    private val tradeRowAdapter = TradeRowAdapter()
    /**
     * Stays null if the layout has no recycler_view, and scrollToTop then does nothing.
     */
    private var tradeListView: RecyclerView? = null

    override fun getLayoutForFragment(): Int = R.layout.linear_recycler_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tradeListView = view.findViewById<RecyclerView>(R.id.recycler_view)?.also { it.adapter = tradeRowAdapter }

        // ViewModelProvider(this) scopes the view model to the fragment, so it survives view
        // recreation. A null list becomes empty, so the adapter never holds null.
        ViewModelProvider(this).get(TradeViewModel::class.java).trades.observe(viewLifecycleOwner) { trades ->
            tradeRowAdapter.setTrades(trades ?: emptyList())
        }
        onRefresh()
    }

    override fun onRefresh() {
        val apiService = NetworkHelper.getApiService()
        // The id is registered before the asynchronous call is enqueued, so it is already pending
        // when the callback for that id runs.
        addPendingApiCallId(ACTIVE_TRADES_API_CALL_ID)
        apiService.getMyActiveTrades().enqueue(TradeListApiCallback(this, ACTIVE_TRADES_API_CALL_ID))
        // No modification time kept: every inactive trade is asked for.
        addPendingApiCallId(INACTIVE_TRADES_API_CALL_ID)
        apiService.getMyInactiveTrades(0).enqueue(TradeListApiCallback(this, INACTIVE_TRADES_API_CALL_ID))
    }

    override fun scrollToTop() {
        tradeListView?.smoothScrollToPosition(0)
    }

    /**
     * One row a trade: the other user's name over the trade's state (the trade screen's texts for an
     * expired, declined or completed trade, else the time left).
     */
    private class TradeRowAdapter : RecyclerView.Adapter<TradeRowAdapter.TradeRowViewHolder>() {
        private var trades: List<Trade> = emptyList()

        /**
         * Replaces the whole list, and notifyDataSetChanged redraws every row; there is no
         * diffing.
         */
        fun setTrades(trades: List<Trade>) {
            this.trades = trades
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeRowViewHolder {
            // simple_list_item_2 provides the text1 and text2 views that TradeRowViewHolder looks
            // up.
            return TradeRowViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))
        }

        override fun onBindViewHolder(holder: TradeRowViewHolder, position: Int) {
            val trade = trades[position]
            holder.nameTextView.text = trade.remoteUser?.name
            // The checks run in order, so a trade that is both expired and ended shows the expired
            // text. The countdown is computed at bind time. For example, an expiration 90,000 ms
            // after now shows 90 seconds left, and the text does not change until the row is bound
            // again.
            holder.stateTextView.text = when {
                trade.isExpired -> ResourceManager.getResourceString(R.string.trade_expired,
                    ObtaniaTimeUtils.sdf_Mdyy_hmm_aa.format(Date(trade.expirationDateInMilliseconds)))
                trade.wasEnded() -> ResourceManager.getResourceString(R.string.trade_declined, trade.userEndedName)
                trade.wasSuccessful() -> ResourceManager.getResourceString(R.string.trade_completed)
                else -> ObtaniaTimeUtils.formatCountDownTime(trade.expirationDateInMilliseconds - System.currentTimeMillis())
            }
            // Read at bind time so the click listener keeps only the id, not the trade.
            val tradeId = trade.tradeId
            holder.itemView.setOnClickListener { EditTradeActivity.StartMe(it.context, tradeId) }
        }

        override fun getItemCount(): Int = trades.size

        class TradeRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameTextView: TextView = itemView.findViewById(android.R.id.text1)
            val stateTextView: TextView = itemView.findViewById(android.R.id.text2)
        }
    }

    companion object {
        /**
         * These ids tell the two trade requests apart among the pending calls.
         */
        private const val ACTIVE_TRADES_API_CALL_ID = 1
        private const val INACTIVE_TRADES_API_CALL_ID = 2
    }
}
