/*
 * Keeps in-app dialogs in one queue so that only one is on screen at a time. Callers add items of
 * mixed types: Int keys, offers, listing summaries, set-complete fragments and coin messages.
 * showNextDialog dispatches the head item by its type and closes the queue again. unblockQueue,
 * called once the shown dialog is done, drops that item and shows the next one. Nothing is shown
 * until both the initial-offer and listing-summary flags are true, and prepareForLogout empties
 * the queue and resets both flags.
 */
package com.obtania.obtania.quiddcore

import com.obtania.networking.mqtt.MqttDataHolder
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.models.mqtt.CoinMqtt
import com.obtania.obtania.models.realm.ListingSummaryCashResult
import com.obtania.obtania.models.realm.ListingSummaryCoinResult
import com.obtania.obtania.models.realm.Offer
import com.obtania.obtania.quiddcore.sources.ui.dialogfragments.quiddsetcomplete.ObtaniaSetCompleteDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.NotEnoughCoinsDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.RewardClaimErrorDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.information.BoostedOddsRewardDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.information.CollectionValueDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.information.DiscountRewardDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.information.SuggestedPriceDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.listingsummary.ListingSummaryCashDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.listingsummary.ListingSummaryCoinDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog.BaseOfferDialog

import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

object DialogQueue {
    /**
     * Pending items in display order; the head is the item being shown or about to be shown, and
     * it stays in the list until unblockQueue removes it.
     */
    private var internalList: LinkedList<Any?> = LinkedList()
    /**
     * True while an item is being shown and before the queue is first opened; because it starts
     * true, items added early just wait.
     */
    private val isBlocked = AtomicBoolean(true)
    /**
     * This flag and hasReceivedListingSummary must both be true before unblockQueue will open the
     * queue.
     */
    private var hasReceivedInitialOffer = false
    private var hasReceivedListingSummary = false
    /**
     * The head item last dispatched by showNextDialog; unblockQueue removes exactly this item from
     * the list.
     */
    private var currentDisplayedItem: Any? = null
    /**
     * Held weakly so the process-wide queue does not keep the listener alive; an empty reference
     * means no callbacks are made.
     */
    private var dialogQueueListenerWeakReference = WeakReference<DialogQueueListener?>(null)
    /**
     * Debug-only log, tagged with the object name and the calling thread.
     */
    private fun log(message: String) {
        ObtaniaLog.debugOnly(
            DialogQueue::class.java.name + " " + Thread.currentThread().name,
            message
        )
    }

    /**
     * A coin item is either a CoinMqtt or an MqttDataHolder whose topic ends in "/coins"; null is
     * never one.
     */
    private fun isCoinDialog(item: Any?): Boolean {
        return item != null && (item is CoinMqtt || item is MqttDataHolder && item.topic.endsWith(
            "/coins"
        ))
    }

    private fun listHasCoinDialog(): Boolean {
        for (item in internalList) {
            if (isCoinDialog(item)) {
                return true
            }
        }
        return false
    }

    /**
     * Inserts at the head so the item is shown next, unless it is a coin item and other items are
     * waiting (see showNextDialog).
     */
    fun addToFront(any: Any) {
        addToQueue(any, 0)
    }

    /**
     * At most one coin item is kept, so a second one in either form is dropped while any coin item
     * is queued. The default index is read at call time, so the item is appended. Each add tries
     * to show the next dialog, which does nothing while the queue is blocked.
     */
    @Synchronized
    fun addToQueue(any: Any, index: Int = internalList.size) {
        if (isCoinDialog(any) && listHasCoinDialog()) {
            log("List already has a coin dialog. Ignoring the next one $any")
            return
        }
        log("Adding to queue $any")
        internalList.add(index, any)
        showNextDialog()
    }

    @Synchronized
    private fun showNextDialog() {
        log("Showing next dialog")
        // Proceeds only when the queue is open and closes it in the same atomic step, so two calls
        // cannot dispatch two items at once.
        if (!isBlocked.compareAndSet(false, true)) {
            log("DialogQueue is blocked I say!!")
            return
        }
        log("Parsing through list and showing next available dialog")

        // Move a coin dialog at the head of the queue behind the others
        if (internalList.size > 1) {
            // Coin items give way to everything else. With [coin, offerA], the coin moves to the
            // tail to give [offerA, coin], and offerA is shown. Once offerA is removed, the lone
            // coin stays at the head.
            val next = internalList.peek()
            if (isCoinDialog(next)) {
                val coin = internalList.removeFirst()
                internalList.add(coin)
            }
        }
        val item = internalList.peek()

        if (item != null) {
            // CoinMqtt and MqttDataHolder items start no dialog here. Like every other type,
            // including unknown ones, they still become the current item and keep the queue
            // blocked until unblockQueue runs.
            when (item) {
                is CoinMqtt -> {
                    // Coin items show no dialog here
                }

                is Int -> {
                    parseIntKey(item)
                }

                is Offer -> {
                    showOfferDialog(item)
                }

                is MqttDataHolder -> {
                    showOfferDialog(item)
                }

                is ListingSummaryCoinResult -> {
                    showListingSummaryCoinResultDialog(item)
                }

                is ListingSummaryCashResult -> {
                    showListingSummaryCashResultDialog(item)
                }

                is ObtaniaSetCompleteDialogFragment -> {
                    showObtaniaSetCompleteDialog(item)
                }

                else -> ObtaniaLog.log(
                    6,
                    "Unknown item in the queue",
                    "Item = " + item.javaClass.canonicalName,
                    true
                )
            }
            // Runs for every non-null head, whether or not a dialog actually appeared, for example
            // when no activity is resumed.
            dialogQueueListenerWeakReference.get()?.onDialogAdded()
            currentDisplayedItem = item
        }
    }

