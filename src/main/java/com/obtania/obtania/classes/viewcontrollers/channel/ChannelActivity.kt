/*
 * Shows one channel's screen: a collapsing header whose colors, titles, header image and age
 * rating come from the channel held by ChannelActivityViewModel, plus a follow toggle and a help
 * popup. onCreate builds the ChannelFragment from the intent's channel id before calling
 * super.onCreate, binds the views, and observes the view model so every new channel value reruns
 * updateUi. onResume and onPause add and remove the coin listener and the app-bar offset listener
 * as a pair. Every derived property reads the current LiveData value with a fallback, so the
 * screen can draw before data arrives. The companion StartMe opens the screen or, for an
 * age-restricted channel, shows a dialog, fetching the channel first when it does not resolve
 * locally.
 */
package com.obtania.obtania.classes.viewcontrollers.channel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.mqtt.MqttDataHolder
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationStateHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.channel.viewmodels.ChannelActivityViewModel
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ChannelFragment
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.enums.Enums.RestrictionDialogType
import com.obtania.obtania.models.ext.asChannel
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.BaseActivityMqttTopicBroadcastReceiver
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ChannelToggleApiCallback
import com.obtania.obtania.network.chainfetcher.ChannelFetcher
import com.obtania.obtania.network.chainfetcher.DataUpdateFetcher
import com.obtania.obtania.network.chainfetcher.FetcherManager
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.patternrecognizer.PatternRecognizerComponent
import com.obtania.obtania.quiddcore.sources.ui.ContentRatingView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ObtaniaHelpView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.visible
import io.realm.RealmChangeListener
import java.util.Locale
import kotlin.math.abs

open class ChannelActivity : ObtaniaBaseRefreshActivity() {

    private lateinit var activityRoot: View
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitleTextView: TextView
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var headerImageView: ObtaniaImageView
    private lateinit var obtaniaHelpButton: TextView
    private lateinit var headerConstraintLayout: ConstraintLayout
    private lateinit var obtaniaHelpView: ObtaniaHelpView
    private lateinit var obtaniaBaseRefreshFragment: ObtaniaBaseRefreshFragment
    private lateinit var followTextView: ObtaniaTextView
    private lateinit var channelActivityViewModel: ChannelActivityViewModel
    private lateinit var titleTextView: ObtaniaTextView
    private lateinit var ageRatingTextView: ContentRatingView
    private lateinit var channelDescriptionTextView: ObtaniaTextView
    /**
     * Held from onResume to onPause so removeChangeListeners can detach the coin listener and
     * close the realm the account came from.
     */
    private var localUserAccount: UserAccount? = null
    private var localUserAccountCoins: Coins? = null

    /**
     * Set to true on the first updateUi pass, so trackScreenViewed runs at most once per activity
     * instance.
     */
    private var hasSentAnalytics = false

    // Fades the header out while collapsing and shows the toolbar title once fully collapsed
    private val appBarLayoutOffsetChangedListener: AppBarLayout.OnOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val abs = abs(verticalOffset)

        // verticalOffset runs from 0 when fully expanded down to -totalScrollRange when fully
        // collapsed, so this is the scroll distance left before collapse.
        val remaining = appBarLayout.totalScrollRange - abs

