package com.obtania.obtania.classes.viewcontrollers

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.ApiError
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.explore.ExploreFragment
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.MqttTopicBroadcastReceiver
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.QBoardComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaAppComponent
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.PermissionUtils
import io.realm.Realm

/**
 * Base fragment for the app's screens
 */
abstract class ObtaniaBaseFragment : Fragment(), ObtaniaBundleShopInterface, PermissionUtils.PermissionVerificationInterface {
    /** Realm instance opened lazily by [realm] and closed in onDestroy */
    private var realmInstance: Realm? = null

    private val components: MutableMap<AppComponentId, ObtaniaAppComponent> = HashMap()

    /** The activity this fragment is attached to (trial). */
    val lifecycleActivity: androidx.fragment.app.FragmentActivity? get() = activity

    //region Virtual methods
    open fun getShouldShowLongTextCoinBalanceComponent(): Boolean = false

    /**
     * Override this to set the screen title
     * @return - String
     */
    open fun getScreenTitle(): String = ""

    /**
     * The layout for the fragment to be inflated
     * @return - the layout resource
     */
    protected abstract fun getLayoutForFragment(): Int

    /**
     * Check if the fragment should call NavigateTo after onCreate()
     * the view creates.
     *
     * @return - default is `true`.  Override and return false if you
     * want the view to control when the delegate is called
     */
    open fun callNavigateToAfterOnCreate(): Boolean = true

    @ColorInt
    open fun getActionBarColor(): Int = 0

    //region Colors
    @ColorInt
    protected open fun textColor(): Int = ResourceManager.getResourceColor(R.color.darkTextColor)

    @ColorInt
    open fun highlightColor(): Int = ResourceManager.getResourceColor(R.color.barColorProfile)

    @ColorInt
    protected open fun dimTextColor(): Int = ResourceManager.getResourceColor(R.color.darkTextColorMedium)

    @ColorInt
    protected open fun backgroundColor(): Int = ResourceManager.getResourceColor(R.color.lightBackgroundColor)

    //endregion Colors

    open fun getToolbarLayoutDirection(): Int {
        return View.LAYOUT_DIRECTION_LTR
    }

    /**
     * Override to subscribe to MQTT topics when the fragment resumes
     */
    protected open fun subscribeToTopics() {
    }

    /**
     * This uses the host activity's priority when the activity is a ObtaniaBaseActivity. Otherwise
     * it falls back to SYSTEM_HIGH_PRIORITY.
     */
    protected open val mqttReceiverPriority: Int
        get() = (lifecycleActivity as? ObtaniaBaseActivity)?.getMqttReceiverPriority()
                ?: IntentFilter.SYSTEM_HIGH_PRIORITY
    //endregion Virtual methods

