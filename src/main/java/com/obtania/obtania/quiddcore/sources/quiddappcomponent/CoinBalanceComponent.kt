/*
 * Shows the local user's coin balance on a screen and keeps it in step with the stored Coins
 * record. While the screen is resumed, a Realm change listener feeds new balances into
 * updateCoinBalance, which first floats the gained amount and then either counts the displayed
 * number up or sets it directly. Each balance change also recolors the chip and, when the balance
 * is low, starts a repeating pop of the coin icon on the main-thread handler. On pause the
 * listener is detached and the account's Realm is closed, so every resume reloads the account. The
 * companion holds state that all instances share: a one-shot animation-complete listener and a
 * pending coin claim that the next resumed component plays.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asAbbreviatedDecimalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.mqtt.CoinMqtt
import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.OnAnimationEndListener
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.pop
import com.obtania.obtania.ui.extensions.visible
import io.realm.RealmChangeListener

/**
 * Tracks the current user's coin balance on an activity.
 */
class CoinBalanceComponent: ObtaniaAppComponent, LifecycleObserver {

    /**
     * Delegates to the lifecycle constructor so lifecycle callbacks are registered, then registers
     * itself with the activity; location is used only in the change-listener log.
     */
    constructor(obtaniaBaseActivity: ObtaniaBaseActivity) : this(obtaniaBaseActivity.lifecycle) {
        obtaniaBaseActivity.addComponent(AppComponentId.CoinBalance, this)
        location = obtaniaBaseActivity.javaClass.simpleName
    }

    /**
     * Last balance drawn; every increase and floating amount is measured against it, and it starts
     * at 0, so the first resume with, say, 3000 coins counts up from 0 and floats 3000.
     */
    private var previousCoinBalance: Long = 0
    private var coinValueTextView: ObtaniaTextView? = null
    private var coinBalanceDoodad: ConstraintLayout? = null
    private var animatedTextView: ObtaniaTextView? = null
    private var localUserAccount: UserAccount? = null
    private var localUserAccountCoins: Coins? = null
    private var coinAnimator: Animator? = null
    private var coinIconBackground: LayerDrawable? = null
    private var floatingCoinImageView: ObtaniaImageView? = null
    private var shortVersion: Boolean = false
    private var pauseListeners = false
    private var location = "unknwon"
    /**
     * Skips Coins objects that are no longer valid, such as after their Realm was closed.
     */
    private val userAccountCoinListener = RealmChangeListener<Coins> { coins ->
        Log.d("CoinBalanceComponent", "Fired Realm change listener: $location")
        if (coins.isValid)
            updateCoinBalance(coins.coinBalance)
    }
    private val animationHandler = Handler(Looper.getMainLooper())
    /**
     * Picks the abbreviated text format when true and the comma format when false; it starts true,
     * so updateMode(true) on a fresh component does nothing.
     */
    private var shortMode = true

    fun interface MoneyAnimationListener {
        fun onAnimationComplete()
    }

    /**
     * Re-reads the stored balance on each run and reposts itself every 4000 ms only while it stays
     * low, so the pop stops once the balance rises.
     */
    private val runnable = object : Runnable {
        override fun run() {
            if (isCoinWalletLow(getLocalUserAccountCoins())) {
                floatingCoinImageView?.pop(cycles = 2f)
                animationHandler.postDelayed(this, 4000)
            }
        }
    }

