/*
 * Binds one trade post to a recycled list row and reacts to taps on it. onBind stores the post,
 * then fills the author area, the image, the badge, the trade button and the description, and
 * computes the first elapsed-time label itself. Click listeners read the stored postAttached when
 * tapped, so a tap acts on whatever post the row holds at that moment. Taps lead to an item
 * viewer, a trade dialog, a profile or comparison screen, or a confirm-then-report request. The
 * local Realm is opened and closed inside each method that needs it.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.ViewHolders

import com.obtania.obtania.models.realm.managers.RealmManager

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.TradePost
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ObtaniaListSortAndFilterFragment
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.loadUserCircleCropImage
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaExpandableTextView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.utils.RealmUtils
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.ui.extensions.loadNetworkImage
import java.util.Date

/**
 * Also acts as a CountDownListener: targetTime exposes the post's creation time and onTimeTick
 * rewrites the elapsed-time label from an offset.
 */
class TradePostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CountDownListener {
    private val authorImageView: ObtaniaImageView
    private val authorNameTextView: ObtaniaTextView

    private val headerImageView: SelfSizingImageView

    private val postTitleTextView: ObtaniaTextView
    private val postDescriptionTextView: ObtaniaExpandableTextView
    private val postDateTextView: ObtaniaTextView
    private val postStatusTextView: ObtaniaTextView
    private val postBadgeButton: ObtaniaTextView
    private val postTradeButton: ObtaniaTextView
    private val postShowMoreButton: View

    private val overflowButton: ObtaniaImageView

    /**
     * Set by onBind and read lazily by listeners. It stays null until the first bind, so listeners
     * that read it do nothing before then.
     */
    private var postAttached: TradePost? = null
    /**
     * postId is assigned on each bind, but no method shown here reads it.
     */
    private var postId : Long = 0
    /**
     * Holds the creation time used by targetTime and onTimeTick. It is null until the first bind,
     * and then those fall back to 0.
     */
    private var postDate : Date? = null


    /**
     * The views are looked up once per holder and reused for every post bound to this row.
     */
    init {
        authorImageView = findViewById(R.id.imgAuthorImageFeedFragTradePostItem)
        authorNameTextView = findViewById(R.id.txtAuthorName_FeedFragTradePostItem)

        headerImageView = findViewById(R.id.imgObtaniaHeaderFeedFragTradePostItem)

        postTitleTextView = findViewById(R.id.txtTitleFeedFragTradePostItem)
        postDescriptionTextView = findViewById(R.id.txtDescriptionFeedFragTradePostItem)
        postDateTextView = findViewById(R.id.txtTimePostedFeedFragTradePostItem)
        postStatusTextView = findViewById(R.id.txtTradePostStatus)
        postBadgeButton = findViewById(R.id.btnBadgeAmtFeedFragTradePostItem)
        postTradeButton = findViewById(R.id.btnTradeFeedFragTradePostItem)
        postShowMoreButton = findViewById(R.id.btnShowMoreFeedFragTradePostItem)

        overflowButton = findViewById(R.id.btnOverflowFeedFragTradePostItem)
    }

    fun onBind(tradePost: TradePost) {
        postAttached = tradePost
        postId = tradePost.identifier.toLong()
        // timestampCreation divided by 1000 becomes the Date's millisecond value, for example
        // 1,700,000,000,000,000 gives 1,700,000,000,000.
        postDate = Date(tradePost.timestampCreation / 1000)

        setupAuthorInfo(tradePost)
        setupPostInfo(tradePost)

        val currentTimeMillis = System.currentTimeMillis()
        // The offset is the creation time minus now, so it is negative for past posts. onTimeTick
        // negates it back into elapsed time, so the label is right before any tick arrives.
        onTimeTick(currentTimeMillis, (postDate?.time ?: currentTimeMillis) - currentTimeMillis)
    }

