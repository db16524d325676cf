/*
 * Builds the display text for a checklist reward by switching on the wrapped reward's type. One
 * function gives an optional info line and the other a title, and both format the reward's fields
 * through string resources with the given context.
 */
package com.obtania.obtania.ui.extensions

import android.content.Context
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.models.data.ChecklistReward
import com.obtania.obtania.models.realm.RoadmapReward
import com.obtania.obtania.ui.extensions.enums.getTitle

/**
 * Returns null for Unknown, ComingSoon and Coins, which have no info line. Discount and BetterOdds
 * both show the reward's totalUses as a pack count.
 */
fun ChecklistReward.getRewardInfoText(context: Context): String? {
    return when (reward.rewardType) {
        RoadmapReward.RewardType.Unknown,
        RoadmapReward.RewardType.ComingSoon,
        RoadmapReward.RewardType.Coins -> { null }
        RoadmapReward.RewardType.Discount -> { R.string.next_count_packs.asString(context, reward.totalUses) }
        RoadmapReward.RewardType.BetterOdds -> { R.string.next_count_packs.asString(context, reward.totalUses) }
        RoadmapReward.RewardType.Bundle -> {
            // A Bundle needs both its bundle and its printTotal; if either is null, there is no
            // info line.
            val bundle = reward.bundle ?: return null
            var printTotal = reward.printTotal?.toInt() ?: return null
            R.string.Award_product_type_bar_print_count.asString(
                context,
                bundle.productType.getTitle(printTotal), printTotal
            )
        }
    }
}

fun ChecklistReward.getRewardTitleText(context: Context): String? {
    return when (reward.rewardType) {
        RoadmapReward.RewardType.Unknown -> { R.string.UNKNOWN.asString(context) }
        RoadmapReward.RewardType.ComingSoon -> { R.string.obtania_bundle_status_Coming_Soon.asString(context) }
        RoadmapReward.RewardType.Coins -> { R.string.numberOf_Coins.asString(context, reward.coins) }
        RoadmapReward.RewardType.Discount -> {
            // The factor is stored as a fraction, so 0.25 becomes 25; toInt drops any fractional
            // percent.
            val factor = (reward.factor * 100).toInt()
            R.string.percent_off.asString(context, factor)
        }
        RoadmapReward.RewardType.BetterOdds -> {
            val factor = reward.factor
            // The factor is a multiplier, so the shown boost is the part above 1: 1.5 gives 150 -
            // 100 = 50.
            R.string.percent_odds_boost.asString(context, factor * 100f - 100f)
        }

        RoadmapReward.RewardType.Bundle -> {
            // The title falls back from obtaniaTitle to the bundle title to rewardText, and is null
            // if all three are missing.
            reward.obtaniaTitle ?: reward.bundle?.title ?: reward.rewardText
        }
    }
}