    constructor(lifecycle: Lifecycle) : super() {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Only a still-valid account has its listener removed and its Realm closed, but the
        // references are cleared either way so onResume fetches a fresh account.
        localUserAccount?.let {
            if (it.isValid) {
                it.coins?.removeChangeListener(userAccountCoinListener)
                it.realm.close()
            }
            localUserAccount = null
            localUserAccountCoins = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // A coin claim made while no balance was on screen is shown now: the balance counts up to
        // the stored one with the coins-added animation, once.
        pendingCoinMqttUpdate?.let {
            pendingCoinMqttUpdate = null
            updateCoinBalance(getLocalUserAccountCoins())
        }
        // The account object stays live in the default Realm obtained here; onPause closes that
        // Realm through it.
        getLocalUserAccount()?.let {
            localUserAccount = it
            // With no Coins record the account is kept but no listener is attached.
            val coins = it.coins ?: return
            localUserAccountCoins = coins
            coins.addChangeListener(userAccountCoinListener)
            // Redraws only on a real change, so resuming with an unchanged balance neither
            // animates nor recolors.
            if (coins.coinBalance != previousCoinBalance) {
                updateCoinBalance(coins.coinBalance)
            }
        }
    }

    fun setShortVersion(newShortVersion: Boolean) {
        shortVersion = newShortVersion
        updateMode(newShortVersion)
    }

    fun show() {
        coinBalanceDoodad?.visible()
        coinBalanceDoodad?.isEnabled = true
    }

    /**
     * Shows the balance, or hides it keeping its place in the layout (the older UserCoinComponent's
     * show(visible), for pager screens whose pages show coins or not).
     */
    fun show(visible: Boolean) {
        if (visible) {
            show()
        } else {
            coinBalanceDoodad?.invisible()
            coinBalanceDoodad?.isEnabled = false
        }
    }

    fun updateCoinBalance(newAmount: Long, animate: Boolean = true) {
        // While pauseListeners is set, balance updates are dropped entirely, including the recolor
        // and the listener notification.
        if (pauseListeners) return
        animateMoneyAdded(newAmount)
        adjustCoinBalance(newAmount, animate)
    }

    fun updateMode(newMode: Boolean) {
        if (shortMode == newMode) {
            return
        }
        coinAnimator?.cancel()
        shortMode = newMode
        // Redraws the stored balance in the new format without animation, after cancelling
        // whatever coinAnimator holds.
        adjustCoinBalance(getLocalUserAccountCoins(), false)
        coinValueTextView?.invalidate()
    }

    private fun animateMoneyAdded(coinAmount: Long) {
        // Only increases float an amount: from 1000 to 1500 the floating text shows 500, while a
        // drop to 900 shows nothing.
        if (coinAmount <= previousCoinBalance) return
        val difference = coinAmount - previousCoinBalance
        val animatedTextView = this.animatedTextView ?: return
        animatedTextView.text = difference.asCommaString()
        animatedTextView.visible()
        // offset the start position downward before animating it up
        animatedTextView.y += 125
        // Moves translationY to a fixed 20 over one second, after the view was pushed 125 pixels
        // lower; when it ends the view is gone again.
        val animator = ObjectAnimator.ofFloat(
            animatedTextView,
            "translationY",
            20f
        )
        animator.duration = 1000
        animator.interpolator = DecelerateInterpolator()
        animator.start()
        animator.addListener(object : OnAnimationEndListener() {
            // when the animation ends, hide the text view
            override fun onAnimationEnd(animation: Animator) {
                animatedTextView.gone()
            }
        })

    }

    private fun adjustCoinBalance(newCoinBalance: Long, animate: Boolean) {
        updateCoinChipColor(newCoinBalance)
        // Only an increase with animate set counts up; a decrease, an equal value or animate=false
        // sets the text at once and notifies the listener immediately instead of after the
        // animation.
        if (animate && newCoinBalance > previousCoinBalance) {
            val oldCoinBalance = previousCoinBalance
            previousCoinBalance = newCoinBalance
            animateUpdateCoinBalance(oldCoinBalance, newCoinBalance)
        } else {
            previousCoinBalance = newCoinBalance
            coinValueTextView?.text = getCoinText(newCoinBalance)
            notifyMoneyAnimationListener()
        }
    }

    private fun isCoinWalletLow(coinBalance: Long): Boolean {
        // The limit is inclusive: 8500 counts as low and 8501 does not; the 0 returned when no
        // account is found also counts as low.
        return coinBalance <= 8500
    }

    private fun notifyMoneyAnimationListener() {
        // The listener fires at most once, because it is cleared right after the call.
        moneyAnimationListener?.onAnimationComplete()
        moneyAnimationListener = null
    }

    private fun animateUpdateCoinBalance(oldCoinBalance: Long, newCoinBalance: Long) {
        val set = AnimatorSet()
        // We are using constraint layout.  Since the number of digits in the coin balance could be changing
        // We need to explicitly set the width of the coinValueTextView to it's current size. The width changes
        // will happen, but it will be smooth!
        // LayoutParams is a placeholder for attributes for Layouts
        val params = coinValueTextView?.layoutParams
        // Pins the width to the current measured size so the layout does not jump while the digits
        // change.
        if (params != null) {
            params.width = coinValueTextView?.measuredWidth ?: return

        }
        // Measures the old text in the abbreviated format even when shortMode is false, and this
        // width is the baseline for growth.
        var previousTextWidth = coinValueTextView?.paint?.measureText(oldCoinBalance.asAbbreviatedDecimalString()) ?: 0f
        var newTextWidthAsFloat = (coinValueTextView?.measuredWidth ?: 0).toFloat()
        val animator = ValueAnimator.ofFloat(
            oldCoinBalance.toFloat(),
            newCoinBalance.toFloat()
        )
        animator.duration = 1000
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { valueAnimator ->
            val newCoinBalanceText = if (shortMode) (valueAnimator.animatedValue as Float).toLong()
                .asAbbreviatedDecimalString()
            else (valueAnimator.animatedValue as Float).toLong().asCommaString()
            coinValueTextView?.text = newCoinBalanceText
            floatingCoinImageView?.pop(duration = 250, cycles = 0.5f)
            val newTextWidth = coinValueTextView?.paint?.measureText(newCoinBalanceText) ?: return@addUpdateListener
            // Width only grows: if the text measures 52 after the baseline was 40, the pinned
            // width gains 12, and narrower frames leave it unchanged.
            if (newTextWidth > previousTextWidth) {
                newTextWidthAsFloat += newTextWidth - previousTextWidth
                val textParams = coinValueTextView?.layoutParams
                if (textParams != null) {
                    textParams.width = newTextWidthAsFloat.toInt()
                }
                previousTextWidth = newTextWidth
            }
        }

        // On end the width goes back to wrap content so the final text sizes itself, then the
        // waiting listener is notified.
        animator.addListener(object : OnAnimationEndListener() {
            // when the animation ends the width back to wrap_content for it's proper size
            override fun onAnimationEnd(animation: Animator) {
                val textParams = coinValueTextView?.layoutParams
                if (textParams != null) {
                    textParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                }
                notifyMoneyAnimationListener()
            }
        })
        animator.start()
        coinAnimator = set
    }

    private fun updateCoinChipColor(coinBalance: Long) {
        // Removing the pending runnable first keeps at most one pop chain queued, however often
        // the balance changes.
        animationHandler.removeCallbacks(runnable)
        if (isCoinWalletLow(coinBalance)) {
            // Low balances use red gradients and light text, and the first pop comes after 200 ms;
            // other balances get a flat light background with dark text.
            animationHandler.postDelayed(runnable, 200)
            // mutate the drawable so we don't change the color globally
            (coinValueTextView?.background?.mutate() as? GradientDrawable)?.apply {
                this.colors = intArrayOf(
                    R.color.coin_doodad_bottom_gradient_red.asColor(), R.color.coin_doodad_top_gradient_red.asColor()
                )
            }
            (coinIconBackground
                ?.findDrawableByLayerId(R.id.background_layer)?.mutate() as? GradientDrawable)?.apply {
                this.colors = intArrayOf(R.color.coin_doodad_bottom_gradient_red.asColor(), R.color.coin_doodad_top_gradient_red.asColor())
            }
            coinValueTextView?.setTextColor(R.color.lightTextColor.asColor())

        } else {
            // mutate the drawable so we don't change the color globally
            (coinValueTextView?.background?.mutate() as? GradientDrawable)?.apply {
                this.colors = intArrayOf(
                    R.color.lightBackgroundColor.asColor(), R.color.lightBackgroundColor.asColor()
                )
            }
            (coinIconBackground
                ?.findDrawableByLayerId(R.id.background_layer)?.mutate() as? GradientDrawable)?.apply {
                this.colors = intArrayOf(R.color.lightBackgroundColor.asColor(), R.color.lightBackgroundColor.asColor())
            }
            coinValueTextView?.setTextColor(R.color.darkTextColor.asColor())
        }
    }

    /**
     * Abbreviated text in short mode, comma-grouped text otherwise; the animation frames use the
     * same choice.
     */
    fun getCoinText(coinBalance: Long) = if (shortMode) coinBalance.asAbbreviatedDecimalString() else coinBalance.asCommaString()

    companion object {
        // Held in the companion, so every CoinBalanceComponent shares it and whichever finishes an
        // update first consumes it.
        private var moneyAnimationListener: MoneyAnimationListener? = null

        /**
         * Set when coins were claimed outside the app's screens (the claim-coins callback); the
         * next component to resume animates the balance to the stored one and clears it.
         */
        var pendingCoinMqttUpdate: CoinMqtt? = null

        // Yields null when no local user id is stored or no account has that identifier.
        private fun getLocalUserAccount(): UserAccount? = AppPrefs.getLocalUserId()?.let {
            RealmManager.getDefaultRealm()
                .where(UserAccount::class.java)
                .equalTo("identifier", it)
                .findFirst()
        }

        // Copies the Coins out of Realm before the use block closes it, and yields 0 when there is
        // no user id, account or Coins record.
        private fun getLocalUserAccountCoins(): Long {
            AppPrefs.getLocalUserId()?.let { userId ->
                RealmManager.getDefaultRealm().use { realm ->
                    return realm.where(UserAccount::class.java)
                        .equalTo("identifier", userId)
                        .findFirst()
                        ?.coins
                        ?.copyFromRealm()
                        ?.coinBalance ?: 0
                }
            }
            return 0
        }
    }
}