    private fun setupAuthorInfo(tradePost: TradePost) {
        // One listener is shared by the avatar, name, status and date views. It reads postAttached
        // when tapped and does nothing while the post or its user is null.
        val onClickListener = View.OnClickListener{view ->
            postAttached?.user?.let {showUserBottomSheetDialog(view.context, it)}
        }
        authorImageView.loadUserCircleCropImage(tradePost.user)
        // The local user sees the "you" label instead of their own username. Another poster with
        // no user object gets the "unknown" label.
        if (tradePost.userId == AppPrefs.getLocalUserId())
            authorNameTextView.text = ResourceManager.getResourceString(R.string.you)
        else
            authorNameTextView.text = tradePost.user?.username ?: ResourceManager.getResourceString(R.string.unknown)

        // This also sets the status colour on every bind, so a recycled row never keeps the colour
        // from its previous post.
        if (tradePost.isLookingFor) {
            postStatusTextView.text = ResourceManager.getResourceString(R.string.looking_for)
            postStatusTextView.setTextColor(ResourceManager.getResourceColor(R.color.obtania_grey))
        } else {
            postStatusTextView.text = ResourceManager.getResourceString(R.string.have)
            postStatusTextView.setTextColor(ResourceManager.getResourceColor(R.color.obtania_lime_green))
        }
        authorImageView.setOnClickListener(onClickListener)
        authorNameTextView.setOnClickListener(onClickListener)
        postStatusTextView.setOnClickListener(onClickListener)
        postDateTextView.setOnClickListener(onClickListener)
    }

    private fun setupPostInfo(tradePost: TradePost) {
        overflowButton.setOnClickListener { view -> postAttached?.let { showOverflowBottomSheetDialog(view.context, it) } }

        // The older loadTradePostImage: the obtania thumbnail (empty name when missing) with a
        // screen-wide white placeholder.
        headerImageView.loadNetworkImage(UrlHelper.ImageCategory.Obtania, tradePost.obtania?.imageNameThumbnail ?: "", R.drawable.image_white_big, ObtaniaViewUtils.getScreenWidth())

        // This captures this bind's obtaniaId. The next bind replaces the listener, so a stale id
        // never survives recycling.
        headerImageView.setOnClickListener { showObtaniaDialog(tradePost.obtaniaId) }

        val realm = RealmManager.getDefaultRealm()
        val obtania = RealmUtils.findObtania(realm, tradePost.obtaniaId)
        // A obtania not found locally counts as owning zero prints.
        val quantity = if (obtania != null) obtania.countPrintsOwned else 0
        // The count is copied into a plain Int before closing, so nothing reads the looked-up
        // object after its realm closes.
        realm.close()

        // Both branches set text, text colour and background tint, so a row reused from an owned
        // item does not keep the periwinkle tint.
        if (quantity > 0) {
            postBadgeButton.text = ResourceManager.getResourceString(R.string.remote_user_profile_quick_badge_many, quantity)
            postBadgeButton.setTextColor(ResourceManager.getResourceColor(R.color.obtania_lightish_periwinkle))
            ObtaniaViewUtils.modifyBackground(postBadgeButton
            ) { drawable -> drawable.setColorFilter(ResourceManager.getResourceColor(R.color.obtania_periwinkle_blue), PorterDuff.Mode.SRC_ATOP) }
        } else {
            postBadgeButton.text = ResourceManager.getResourceString(R.string.remote_user_profile_quick_badge_none)
            postBadgeButton.setTextColor(ResourceManager.getResourceColor(R.color.obtania_periwinkle_blue))
            ObtaniaViewUtils.modifyBackground(postBadgeButton) { drawable -> drawable.clearColorFilter() }
        }

        // There are three cases: another user's "have" post, another user's "looking for" post,
        // and the local user's own post. Each case sets visibility, enabled state and text again,
        // because the row may be recycled.
        if (!tradePost.isLookingFor && tradePost.userId != AppPrefs.getLocalUserId()) {
            postTradeButton.text = ResourceManager.getResourceString(if (quantity > 0) R.string.available_for_trade else R.string.want_for_trade)
            postTradeButton.setTextColor(ResourceManager.getResourceColor(R.color.obtania_lime_green))
            postTradeButton.visibility = View.VISIBLE
            postTradeButton.isEnabled = true
            ObtaniaViewUtils.modifyBackground(postTradeButton) { drawable -> drawable.setColorFilter(ResourceManager.getResourceColor(R.color.obtania_lime_green), PorterDuff.Mode.SRC_ATOP) }
            postTradeButton.setOnClickListener {
                // false opens the trade viewer on the poster's items (see showStartTradeDialog).
                startTradeOnAttachedPost(false)
            }
        } else if (tradePost.isLookingFor && tradePost.userId != AppPrefs.getLocalUserId()) {
            postTradeButton.text = ResourceManager.getResourceString(if (quantity > 0) R.string.trade else R.string.remote_user_profile_quick_warn_trade_without_qantity)
            postTradeButton.setTextColor(ResourceManager.getResourceColor(if (quantity > 0) R.color.obtania_dark_teal else R.color.white))
            postTradeButton.visibility = View.VISIBLE
            // With zero prints owned, the button stays visible as a transparent warning label but
            // cannot be pressed. The check inside the listener guards the same rule again.
            postTradeButton.isEnabled = quantity > 0
            val ownObtaniaPrints = quantity
            ObtaniaViewUtils.modifyBackground(postTradeButton) { drawable -> drawable.setColorFilter(if (ownObtaniaPrints > 0) ResourceManager.getResourceColor(R.color.obtania_dark_teal) else Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP) }
            postTradeButton.setOnClickListener {
                if (quantity > 0) {
                    startTradeOnAttachedPost(true)
                }
            }
        } else {
            // The button is made INVISIBLE rather than GONE, so it keeps its space in the layout.
            // Its old listener stays attached but is inert while disabled.
            postTradeButton.text = ""
            postTradeButton.visibility = View.INVISIBLE
            postTradeButton.isEnabled = false
        }


        postTitleTextView.text = tradePost.obtania?.title ?: ResourceManager.getResourceString(2131755330)
        val descriptionClickListener = View.OnClickListener{
            postDescriptionTextView.toggle()
        }

        postDescriptionTextView.text = tradePost.message
        // The description starts collapsed and is hidden when the message is empty. Tapping the
        // text or the show-more button toggles it.
        postDescriptionTextView.hideIfEmptyText(true)
        postDescriptionTextView.collapse()
        postDescriptionTextView.setOnClickListener(descriptionClickListener)
        postDescriptionTextView.stateListener = (object: ObtaniaExpandableTextView.Companion.StateListener{
            override fun onStateChanged(expanded: Boolean) {
            }

            // The show-more button is hidden while the text expands. It is shown again on collapse
            // only if there is more text to reveal.
            override fun onStateChanging(expanded: Boolean) {
                if(expanded) {
                    postShowMoreButton.visibility = View.INVISIBLE
                } else {
                    if (postDescriptionTextView.isExpandable())
                        postShowMoreButton.visibility = View.VISIBLE
                }
            }

        })

        // It starts hidden. The posted check runs after the view is laid out, which is when
        // isExpandable can tell whether the text overflows.
        postShowMoreButton.visibility = View.INVISIBLE
        postShowMoreButton.setOnClickListener(descriptionClickListener)
        postShowMoreButton.post {
            if (postDescriptionTextView.isExpandable() && !postDescriptionTextView.isExpanded()){
                postShowMoreButton.visibility = View.VISIBLE
            }
        }
    }

