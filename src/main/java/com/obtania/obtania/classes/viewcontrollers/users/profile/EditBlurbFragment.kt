/*
 * Lets the local user edit their profile blurb, limited to 250 characters. onViewCreated fills the
 * field from the stored user, and every text change runs updateCharacterCount, which shows the
 * remaining count, the over-limit warning and whether the send menu item is enabled. Tapping send
 * runs onSendClicked: it may stop at a restriction dialog, otherwise it replaces blacklisted words
 * and uploads the text. A successful reply closes the screen, either by popping the HomeActivity
 * back stack or by finishing a standalone activity, while an error or failure re-enables send. The
 * companion launches the screen in whichever of those two hosts the context is.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.ext.getLocalUser
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.utils.BlackListWordsManager

class EditBlurbFragment : BackStackHomeFragment() {
    /**
     * The lateinit views are set in onViewCreated and must not be used before it runs.
     */
    private lateinit var blurbEditText: EditText
    private lateinit var characterCountTextView: TextView
    private lateinit var maxCharLimitWarningTextView: TextView
    /**
     * Stays null until setMenuItemsVisibility supplies a menu; until then setSendButtonEnabled
     * changes nothing.
     */
    private var sendMenuItem: MenuItem? = null

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_edit_blurb
    }

    override fun getScreenTitle(): String {
        return ObtaniaApplication.getStaticContext().getString(R.string.edit_blurb_screen_title)
    }

    override fun getActionBarColor(): Int {
        return ResourceManager.getResourceColor(R.color.barColorProfile)
    }

    /**
     * Same EditText as blurbEditText.
     */
    override val softKeyboardViewResourceId: Int
        get() = R.id.message_edittext

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = AppPrefs.getInstance().getLocalUser()
        blurbEditText = view.findViewById(R.id.message_edittext)
        blurbEditText.background = null
        // A missing local user or blurb starts the field empty.
        val blurb = user?.blurb ?: ""
        blurbEditText.setText(blurb)
        // The watcher is added after setText, so the initial text does not trigger it; the count
        // is set explicitly at the end instead.
        blurbEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val length = s.toString().length
                updateCharacterCount(length)
            }
        })

        maxCharLimitWarningTextView = view.findViewById(R.id.warning_textview)
        // Uses the same 250 limit that updateCharacterCount hard-codes.
        maxCharLimitWarningTextView.text = ResourceManager.getResourceString(R.string.blurbs_can_only_have_n_characters, 250)
        characterCountTextView = view.findViewById(R.id.count_textview)
        // This must come after both TextViews are assigned, because updateCharacterCount uses them
        // and would otherwise throw an uninitialized-property error.
        updateCharacterCount(blurbEditText.text?.toString()?.length ?: 0)
    }

    /**
     * For example, 260 characters give -10, shown in red with the warning and send disabled, while
     * 0 characters give 250 with send enabled, so an empty blurb can be sent.
     */
    private fun updateCharacterCount(length: Int) {
        val remainingCharactersCount = 250 - length
        val characterCountNumberColor = if (remainingCharactersCount < 0) R.color.redColor else R.color.darkTextColor
        characterCountTextView.text = remainingCharactersCount.asCommaString()
        characterCountTextView.setTextColor(ResourceManager.getResourceColor(characterCountNumberColor))
        maxCharLimitWarningTextView.visibility = if (remainingCharactersCount < 0) View.VISIBLE else View.INVISIBLE
        setSendButtonEnabled(remainingCharactersCount >= 0 && remainingCharactersCount < 251)
        // Keeps the cursor at the end of the text after each change.
        blurbEditText.setSelection(length)
    }

    override fun scrollToTop() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_send -> {
                onSendClicked()
                true
            }
            else -> false
        }
    }

    override fun setMenuItemsVisibility(menu: Menu?, isVisible: Boolean) {
        sendMenuItem = menu?.findItem(R.id.menu_item_send)
        sendMenuItem?.isVisible = isVisible
        // Send starts disabled and is enabled again only when a text change next runs
        // updateCharacterCount.
        setSendButtonEnabled(false)
    }

    fun onSendClicked() {
        // The cast throws if the host is null or is not an ObtaniaBaseActivity.
        val activity = lifecycleActivity as ObtaniaBaseActivity
        activity.hideSoftKeyboard()
        val mutableInputText = blurbEditText.text.toString()
        // The restriction check applies only to non-empty text, so clearing the blurb is never
        // blocked.
        if (!TextUtils.isEmpty(mutableInputText) && !ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.BlurbAndUserName)) {
            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.EditBlurb, activity)
            return
        }
        // Disabled while the request is in flight; only the error and failure callbacks enable it
        // again.
        setSendButtonEnabled(false)
        // The filtered text is what gets uploaded; the field keeps the user's wording.
        val blurbText = BlackListWordsManager.replaceBlackListedWords(mutableInputText)
        NetworkHelper.UpdateBlurb(
            blurbText,
            object : LocalUserProfileResultsApiCallback(null) {

                override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults?>) {
                    super.onSuccessResult(response)
                    // The activity is read when the reply arrives; if the fragment is detached by
                    // then it is null and nothing happens.
                    val lifecycleActivity = lifecycleActivity
                    if (lifecycleActivity is HomeActivity) {
                        lifecycleActivity.popFragmentFromFragmentBackStack()
                    } else {
                        lifecycleActivity?.finish()
                    }
                }

                override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                    super.onErrorResult(obtaniaResponse)
                    setSendButtonEnabled(true)
                }

                override fun onFailResult() {
                    super.onFailResult()
                    setSendButtonEnabled(true)
                }
            }
        )
    }

    fun setSendButtonEnabled(isEnabled: Boolean) {
        val sendMenuItem = sendMenuItem
        // When the item is null every call below is a no-op; otherwise work happens only if the
        // enabled state actually changes.
        if (sendMenuItem == null || sendMenuItem.isEnabled != isEnabled) {
            sendMenuItem?.setEnabled(isEnabled)
            var sendIcon = sendMenuItem?.getIcon()
            // The icon is multiplied by white when enabled and light gray when disabled.
            sendIcon?.setColorFilter(
                ResourceManager.getResourceColor(if (isEnabled) R.color.white_100_100 else R.color.lightGrayColor),
                PorterDuff.Mode.MULTIPLY
            )
            sendMenuItem?.setIcon(sendIcon)
        }
    }

    override fun highlightColor(): Int {
        return ResourceManager.getResourceColor(R.color.barColorExplore)
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray? {
        return intArrayOf(R.color.barColorProfile)
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        // No explicit colours; the refresh colour comes from the resource array above.
        return null
    }

    /**
     * No data is reloaded; the refresh indicator is simply turned off, and the cast throws under
     * any other kind of host activity.
     */
    override fun onRefresh() {
        (lifecycleActivity as ObtaniaBaseRefreshActivity).setRefreshing(false)
    }

    companion object {
        fun newInstance() = EditBlurbFragment()
        fun getLaunchBundle(): Bundle {
            val bundle = Bundle()
            // The ordinal of EditBlurb identifies this screen under that key.
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.EditBlurb.ordinal)
            return bundle
        }

        /**
         * Inside HomeActivity the screen is pushed onto its fragment back stack; from any other
         * context it opens StandaloneEditBlurbActivity with the same bundle.
         */
        fun StartMe(context: Context, launchBundle: Bundle) {
            if (context is HomeActivity) {
                context.pushFragmentToFragmentBackStack(launchBundle)
            } else {
                StandaloneEditBlurbActivity.StartMe(context, launchBundle)
            }
        }
    }
}
