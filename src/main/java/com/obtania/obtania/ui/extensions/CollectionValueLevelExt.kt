/*
 * Defines the collection value rank ladder and places a value on it. Every lookup reads its levels
 * through getCollectionValueLevels, which returns the server list when one is set and the built-in
 * eight-rank ladder otherwise. Each rank except the last is split into five equal tiers, while the
 * open-ended last rank gets tiers that each grow by a factor of 1.2. The icon loaders show either
 * a level's drawable resource or its image URL.
 */
package com.obtania.obtania.ui.extensions

import androidx.core.math.MathUtils
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.CollectionValueLevelRange
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.toTheNearestMillion
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.data.CollectionValueLevel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils

/**
 * Guarded by the synchronized getter; while it is null, the local ladder is used.
 */
private var serverLevelList: List<CollectionValueLevel>? = null

/**
 * Each entry's second argument is the exclusive end value of that rank, and the ends must ascend.
 * The last entry ends at Long.MAX_VALUE, so it catches every higher value.
 */
private val localLevelList: List<CollectionValueLevel> = listOf(
    CollectionValueLevel(
        R.string.New_Rank,
        1_000,
        R.drawable.ic_level_01,
        R.color.level_01.asColor(),
        0
    ),
    CollectionValueLevel(
        R.string.Bronze,
        10_000,
        R.drawable.ic_level_02,
        R.color.level_02.asColor(),
        1
    ),
    CollectionValueLevel(
        R.string.Silver,
        50_000,
        R.drawable.ic_level_03,
        R.color.level_03.asColor(),
        2
    ),
    CollectionValueLevel(
        R.string.Gold,
        200_000,
        R.drawable.ic_level_04,
        R.color.level_04.asColor(),
        3
    ),
    CollectionValueLevel(
        R.string.Platinum,
        800_000,
        R.drawable.ic_level_05,
        R.color.level_05.asColor(),
        4
    ),
    CollectionValueLevel(
        R.string.Diamond,
        2_500_000,
        R.drawable.ic_level_06,
        R.color.level_06.asColor(),
        5
    ),
    CollectionValueLevel(
        R.string.Master,
        12_000_000,
        R.drawable.ic_level_07,
        R.color.level_07.asColor(),
        6
    ),
    CollectionValueLevel(
        R.string.Grandmaster,
        Long.MAX_VALUE,
        R.drawable.ic_level_08,
        R.color.level_08.asColor(),
        7
    )
)

@Synchronized
fun CollectionValueLevel.Companion.getCollectionValueLevels(): List<CollectionValueLevel> {
    return serverLevelList ?: return localLevelList
}

/**
 * Out-of-range indexes are clamped rather than thrown: with eight levels, 10 gives index 7 and -1
 * gives index 0.
 */
fun CollectionValueLevel.Companion.getLevelAt(index: Int): CollectionValueLevel {
    val levels = getCollectionValueLevels()

    return levels[MathUtils.clamp(index, 0, levels.size - 1)]
}

/**
 * Finds the first rank whose end exceeds the value, then returns the value's tier bounds within
 * that rank and the tier that follows it.
 */
fun CollectionValueLevel.Companion.getLevelRangeForCollectionValue(
    collectionValue: Long
): CollectionValueLevelRange {
    var prevLevelValue = 0L
    val levels = getCollectionValueLevels()

    for ((index, level) in levels.withIndex()) {
        if (collectionValue < level.levelValueEnd) {
            var levelStart: Long
            var levelEnd: Long
            var subLevelIndex: Int

            if (index == levels.size - 1) {
                //is last level
                levelStart = levels[levels.size - 2].levelValueEnd
                levelEnd = (levelStart * 12 / 10).toTheNearestMillion()

                subLevelIndex = 1
                while (subLevelIndex < 101) {
                    if (collectionValue < levelEnd) {
                        break
                    } else {
                        levelStart = levelEnd
                        levelEnd = (levelStart * 12 / 10).toTheNearestMillion()
                        ++subLevelIndex
                    }
                }

                // A value past the 100th tier gets tier -1.
                if (subLevelIndex >= 101) {
                    subLevelIndex = -1
                }
            } else {
                levelStart = prevLevelValue
                // The rank is split into five equal steps. For example, 25,000 in Silver (10,000
                // to 50,000) gives a step of 8,000 and tier 15,000 / 8,000 + 1 = 2. That tier
                // spans 18,000 to 26,000.
                val stepSize = (level.levelValueEnd - levelStart).div(5)
                subLevelIndex = ((collectionValue - levelStart).div(stepSize) + 1).toInt()

                levelStart += stepSize.times(subLevelIndex) - stepSize
                levelEnd = levelStart + stepSize
            }

            var nextLevelIndex = index
            var nextSubIndex = subLevelIndex + 1

            // Tier 5 of a bounded rank rolls over to tier 1 of the next rank. In the last rank,
            // the next tier simply counts up.
            if (index != levels.size - 1) {
                if (subLevelIndex == 5) {
                    nextLevelIndex = index + 1
                    nextSubIndex = 1
                }
            }

            return CollectionValueLevelRange(
                minValue = levelStart,
                maxValue = levelEnd,
                currentLevelIndex = index,
                nextLevelIndex = nextLevelIndex,
                currentTier = subLevelIndex,
                nextTier = nextSubIndex
            )
        }

        prevLevelValue = level.levelValueEnd
    }

    // This is reached only when the value is not below any rank's end, such as Long.MAX_VALUE with
    // the local ladder. It then falls back to the first tier of the first rank.
    return CollectionValueLevelRange(
        minValue = 0,
        maxValue = Long.MAX_VALUE,
        currentLevelIndex = 0,
        nextLevelIndex = 1,
        currentTier = 1,
        nextTier = 2
    )
}

/**
 * True for the last index or any index beyond it.
 */
fun CollectionValueLevel.Companion.isHighestLevel(currentLevelIndex: Int): Boolean {
    return currentLevelIndex >= getCollectionValueLevels().size - 1
}

fun CollectionValueLevel.Companion.loadIconIntoImageView(levelId: Int, imageView: ObtaniaImageView) {
    loadIconIntoImageView(getLevelAt(levelId), imageView)
}

fun CollectionValueLevel.Companion.loadIconIntoImageView(
    level: CollectionValueLevel,
    imageView: ObtaniaImageView
) {
    // With no image URL, the level's drawable resource is shown. Otherwise the URL is loaded
    // through the Glide wrapper under the CollectionValueLevels image category.
    if (ObtaniaStringUtils.isNullOrEmpty(level.imageUrl)) {
        imageView.setImageResource(level.imageResID)
    } else {
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            imageView,
            UrlHelper.ImageCategory.CollectionValueLevels,
            level.imageUrl
        )
    }
}
