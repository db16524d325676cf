/*
 * Manages an overlay container that sits as the last child of an activity's appcompat
 * ContentFrameLayout, so dialogs, nudges and inflated layouts are drawn above the screen's
 * content. Most entry points turn an activity, fragment or viewer dialog into a root ViewGroup,
 * walk up to the content frame and create the container there the first time it is needed.
 * BaseDialog instances get an id and are kept in a shared, id-keyed registry of weak references,
 * which back-press handling and the deprecation-dialog check both read. Inflated layouts are
 * tagged with a clobber group, and adding one first removes existing children of the same group
 * and every untagged child.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.dialogfragments.BaseDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import java.lang.ref.WeakReference

object FloatingViewManager {
    /**
     * Registry of added dialogs, keyed by dialog id. Putting the same id again replaces the
     * earlier entry. The references are weak, so dialogs that have been garbage collected leave
     * cleared entries, and readers skip those.
     */
    private val baseDialogWeakReferenceList = android.util.SparseArray<WeakReference<BaseDialog<*>>>()
    enum class ClobberGroup {
        Default,
        None,
        All,
        MqttPopUps,
        Nudges,
        QBoard,
        Dialog_Default;

        companion object {
            /**
             * Turns an ordinal stored in a view tag back into a group. Any out-of-range value
             * falls back to Default, so a tag of 9 or -1 is read as Default.
             */
            fun getByOrdinal(ordinal: Int): ClobberGroup {
                return if (ordinal >= 0 && ordinal < values().size) {
                    values()[ordinal]
                } else {
                    Default
                }
            }
        }
    }

    @JvmStatic
    fun removeViewFromRoot(root: ViewGroup, view: View?) {
        // getFloatingViewContainer creates the container if it is missing, so even a removal can
        // inflate and attach an empty container.
        getFloatingViewContainer(root)?.removeView(view)
    }

    @JvmStatic
    fun removeView(obtaniaBaseActivity: ObtaniaBaseActivity, view: View) {
        // Takes the first child of the android.R.id.content view as the activity's root. The cast
        // throws if that child is missing or is not a ViewGroup.
        val rootViewGroup = obtaniaBaseActivity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        removeView(rootViewGroup, view)
    }

    private fun removeView(viewGroup: ViewGroup, view: View) {
        getFloatingViewContainer(viewGroup)?.removeView(view)
    }

    @JvmStatic
    fun addDialog(context: Context?, dialog: BaseDialog<*>) {
        // The smart cast picks the ObtaniaBaseActivity overload, not this one, so there is no
        // recursion here.
        if (context is ObtaniaBaseActivity) {
            addDialog(context, dialog)
        } else {
            // For a context that is not a ObtaniaBaseActivity, the dialog goes to the most recently
            // resumed one. If there is none, nothing is added and no id is assigned.
            val obtaniaBaseActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
            if (obtaniaBaseActivity != null) {
                addDialog(obtaniaBaseActivity, dialog)
            }
        }
    }

    /**
     * -1 is the unassigned value that setDialogId checks for. -100 is the deprecation dialog's
     * fixed id, and -101 is the terms dialog's fixed id.
     */
    private val reservedDialogIds = HashSet<Int>().apply {
        add(-1)
        add(-100)
        add(-101)
    }

    private var nextDialogId: Int = 0

    private fun setDialogId(dialog: BaseDialog<*>) {
        // Keeps ids that were already set, such as the fixed -100 and -101, so a dialog with a
        // fixed id always lands in the same registry slot.
        if (dialog.id != -1) return

        // The counter starts at 0, so the first dialog gets 1, the next gets 2, and so on. The
        // negative reserved ids can only come up after the counter wraps past Int.MAX_VALUE, and
        // the loop skips them then.
        do {
            nextDialogId++
        } while (reservedDialogIds.contains(nextDialogId))
        dialog.id = nextDialogId
    }

    fun addNudge(activity: ObtaniaBaseActivity, message: String?): View {
        return addNudge(activity, message, null)
    }

    fun addNudge(obtaniaBaseActivity: ObtaniaBaseActivity, message: String?, messageSubtext: String?): View {
        val rootViewGroup = obtaniaBaseActivity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return addNudge(rootViewGroup, message, messageSubtext)
    }

    @JvmStatic
    @JvmOverloads
    fun addNudge(obtaniaViewerDialogFragment: ObtaniaViewerDialogFragment, message: String?, messageSubtext: String? = null): View {
        val viewGroup = obtaniaViewerDialogFragment.rootViewGroup
        return addNudge(viewGroup, message, messageSubtext)
    }

    /**
     * Nudges are not passed through handleClobberGroups and get no clobber tag, so any later
     * clobbering add, other than one with None, removes them as untagged views.
     */
    private fun addNudge(viewGroup: ViewGroup, message: String?, messageSubtext: String?): View {
        val floatingViewGroup = getFloatingViewContainer(viewGroup) ?: throw IllegalStateException("Could not find floating view group")


        val inflater = LayoutInflater.from(floatingViewGroup.context)
        val view = inflater.inflate(R.layout.floating_view_nudge, floatingViewGroup, false)
        // An empty listener makes the nudge consume taps, so touches do not reach the views
        // beneath it.
        view.setOnClickListener { /*Allow click to be absorbed*/ }

        val messageTextView = view.findViewById<TextView>(R.id.message_textview)
        messageTextView.text = message

        val subtextTextView = view.findViewById<TextView>(R.id.subtext_textview)
        subtextTextView.text = messageSubtext
        // Only null hides the subtext. An empty string still shows an empty, visible TextView.
        subtextTextView.visibility = if (messageSubtext == null) View.GONE else View.VISIBLE

        // The listener holds the root only weakly, so an undismissed nudge does not keep the root
        // view group alive. If the root has been collected, the tap does nothing.
        val viewGroupWeakReference = WeakReference(viewGroup)
        val acceptTextView = view.findViewById<View>(R.id.accept_textview)
        acceptTextView.setOnClickListener { v: View ->
            val dismissViewGroup = viewGroupWeakReference.get() ?: return@setOnClickListener
            // This relies on the accept view being a direct child of the nudge's root view, which
            // is the view that gets removed.
            val viewToDismiss = v.parent as View
            removeView(dismissViewGroup, viewToDismiss)
        }

        return addView(viewGroup, view)
    }

    @JvmStatic
    fun addView(obtaniaBaseActivity: ObtaniaBaseActivity, view: View): View {
        val rootViewGroup = obtaniaBaseActivity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return addView(rootViewGroup, view)
    }

    private fun addView(viewGroup: ViewGroup, view: View): View {
        val floatingViewGroup = getFloatingViewContainer(viewGroup) ?: throw IllegalStateException("Could not find floating View Container")

        // Detach the view from any previous parent before moving it into the container
        (view.parent as? ViewGroup)?.removeView(view)
        floatingViewGroup.addView(view)
        return view
    }

    @JvmStatic
    fun addDialog(obtaniaBaseActivity: ObtaniaBaseActivity?, dialog: BaseDialog<*>) {
        addView(obtaniaBaseActivity, dialog)
    }

    @JvmStatic
    fun addDialog(obtaniaBaseFragment: ObtaniaBaseFragment?, dialog: BaseDialog<*>) {
        addView(obtaniaBaseFragment, dialog)
    }

    fun addDialog(relativeLayoutBottomSheetFragment: RelativeLayoutBottomSheetFragment?, dialog: BaseDialog<*>) {
        addView(relativeLayoutBottomSheetFragment, dialog)
    }

    private fun addView(fragment: ObtaniaBaseFragment?, dialog: BaseDialog<*>) {
        if (fragment != null && !fragment.isDetached) {
            // Without a FragmentManager there is no stack to search, so control drops straight to
            // the fragment's own root below.
            val fragmentManager: FragmentManager? = fragment.fragmentManager
            if (fragmentManager != null) {
                // Anchor the dialog on the top-most viewer dialog fragment, if there is one
                val fragments: ArrayList<Fragment> = ArrayList(fragmentManager.fragments)
                // Searches from the end of the fragment list and anchors on the last
                // ObtaniaViewerDialogFragment found. Otherwise the dialog could sit beneath a viewer
                // that covers the fragment.
                for (i in fragments.size - 1 downTo 0) {
                    val topFragment = fragments[i]
                    if (topFragment is ObtaniaViewerDialogFragment) {
                        addView(topFragment.rootViewGroup, dialog)
                        return
                    }
                }
            }
            // This is reached when there is no manager or no viewer dialog fragment. A detached or
            // null fragment adds nothing and assigns no id.
            addView(fragment.mRootViewGroup, dialog)
        }
    }

    private fun addView(fragment: RelativeLayoutBottomSheetFragment?, dialog: BaseDialog<*>) {
        if (fragment != null && !fragment.isDetached) {
            addView(fragment.rootViewGroup, dialog)
        }
    }

    private fun addView(activity: ObtaniaBaseActivity?, dialog: BaseDialog<*>) {
        // A null activity is silently ignored, so callers that pass a possibly-null activity get
        // no error and no dialog.
        if (activity == null) return
        val rootViewGroup = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        addView(rootViewGroup, dialog)
    }

    fun addTosDialog(obtaniaBaseActivity: ObtaniaBaseActivity?, tosDialog: TosDialog) {
        // Detaches the terms dialog's view from wherever it was shown before, so adding it again
        // moves it instead of failing on an existing parent.
        val originalFloatingViewRootParent = tosDialog.floatingViewRoot?.parent as? ViewGroup
        if (originalFloatingViewRootParent != null) {
            originalFloatingViewRootParent.removeView(tosDialog.floatingViewRoot)
        }

        // The fixed id makes setDialogId keep -101, and the registry entry for -101 is replaced
        // each time.
        tosDialog.setId(-101)
        addDialog(obtaniaBaseActivity, tosDialog)
    }

    fun showAppDeprecatedDialog(message: String?) {
        // Guards against stacking a second deprecation dialog while one is still live in a running
        // activity.
        if (isAppDeprecationDialogAlreadyShowing()) {
            return
        }
        val obtaniaBaseActivityWeakReference: WeakReference<ObtaniaBaseActivity>? = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivityWeakReference()
        val obtaniaBaseActivity = obtaniaBaseActivityWeakReference?.get() ?: return

        val title = ResourceManager.getResourceString(R.string.app_deprecated_title)
        // A null or empty message falls back to the default description string.
        val dialogMessage = if (TextUtils.isEmpty(message)) ResourceManager.getResourceString(R.string.app_deprecated_description) else message
        val dialog = ConfirmationDialog(title, dialogMessage)
        dialog.hideDeclineButton()
                .setAcceptText(R.string.app_deprecated_accept)
                .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                    override fun run() {
                        // The activity is looked up again when the button is tapped, because the
                        // one captured at show time may no longer be the resumed activity.
                        val obtaniaBaseActivityWeakReferenceInside = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivityWeakReference() ?: return
                        val obtaniaBaseActivityInside = obtaniaBaseActivityWeakReferenceInside.get() ?: return
                        DeepLinker.OpenStorePage(obtaniaBaseActivityInside)
                    }
                })
                .setOnDismissCallback(object : BaseDialog.BaseDialogCallback {
                    override fun run() {
                    }
                })
                .setId(-100)

        addDialog(obtaniaBaseActivity, dialog)
    }

    /**
     * Returns true only when the -100 entry is still alive, is a ConfirmationDialog, and its
     * view's context resolves to an activity that is neither finishing nor destroyed.
     */
    fun isAppDeprecationDialogAlreadyShowing() : Boolean {
        val previousDialogWeakReference = baseDialogWeakReferenceList.get(-100)
        val previousDialog = previousDialogWeakReference?.get()
        if (previousDialog != null && previousDialog is ConfirmationDialog) {
            val floatingViewContext = previousDialog.floatingViewRoot?.context
            if (floatingViewContext != null) {
                val previousDialogActivity: Activity? = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(floatingViewContext)
                if (previousDialogActivity != null && !previousDialogActivity.isFinishing && !previousDialogActivity.isDestroyed) {
                    return true
                }
            }
        }
        // In every other case, the -100 entry is dropped so a stale dialog does not block the next
        // one. When there is no entry, the removal does nothing.
        baseDialogWeakReferenceList.remove(-100)

        return false
    }

    fun isBackConsumedByFloatingViews(obtaniaBaseActivity: ObtaniaBaseActivity): Boolean {
        val rootViewGroup = obtaniaBaseActivity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return isBackConsumedByFloatingViews(rootViewGroup)
    }

    fun isBackConsumedByFloatingViews(obtaniaBaseFragment: ObtaniaBaseFragment): Boolean {
        // A fragment that is not added, or has no activity, never consumes back.
        return obtaniaBaseFragment.isAdded
                && obtaniaBaseFragment.lifecycleActivity != null
                && isBackConsumedByFloatingViews(obtaniaBaseFragment.mRootViewGroup)
    }

    @JvmStatic
    fun isBackConsumedByFloatingViews(obtaniaViewerDialogFragment: ObtaniaViewerDialogFragment): Boolean {
        return obtaniaViewerDialogFragment.isAdded
                && obtaniaViewerDialogFragment.activity != null
                && isBackConsumedByFloatingViews(obtaniaViewerDialogFragment.getRootViewGroup())
    }

    fun isBackConsumedByFloatingViews(relativeLayoutBottomSheetFragment: RelativeLayoutBottomSheetFragment): Boolean {
        // Unlike the fragment overloads, this one and the next do not check whether the fragment
        // is added first.
        return  isBackConsumedByFloatingViews(relativeLayoutBottomSheetFragment.rootViewGroup)
    }

    fun isBackConsumedByFloatingViews(baseDialogFragment: BaseDialogFragment): Boolean {
        return  isBackConsumedByFloatingViews(baseDialogFragment.obtainRootViewGroup())
    }

    private fun isBackConsumedByFloatingViews(rootViewGroup: ViewGroup?): Boolean {
        // If the root has no floating container yet, nothing floating can be showing, so back is
        // not consumed. The container sits in the content frame, as getFloatingViewContainer puts it.
        rootViewGroup?.let { getContentFrameLayout(it) }?.findViewById<ViewGroup>(R.id.floating_views_container) ?: return false


        /*Should compare the dialogs currently attached to the obtania base activity, not the base dialog that called this one.*/
        val mostRecentActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
        // SparseArray keeps its keys in ascending order, so this loop checks the highest id first.
        // With ids -101, -100, 1 and 2 it visits 2, 1, -100, then -101, so newer counted dialogs
        // come before the fixed-id ones. The first dialog in the resumed activity that handles
        // back ends the search.
        for (i in baseDialogWeakReferenceList.size() - 1 downTo 0) {
            val previousDialogWeakReference = baseDialogWeakReferenceList.valueAt(i)
            val dialog = previousDialogWeakReference.get() ?: continue

            val floatingViewRoot = dialog.floatingViewRoot

            // Checks by identity that the dialog's view belongs to the resumed activity. Dialogs
            // with no view, or in another activity, are passed over.
            if (floatingViewRoot?.context === mostRecentActivity && dialog.onBackPressed()) {
                return true
            }
        }
        return false
    }

    fun addView(obtaniaBaseActivity: ObtaniaBaseActivity, layoutRes: Int) : View {
        val rootViewGroup = obtaniaBaseActivity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return addView(rootViewGroup, layoutRes)
    }

    /**
     * Clears the Default group and untagged children first. The inflated view itself gets no tag,
     * so a later clobbering add, other than one with None, removes it as untagged.
     */
    private fun addView(viewGroup: ViewGroup, layoutRes: Int): View {
        val floatingViewGroup = getFloatingViewContainer(viewGroup) ?: throw IllegalStateException("Could not find floating view container")

        handleClobberGroups(floatingViewGroup, ClobberGroup.Default)

        val inflater = LayoutInflater.from(floatingViewGroup.context)
        val inflatedView = inflater.inflate(layoutRes, floatingViewGroup, false)
        floatingViewGroup.addView(inflatedView)
        return inflatedView
    }

    /**
     * Registers the dialog and adds its view to the floating view container of the given ViewGroup.
     *
     * @param viewGroup The ViewGroup to attach the dialog to
     * @param dialog The dialog to attach
     */
    fun addView(viewGroup: ViewGroup, dialog: BaseDialog<*>) {
        // The id is assigned and the dialog registered before the container lookup. If no
        // container is found or inflation returns null, the dialog stays in the registry without a
        // view.
        setDialogId(dialog)
        baseDialogWeakReferenceList.put(dialog.id, WeakReference(dialog))
        val mutableFloatingViewContainer = getFloatingViewContainer(viewGroup) ?: return
        val dialogView = dialog.onInflateView(mutableFloatingViewContainer.context, mutableFloatingViewContainer) ?: return

        // Storing the ordinal lets handleClobberGroups match the dialog's group later. Adding a
        // dialog does not clobber anything itself.
        dialogView.setTag(R.id.tag_clobber_group, dialog.clobberGroup.ordinal)
        mutableFloatingViewContainer.addView(dialogView)
    }

    @JvmStatic
    fun addViewToRoot(root: ViewGroup, layoutRes: Int, clobberGroup: ClobberGroup) : View {
        val mutableFloatingViewContainer = getFloatingViewContainer(root) ?: throw IllegalStateException("Could not find floating view container")
        // For example, a second MqttPopUps add removes the first MqttPopUps view and every
        // untagged view, but leaves Nudges and QBoard views in place.
        handleClobberGroups(mutableFloatingViewContainer, clobberGroup)

        // Don't attach to root because we are about to add it to a FloatingViewContainer
        val inflater = LayoutInflater.from(mutableFloatingViewContainer.context)
        val contentView = inflater.inflate(layoutRes, mutableFloatingViewContainer, false)

        contentView.setTag(R.id.tag_clobber_group, clobberGroup.ordinal)
        mutableFloatingViewContainer.addView(contentView)
        return contentView
    }

    private fun getFloatingViewContainer(rootViewGroup: ViewGroup): ViewGroup? {
        val contentFrameLayout = getContentFrameLayout(rootViewGroup) ?: return null

        // Attempt to find an existing FloatingViewContainer
        var floatingViewContainer = contentFrameLayout.findViewById<ViewGroup>(R.id.floating_views_container)
        // findViewById searches the whole content frame subtree, so a container is created only
        // once per frame. It is added as the last child so it draws above the existing content.
        if (floatingViewContainer == null) {
            val inflater = LayoutInflater.from(rootViewGroup.context)
            floatingViewContainer = inflater.inflate(R.layout.floating_views_container, rootViewGroup, false) as ViewGroup
            contentFrameLayout.addView(floatingViewContainer)
        }

        return floatingViewContainer
    }

    /**
     * Walks up the parents until it reaches appcompat's ContentFrameLayout. It returns null when
     * the chain ends, for example in a detached view, and callers then either throw or do nothing.
     */
    private fun getContentFrameLayout(rootViewGroup: ViewGroup): ViewGroup? {
        return if (rootViewGroup is ContentFrameLayout) {
            rootViewGroup
        } else if (rootViewGroup.parent is ViewGroup) {
            getContentFrameLayout(rootViewGroup.parent as ViewGroup)
        } else {
            null
        }
    }

    private fun handleClobberGroups(floatingViewContainer: ViewGroup, clobberGroup: ClobberGroup) {
        val childCount = floatingViewContainer.childCount
        // With None, or an empty container, nothing is removed.
        if (childCount > 0 && clobberGroup != ClobberGroup.None) {
            when (clobberGroup) {
                ClobberGroup.All -> {
                    floatingViewContainer.removeAllViews()
                }

                else -> {
                    // Going from the last index down means removeViewAt never shifts children that
                    // are still to be visited.
                    for (i in childCount - 1 downTo 0) {
                        val child = floatingViewContainer.getChildAt(i)

                        val existingClobberGroupOrdinal = child.getTag(R.id.tag_clobber_group)
                        // Untagged children, such as nudges and views added directly, are removed
                        // by every clobbering group.
                        if (existingClobberGroupOrdinal !is Int) {
                            floatingViewContainer.removeViewAt(i)
                            continue
                        }

                        val existingClobberGroup: ClobberGroup = ClobberGroup.getByOrdinal(existingClobberGroupOrdinal)
                        if (existingClobberGroup == clobberGroup) floatingViewContainer.removeViewAt(i)
                    }
                }
            }
        }
    }

    fun removeDialog(dialog: BaseDialog<*>) {
        // The view is detached only if floatingViewRoot is a ViewGroup with a ViewGroup parent.
        // The registry entry is dropped in either case.
        val floatingViewRootViewParent = (dialog.floatingViewRoot as? ViewGroup)?.parent as? ViewGroup
        if (floatingViewRootViewParent != null) {
            floatingViewRootViewParent.removeView(dialog.floatingViewRoot)
        }
        baseDialogWeakReferenceList.remove(dialog.id)
    }
}
