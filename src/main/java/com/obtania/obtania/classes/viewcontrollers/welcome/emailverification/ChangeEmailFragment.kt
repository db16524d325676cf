/*
 * Shows an email field and a send button, and hands the typed address unchanged to a listener set
 * through setChangeEmailFragmentInterface. The listener is held weakly and looked up again on each
 * click. That lets it be set before or after the view exists, and a click does nothing while it is
 * unset or has been collected.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.emailverification

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.managers.resource.ResourceManager
import java.lang.ref.WeakReference

class ChangeEmailFragment : ObtaniaBaseFragment() {

    private lateinit var emailEditText: EditText
    private lateinit var sendEmailTextViewButton: TextView

    /**
     * Weak, so the fragment does not keep its listener alive; null until
     * setChangeEmailFragmentInterface runs.
     */
    private var changeEmailFragmentInterfaceWeakReference: WeakReference<ChangeEmailFragmentInterface?>? = null

    override fun highlightColor(): Int {
        return ResourceManager.getResourceColor(R.color.barColorListing)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a missing id in fragment_change_email fail here when the view is created,
        // not later at click time.
        emailEditText = view.findViewById(R.id.email_edittext)!!
        sendEmailTextViewButton = view.findViewById(R.id.action_textviewbutton)!!
        val mode = PorterDuff.Mode.MULTIPLY
        val color = PorterDuffColorFilter(mHighlightColor, mode)
        // MULTIPLY blends the highlight colour into the existing background drawable rather than
        // replacing it.
        sendEmailTextViewButton.background.setColorFilter(color)
        sendEmailTextViewButton.setOnClickListener {
            val changeEmailFragmentInterface = changeEmailFragmentInterfaceWeakReference?.get() ?: return@setOnClickListener
            changeEmailFragmentInterface.onSendClicked(emailEditText.text.toString())
        }

    }

    fun setChangeEmailFragmentInterface(changeEmailFragmentInterface: ChangeEmailFragmentInterface) {
        changeEmailFragmentInterfaceWeakReference = WeakReference(changeEmailFragmentInterface)
    }

    override fun getLayoutForFragment() = R.layout.fragment_change_email

    companion object {
        @JvmStatic
        fun newInstance(): ChangeEmailFragment {
            return ChangeEmailFragment()
        }
    }

    interface ChangeEmailFragmentInterface {
        fun onSendClicked(email: String)
    }

}
