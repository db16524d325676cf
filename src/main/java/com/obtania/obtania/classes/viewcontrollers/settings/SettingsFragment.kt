/*
 * Builds the settings screen as a flat list of header, option and footer rows shown in a
 * RecyclerView, rebuilding it from local preferences on every resume and after a successful
 * Facebook connect. buildRows appends the sections in a fixed order: social connect (only when
 * something is missing), links, general, forms, then the footer, and hands the list to the
 * adapter. Facebook login starts from a row click, which registers a callback on the fragment's
 * shared CallbackManager. The login result returns through onActivityResult into that manager, and
 * a received token is sent to the server by addFacebookConnect. The companion object holds launch
 * helpers and two mail-composing helpers that take a nullable activity, so other screens can call
 * them.
 */
package com.obtania.obtania.classes.viewcontrollers.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.obtania.networking.ApiError
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.settings.adapters.SettingListAdapter
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingFooter
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingHeader
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingOption
import com.obtania.obtania.classes.viewcontrollers.users.blockedusers.BlockedUserListFragment
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.classes.viewcontrollers.welcome.emailverification.EmailVerificationActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asMediumDateString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.data.SignupResults
import com.obtania.obtania.models.ext.getLocalUser
import com.obtania.obtania.models.ext.getLocalUserAccount
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.SignInApiCallback
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.AppPackageNames
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils
import io.branch.referral.Branch
import java.util.Calendar
import java.util.Locale

/**
 * Open so a subclass can override buildRows and reuse the list setup, dividers and Facebook
 * plumbing with a different row set.
 */
open class SettingsFragment : BackStackHomeFragment() {


    /**
     * UI Elements
     */

    override lateinit var recyclerView: LinearRecyclerView
    /**
     * Assigned in onViewCreated; calling rebuildRows before that throws
     * UninitializedPropertyAccessException, which is why rows are first built in onResume, after
     * the view exists.
     */
    lateinit var adapter: SettingListAdapter


    /**
     * Facebook
     */
    val facebookCallbackManager: CallbackManager = CallbackManager.Factory.create()


    override fun getSwipeRefreshColorSchemeResources(): IntArray {
        return intArrayOf(R.color.barColorProfile)
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? = null


    override fun getScreenTitle(): String {
        return asString(R.string.settings_screen_title)
    }


    override fun getActionBarColor(): Int {
        return R.color.barColorProfile.asColor()
    }


    override fun highlightColor(): Int {
        return R.color.greenColor.asColor()
    }


    /**
     * Shows the loading screen first, and every branch ends in exactly one dismissLoadingScreen
     * call, passing null on success and an ApiError otherwise. A null token or an empty token
     * string never reaches the network.
     */
    fun addFacebookConnect(token: AccessToken?) {
        startLoadingScreen()
        if (token != null && !TextUtils.isEmpty(token.token)) {
            NetworkHelper.AddFacebookConnect(
                token.token,
                object : SignInApiCallback(token.token) {
                    override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                        dismissLoadingScreen(obtaniaResponse.error)
                    }

                    override fun onFailResult() {
                        // A failure without a server response has no error to forward, so an empty
                        // ApiError is passed to still close the loading screen as an error.
                        dismissLoadingScreen(ApiError())
                    }

                    override fun onSuccessResult(response: ObtaniaResponse<SignupResults>) {
                        // The base handler runs before the rebuild, so any state it records is
                        // already in place when buildRows reads the account from AppPrefs.
                        super.onSuccessResult(response)
                        dismissLoadingScreen(null)
                        ObtaniaToast.show(R.string.facebook_connect_added)

                        // Rebuild Rows (only Facebook looks different if this is successful)
                        rebuildRows()
                    }
                }
            )
        } else {
            val obtaniaError = ApiError()
            // The error is built locally with code -1, and the loading screen opened above is
            // closed at once without sending any request.
            obtaniaError.code = -1
            obtaniaError.message = "No Facebook Token Found"
            dismissLoadingScreen(obtaniaError)
        }
    }


    /**
     * Overrides
     */


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only wires the list and its decorations here; no rows are submitted until onResume calls
        // rebuildRows.
        super.onViewCreated(view, savedInstanceState)

        // The layout from getLayoutForFragment must contain a view with this id, or the lateinit
        // property would be left holding nothing usable.
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(lifecycleActivity)
        adapter = SettingListAdapter()
        recyclerView.adapter = adapter

