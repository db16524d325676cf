/*
 * Models one row of the checklist reward list: a wrapped reward, an empty placeholder with image
 * and text resources, or an error carrying text and image resources.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obtania.obtania.models.data.ChecklistReward

sealed class RewardWrapper {
    class Reward(val checklistReward: ChecklistReward) : RewardWrapper()
    class Empty protected constructor() : RewardWrapper() {
        @DrawableRes var imageResId: Int = 0
            private set
        @StringRes var textResId: Int = 0
            private set
    }

    class Error(@StringRes val textResId: Int, @DrawableRes val imageResId: Int) : RewardWrapper()
}
