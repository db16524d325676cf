/*
 * Shows the profile's achievements row: a horizontal nested list of badges, with a progress logo
 * and subtitle above it. BaseProfileAdapter creates the holder through getInstance and calls
 * onCreate once. It then calls onBind on every bind, which builds a fresh AchievementsAdapter that
 * reports back through the AchievementsInterface callbacks. onAchievementsCompleted shows the logo
 * for the completed count and, once every achievement is done, turns the header into a show/hide
 * toggle stored in AppPrefs. onAchievementClicked sends each achievement kind to the screen where
 * it can be completed.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Pair
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.achievements.Achievement
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.achievements.AchievementsAdapter
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.achievements.AchievementsInterface
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearItemDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

class ProfileAchievementsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AchievementsInterface {

    private val achievementsLinearRecyclerView: LinearRecyclerView
    private val achievementsSubtitleTextView: ObtaniaTextView
    private val achievementsLogoImageView: ObtaniaImageView
    private val constraintGroup: View
    private val achievementsLayoutManager: LinearLayoutManager
    /**
     * Replaced on every onBind. onAchievementsCompleted reads it, so that callback can only follow
     * a bind.
     */
    private lateinit var achievementsAdapter: AchievementsAdapter
    private var achievementList: List<Achievement>? = null
    /**
     * Set on bind so the hide toggle can ask the owning adapter to rebind this row.
     */
    var baseProfileAdapter: BaseProfileAdapter? = null
        private set

    init {
        achievementsLinearRecyclerView = itemView.findViewById(2131230730)
        achievementsSubtitleTextView = itemView.findViewById(R.id.subtitle_textView)
        achievementsLogoImageView = itemView.findViewById(R.id.logo_imageView)
        constraintGroup = itemView.findViewById(R.id.constraint_group_1)
        // One layout manager per holder, reused by each adapter that onBind installs.
        achievementsLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * The decoration is added here and not in onBind, because every bind would otherwise add one
     * more decoration to the same list.
     */
    fun onCreate(): ProfileAchievementsViewHolder {
        achievementsLinearRecyclerView.addItemDecoration(LinearItemDecoration(16, 16))
        return this
    }

    fun onBind(achievementList: List<Achievement>?, baseProfileAdapter: BaseProfileAdapter) {
        this.baseProfileAdapter = baseProfileAdapter
        this.achievementList = achievementList
        // Built fresh on every bind, with this holder as its callback target and the shared badge
        // icon table.
        achievementsAdapter = AchievementsAdapter(this, achievementBadgeIcons)
        achievementsAdapter.submitList(achievementList)
        achievementsLinearRecyclerView.layoutManager = achievementsLayoutManager
        achievementsLinearRecyclerView.adapter = achievementsAdapter
    }

    override fun onAchievementsCompleted(completedAchievements: Int) {
        // The logo is chosen by count, e.g. 3 completed shows ic_badge_edu_3. The table holds
        // counts 0 to 5.
        achievementsLogoImageView.setImageResource(achievementLogoDrawableResources.get(completedAchievements))

        // The header becomes a toggle only when the completed count equals the number of listed
        // achievements. Before that, no click handler is set here.
        if (completedAchievements == achievementsAdapter.itemCount) {
            setAchievementVisibility()
            achievementsSubtitleTextView.setTextColor(ResourceManager.getResourceColor(R.color.luckySix))
            // Tapping flips the stored preference and asks the adapter to rebind this position, so
            // the row goes through onBind again with the new setting.
            constraintGroup.setOnClickListener {
                AppPrefs.getInstance().toggleUserIsHidingAchievements()
                baseProfileAdapter?.notifyItemChanged(adapterPosition)
            }
        }
    }

    /**
     * Each kind leads to the place where it can be completed. If the context yields no base
     * activity, the navigating cases do nothing.
     */
    override fun onAchievementClicked(achievementKind: Achievement.Kind) {
        val context = itemView.context
        val baseActivity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context)
        when (achievementKind) {
            Achievement.Kind.UNKNOWN -> ObtaniaLog.log("Unknown achievement selected!")
            Achievement.Kind.OPEN_A_PACK -> {
                // Only a HomeActivity can switch to the Explore page, so any other host ignores
                // the tap.
                val homeActivity = baseActivity as? HomeActivity
                (homeActivity)?.showPage(HomeActivity.HomePage.Explore)
            }
            Achievement.Kind.MAKE_A_FRIEND -> if (baseActivity != null) {
                InviteFriendFragment.StartMe(baseActivity, InviteFriendFragment.getLaunchBundle())
            }
            Achievement.Kind.ADD_A_PROFILE_PICTURE -> {
                val currentObtaniaFragment = baseActivity?.currentObtaniaBaseFragment
                // The photo sheet opens only when the fragment on screen is a
                // LocalUserProfileFragment.
                val localFragment = currentObtaniaFragment as? LocalUserProfileFragment
                localFragment?.showUserProfilePhotoBottomSheetDialog(localFragment)
            }
            Achievement.Kind.MAKE_A_SHELFIE -> if (baseActivity != null) ShelfieCreatorActivity.startMe(baseActivity)
            Achievement.Kind.ADD_A_COVER_PHOTO -> {
                val bundle = Bundle()
                // Starts the same creator activity as MAKE_A_SHELFIE, with
                // KEY_CREATING_COVER_PHOTO set to true.
                bundle.putBoolean("KEY_CREATING_COVER_PHOTO", true)
                if (baseActivity != null) ShelfieCreatorActivity.startMe(baseActivity, bundle)
            }
        }
    }

    /**
     * Applies the stored hide preference. When hidden, the nested list is removed from layout and
     * made transparent, and the subtitle names the opposite action.
     */
    private fun setAchievementVisibility() {
        if (AppPrefs.getInstance().retrieveUserIsHidingAchievements()) {
            achievementsLinearRecyclerView.visibility = View.GONE
            achievementsLinearRecyclerView.alpha = 0f
            achievementsSubtitleTextView.setText(R.string.tap_to_show)
        } else {
            achievementsLinearRecyclerView.visibility = View.VISIBLE
            achievementsLinearRecyclerView.alpha = 1f
            achievementsSubtitleTextView.setText(R.string.tap_to_hide)
        }
    }

    companion object {
        /**
         * Shared by all holders and filled once in the companion init. The keys are
         * completed-achievement counts.
         */
        private val achievementLogoDrawableResources = SparseIntArray()
        /**
         * Keyed by each kind's kind value. Each pair holds a badge drawable and its circle
         * variant.
         */
        private val achievementBadgeIcons = SparseArray<Pair<Int, Int>>()

        init {
            //  icons
            achievementLogoDrawableResources.put(0, R.drawable.ic_badge_edu_0)
            achievementLogoDrawableResources.put(1, R.drawable.ic_badge_edu_1)
            achievementLogoDrawableResources.put(2, R.drawable.ic_badge_edu_2)
            achievementLogoDrawableResources.put(3, R.drawable.ic_badge_edu_3)
            achievementLogoDrawableResources.put(4, R.drawable.ic_badge_edu_4)
            achievementLogoDrawableResources.put(5, R.drawable.ic_badge_edu_5)

            //  badge icons
            achievementBadgeIcons.put(Achievement.Kind.OPEN_A_PACK.kind, Pair(R.drawable.ic_badge_open_a_pack, R.drawable.ic_badge_open_a_pack_circle))
            achievementBadgeIcons.put(Achievement.Kind.ADD_A_PROFILE_PICTURE.kind, Pair(R.drawable.ic_badge_profile_photo, R.drawable.ic_badge_profile_photo_circle))
            achievementBadgeIcons.put(Achievement.Kind.MAKE_A_SHELFIE.kind, Pair(R.drawable.ic_badge_shelfie, R.drawable.ic_badge_shelfie_circle))
            achievementBadgeIcons.put(Achievement.Kind.ADD_A_COVER_PHOTO.kind, Pair(R.drawable.ic_badge_cover_photo, R.drawable.ic_badge_cover_photo_circle))
            achievementBadgeIcons.put(Achievement.Kind.MAKE_A_FRIEND.kind, Pair(R.drawable.ic_badge_add_a_friend, R.drawable.ic_badge_add_a_friend_circle))
        }

        /**
         * Inflates the row using the parent for layout params without attaching it, because
         * RecyclerView attaches holder views itself.
         */
        fun getInstance(group: ViewGroup?): ProfileAchievementsViewHolder {
            val view = LayoutInflater.from(group?.context).inflate(2131427644, group, false)
            return ProfileAchievementsViewHolder(view)
        }
    }
}