        // Divider
        val itemDividerItemDecoration = DividerDecoration(requireContext())
        // Two decorations split the view types. This one draws dividers for types 1 and 3, also
        // before the first and after the last, with no extra left margin. The second one handles
        // type 2 with an extra left margin and no trailing divider.
        itemDividerItemDecoration.addViewTypeApplicable(1)
        itemDividerItemDecoration.addViewTypeApplicable(3)
        itemDividerItemDecoration.addDividerAtStart = true
        itemDividerItemDecoration.addDividerAtEnd = true
        itemDividerItemDecoration.addExtraLeftMargin = false
        recyclerView.addItemDecoration(itemDividerItemDecoration)

        val extraMarginDivider = DividerDecoration(requireContext())
        extraMarginDivider.addViewTypeApplicable(2)
        extraMarginDivider.addDividerAtEnd = false
        extraMarginDivider.addExtraLeftMargin = true
        recyclerView.addItemDecoration(extraMarginDivider)
    }

    override fun getLayoutForFragment(): Int {
        // The screen reuses the notification list layout, which supplies the recyclerview id
        // looked up in onViewCreated.
        return R.layout.fragment_notification_list
    }

    /**
     * Rows come from local preferences and are rebuilt on resume, so pull-to-refresh is turned
     * off.
     */
    override val pullToRefreshEnabled: Boolean
        get() = false

    override fun scrollToTop() {
        // Uses the base class's linearSmoothScroller; if no layout manager is attached, nothing
        // happens.
        val layoutManager = recyclerView.layoutManager
        layoutManager?.startSmoothScroll(linearSmoothScroller)
    }


    /**
     * Rows
     */

    private fun addSocialConnectSection(rows: ArrayList<Any>) {
        // The header and both rows are added only when at least one action is pending, so a fully
        // connected and verified account gets no section at all. With a null account, facebookId
        // is null, isNullOrBlank is true and the connect row appears, while needsToVerifyEmail
        // stays false.
        val authPrefs: AppPrefs = AppPrefs.getInstance()
        val userAccount = authPrefs.getLocalUserAccount()
        val isMissingFacebookConnect =
            userAccount?.facebookId.isNullOrBlank()
        // Requires a loaded account, so the verify row never shows when the account is missing.
        val needsToVerifyEmail =
            (userAccount != null && !userAccount.isVerified)
        if (isMissingFacebookConnect || needsToVerifyEmail) {
            // Header Social
            rows.add(SettingHeader())

            // If were are not connected to Facebook
            if (isMissingFacebookConnect) {
                rows.add(SettingOption<Any>(
                    getString(R.string.Connect_with_Facebook),
                    touchListener = object : SettingOptionTouchListener<Any>() {
                        override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                            super.onClick(rowView, settingOption)
                            // Open the login manager with our various permissions
                            val permissions = listOf("public_profile", "email", "user_friends")
                            // The callback is registered on every tap, before login starts, so the
                            // result that LoginManager delivers through onActivityResult and
                            // facebookCallbackManager reaches this handler.
                            LoginManager.getInstance()
                                .registerCallback(
                                    facebookCallbackManager,
                                    object : FacebookCallback<LoginResult> {
                                        override fun onSuccess(result: LoginResult) {
                                            // Success only forwards the access token;
                                            // addFacebookConnect checks that it is present and not
                                            // empty.
                                            addFacebookConnect(result.accessToken)
                                        }

                                        override fun onCancel() {
                                            ObtaniaToast.show(R.string.facebook_login_cancel)
                                        }

                                        override fun onError(error: FacebookException) {
                                            // An authorization error while an access token still
                                            // exists triggers a full logout from Facebook and
                                            // Branch, then a fresh login with the same
                                            // permissions. Its result reaches the callback
                                            // registered above. Any other error shows a toast and
                                            // prints the stack trace.
                                            if (error is FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                                                LoginManager.getInstance().logOut()
                                                Branch.getInstance(ObtaniaApplication.getStaticContext())
                                                    .logout()
                                                LoginManager.getInstance().logInWithReadPermissions(
                                                    this@SettingsFragment,
                                                    listOf(
                                                        "public_profile",
                                                        "email",
                                                        "user_friends"
                                                    )
                                                )
                                            } else {
                                                ObtaniaToast.show(R.string.facebook_login_error)
                                                error.printStackTrace()
                                            }
                                        }
                                    }
                                )
                            // The login starts with the fragment as the caller, so the result
                            // comes back to this fragment's onActivityResult and not only to the
                            // host activity.
                            LoginManager.getInstance()
                                .logInWithReadPermissions(this@SettingsFragment, permissions)
                        }
                    }
                ))
            }

            // Show if we need to verify email
            if (needsToVerifyEmail) {
                rows.add(SettingOption<Any>(
                    getString(R.string.Verify_Your_Email),
                    touchListener = object : SettingOptionTouchListener<Any>() {
                        override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                            super.onClick(rowView, settingOption)
                            // Uses the row view's context, so it works without checking
                            // lifecycleActivity.
                            EmailVerificationActivity.StartMe(rowView.context)
                        }
                    }
                ))
            }
        }
    }

    /**
     * Always adds a header followed by four navigation rows; none of them depends on account
     * state.
     */
    private fun addLinksSection(rows: ArrayList<Any>) {
        // Header
        rows.add(SettingHeader())

        val obtaniaKeyboardTitle = asString(R.string.Obtania_Keyboard)
        rows.add(SettingOption<Any>(
            obtaniaKeyboardTitle,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                    // The result comes back through onActivityResult with request code 0, which
                    // passes every result to the Facebook callback manager first.
                    startActivityForResult(intent, 0)
                }
            }
        ))

        val tipsTitle = asString(R.string.Tips)
        rows.add(SettingOption<Any>(
            tipsTitle,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    // lifecycleActivity is null once the fragment is detached; a tap in that state
                    // is ignored rather than starting a screen.
                    val act: FragmentActivity? = lifecycleActivity
                    if (act != null) {
                        TipsFragment.StartMe(act, TipsFragment.getLaunchBundle())
                    }
                }
            }
        ))

        val titleShareObtania = asString(R.string.Share_Obtania)
        rows.add(SettingOption<Any>(
            titleShareObtania,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    val act: FragmentActivity? = lifecycleActivity
                    if (act != null) {
                        InviteFriendFragment.StartMe(act, InviteFriendFragment.getLaunchBundle())
                    }
                }
            }
        ))

        val rateUsTitle = asString(R.string.Rate_Us)
        rows.add(SettingOption<Any>(
            rateUsTitle,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    // Receives the fragment itself rather than an activity or context.
                    DeepLinker.OpenStorePage(this@SettingsFragment)
                }
            }
        ))

    }

    /**
     * Adds no header of its own, so these rows continue straight after the links section. Plain
     * rows react to onClick, while the two switch rows use the positional constructor and react to
     * onCheckStateChange.
     */
    private fun addGeneralSection(rows: ArrayList<Any>) {
        // Push Notifications
        val titleSettingsPushNotifications = asString(R.string.Push_Notifications)
        rows.add(SettingOption<Any>(
            titleSettingsPushNotifications,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    val act: FragmentActivity? = lifecycleActivity
                    if (act != null) {
                        NotificationsListFragment.StartMe(
                            act,
                            NotificationsListFragment.getLaunchBundle()
                        )
                    }
                }
            }
        ))

        val titleOldCoinWallet = asString(R.string.Old_Coin_Wallet)
        rows.add(SettingOption<Any>(
            titleOldCoinWallet,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    val act: FragmentActivity? = lifecycleActivity
                    if (act != null) {
                        WalletActivity.startMe(act, WalletActivity.Companion.WalletType.Coin)
                    }
                }
            }
        ))

        // Show Sound Effects Switch
        val titleSoundEffectsRow = asString(R.string.Sound_Effects)
        // The switch's initial state is read from AppPrefs while rows are built, and each change
        // is written back through SoundUtils, so a rebuild on resume shows the stored value.
        rows.add(
            SettingOption<Any>(
                titleSoundEffectsRow,
                null,
                false,
                null,
                true,
                AppPrefs.getInstance().isSoundEffectOn,
                false,
                object : SettingOptionTouchListener<Any>() {
                    override fun onCheckStateChange(
                        rowView: View,
                        settingOption: SettingOption<Any>,
                        isChecked: Boolean
                    ) {
                        super.onCheckStateChange(rowView, settingOption, isChecked)
                        SoundUtils.setSoundEffectEnable(isChecked)
                    }
                })
        )


        // Show Comments From Blocked Users Switch
        val titleShowBlockedUsersCommentsRow =
            asString(R.string.Show_comments_from_blocked_users)
        // The handler flips the stored flag instead of writing isChecked. This stays correct only
        // because the switch starts from the same stored value, read when the row is built, so
        // each change moves both together.
        rows.add(
            SettingOption<Any>(
                titleShowBlockedUsersCommentsRow,
                null,
                false,
                null,
                true,
                AppPrefs.getInstance().showCommentsFromBlockedUsers(),
                false,
                object : SettingOptionTouchListener<Any>() {
                    override fun onCheckStateChange(
                        rowView: View,
                        settingOption: SettingOption<Any>,
                        isChecked: Boolean
                    ) {
                        super.onCheckStateChange(rowView, settingOption, isChecked)
                        AppPrefs.getInstance()
                            .toggleShowCommentsFromBlockedUsers()

                        // TODO: Not implemented
                        if (isChecked) {
                            ObtaniaToast.showShort(R.string.this_feature_is_not_yet_implemented)
                        }
                    }
                })
        )

        val blockedUsersRowTitle = asString(R.string.blocked_users_row_title)
        rows.add(SettingOption<Any>(
            blockedUsersRowTitle,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    // Unlike the other navigation rows, lifecycleActivity is passed through
                    // without a null check, along with the local user id.
                    BlockedUserListFragment.StartMe(
                        lifecycleActivity,
                        BlockedUserListFragment.getLaunchBundle(
                            AppPrefs.getLocalUserId()
                        )
                    )
                }
            }
        ))

        // Clear Cache
        val titleClearCache = asString(R.string.Clear_Cache)
        rows.add(SettingOption<Any>(
            titleClearCache,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    // On accept, the memory cache is cleared on the calling thread and the disk
                    // cache on an AsyncTask executor, because Glide requires clearDiskCache to run
                    // off the main thread. If the fragment has lost its context by then, nothing
                    // is cleared.
                    val dialog = ConfirmationDialog(R.string.Clear_Cache_prompt, R.string.clear_cache_message)
                        .setAcceptText(R.string.Clear_Cache)
                        .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                            override fun run() {
                                val context: Context? = this@SettingsFragment.context
                                if (context != null && context.applicationContext != null) {
                                    Glide.get(context.applicationContext).clearMemory()
                                    AsyncTask.execute {
                                        Glide.get(context.applicationContext).clearDiskCache()
                                    }
                                }
                            }
                        })

                    // The dialog is shown through FloatingViewManager with the current
                    // lifecycleActivity.
                    FloatingViewManager.addDialog(lifecycleActivity, dialog)

                }
            }
        ))


        // Clear Default Message App
        val defaultMessageApplicationPackageName =
            AppPrefs.getInstance().retrieveUserDefaultMessageApp()
        // The row appears only for a real stored package. A stored null gives no row, the literal
        // "cleared" gives no row, and any other string gives a row whose dialog names that app.
        if (defaultMessageApplicationPackageName != null && defaultMessageApplicationPackageName != "cleared") {
            val titleClearDefaultMessageApp = asString(R.string.Clear_Default_Message_App)
            rows.add(
                SettingOption(
                    titleClearDefaultMessageApp,
                    null,
                    false,
                    null,
                    false,
                    false,
                    false,
                    object : SettingOptionTouchListener<Any>() {
                        override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                            super.onClick(rowView, settingOption)
                            // The description fills in the app's display name, looked up from the
                            // stored package name captured when the row was built.
                            val dialog = ConfirmationDialog(
                                asString(R.string.Clear_Default_AppQuestionMark),
                                asString(R.string.clear_default_message_app_description,
                                    AppPackageNames.getDisplayNameByPackageName(defaultMessageApplicationPackageName)
                                )
                            )
                                .setAcceptText(R.string.Clear_Default_App)
                                .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                                    override fun run() {
                                        // After clearing, the screen closes: inside HomeActivity
                                        // the top back-stack fragment is popped, and in any other
                                        // host the activity finishes. A later rebuild would leave
                                        // the row out, since the stored value no longer passes the
                                        // check above.
                                        AppPrefs.getInstance().clearDefaultMessageApp()
                                        ObtaniaToast.showShort(asString(R.string.Default_app_cleared))
                                        val activity: Activity? = lifecycleActivity
                                        if (activity != null) {
                                            if (activity is HomeActivity) {
                                                activity.popFragmentFromFragmentBackStack()
                                            } else {
                                                activity.finish()
                                            }
                                        }
                                    }
                                })


                            FloatingViewManager.addDialog(lifecycleActivity, dialog)

                        }
                    }
                )
            )
        }
    }

    /**
     * Adds a header, then restrictions, two mail rows and two web links, all shown for every user.
     */
    private fun addFormsSection(rows: ArrayList<Any>) {
        // Header
        rows.add(SettingHeader())

        val parentFormsRowTitle = asString(R.string.Restrictions)
        rows.add(SettingOption<Any>(
            parentFormsRowTitle,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    (lifecycleActivity ?: ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity())?.let {
                        ParentCenterActivity.StartMe(it)
                    }
                }
            }
        ))


        val contactUsRowTitle = asString(R.string.Contact_Us)
        rows.add(SettingOption<Any>(
            contactUsRowTitle,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    // Leaves isBeta at its default of false, so the regular support subject is
                    // used.
                    sendSupportEmail(lifecycleActivity)
                }
            }
        ))

        val gdprContactUsRowTitle = asString(R.string.GDPR_Contact)
        rows.add(SettingOption<Any>(
            gdprContactUsRowTitle,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    sendGdprEmail(lifecycleActivity)
                }
            }
        ))

        // Open Support Pop Over
        val supportTitle = asString(R.string.Support)
        rows.add(SettingOption<Any>(
            supportTitle,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    // Both link rows need the fragment's view; after the view is destroyed, a tap
                    // is ignored.
                    view?.let { nnView ->
                        nnView.context?.let { nnContext ->
                            DeepLinker.handleUrl(nnContext, "https://support.example")
                        }
                    }
                }
            }
        ))

        // Open Terms of Service Pop Over
        val termsOfServiceTitle = asString(R.string.Terms_of_Service)
        rows.add(SettingOption<Any>(
            termsOfServiceTitle,
            touchListener = object : SettingOptionTouchListener<Any>() {
                override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                    super.onClick(rowView, settingOption)
                    view?.let { nnView ->
                        nnView.context?.let { nnContext ->
                            val terms: String = "https://legal.example/terms"
                            DeepLinker.handleUrl(nnContext, terms)
                        }
                    }
                }
            }
        ))
    }

    private fun addObtaniaLogoFooter(rows: ArrayList<Any>) {
        rows.add(
            SettingFooter(
                true,
                asString(R.string.Version_color_string, "04.81.02"),
                asString(R.string.copyright_YYYY_Obtania_Inc, Calendar.getInstance()[Calendar.YEAR])
            )
        )
    }

    /**
     * Declared open and nullable so a subclass can supply its own list. The section order here is
     * the on-screen order, and the footer must come last.
     */
    protected open fun buildRows(): ArrayList<Any>? {
        val rows = ArrayList<Any>()
        addSocialConnectSection(rows)
        addLinksSection(rows)
        addGeneralSection(rows)
        addFormsSection(rows)
        addObtaniaLogoFooter(rows)
        return rows
    }

    protected fun rebuildRows() {
        // Always submits a freshly built list rather than changing the current one.
        adapter.submitList(buildRows())
    }


    /**
     * Overrides
     */
    override fun onResume() {
        super.onResume()
        // Rebuilding on every resume picks up changes made on other screens, such as a verified
        // email, a cleared default app or a toggled preference.
        rebuildRows()
    }

    /**
     * Handle Callbacks
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed to the Facebook manager before the base class, whatever the
        // request code, so a login started in addSocialConnectSection reaches its registered
        // FacebookCallback.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Companion Object
     */
    companion object {
        /**
         * The bundle carries only the ordinal of FragmentBackStackIds.Settings under
         * KEY_FRAGMENT_BACK_STACK_ID, so reordering that enum changes the stored value.
         */
        fun getLaunchBundle(): Bundle {
            val bundle = Bundle()
            bundle.putInt(
                "KEY_FRAGMENT_BACK_STACK_ID",
                FragmentBackStackIds.Settings.ordinal,
            )
            return bundle
        }


        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }


        /**
         * Inside HomeActivity the same bundle is pushed onto its fragment back stack. In any other
         * activity it is passed to StandaloneSettingsActivity instead.
         */
        fun StartMe(fragmentActivity: FragmentActivity, launchBundle: Bundle) {
            if (fragmentActivity is HomeActivity) {
                fragmentActivity.pushFragmentToFragmentBackStack(launchBundle)
            } else {
                StandaloneSettingsActivity.StartMe(fragmentActivity, launchBundle)
            }
        }


        /**
         * Builds a plain-text body from identity lines and device details, then opens a mail
         * chooser. With a local user the body gets username, id and login type, where stored type
         * 1 reads as FACEBOOK and any other value as EMAIL. Account fields are added when present,
         * with missing birthday or email written as "???". Without a user, a non-empty registered
         * username is used, or else just a newline. Device lines are appended in every case, and a
         * null activity means nothing is launched.
         */
        fun sendSupportEmail(activity: Activity?, isBeta: Boolean = false) {
            val authPrefs: AppPrefs = AppPrefs.getInstance()
            var email = "\n"
            val localUser = AppPrefs.getInstance().getLocalUser()
            if (localUser != null) {
                email = "\n\nUsername: ${localUser.username}" +
                        "\nUser ID: ${localUser.identifier}" +
                        "\nLogin Type: " + (if (authPrefs.retrieveLoginType() == 1) "FACEBOOK" else "EMAIL")
                val localUserAccount = AppPrefs.getInstance().getLocalUserAccount()
                if (localUserAccount != null) {
                    email += "\nDOB: ${localUserAccount.birthday?.asMediumDateString() ?: "???"}" +
                            "\nEmail: ${localUserAccount.email ?: "???"}" +
                            "\nEmail Verified: ${localUserAccount.isVerified}"
                }
            } else {
                val registeredTo = authPrefs.retrieveRegisteredToUsername()
                if (!TextUtils.isEmpty(registeredTo)) {
                    email = "\n$registeredTo\n"
                }
            }

            val systemLanguage = Locale.getDefault()
            val osVersion = Build.VERSION.RELEASE
            val deviceId = ObtaniaApplication.getDeviceId_2()
            val deviceModelVersion = Build.MANUFACTURER + " " + Build.MODEL
            val deviceName = Build.DEVICE

            email += "\nSystem Language: ${systemLanguage}" +
                    "\nSystem Version: ${osVersion}" +
                    "\nDevice ID: $deviceId" +
                    "\nDevice Model Version: $deviceModelVersion" +
                    "\nDevice Name: ${deviceName}" +
                    "\nApp Version: 04.81.02" +
                    "\n\n\n"


            val intent = Intent(Intent.ACTION_SEND)
            // The MIME type string is passed as written; the chooser lists apps that accept this
            // type for ACTION_SEND.
            intent.type = "plain/text"
            intent.putExtra(Intent.EXTRA_TEXT, email)
            // Both branches use the same recipient; isBeta changes only the subject line.
            if (isBeta) {
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "Android Beta - " + "Prod")
            } else {
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "Support")
            }
            // The chooser title is shown to the user; the body, recipient and subject travel as
            // extras on the wrapped intent.
            activity?.startActivity(Intent.createChooser(intent, "File Bug Report"))
        }


        /**
         * Same identity logic as sendSupportEmail but without login type, account fields or device
         * details, and with a fixed recipient and subject. With no user and no registered
         * username, the body is only four newlines.
         */
        fun sendGdprEmail(activity: Activity?) {
            val authPrefs: AppPrefs = AppPrefs.getInstance()
            var email = "\n"
            val localUser = AppPrefs.getInstance().getLocalUser()
            if (localUser != null) {
                email = "\n\nUsername: ${localUser.username}" +
                        "\nUser ID: ${localUser.identifier}"
            } else {
                val registeredTo: String? = authPrefs.retrieveRegisteredToUsername()
                if (!TextUtils.isEmpty(registeredTo)) {
                    email = "\n$registeredTo\n"
                }
            }

            email += "\n\n\n"

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "plain/text"
            intent.putExtra(Intent.EXTRA_TEXT, email)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("gdpr@mail.example"))

            intent.putExtra(Intent.EXTRA_SUBJECT, "GDPR Support")

            activity?.startActivity(Intent.createChooser(intent, "Send mail to gdpr@mail.example"))
        }
    }
}