    /**
     * Keys 1 to 6 each open one floating dialog, and any other key is logged. Without a resumed
     * activity, the method returns before it checks the key.
     */
    private fun parseIntKey(key: Int) {
        log("Parse int key")
        val currentDialogActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return
        when (key) {
            1 -> {
                showBaseDialog(NotEnoughCoinsDialog(currentDialogActivity))
            }

            2 -> {
                showBaseDialog(SuggestedPriceDialog())
            }

            3 -> {
                showBaseDialog(CollectionValueDialog())
            }

            4 -> {
                showBaseDialog(RewardClaimErrorDialog())
            }

            5 -> {
                showBaseDialog(BoostedOddsRewardDialog())
            }
            6 -> {
                showBaseDialog(DiscountRewardDialog())
            }
            else -> ObtaniaLog.log(
                5,
                "Error parsing Int key from DialogQueue",
                "Key = $key",
                true
            )
        }
    }

    /**
     * MqttDataHolder items are only logged, an Offer opens the offer dialog, and a null item
     * returns without showing anything.
     */
    private fun showOfferDialog(item: Any?) {
        log("Showing offer dialog")
        val currentDialogActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return
        if (item is MqttDataHolder) {
            log("Any is mqtt data holder")
        } else {
            BaseOfferDialog.StartMe(currentDialogActivity, item as Offer? ?: return)
        }
    }

    /**
     * The dialog is dropped without notice if no activity is resumed.
     */
    private fun showBaseDialog(dialog: BaseDialog<*>) {
        log("Showing base dialog")
        val parentActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
        parentActivity?.let { FloatingViewManager.addDialog(it, dialog) }
    }

    private fun showListingSummaryCoinResultDialog(item: ListingSummaryCoinResult) {
        log("Showing listing summary dialog")
        val parentActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
        parentActivity?.let { ListingSummaryCoinDialog.StartMe(it, item) }
    }

    private fun showListingSummaryCashResultDialog(item: ListingSummaryCashResult) {
        log("Showing listing summary dialog")
        val parentActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
        parentActivity?.let { ListingSummaryCashDialog.StartMe(it, item) }
    }

    private fun showObtaniaSetCompleteDialog(item: ObtaniaSetCompleteDialogFragment) {
        log("Showing quiddsetcomplete dialog")
        ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
            ?.let { item.show(it) }
    }

    /**
     * Closes the queue so that later adds wait; it does not remove the current item.
     */
    @Synchronized
    fun blockQueue() {
        log("Blocking queue")
        isBlocked.set(true)
    }

    /**
     * Opens the queue only when both flags are true; otherwise it just logs, and the queue stays
     * closed.
     */
    @Synchronized
    fun unblockQueue() {
        log("Unblocking queue")
        if (hasReceivedInitialOffer && hasReceivedListingSummary) {
            if (currentDisplayedItem != null) {
                dialogQueueListenerWeakReference.get()?.onDialogRemoved()
                log("Removing this item from the list -> $currentDisplayedItem")
                // Removes the first element equal to the current item, so for duplicates such as
                // two equal Int keys, only one is removed.
                internalList.remove(currentDisplayedItem)
                currentDisplayedItem = null
            }
            // An empty list leaves the queue open, so the next addToQueue shows its item right
            // away.
            if (internalList.isEmpty()) {
                isBlocked.set(false)
                return
            }
            // After the queue opens here, showNextDialog closes it again through compareAndSet as
            // it dispatches the next head.
            if (isBlocked.get()) {
                isBlocked.set(false)
                showNextDialog()
            } else {
                log("Queue was not blocked!")
            }
        } else {
            log(
                "Cannot unblock queue. HasReceivedInitialOffer: $hasReceivedInitialOffer, HasReceivedListingSummary: $hasReceivedListingSummary"
            )
        }
    }

    /**
     * The flags are reset first, so the unblockQueue calls they trigger only log. The list is then
     * cleared, and the queue stays closed until both flags are true again.
     */
    fun prepareForLogout() {
        setHasReceivedInitialOffer(false)
        setHasReceivedListingSummary(false)
        currentDisplayedItem = null
        internalList.clear()
        isBlocked.set(true)
    }

    /**
     * Only a change of value calls unblockQueue; the second of the two flags to turn true is the
     * one that first opens the queue.
     */
    fun setHasReceivedInitialOffer(hasReceived: Boolean) {
        log("hasReceivedInitialOffer -> $hasReceived")
        if (hasReceivedInitialOffer != hasReceived) {
            hasReceivedInitialOffer = hasReceived
            unblockQueue()
        }
    }

    fun setHasReceivedListingSummary(hasReceived: Boolean) {
        log("hasReceivedListingSummary -> $hasReceived")
        if (hasReceivedListingSummary != hasReceived) {
            hasReceivedListingSummary = hasReceived
            unblockQueue()
        }
    }

    /**
     * The caller must keep the listener alive; setting a new reference replaces the previous
     * listener.
     */
    fun setDialogQueueListenerWeakReference(dialogQueueListenerWeakReference: WeakReference<DialogQueueListener?>) {
        DialogQueue.dialogQueueListenerWeakReference = dialogQueueListenerWeakReference
    }

    interface DialogQueueListener {
        fun onDialogAdded()
        fun onDialogRemoved()
    }
}
