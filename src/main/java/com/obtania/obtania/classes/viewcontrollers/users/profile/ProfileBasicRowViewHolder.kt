/*
 * Binds one row of a profile list in a RecyclerView: a title, an optional subtitle and, on the
 * coin balance row, a coin amount with a countdown. A holder is created with getInstance and given
 * the profile owner through setUser. It is then configured either by onBind with a row code, which
 * picks the title and the tap destination, or by setupCoinRow. Each handled path ends in the
 * three-argument onBind, which sets the texts and rewrites the title's bottom constraint according
 * to isCoinsBalanceRow. For the coin row the holder also acts as a CountDownListener: it exposes
 * the deadline set in setupCoinRow and rewrites the subtitle on each tick.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal.HomeCollectionFragment
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.settings.SettingsFragment
import com.obtania.obtania.Classes.ViewControllers.Trades.Trading.EditTradeActivity
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinListFragment
import com.obtania.obtania.classes.viewcontrollers.users.friends.friendslist.FriendListFragment
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.asCountDownTimeString
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

import java.util.Calendar

class ProfileBasicRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CountDownListener {
    /**
     * Root constraint layout; onBind edits the title's bottom constraint on it at every bind.
     */
    private val layout: ConstraintLayout = itemView.findViewById(R.id.parent)
    /**
     * Group shown only on the coin balance row, through coinsDisplayVisibility.
     */
    private val coinsDisplayGroup: Group = itemView.findViewById(R.id.showWhenCoinsBalanceRow)
    private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.title)
    private val subtitleTextView: ObtaniaTextView = itemView.findViewById(R.id.subtitle)
    private val coinsDisplayTextView: ObtaniaTextView = itemView.findViewById(R.id.coins_display)
    /**
     * Set by setUser and read lazily inside most tap listeners, so setUser must run before the row
     * can be tapped, or the lateinit access throws.
     */
    private lateinit var currentUser: User
    /**
     * Absolute wall-clock deadline in epoch milliseconds, not a duration; it stays 0 until
     * setupCoinRow runs.
     */
    private var millisUntilObdaDor: Long = 0
    /**
     * Selects between the plain layout and the coin layout in onBind.
     */
    private var isCoinsBalanceRow = false

    /**
     * For example, setupCoinRow called at epoch 1,000,000 ms with 60,000 ms left yields 1,060,000
     * here.
     */
    override fun getTargetTime(): Long {
        return millisUntilObdaDor
    }

    /**
     * With time left, the subtitle shows the reclaim text filled with remaining as formatted by
     * asCountDownTimeString. At zero or below, the erroneous_state string is used and still
     * receives the formatted value; total is not used.
     */
    override fun onTimeTick(total: Long, remaining: Long) {
        val text = ResourceManager.getResourceString(
                if (remaining > 0) R.string.coin_balance_reclaim else R.string.erroneous_state,
                remaining.asCountDownTimeString())
        subtitleTextView.text = text
    }

    /**
     * Maps a profile row code to a title and a tap action, always with subtitle resource 0. Codes
     * other than 3, 5, 6, 7, 8, 9 and 10 change nothing, so the holder keeps its earlier texts and
     * listener.
     */
    fun onBind(profileRow: Int) {
        when (profileRow) {
            3 -> {
                onBind(R.string.friends, 0)
                // Inside HomeActivity the screen is pushed onto that activity's fragment back
                // stack; elsewhere it is started from the base activity found from the context.
                // Rows 6, 7 and 10 follow the same split.
                itemView.setOnClickListener { view ->
                    val context = view.context
                    val bundle = getCorrectBundleForFriends(currentUser)
                    if (context is HomeActivity) {
                        context.pushFragmentToFragmentBackStack(bundle)
                    } else {
                        FriendListFragment.StartMe(ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context) as FragmentActivity?, bundle)
                    }
                }
            }
            5 -> {
                onBind(R.string.settings_screen_title, 0)
                // Only reacts when hosted in HomeActivity; in any other context the tap does
                // nothing.
                itemView.setOnClickListener { view ->
                    val context = view.context
                    if (context is HomeActivity) {
                        context.pushFragmentToFragmentBackStack(SettingsFragment.getLaunchBundle())
                    }
                }
            }
            7 -> {
                onBind(R.string.collection, 0)
                itemView.setOnClickListener { view ->
                    val context = view.context
                    val launchBundle = HomeCollectionFragment.getLaunchBundle(currentUser.identifier)
                    if (context is HomeActivity) {
                        context.pushFragmentToFragmentBackStack(launchBundle)
                    } else {
                        HomeCollectionFragment.StartMe(ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context) as FragmentActivity?, launchBundle)
                    }
                }
            }
            6 -> {
                onBind(R.string.want_list, 0)
                itemView.setOnClickListener { view ->
                    val context = view.context
                    if (context is HomeActivity) {
                        context.pushFragmentToFragmentBackStack(ShelfieListFragment.getLaunchBundle(currentUser.identifier))
                    } else {
                        StandaloneShelfieListActivity.StartMeWithUserId(context, currentUser.identifier, ResourceManager.getResourceColor(R.color.highlightPurple))
                    }
                }
            }
            10 -> {
                onBind(R.string.showcase, 0)
                itemView.setOnClickListener { view ->
                    val context = view.context
                    // The purple highlight colour is passed along with the user id in the launch
                    // bundle.
                    val launchBundle = ShowcasesGridFragment.getLaunchBundle(ResourceManager.getResourceColor(R.color.highlightPurple), currentUser.identifier)
                    if (context is HomeActivity) {
                        context.pushFragmentToFragmentBackStack(launchBundle)
                    } else {
                        ShowcaseGridActivity.StartMe(context, launchBundle)
                    }
                }
            }
            8 -> {
                onBind(R.string.staged_trades, 0)
                itemView.setOnClickListener { view ->
                    val context = view.context
                    // Opens a new trade with this user whatever the host activity is.
                    EditTradeActivity.StartMe_NewTradeWithUser(context, currentUser.identifier)
                }
            }
            9 -> {
                onBind(R.string.messages, 0)
                itemView.setOnClickListener { view -> ChatActivity.StartMe(view.context, currentUser) }
            }
        }
    }

    /**
     * Resolves both resources to strings and delegates; with no coinDisplayValue the coin text is
     * set to null.
     */
    fun onBind(@StringRes titleResId: Int, @StringRes subtitleResId: Int, coinDisplayValue: String? = null) {
        onBind(ResourceManager.getResourceString(titleResId), ResourceManager.getResourceString(subtitleResId), coinDisplayValue)
    }

    fun onBind(titleText: String?, subtitleText: String?, coinDisplayValue: String?) {
        // Recomputed on every bind, so a recycled holder matches its current flag.
        coinsDisplayGroup.visibility = coinsDisplayVisibility
        titleTextView.text = titleText
        subtitleTextView.text = subtitleText
        coinsDisplayTextView.text = coinDisplayValue
        if (!isCoinsBalanceRow) {
            titleTextView.hideIfEmptyText(true)
            subtitleTextView.hideIfEmptyText(true)
            coinsDisplayTextView.hideIfEmptyText(true)
            // Cloning copies the layout's existing constraints first, so applyTo changes only the
            // title's bottom edge.
            val constraintSet = ConstraintSet()
            constraintSet.clone(layout)
            constraintSet.connect(titleTextView.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, 0)
            constraintSet.applyTo(layout)
        } else {
            val cs = ConstraintSet()
            cs.clone(layout)
            // The coin row drops that bottom link, so the title is placed only by its other
            // constraints.
            cs.clear(titleTextView.id, ConstraintSet.BOTTOM)
            cs.applyTo(layout)
        }
    }

    private val coinsDisplayVisibility: Int
        get() = if (isCoinsBalanceRow) View.VISIBLE else View.GONE

    private fun getCorrectBundleForFriends(user: User): Bundle {
        // The local user without friends is sent to the invite screen instead of an empty list
        val isMyFriends = user.hasFriends() || currentUser.identifier != AppPrefs.getLocalUserId()
        return if (isMyFriends) FriendListFragment.getLaunchBundle(user.identifier) else InviteFriendFragment.getLaunchBundle()
    }

    private fun formatCoins(coins: Long): String {
        // Formats with the application's shared integer formatter.
        return ObtaniaApplication.integerNumberFormat.format(coins)
    }

    /**
     * The deadline and the flag are set before onBind, so that bind already uses the coin layout.
     * Returns this for chaining with setUser.
     */
    fun setupCoinRow(millisUntilClaim: Long, runningCoinValue: Long): ProfileBasicRowViewHolder {
        // timeInMillis of a fresh Calendar is the current epoch time, which turns the relative
        // delay into an absolute deadline.
        val time = Calendar.getInstance()
        millisUntilObdaDor = time.timeInMillis + millisUntilClaim
        isCoinsBalanceRow = true
        // Taps on the coin row navigate only inside HomeActivity.
        itemView.setOnClickListener { v ->
            val targetContext = v.context
            if (targetContext is HomeActivity) {
                targetContext.pushFragmentToFragmentBackStack(CoinListFragment.getLaunchBundle())
            }
        }
        onBind(R.string.coin_balance, 0, formatCoins(runningCoinValue))
        return this
    }

    /**
     * Returns this so it can be chained with setupCoinRow.
     */
    fun setUser(currentUser: User): ProfileBasicRowViewHolder {
        this.currentUser = currentUser
        return this
    }

    companion object {
        fun getInstance(parent: ViewGroup?): ProfileBasicRowViewHolder {
            // attachToRoot is false because the RecyclerView adds item views itself.
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.profile_basic_row, parent, false)
            return ProfileBasicRowViewHolder(view)
        }
    }
}
