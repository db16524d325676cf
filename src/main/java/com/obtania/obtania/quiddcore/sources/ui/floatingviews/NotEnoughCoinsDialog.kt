/*
 * Shows a confirmation dialog for a user who lacks coins, with Cancel and Get Coins buttons.
 * Accepting opens CoinActivity from the activity held weakly, then runs the base accept handling.
 * Removing the dialog unblocks DialogQueue.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.DialogQueue
import java.lang.ref.WeakReference

class NotEnoughCoinsDialog(obtaniaBaseActivity: ObtaniaBaseActivity) : ConfirmationDialog(
    R.string.Get_more_coins, R.string.ERROR_SUBCODE_COINS_INSUFFICIENT
) {
    /**
     * A WeakReference does not keep the activity alive while the dialog is pending. If the
     * activity has been collected, accepting skips the navigation.
     */
    private val obtaniaBaseActivityWeakReference = WeakReference(obtaniaBaseActivity)
    init {
        declineText = R.string.Cancel.asString()
        acceptText = R.string.Get_Coins.asString()
        setAcceptColor(R.color.white_100_100.asColor(), R.color.barColorExplore.asColor())
        setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
            override fun run() {
            }
        })
    }

    override fun onAcceptClicked() {
        // CoinActivity is started before super runs the accept and dismiss callbacks.
        obtaniaBaseActivityWeakReference.get()?.let { obtaniaBaseActivity -> CoinActivity.StartMe(obtaniaBaseActivity, true) }
        super.onAcceptClicked()
    }

    override fun onRemoveDialog() {
        // Unblocks the queue each time this dialog is removed, whichever button closed it.
        DialogQueue.unblockQueue()
        super.onRemoveDialog()
    }

    override val layoutId = R.layout.floating_view_not_enough_coins_dialog
}
