/*
 * Callbacks from the achievements list: one reports a click on a row's kind, the other the number
 * of achieved items.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile.achievements

interface AchievementsInterface {
    fun onAchievementClicked(kind: Achievement.Kind)
    fun onAchievementsCompleted(count: Int)
}
