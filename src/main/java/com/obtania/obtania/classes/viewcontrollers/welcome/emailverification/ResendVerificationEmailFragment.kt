/*
 * Tells the user that a verification email went to the address stored in AppPrefs, and offers two
 * actions: resend, and change the address. Both actions go to one weakly held listener. The
 * address is read each time the view is created, so a newly saved address appears the next time
 * the view is built. Each click resolves the weak reference again and does nothing when no
 * listener is set or it has been collected.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.emailverification

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import java.lang.ref.WeakReference

class ResendVerificationEmailFragment : ObtaniaBaseFragment() {

    /**
     * Filled from AppPrefs in onViewCreated and used only as the argument of the description text.
     */
    private var email: String? = null
    private lateinit var descriptionTextView: TextView
    private lateinit var resendEmailTextViewButton: TextView
    private lateinit var changeEmailTextViewButton: TextView
    private var resendVerificationEmailFragmentInterfaceWeakReference: WeakReference<ResendVerificationEmailFragmentInterface?>? = null

    override fun highlightColor() = ResourceManager.getResourceColor(R.color.barColorListing)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        email = AppPrefs.getInstance().retrieveEmail()
        descriptionTextView = view.findViewById(R.id.description_textview)!!
        // The stored address is passed as the format argument of the description string resource.
        descriptionTextView.text = getString(R.string.resend_verification_email_description, email)
        resendEmailTextViewButton = view.findViewById(R.id.action_textviewbutton)!!
        val mode = PorterDuff.Mode.MULTIPLY
        val color = PorterDuffColorFilter(mHighlightColor, mode)
        // MULTIPLY blends the highlight colour into the existing background rather than replacing
        // it; the change button is left untinted.
        resendEmailTextViewButton.background.setColorFilter(color)
        resendEmailTextViewButton.setOnClickListener {
            val resendVerificationEmailFragmentInterface = resendVerificationEmailFragmentInterfaceWeakReference?.get() ?: return@setOnClickListener
            resendVerificationEmailFragmentInterface.onResendClicked()
        }
        changeEmailTextViewButton = view.findViewById(R.id.change_textviewbutton)!!
        // Uses the same listener reference as the resend button, so one setter call serves both
        // actions.
        changeEmailTextViewButton.setOnClickListener {
            val resendVerificationEmailFragmentInterface = resendVerificationEmailFragmentInterfaceWeakReference?.get() ?: return@setOnClickListener
            resendVerificationEmailFragmentInterface.onChangeClicked()
        }
    }

    fun setResendVerificationEmailFragmentInterface(resendVerificationEmailFragmentInterface: ResendVerificationEmailFragmentInterface) {
        resendVerificationEmailFragmentInterfaceWeakReference = WeakReference(resendVerificationEmailFragmentInterface)
    }

    override fun getLayoutForFragment() = R.layout.fragment_resend_verification_email

    interface ResendVerificationEmailFragmentInterface {
        fun onResendClicked()
        fun onChangeClicked()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ResendVerificationEmailFragment = ResendVerificationEmailFragment()
    }
}