        // A totalScrollRange of 0 also lands here, which keeps the division in the else branch
        // from dividing by zero.
        if (remaining == 0) {
            headerImageView.alpha = 0f
            headerConstraintLayout.alpha = 0f
            toolbarTitleTextView.visible()
        } else {
            // Linear fade. With totalScrollRange 400 and verticalOffset -100, alpha is (400 - 100)
            // / 400 = 0.75.
            val scaleFactor = (appBarLayout.totalScrollRange - abs) / appBarLayout.totalScrollRange.toFloat()
            headerImageView.alpha = scaleFactor
            headerConstraintLayout.alpha = scaleFactor
            toolbarTitleTextView.invisible()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Defaults to -1 when the extra is missing. The same id feeds the fragment, the view model
        // and the follow toggle.
        val intentExtra = intent.getIntExtra("KEY_CHANNEL_ID", -1)

        // Records the last opened channel id in crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_LAST_CHANNEL", intentExtra)

        // Assigned before super.onCreate because getFragmentForActivity returns this lateinit
        // field and would throw if it were read before assignment.
        obtaniaBaseRefreshFragment = ChannelFragment.newInstance(intentExtra)
        super.onCreate(savedInstanceState)

        // Views are looked up after super.onCreate. Each !! fails immediately if the layout lacks
        // that id.
        activityRoot = findViewById(R.id.activity_root)!!
        appBarLayout = findViewById(R.id.appBarLayout)!!
        toolbar = findViewById(R.id.toolbar)!!
        toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title_text_view)!!
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)!!
        headerConstraintLayout = findViewById(R.id.header_constraintlayout)!!
        headerImageView = findViewById(R.id.header_imageview)!!
        obtaniaHelpButton = findViewById(R.id.current_info)!!
        followTextView = findViewById(R.id.follow_textview)!!
        titleTextView = findViewById(R.id.title_textview)!!
        ageRatingTextView = findViewById(R.id.contentRatingView)!!
        channelDescriptionTextView = findViewById(R.id.channel_description_textview)!!

        // Activity-scoped view model. setChannelId selects which channel channelLiveData exposes.
        channelActivityViewModel = ViewModelProvider(this)[ChannelActivityViewModel::class.java]
        channelActivityViewModel.setChannelId(intentExtra)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // channelLiveData may still be empty here, so these colors and texts can be the getters'
        // fallbacks until the observer's updateUi repaints them.
        appBarLayout.setBackgroundColor(backgroundColor)
        (findComponent(AppComponentId.PatternRecognizer) as? PatternRecognizerComponent)?.addTappableView(appBarLayout)
        collapsingToolbarLayout.setContentScrimColor(backgroundColor)
        toolbarTitleTextView.text = title
        toolbarTitleTextView.setTextColor(textColor)
        toolbarTitleTextView.visible()
        // The header image is requested at the full screen width.
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(headerImageView, UrlHelper.ImageCategory.Channel, imageNameHeader,
            ObtaniaViewUtils.getScreenWidth(), 0, 0)

        val helpView = ObtaniaHelpView(
            this,
            R.string.obtania_help_channel_subtitle.asString(),
            R.string.obtania_help_channel_message.asString(),
            ObtaniaHelpView.Type.Channel)
        // Adds three icon-and-text rows to the help popup's message.
        helpView.addTextViewRow(R.drawable.ic_stickers_tiny, R.string.obtania_help_channel_message_2)
        helpView.addTextViewRow(R.drawable.ic_cards_tiny, R.string.obtania_help_channel_message_3)
        helpView.addTextViewRow(R.drawable.ic_figures_tiny, R.string.obtania_help_channel_message_4)
        obtaniaHelpView = helpView

        obtaniaHelpButton.visible()
        obtaniaHelpButton.setTextColor(backgroundColor)
        // Tints the help button's background drawable with the channel's highlight color.
        ObtaniaViewUtils.modifyBackground(obtaniaHelpButton) {
            it.setColorFilter(highlightColor, PorterDuff.Mode.SRC_IN)
        }
        obtaniaHelpButton.setOnClickListener { obtaniaHelpView.show() }
        followTextView.visible()
        followTextView.setTextColor(highlightColor)
        followTextView.setOnClickListener {
            // ageRating is Int.MAX_VALUE until a channel is loaded. The rating is passed to the
            // dialog in slot 0 of the SparseArray.
            if (ObtaniaCoppaManager.IsAgeRatingRestricted(ageRating)) {
                ObtaniaCoppaManager.ShowRestrictedDialog(
                    RestrictionDialogType.SetFavorite, baseContext,
                    SparseArray<Any>(1).apply { put(0, ageRating) })
            } else {
                // The refresh indicator stays on while the toggle request runs. onFinish turns it
                // off and pushes the re-read channel into the view model, so the observer updates
                // the Follow or Following label.
                isRefreshing = true
                // The current following state is sent with the request so the server side can flip
                // it.
                NetworkHelper.ToggleChannelFavoriteStatus(intentExtra,
                    isUserFollowing,
                    object : ChannelToggleApiCallback() {
                        override fun onFinish() {
                            super.onFinish()
                            isRefreshing = false
                            intentExtra.asChannel()?.let {
                                channelActivityViewModel.updateChannel(it)
                            }
                        }
                    })
            }
        }

        titleTextView.setTextColor(textColor)
        titleTextView.text = fullTitle
        // For example, a rating of 13 shows "13+". Before any channel loads, this shows
        // "2147483647+" until updateUi runs.
        ageRatingTextView.text = String.format(Locale.getDefault(), "%d+", ageRating)
        ageRatingTextView.visible()

        // Each new channel value repaints the whole header through updateUi.
        channelActivityViewModel.channelLiveData.observe(this) {
            updateUi()
        }
    }

    override fun onPause() {
        // Runs before super.onPause so the coin listener is detached and the account's realm is
        // closed while the activity is still paused cleanly.
        removeChangeListeners()
        obtaniaHelpView.hide()
        super.onPause()
    }

    override fun onRefresh() {
        // Refresh work is delegated to the hosted fragment.
        obtaniaBaseRefreshFragment.onRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with removeChangeListeners in onPause, so listeners exist only while the screen is
        // resumed.
        addChangeListeners()
        updateUi()
    }

    private fun addChangeListeners() {
        // getLocalUserAccount throws through its !! when no account matches the stored local user
        // id.
        val newLocalUser = getLocalUserAccount()
        localUserAccount = newLocalUser

        val newLocalCoins = newLocalUser.coins
        if (newLocalCoins != null) {
            localUserAccountCoins = newLocalCoins
            // Any coin change calls updateUi(true), which hands off one pending MQTT message.
            localUserAccountCoins!!.addChangeListener(RealmChangeListener<Coins> { updateUi(true) })
        }
        appBarLayout.addOnOffsetChangedListener(appBarLayoutOffsetChangedListener)
    }

    /**
     * Safe to call when nothing was added, because localUserAccount is null and only the offset
     * listener removal runs.
     */
    private fun removeChangeListeners() {
        localUserAccount?.let {
            it.coins?.removeAllChangeListeners()
            localUserAccount = null
            localUserAccountCoins = null
            if (it.isValid) {
                // The realm is closed only while the account object is still valid.
                it.realm.close()
            }
        }
        appBarLayout.removeOnOffsetChangedListener(appBarLayoutOffsetChangedListener)
    }

    private fun getLocalUserAccount() : UserAccount {
        val localUserId = AppPrefs.getLocalUserId()
        // Queries the default realm for the first UserAccount whose identifier equals the stored
        // local user id.
        return RealmManager.getDefaultRealm().where(UserAccount::class.java).equalTo("identifier", localUserId).findFirst()!!
    }

    /**
     * Handles at most one queued MQTT data holder per call. If mqttBaseReceiver is not a
     * BaseActivityMqttTopicBroadcastReceiver, the safe call skips evaluating pop(), so the item
     * stays queued.
     */
    private fun updateUi(isCoinsUpdate: Boolean) {

        val holder = ApplicationStateHolder
        if (holder.unhandledMqttDataHolders.size > 0) {
            (mqttBaseReceiver as? BaseActivityMqttTopicBroadcastReceiver)?.handleCoinsReceivedMqtt(holder.unhandledMqttDataHolders.pop() as MqttDataHolder)
        }
    }

    /**
     * Repaints every channel-driven view from the current LiveData value. It is called from
     * onResume and from the channel observer.
     */
    private fun updateUi() {

        title = shortTitle
        activityRoot.setBackgroundColor(backgroundColor)
        appBarLayout.setBackgroundColor(backgroundColor)
        collapsingToolbarLayout.setContentScrimColor(backgroundColor)
        toolbarTitleTextView.text = title
        toolbarTitleTextView.setTextColor(textColor)
        // The label reflects the channel's stored following state.
        followTextView.setText(if (isUserFollowing) R.string.Following else R.string.Follow)
        followTextView.setTextColor(highlightColor)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Darkens the background color by blending it halfway toward black. For example,
            // opaque white becomes a mid grey of about 0x7F per channel.
            window.navigationBarColor = ColorUtils.blendARGB(backgroundColor, Color.BLACK, 0.5f)
        }
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(headerImageView, UrlHelper.ImageCategory.Channel, imageNameHeader,
            ObtaniaViewUtils.getScreenWidth(), 0, 0)

        obtaniaHelpButton.setTextColor(backgroundColor)
        ObtaniaViewUtils.modifyBackground(obtaniaHelpButton) {
            it.setColorFilter(highlightColor, PorterDuff.Mode.SRC_IN)
        }
        titleTextView.setTextColor(textColor)
        titleTextView.text = fullTitle
        ageRatingTextView.text = String.format(Locale.getDefault(), "%d+", ageRating)
        ageRatingTextView.visible()
        if (!hasSentAnalytics) {
            // Tracks the channel's identifier and title, with an empty title when the title is
            // null.
            channelActivityViewModel.channelLiveData.value?.let {
                val dictionary = HashMap<String, Any>()
                dictionary["id"] = it.identifier
                dictionary["name"] = it.title ?: ""
                AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.Channel_Sets, dictionary)
            }
            hasSentAnalytics = true
        }

        channelDescriptionTextView.setTextColor(highlightColor)
        // restrictedLocales is a comma-separated list compared against the default locale's
        // country code after trimming. For example, "US, CA" matches a device in CA on the second
        // entry.
        val locales = restrictedLocales.split(",")
        val userCountry = Locale.getDefault().country

        for (restrictedLocale in locales) {
            if (userCountry == restrictedLocale.trim()) {
                channelDescriptionTextView.setText(R.string.This_brand_is_not_available_for_sale_in_your_region.asString())
                channelDescriptionTextView.visible()
            }
        }
    }

    /**
     * The color getters fall back to black, black and white while no channel is loaded.
     */
    val backgroundColor: Int
        get() = channelActivityViewModel.channelLiveData.value?.backgroundColor ?: Color.BLACK

    val textColor: Int
        get() = channelActivityViewModel.channelLiveData.value?.textColor ?: Color.BLACK
    val highlightColor: Int
        get() = channelActivityViewModel.channelLiveData.value?.highlightColor ?: Color.WHITE

    private val shortTitle: String
        get() = channelActivityViewModel.channelLiveData.value?.shortTitle ?: ""
    private val fullTitle: String
        get() = channelActivityViewModel.channelLiveData.value?.title ?: ""
    private val imageNameHeader: String
        get() = channelActivityViewModel.channelLiveData.value?.imageNameHeader ?: ""
    private val isUserFollowing: Boolean
        get() = channelActivityViewModel.channelLiveData.value?.isUserFollowing ?: false
    /**
     * The fallback of Int.MAX_VALUE stands in for an unknown rating until the channel arrives.
     */
    private val ageRating: Int
        get() = channelActivityViewModel.channelLiveData.value?.ageRating ?: Int.MAX_VALUE
    private val restrictedLocales: String
        get() = channelActivityViewModel.channelLiveData.value?.restrictedLocales ?: ""

    override fun getLayoutForActivity(): Int {
        return R.layout.activity_channel
    }

    override fun getStartupMode(): Int {
        return 1
    }

    override fun getFragmentForActivity(): Fragment {
        return obtaniaBaseRefreshFragment
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray {
        // The swipe-refresh spinner uses the single highlight color, read at call time.
        return intArrayOf( highlightColor )
    }

    /**
     * Replaces the description with the no-longer-producing notice and makes it visible.
     */
    fun updateChannelDescriptionTextViewToRestricted() {
        channelDescriptionTextView.setText(R.string.We_are_no_longer_producing_new_content_for_this_brand_You_can_find_items_for_sale_on_the_aftermarket.asString())
        channelDescriptionTextView.visible()
    }

    companion object {
        private fun internalStartMe(context: Context, channel: Channel) {
            // Checks the same age gate that the follow button uses, but with the Channel dialog
            // type.
            if (ObtaniaCoppaManager.IsAgeRatingRestricted(channel.ageRating)) {
                ObtaniaCoppaManager.ShowRestrictedDialog(
                    RestrictionDialogType.Channel, context,
                    SparseArray<Any>().apply { put(0, channel.ageRating) })
            } else {
                // The channel identifier travels as the KEY_CHANNEL_ID extra that onCreate reads.
                ObtaniaBaseActivity.startMe(context, Intent(context, ChannelActivity::class.java).apply {
                    putExtra("KEY_CHANNEL_ID", channel.identifier)
                })
            }
        }

        fun StartMe(context: Context, channelToLoadId: Int) {

            // When the id resolves to a Channel now, the screen opens without any network call.
            val channel = channelToLoadId.asChannel()
            if (channel != null) {
                internalStartMe(context, channel)
            } else {
                // Channel not cached locally yet: fetch it first, then open it
                FetcherManager().apply {
                    // Both fetchers run for the same id before the callback fires.
                    addFetcher(ChannelFetcher(channelToLoadId))
                    addFetcher(DataUpdateFetcher(channelToLoadId))
                    setCallback {
                        // The id is resolved again after fetching. If it still yields no channel,
                        // nothing is opened.
                        channelToLoadId.asChannel()?.let { channel ->
                            internalStartMe(context, channel)
                        }
                    }
                    // Starts the fetch chain. The screen opens, if at all, from the callback
                    // above.
                    execute()
                }
            }
        }
    }

}
