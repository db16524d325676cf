/*
 * Backs a profile screen's RecyclerView with a list of integer row codes, and each code serves as
 * the row's view type and its item id. A subclass supplies the codes through rowList. setArguments
 * stores the user, coin count and timer value and then builds the list, so it must run before any
 * view holder is created, because currentUser is lateinit. setAchievementsList and addShowcaseRow
 * store data that arrives later and redraw the whole list, and addShowcaseRow also rebuilds the
 * rows so that a showcase row can be added.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.achievements.Achievement

abstract class BaseProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected lateinit var currentUser: User
    /**
     * Null until buildList first runs, and while it is null the adapter reports zero items.
     */
    private var adapterList: ArrayList<Int>? = null
    private var coins: Long = 0
    private var millisUntilObdaDor: Long = 0
    private var achievementList: List<Achievement>? = null
    private var showcaseList: List<ShowcaseBody>? = null
    /**
     * Read by subclass rowList getters. Only addShowcaseRow sets it to true, and nothing here
     * resets it to false afterwards.
     */
    protected var hasShowcases: Boolean = false
        private set

    abstract val rowList: ArrayList<Int>

    abstract val isLocalUserAdapter: Boolean

    init {
        setHasStableIds(true)
        this.hasShowcases = false
    }

    fun setArguments(user: User, coins: Long, millisUntilObdaDor: Long) {
        this.currentUser = user
        this.coins = coins
        this.millisUntilObdaDor = millisUntilObdaDor
        buildList()
    }

    fun setAchievementsList(response: List<Achievement>) {
        this.achievementList = response
        updateUi()
    }

    fun addShowcaseRow(showcaseList: List<ShowcaseBody>) {
        this.showcaseList = showcaseList
        this.hasShowcases = true
        buildList()
    }

    /**
     * Reads rowList again on each call, so a getter that builds a new list picks up the current
     * hasShowcases.
     */
    private fun buildList() {
        adapterList = rowList
        updateUi()
    }

    /**
     * The id is the row code, e.g. the achievements row at position 2 of the local list has id 1.
     */
    override fun getItemId(position: Int): Long {
        return getItemViewType(position).toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (adapterList != null) {
            adapterList!![position]
        } else {
            0
        }
    }

    /**
     * User, coin and timer values are applied when the holder is created, not when it is bound, so
     * setArguments must already have run.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {  //header row
                ProfileHeaderViewHolder.getInstance(parent)
                        .onCreate(currentUser, isLocalUserAdapter)
            }
            -1 -> {  //divider row
                ProfileDividerViewHolder.getInstance(parent)
            }
            1 -> {  //achievements row
                ProfileAchievementsViewHolder.getInstance(parent)
                        .onCreate()
            }
            4 -> {  //coin row
                ProfileBasicRowViewHolder.getInstance(parent)
                        .setupCoinRow(millisUntilObdaDor, coins)
                        .setUser(currentUser)
            }
            2 -> {  //shelfie grid
                ProfileShelfieGridViewHolder.getInstance(parent)
            }
            else -> ProfileBasicRowViewHolder.getInstance(parent)
                    .setUser(currentUser)
        }
    }

    override fun getItemCount(): Int {
        return if (adapterList != null) {
            adapterList!!.size
        } else {
            0
        }
    }

    /**
     * Dividers need no binding. Codes other than -1, 0 and 1 are bound as basic rows and receive
     * their code, e.g. code 6 calls onBind(6).
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            -1 ->  //  divider
                return
            0 -> (holder as ProfileHeaderViewHolder).onBind()
            // Passes this adapter so the holder can refresh its own row. achievementList is still
            // null until setAchievementsList runs.
            1 -> (holder as ProfileAchievementsViewHolder).onBind(achievementList, this)
            else -> (holder as ProfileBasicRowViewHolder).onBind(viewType)
        }
    }

    /**
     * Every data change redraws all rows rather than individual positions.
     */
    private fun updateUi() {
        notifyDataSetChanged()
    }

    companion object
}