    //region Lifecycle / Activity methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subclasses that return false here have to call onNavigateTo themselves. Otherwise the
        // keyboard setup below also runs from onViewCreated.
        if (callNavigateToAfterOnCreate()) {
            onNavigateTo()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {

        //All View color methods must be called again and stored if it's likely to change
        mActionBarColor = getActionBarColor()
        mBackgroundColor = backgroundColor()
        mTextColor = textColor()
        mDimTextColor = dimTextColor()
        mHighlightColor = highlightColor()
        mScreenTitle = getScreenTitle()
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootViewGroup = inflater.inflate(getLayoutForFragment(), group, false) as ViewGroup
        return rootViewGroup
    }

    lateinit var mRootViewGroup: ViewGroup
    val rootViewGroup: ViewGroup
        get() = mRootViewGroup

    private var mScreenTitle: String? = null

    @ColorInt
    @JvmField
    var mBackgroundColor: Int = 0

    @ColorInt
    @JvmField
    var mTextColor: Int = 0

    @ColorInt
    @JvmField
    var mDimTextColor: Int = 0

    @ColorInt
    @JvmField
    var mHighlightColor: Int = 0

    @ColorInt
    @JvmField
    var mActionBarColor: Int = 0

    private var setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ObtaniaLog.log("onCreate()", javaClass.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSoftKeyboard()
    }

    private fun setSoftKeyboard() {
        val activity = lifecycleActivity
        if (activity is ObtaniaBaseActivity) {
            val viewGroup = view
            val resourceId = softKeyboardViewResourceId
            // The keyboard is shown only when the view exists, a resource id is set, and that view
            // accepts focus. In every other case it is hidden.
            if (viewGroup != null && resourceId != 0) {
                val editText: View? = viewGroup.findViewById(resourceId)
                if (editText == null || !editText.requestFocus()) {
                    activity.hideSoftKeyboard()
                } else {
                    activity.showSoftKeyboard(editText)
                }
            } else {
                activity.hideSoftKeyboard()
            }
        }
    }

    /**
     * Called when the fragment is navigated to; sets up the soft keyboard
     */
    open fun onNavigateTo() {
        setSoftKeyboard()
    }

    /**
     * Called when leaving the fragment; hides the soft keyboard and the Q-Board
     */
    fun onNavigateAway() {
        hideSoftKeyboard()

        findComponent(AppComponentId.QBoard)?.let { component: ObtaniaAppComponent ->
            (component as QBoardComponent).hideQBoard()
        }
    }

    override fun onStop() {
        // The Q-Board's UI is removed before super.onStop runs, so it never stays attached while
        // the fragment is stopped.
        findComponent(AppComponentId.QBoard)?.let { component: ObtaniaAppComponent -> (component as QBoardComponent).removeUI() }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        ObtaniaLog.log("onResume()", javaClass.simpleName)

        // The subscription made here is paired with unsubscribeFromTopics in onPause.
        subscribeToTopics()

        DeepLinker.notifyOnResume(javaClass.name)
    }

    override fun onPause() {
        ObtaniaLog.log("onPause()", javaClass.simpleName)
        unsubscribeFromTopics()
        super.onPause()
    }

    override fun onDestroy() {
        // This closes the instance opened by realm. Clearing the field means a later read of realm
        // opens a new instance rather than returning the closed one.
        realmInstance?.close()
        realmInstance = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request code used by the explore screen's geolocation prompt
        if (requestCode == 10000) {

            if (lifecycleActivity is ObtaniaBaseRefreshActivity && this is ExploreFragment) {
                (lifecycleActivity as ObtaniaBaseRefreshActivity).refreshScreen()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Handle if you should exit the fragment.
     * @return `true` if the back button should NOT exit the current screen and
     * `false` if the Activity should take control and leave the screen
     */
    open fun onBackPressed(): Boolean {
        //Handle hiding Q-Board before exiting the fragment
        val componentBoard = findComponent(AppComponentId.QBoard)
        // With no Q-Board this returns false, which lets the activity leave the screen. Otherwise
        // the result of hideQBoard decides whether back is consumed.
        return componentBoard != null && (componentBoard as QBoardComponent).hideQBoard()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded to PermissionUtils, which reports back through onPermissionVerify.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * This default shows a toast that names the subclass, as a reminder to override it whenever a
     * permission is requested.
     */
    override fun onPermissionVerify(requestCode: Int, verified: Boolean) {
        //Only override this when requesting a permission
        ObtaniaToast.show("You requested a permission but didn't override 'onPermissionVerify()' in ${javaClass.simpleName}")

    }
    //endregion Lifecycle methods

    //region Public interface

    override fun getDeselectItemsInterface(): DeselectItemsInterface? {
        return null
    }

    /**
     * Raises this fragment's z-order during the next enter transition animation
     * @param setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation `true` to raise it for the next enter animation
     */
    fun setZOrderOnTopForTransitionAnimations(setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation: Boolean) {
        this.setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation = setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {

        // The flag is cleared before the animation loads, so the raised z-order applies to one
        // enter animation only, even if loading fails and the default animation is used.
        if (setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation && enter) {
            setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation = false

            // If there is no context, the resource can't be loaded, or loadAnimation returns null,
            // fall back to the default animation without a z-order change.
            val animation = try {
                if (context == null) {
                    return super.onCreateAnimation(transit, enter, nextAnim)
                } else {
                    AnimationUtils.loadAnimation(context, nextAnim)
                }
            } catch (e: Exception) {
                return super.onCreateAnimation(transit, enter, nextAnim)
            } ?: return super.onCreateAnimation(transit, enter, nextAnim)

            animation.setAnimationListener(object : Animation.AnimationListener {
                private var originalZ = 0f

                override fun onAnimationStart(animation: Animation) {
                    view?.let { view: View ->

                        originalZ = ViewCompat.getTranslationZ(view)
                        ViewCompat.setTranslationZ(view, 1f)
                    }
                }

                override fun onAnimationEnd(animation: Animation) {
                    view?.let { view: View ->
                        view.postDelayed({ ViewCompat.setTranslationZ(view, originalZ) }, 100)
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })

            return animation
        }

        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    //region Handle MQTT events
    @JvmField
    var mqttBroadcastReceiver: MqttTopicBroadcastReceiver? = null

    /**
     * Update the title text of the activity if the activity is an instance of FragmentDrivenActivity
     *
     * @param text the text to use as the ActionBar title
     */
    fun updateTitle(text: String?) {
        val activity = lifecycleActivity
        if (activity is FragmentDrivenActivity) {
            activity.updateTitle(text)
        }
    }

    protected fun unsubscribeFromTopics() {
        mqttBroadcastReceiver?.unregister()
    }
    //endregion MQTT

    //region Handle Components
    /**
     * Used by an [ObtaniaBaseActivity] to control this Fragment if we've added UI
     * to the Activity
     *
     * @param id - [AppComponentId]
     * @param component - [ObtaniaAppComponent]
     */
    fun addComponent(id: AppComponentId?, component: ObtaniaAppComponent?) {
        // A null id or component throws NullPointerException. Adding under an id that is already
        // present replaces the earlier component.
        components[id!!] = component!!
    }

    /**
     * Get a component defined and added to the Fragment by id
     *
     * @param id - [AppComponentId]
     * @return - [ObtaniaAppComponent]
     */
    fun findComponent(id: AppComponentId?): ObtaniaAppComponent? {
        return components[id]
    }

    fun findComponentInParent(id: AppComponentId?): ObtaniaAppComponent? {
        return id?.let { obtaniaBaseActivity?.findComponent(it) }
    }

    val obtaniaBaseActivity: ObtaniaBaseActivity?
        get() {
            val activity = lifecycleActivity
            return if (activity is ObtaniaBaseActivity) activity else null
        }

    //endregion Handle Components

    //region Helpers
    fun hideSoftKeyboard() {
        val activity = lifecycleActivity

        if (activity is ObtaniaBaseActivity) {
            activity.hideSoftKeyboard()
        }
    }

    /**
     * Shows the keyboard for the given view through the hosting ObtaniaBaseActivity (joined from
     * the older ObtaniaBaseFragment for its onboarding callers).
     */
    fun showSoftKeyboard(view: View) {
        val activity = lifecycleActivity

        if (activity is ObtaniaBaseActivity) {
            activity.showSoftKeyboard(view)
        }
    }

    open fun showBlockingLoadingScreen() {
        val activity = lifecycleActivity

        if (activity is ObtaniaBaseActivity) {
            // The loading screen is not shown again while the activity already has a loading
            // dialog up. The fragment's own showLoadingScreen passes isBlocking = false here.
            if (!activity.isShowingLoadingDialog()) {
                showLoadingScreen(false)
            }
        }
    }

    fun showLoadingScreen(isBlocking: Boolean) {
        // Defaults are no text, a resource id of -1, and red as the color.
        showLoadingScreen(null, -1, Color.RED, isBlocking)
    }

    fun showLoadingScreen(text: String?, resId: Int, color: Int, isBlocking: Boolean) {
        lifecycleActivity?.let { activity ->
            if (activity is ObtaniaBaseActivity) {
                activity.showLoadingScreen(text, resId, color, isBlocking, true)
            }
        }
    }

    fun startLoadingScreen() {
        val activity = lifecycleActivity

        if (activity is ObtaniaBaseActivity) {
            activity.showLoadingScreen()
        }
    }

    /** Called when back is pressed while the activity's loading screen shows. */
    fun setLoadScreenBackPressListener(loadScreenBackPressListener: DialogInterface.OnClickListener?) {
        (lifecycleActivity as? ObtaniaBaseActivity)?.getLoadingDialogFragment()?.setOnBackPressClicked(loadScreenBackPressListener)
    }

    open fun dismissLoadingScreen(error: ApiError?) {
        val activity = lifecycleActivity

        if (activity is ObtaniaBaseActivity) {
            activity.dismissLoadingScreen(error)
        }
    }

    /**
     * If you have a recycler view and you need to notify it for some reason.
     */
    open val recyclerView: RecyclerView?
        get() = null

    /**
     * Override to hide or show menu items.
     */
    open fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
    }

    /**
     * The fragment currently shown; this one by default
     */
    open val currentObtaniaBaseFragment: ObtaniaBaseFragment
        get() = this

    open val softKeyboardViewResourceId: Int
        get() = 0

    /**
     * Safely get the realm instance
     * @return - [Realm]
     */
    val realm: Realm?
        get() {
            // A closed cached instance is reopened from RealmManager. Whether reopening succeeds
            // or not, the method ends with one more getDefaultRealm call, so a null result from
            // the first attempt is retried once.
            if (realmInstance != null) {

                //Realm has been previously opened but it's closed
                if (realmInstance!!.isClosed) {
                    realmInstance = RealmManager.getDefaultRealm()
                }

                if (realmInstance != null) {
                    return realmInstance
                }
            }

            realmInstance = RealmManager.getDefaultRealm()
            return realmInstance
        }
    //endregion Helper APIs

    companion object {
        //region Public APIs
        fun startMeForResult(fragment: ObtaniaBaseFragment, intent: Intent?, requestCode: Int) {
            fragment.startActivityForResult(intent, requestCode)
        }

        @SuppressLint("UseRequireInsteadOfGet")
        fun startMeForResult(fragment: ObtaniaBaseFragment, intent: Bundle?, cls: Class<*>?, requestCode: Int) {
            val i = Intent(fragment.context, cls)
            // A null bundle throws NullPointerException here.
            i.putExtras(intent!!)
            startMeForResult(fragment, i, requestCode)
        }
        //endregion Public APIs
    }
}

/**
 * Reads getActionBarColor() as a property. It stands outside the class: as a member, K2 took Java
 * subclasses' getActionBarColor() for overrides of the property, and Kotlin subclasses of those
 * could no longer override getActionBarColor().
 */
@get:ColorInt
val ObtaniaBaseFragment.actionBarColor: Int
    get() = getActionBarColor()
