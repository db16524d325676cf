/*
 * View holder for one achievement row. It finds the title and badge views once, and onBind styles
 * the row by whether the achievement is achieved. Achieved rows use the first icon of the pair,
 * full blue text, style 202 and no padding, and they are disabled. Unachieved rows use the second
 * icon, dimmed text, style 200 and 7dp of padding, and they accept clicks, which report the row's
 * Kind to the listener.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile.achievements

import com.obtania.obtania.core.managers.resource.ResourceManager

import androidx.recyclerview.widget.RecyclerView
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.R

class AchievementsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private lateinit var achievementTitleTextView: ObtaniaTextView
    private lateinit var achievementImageView: ObtaniaImageView

    /**
     * The views are looked up once per holder and then reused on every bind.
     */
    init {
        achievementTitleTextView = findViewById(R.id.textViewKindTitle)
        achievementImageView = findViewById(R.id.imageViewBadge)
    }

    fun onBind(achievement: Achievement, drawableResIdPair: Pair<Int, Int>, achievementsInterface: AchievementsInterface) {
        var iconRes: Int = drawableResIdPair.first
        var textColor: Int = ResourceManager.getResourceColor(R.color.obtania_blue)
        var iconPadding = 0
        // typeface codes understood by ObtaniaTextView
        var textStyle: Int = 202
        var isClickEnabled = false

        // Every value set above is overridden here, so each bind fully restyles a recycled row
        // whatever its earlier state.
        if (!achievement.isAchieved()) {
            textColor = ObtaniaViewUtils.getDimColor(textColor)
            textStyle = 200
            iconRes = drawableResIdPair.second
            // The 7dp padding is converted to pixels for the current screen density.
            iconPadding = ObtaniaViewUtils.convertDpToPx(7f).toInt()
            isClickEnabled = true
        }

        achievementImageView.setImageResource(iconRes)
        achievementImageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

        achievementTitleTextView.text = achievement.title
        achievementTitleTextView.setTextColor(textColor)
        achievementTitleTextView.setTypeface(textStyle)

        // A disabled view does not deliver clicks, so only unachieved rows reach the listener.
        itemView.isEnabled = isClickEnabled
        // The listener is replaced on each bind, so a recycled row reports the achievement it
        // currently shows.
        itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                achievementsInterface.onAchievementClicked(Achievement.Kind.getNameFromKind(achievement.kind))
            }
        })
    }

    companion object {

        /**
         * The row is inflated without being attached, because RecyclerView adds it to the parent
         * itself.
         */
        fun newInstance(parent: ViewGroup?): AchievementsViewHolder {
            return AchievementsViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.achievements_kind_item, parent, false))
        }
    }
}
