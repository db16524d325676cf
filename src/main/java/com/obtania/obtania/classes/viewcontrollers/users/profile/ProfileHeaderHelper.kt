/*
 * Fills in and wires up the header of a profile screen from a User, for either the signed-in user
 * or someone else. The constructor's isLocalUser flag is fixed for the helper's lifetime: init
 * hides or labels views once for that mode, and each onBind call then fills text, stats and click
 * handlers and ends by calling setupUserActionButtons. For other users, that method picks the
 * follow, message or blocked button state. The main button is disabled while a follow request
 * runs, and the next onBind gives it a fresh state.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asDrawable
import com.obtania.obtania.core.extensions.asShortDateString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.IntentManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.FragmentProfileBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.EditUsernameDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.loadUserCircleCropImage
import com.obtania.obtania.ui.extensions.visible
import java.util.Locale

class ProfileHeaderHelper(
    private val binding: FragmentProfileBinding,
    private val profileInterface: ProfileInterface,
    private val isLocalUser: Boolean) {

    private val context: Context = binding.root.context
    /**
     * Loaded once and shared across binds. onBind resizes it through setBounds each time it builds
     * the bio text.
     */
    private val editDrawable: Drawable = R.drawable.ic_outline_edit_24.asDrawable()

    /**
     * Makes the profile-viewed analytics event fire at most once per helper instance, however
     * often onBind runs.
     */
    private var hasSentUserInfo: Boolean = false

    init {
        // The prints and sets stat blocks are hidden for other users, and onBind relabels the
        // remaining items block as sales.
        if(!isLocalUser) {
            binding.addImageView.gone()
            binding.storeLabel.gone()

            binding.joinedOnChip.gone()
            binding.profileStatsPrints.root.gone()
            binding.profileStatsSets.root.gone()
        }
        else {
            binding.storeLabel.setOnClickListener {
                MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.managing_your_store_title)
                    .setMessage(R.string.managing_your_store_text)
                    .setPositiveButton(context.resources.getString(R.string.Got_it)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }

            binding.profileStatsItems.labelTextView.text = R.string.Items.asString(context)
            binding.profileStatsPrints.labelTextView.text = R.string.Prints.asString(context)
            binding.profileStatsSets.labelTextView.text = R.string.Sets.asString(context)
        }

        binding.nftCollectorChip.setOnClickListener { view ->
            IntentManager.launchWebUrl(view.context, UrlHelper.getMarketLoggedInUrl(view.context))
        }
    }

    /**
     * Does nothing but hide the three buttons for the local user. For anyone else, the first when
     * decides which buttons show, and the second when gives the main button its label, colours and
     * click action. The blocked and blocking cases return early so the second when cannot
     * overwrite them.
     */
    private fun setupUserActionButtons(user: User) {

        if(isLocalUser) {
            listOf(binding.mainActionButton, binding.messageActionButton, binding.tradeActionButton).gone()
            return
        }

        when {
            user.isBlocked -> {
                binding.mainActionButton.apply {
                    visible()
                    text = R.string.Blocked.asString()
                    backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    val borderColor = R.color.lightGrayColor.asColor()
                    setTextColor(borderColor)
                    strokeColor = ColorStateList.valueOf(borderColor)
                    isEnabled = true
                    setOnClickListener { view ->
                        profileInterface.showUserUnBlockDialog(view.context, user.identifier, user.username)
                    }
                }

                listOf(binding.messageActionButton, binding.tradeActionButton).gone()
                return
            }
            // The main button is shown with a click handler that does nothing. Its text and
            // colours are left as they were, for example from an earlier bind.
            user.isBlockingLocalUser -> {
                binding.mainActionButton.apply {
                    visible()
                    setOnClickListener { }
                }

                listOf(binding.messageActionButton, binding.tradeActionButton).gone()
                return
            }
            // The main button is only made invisible rather than gone, and the second when below
            // still gives it a Message label and handler.
            user.isLocalUserFollowing -> {
                binding.messageActionButton.apply {
                    visible()
                    setOnClickListener { view ->
                        ChatActivity.StartMe(view.context, user)
                    }
                }
                binding.tradeActionButton.gone()
                binding.mainActionButton.invisible()
            }
            else -> {
                binding.mainActionButton.visible()
                binding.messageActionButton.gone()
                binding.tradeActionButton.gone()
            }
        }

        when {
            // The order of cases matters here. If the users follow each other, both
            // isLocalUserFollowing and isFollowingLocalUser are true, so the button shows Message
            // rather than Follow Back.
            user.isLocalUserFollowing -> {
                binding.mainActionButton.apply {
                    text = R.string.Message.asString()
                    backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    val purple = R.color.purple.asColor()
                    setTextColor(purple)
                    strokeColor = ColorStateList.valueOf(purple)
                    isEnabled = true
                    setOnClickListener { view ->
                        profileInterface.startMessageWithUser(view.context, user.identifier)
                    }
                }
            }
            user.isFollowingLocalUser -> {
                binding.mainActionButton.apply {
                    setTextColor(R.color.lightTextColor.asColor())
                    backgroundTintList = ColorStateList.valueOf(R.color.darkPurple.asColor())
                    strokeColor = ColorStateList.valueOf(Color.TRANSPARENT)
                    isEnabled = true
                    val followerText = R.string.Follow_Back.asString()
                    text = followerText
                    setOnClickListener { view ->
                        showLoadingActionButton()
                        // The label the button showed is passed along with the user, so the
                        // request knows whether it came from Follow or Follow Back.
                        profileInterface.requestFollowUser(view.context, user, followerText)
                    }
                }
            }
            else -> {
                binding.mainActionButton.apply {
                    setTextColor(R.color.lightTextColor.asColor())
                    backgroundTintList = ColorStateList.valueOf(R.color.darkPurple.asColor())
                    strokeColor = ColorStateList.valueOf(Color.TRANSPARENT)
                    isEnabled = true
                    val followText = R.string.Follow.asString()
                    text = followText
                    setOnClickListener { view ->
                        showLoadingActionButton()
                        profileInterface.requestFollowUser(view.context, user, followText)
                    }
                }
            }
        }
    }

    /**
     * Greys the button out, disables it and removes its listener, so repeated taps cannot send
     * more follow requests. Nothing here turns it back on; only a later onBind, through
     * setupUserActionButtons, gives it a clickable state again.
     */
    private fun showLoadingActionButton() {
        binding.mainActionButton.apply {
            text = R.string.Loading.asString()
            backgroundTintList = ColorStateList.valueOf(Color.WHITE)
            val lightGray = R.color.lightGrayColor.asColor()
            setTextColor(lightGray)
            strokeColor = ColorStateList.valueOf(lightGray)
            isEnabled = false
            setOnClickListener(null)
        }
    }

    /**
     * Safe to call again with updated user data. Every click listener is set again, and the
     * analytics check at the end still fires only once.
     */
    fun onBind(user: User) {
        binding.userAvatarImageView.visible()
        binding.userAvatarImageView.loadUserCircleCropImage(user)
        binding.userNameTextView.visible()

        binding.joinedOnChip.apply {
            text = R.string.join_date_prefix.asString(context, user.joinDateTimestamp.asShortDateString())
            visible()
        }

        // Unlike most views here, this chip's visibility depends on the user and not on
        // isLocalUser.
        binding.nftCollectorChip.visibility = if (user.isNftCollector) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if(isLocalUser) {

            // A name is treated as a placeholder when, uppercased with the default locale, it
            // begins with GUEST_. For example, guest_42 becomes GUEST_42 and matches. Placeholder
            // names, or a stored forced-edit flag, show an Add username prompt that opens the
            // edit-username dialog, instead of showing the name.
            if(user.username?.uppercase(Locale.getDefault())?.startsWith("GUEST_") == true || AppPrefs.getInstance().isUsernameForcedEdit) {
                binding.userNameTextView.apply {
                    setOnClickListener { view ->
                        FloatingViewManager.addDialog(context, EditUsernameDialog(context)
                            .setAcceptText(R.string.Save)
                            .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                                override fun run() {
                                }
                            }))
                    }
                    text = R.string.Add_username.asString()
                }
            }
            else {
                binding.userNameTextView.text = user.username ?: R.string.A_Spooky_Ghost.asString()
            }

            binding.userAvatarImageView.setOnClickListener{
                // Nothing happens on tap unless the context resolves to an ObtaniaBaseActivity
                // whose current fragment is a LocalUserProfileFragment.
                val activity: ObtaniaBaseActivity? = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context)
                val fragment: LocalUserProfileFragment? = activity?.currentObtaniaBaseFragment as? LocalUserProfileFragment
                fragment?.showUserProfilePhotoBottomSheetDialog(fragment)
            }


            binding.userBioTextView.apply {
                // Blurb followed by a small inline edit icon
                val spannable: SpannableStringBuilder? = user.blurb?.let {
                    val iconImageSpan = ImageSpan(editDrawable, DynamicDrawableSpan.ALIGN_BASELINE)
                    val builder = SpannableStringBuilder()
                        .append(it)

                    // The icon is a square at 60 percent of the line height, truncated. For
                    // example, a lineHeight of 40 gives 24 by 24 pixels. The bounds must be set,
                    // because an ImageSpan draws its drawable using those bounds.
                    editDrawable.setBounds(0, 0, (lineHeight*.6).toInt(), (lineHeight*.6).toInt())
                    builder.append("  ")
                    // The span covers only the last of the two appended spaces, so the icon takes
                    // that character's place and the first space stays as a gap after the blurb.
                    builder.setSpan(iconImageSpan, builder.length-1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder
                }
                text = spannable

                // Blank as well as null blurbs get the hint, because a blurb made only of spaces
                // still passed the let above.
                if(user.blurb.isNullOrBlank()) {
                    text = R.string.blurb_hint.asString()
                    setTextColor(R.color.barColorListing.asColor())
                }

                setOnClickListener { view ->
                    if(ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.BlurbAndUserName)) {
                        EditBlurbFragment.StartMe(view.context, EditBlurbFragment.getLaunchBundle())
                    }
                    else {
                        ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.EditBlurb, view.context)
                    }
                }

            }

            // Only the local user sees all three counters; the labels were set once in init.
            binding.profileStatsItems.countTextView.text = user.countQuidds.asCommaString()
            binding.profileStatsPrints.countTextView.text = user.countPrints.asCommaString()
            binding.profileStatsSets.countTextView.text = user.countSetsCompleted.asCommaString()
        }
        else {
            binding.userNameTextView.text = user.username ?: R.string.A_Spooky_Ghost.asString()
            binding.userBioTextView.text = user.blurb
            // The items stat block is reused to show the other user's created-listings count under
            // a Sales label.
            binding.profileStatsItems.labelTextView.text = R.string.Sales.asString(context)
            binding.profileStatsItems.countTextView.text = user.countListingsCreated.asCommaString()
        }

        setupUserActionButtons(user)

        // Waits until a non-blank username is present, so a bind that arrives before the name is
        // filled in does not use up the one analytics event.
        if(!hasSentUserInfo && !user.username.isNullOrBlank()) {
            AnalyticsLibraryManager.trackProfileViewed(user)
            hasSentUserInfo = true
        }
    }

    companion object
}
