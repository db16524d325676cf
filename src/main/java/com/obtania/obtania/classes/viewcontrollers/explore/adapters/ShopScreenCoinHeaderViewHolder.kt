/*
 * Shows two buttons in a header row: one opens an offer wall, the other starts a rewarded video,
 * with its label taken from the first RewardedVideoConfig in Realm. A Realm change listener
 * relabels the button whenever that config changes. onBind starts a loop in which the quick-coins
 * button pops every 4000 ms, since the runnable reposts itself; onViewRecycled stops the loop and
 * closes the Realm instance opened at construction.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.users.coins.AdmobRewardedVideoManager
import com.obtania.obtania.classes.viewcontrollers.users.coins.FyberManager
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.models.realm.RewardedVideoConfig
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.pop
import io.realm.Realm
import io.realm.RealmChangeListener

class ShopScreenCoinHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(R.layout.item_row_earn_coins_view_holder.inflate(parent))
{
    private val earnCoins = findViewById(R.id.earn_more_coins_base_material_button) as BaseMaterialButton
    private val quickCoins = findViewById(R.id.earn_quick_coins_base_material_button) as BaseMaterialButton
    private val fyberManager = FyberManager(itemView.context)
    private val admobRewardedVideoManager = AdmobRewardedVideoManager(itemView.context)
    private val realm = RealmManager.getDefaultRealm()

    private val runnable = Runnable()
    {
        // The pop lasts 1000 ms, and the next one is queued 4000 ms after this run starts, not
        // after the pop ends.
        quickCoins.pop(duration = 1000L)
        popVideoView()
    }

    init
    {
        earnCoins.setOnClickListener { fyberManager.startOfferWall() }
        quickCoins.setOnClickListener { admobRewardedVideoManager.startVideo() }
        val rewardedVideoConfig: RewardedVideoConfig? = realm.where(RewardedVideoConfig::class.java).findFirst()
        updateRewardedVideoConfig(rewardedVideoConfig)

        // Registered only when a config was found; with none, the label stays the plain one.
        rewardedVideoConfig?.addChangeListener(RealmChangeListener<RewardedVideoConfig> {
            updateRewardedVideoConfig(rewardedVideoConfig)
            rewardedVideoConfig.countRemaining
        })
    }

    //region quick coins
    private fun popVideoView()
    {
        // Removing first keeps only one pending post, so repeated onBind calls don't start
        // parallel loops.
        quickCoins.removeCallbacks(runnable)
        quickCoins.postDelayed(runnable, 4000L)
    }

    private fun updateRewardedVideoConfig(rewardedVideoConfig: RewardedVideoConfig?)
    {
        quickCoins.apply {
            var string: String? = null
                        // The label with the count is used only when the config exists and
                        // coinsReceivedPerVideo is above 0; otherwise the plain label is used.
                        if (rewardedVideoConfig != null && rewardedVideoConfig.coinsReceivedPerVideo > 0) string = R.string.number_quick_coins.asString(rewardedVideoConfig.coinsReceivedPerVideo)
                        if (string == null) string = R.string.quick_coins.asString()

            text = string
        }
    }
    //endregion

    //region lifecycle methods
    fun onBind()
    {
        popVideoView()
    }

    fun onViewRecycled()
    {
        quickCoins.removeCallbacks(runnable)
        realm.close()
    }
    //endregion
}
