package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinActivity
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.R
import java.lang.ref.WeakReference

class NotEnoughCoinsDialog(obtaniaBaseActivity: ObtaniaBaseActivity) : ConfirmationDialog(0, R.string.buyMore) {

    /**
     * Held weakly so an open dialog does not keep the activity alive; get() may return null once
     * it is gone.
     */
    private val obtaniaBaseActivityWeakReference = WeakReference(obtaniaBaseActivity)

    init {
        acceptText = ObtaniaApplication.getResourceString(R.string.goToShop)
        declineText = ObtaniaApplication.getResourceString(R.string.maybeLater)

        setOnAcceptCallback(object : BaseDialogCallback {
            override fun run() {

            }
        })
    }

    /**
     * Tapping accept opens the coin screen and then runs the base accept handling, so the coin
     * screen is reached from this handler and not from the accept callback.
     */
    override fun onAcceptClicked() {
        CoinActivity.StartMe(obtaniaBaseActivityWeakReference.get(), true)
        super.onAcceptClicked()
    }

    override fun getLayoutId(): Int {
        return R.layout.not_enough_coins_dialog
    }
}