    private fun showObtaniaDialog(obtaniaId: Int) {
        ObtaniaViewerDialogFragmentBuilder()
                .setObtaniaId(obtaniaId)
                .setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS)
                .setUserId(AppPrefs.getLocalUserId())
                .show()
    }

    /** Trade on the post bound now: a post without its user or item starts none. */
    private fun startTradeOnAttachedPost(sourcedFromLocalUser: Boolean) {
        val post = postAttached ?: return
        val user = post.user ?: return
        val obtania = post.obtania ?: return
        //store trade partner in realm
        saveRemoteUserInRealm(user)

        //display trade primary dialog
        showStartTradeDialog(post.userId, obtania, sourcedFromLocalUser)
    }

    /**
     * userId chooses whose items the viewer lists: the local user when sourcedFromLocalUser is
     * true, or else the poster. The trade partner is always the poster.
     */
    private fun showStartTradeDialog(userId: Int, obtania:Obtania, sourcedFromLocalUser: Boolean) {
        ObtaniaViewerDialogFragmentBuilder()
                .setDisplayItems(obtania)
                .setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEM_TO_TRADE_VIA_TRADEPOST)
                .setUserId(if (sourcedFromLocalUser) AppPrefs.getLocalUserId() else userId)
                .setTradePartnerUserId(userId)
                .show()
    }

    /**
     * This builds a two-row sheet, one row opening the poster's profile and one opening a quantity
     * comparison with them. Each action first saves the user to the local Realm.
     */
    private fun showUserBottomSheetDialog(context: Context, user: User) {
        val profileText = ResourceManager.getResourceString(R.string.post_options_profile, user.username)
        val profileCallback = View.OnClickListener { view: View ->
            saveRemoteUserInRealm(user)
            val profileBundle = RemoteUserProfileFragment.getLaunchBundle(user.identifier)
            RemoteUserProfileActivity.StartMe(view.context, profileBundle)
        }
        val profileQuantityCallback = View.OnClickListener { view: View ->
            saveRemoteUserInRealm(user)
            val comparisonBundle = ObtaniaListSortAndFilterFragment.getComparisonLaunchBundle(user.identifier, false)
            // The comparison screen is started from the most recently resumed app activity, cast
            // to FragmentActivity, rather than from the tapped view's context.
            ObtaniaListSortAndFilterFragment.StartMe(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as FragmentActivity, comparisonBundle)
        }

        BaseBottomSheetDialogFragment.newInstance()
                .addSimpleTextRow(profileText, profileCallback)
                .addSimpleTextRow(R.string.post_options_profile_quantity_onhand, profileQuantityCallback)
                .setDismissAfterClick(true)
                .show(context)
    }

    /**
     * The local user's own post offers "remove", and any other post offers "report". Both use the
     * same grey colour and both lead to reportOrRemoveTradePost.
     */
    private fun showOverflowBottomSheetDialog(context: Context, tradePost: TradePost) {
        val redColor = ResourceManager.getResourceColor(R.color.obtania_grey)
        val bottomSheetDialog = BaseBottomSheetDialogFragment.newInstance()
        if (tradePost.userId == AppPrefs.getLocalUserId()) {
            val removeText = R.string.remove
            val removeCallback = View.OnClickListener { view: View? -> reportOrRemoveTradePost(tradePost, true) }
            bottomSheetDialog.addSimpleTextRow(removeText, redColor, removeCallback)
        } else {
            val reportText = R.string.post_options_report
            val reportCallback = View.OnClickListener { view: View? -> reportOrRemoveTradePost(tradePost, false) }
            bottomSheetDialog.addSimpleTextRow(reportText, redColor, reportCallback)
        }
        bottomSheetDialog.setDismissAfterClick(true).show(context)
    }

    /**
     * Nothing is sent until the user accepts the confirmation. Removing and reporting both call
     * reportTradePost. The flag picks only the prompt text and what ReportApiCallback is told.
     */
    private fun reportOrRemoveTradePost(post: TradePost, isLocalUserPost: Boolean) {
        val message = if (isLocalUserPost) R.string.trade_post_removal_are_you_sure else R.string.trade_post_removal_report_are_you_sure
        val dialog = ConfirmationDialog(message, 0).setDeclineText(R.string.cancel).setAcceptText(R.string.yes_im_sure).setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
            override fun run() {
                // The request is enqueued asynchronously, and its outcome is handled by
                // ReportApiCallback, not by this holder.
                NetworkHelper.getApiService().reportTradePost(post.identifier).enqueue(ReportApiCallback(isLocalUserPost))
            }
        })
        FloatingViewManager.addDialog(authorImageView.context, dialog)
    }

    /**
     * A new realm is opened and closed for each save, so a caller never has to hold one open.
     */
    private fun saveRemoteUserInRealm(user: User) {
        //store trade partner in realm
        val realm = RealmManager.getDefaultRealm()
        RealmUtils.saveOrUpdateUser(realm, user)
        realm.close()
    }

    /**
     * This uses the largest whole unit: a year is 365 days, and weeks, days, hours, minutes and
     * seconds follow. For example, 90,000,000 ms is at least 86,400,000, so it gives "1d", and
     * 59,999 ms gives "59s". Anything under one second, including negative values for future
     * times, gives the "just now" string.
     */
    private fun getElapseTimeInText(elapsedMillis: Long): String {
        if (elapsedMillis >= 31536000000L) return "${elapsedMillis / 31536000000L}y"
        if (elapsedMillis >= 604800000L) return "${elapsedMillis / 604800000L}w"
        if (elapsedMillis >= 86400000L) return "${elapsedMillis / 86400000L}d"
        if (elapsedMillis >= 3600000L) return "${elapsedMillis / 3600000L}h"
        if (elapsedMillis >= 60000L) return "${elapsedMillis / 60000L}m"
        if (elapsedMillis >= 1000L) return "${elapsedMillis / 1000L}s"
        return ResourceManager.getResourceString(R.string.just_now)
    }

    /**
     * This is 0 until a post has been bound.
     */
    override val targetTime: Long
        get() = postDate?.time?: 0

    /**
     * offsetMillis is the target time minus now, so negating it gives the time since posting. For
     * example, a post made 7,200,000 ms ago yields offset -7,200,000 and the label "2h".
     */
    override fun onTimeTick(currentTimeMillis: Long, offsetMillis: Long) {
        postDateTextView.text = getElapseTimeInText(-offsetMillis)
    }
}
