/*
 * Shows a full-screen bottom sheet for reporting another user. The caller attaches the
 * RemoteUserProfileFragment of the profile being reported and then calls a show overload. When the
 * view is created, the sheet tints its header and fills its title from that profile, and the
 * header button opens a confirmation dialog. Accepting that dialog sends the typed message through
 * NetworkHelper.ReportUser for the profile's user and then dismisses the sheet.
 */
package com.obtania.obtania.classes.viewcontrollers.users

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.RelativeLayoutBottomSheetFragment

/**
 * Must be given its RemoteUserProfileFragment through setRemoteUserProfileFragment before show(),
 * which throws otherwise.
 */
class ReportUserBottomSheetDialogFragment: RelativeLayoutBottomSheetFragment()
{
   /**
    * This field is not saved in the bundle, so it is null until setRemoteUserProfileFragment runs.
    * Every read uses ?., so without it the tint, the report and the username are skipped rather
    * than crashing.
    */
   private var remoteUserProfileFragment: RemoteUserProfileFragment? = null
   lateinit var header: RelativeLayout
   /**
    * This is assigned at the end of onViewCreated. The accept callback reads it only after a
    * button click, which is after the view exists.
    */
   lateinit var messageEditText: EditText

   init
   {
      // This is set at construction, so every show opens the sheet full screen.
      setFullscreen(true)
   }

   override fun getLayoutForFragment(): Int
   {
      return R.layout.dialog_fragment_report_user
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?)
   {
      super.onViewCreated(view, savedInstanceState)
      header = rootViewGroup.findViewById(R.id.header_section)
      // The header takes the same colour as the profile screen's action bar when a profile
      // fragment is set; after recreation none is, and the header keeps its default colour.
      remoteUserProfileFragment?.also { header.setBackgroundColor(it.getActionBarColor()) }
      header.findViewById<View>(R.id.button_imageview).setOnClickListener {
         val dialog = ConfirmationDialog(
            "",
            R.string.report_user_confirmation_dialog_description.asString())
            .setOnAcceptCallback(object: BaseDialog.BaseDialogCallback {
               override fun run()
               {
                  // If there is no profile or no user, the report is skipped but the sheet is
                  // still dismissed. A null message text is sent as an empty string.
                  remoteUserProfileFragment?.user?.also { user ->
                     NetworkHelper.ReportUser(user.identifier, messageEditText.text?.toString().orEmpty(), ReportApiCallback())
                  }
                  dismiss()
               }
            })
            .setAcceptText(R.string.Yes)
         FloatingViewManager.addDialog(this@ReportUserBottomSheetDialogFragment, dialog)
      }
      // The title falls back to the This_user string when there is no profile, no user, or a null
      // username, as happens after recreation.
      val text = R.string.report_user_fragment_prompt.asString(remoteUserProfileFragment?.user?.username ?: R.string.This_user.asString())
      rootViewGroup.findViewById<TextView>(R.id.title_textview).text = text
      messageEditText = rootViewGroup.findViewById(R.id.message_edittext)
   }

   fun setRemoteUserProfileFragment(remoteUserProfileFragment: RemoteUserProfileFragment): ReportUserBottomSheetDialogFragment
   {
      this.remoteUserProfileFragment = remoteUserProfileFragment
      return this
   }

   fun show(obtaniaBaseActivity: ObtaniaBaseActivity)
   {
      if (remoteUserProfileFragment == null)
      {
         throw RuntimeException("Cannot show() a ReportUserBottomSheetDialogFragment without setting its RemoteUserProfileFragment!")
      }

      obtaniaBaseActivity.showDialogFragment(this)
   }

   fun show(fragment: ObtaniaBaseFragment)
   {
      if (remoteUserProfileFragment == null)
      {
         throw RuntimeException("Cannot show() a ReportUserBottomSheetDialogFragment without setting its RemoteUserProfileFragment!")
      }
      // If the fragment is not attached to a ObtaniaBaseActivity, nothing is shown and no error is
      // raised.
      val activity = fragment.lifecycleActivity as? ObtaniaBaseActivity
      activity?.also { obtaniaBaseActivity -> show(obtaniaBaseActivity) }
   }

   /**
    * Unlike the other overloads, this one does nothing instead of throwing when no profile
    * fragment is set. Otherwise it shows the sheet from that profile fragment's activity.
    */
   fun show()
   {
      remoteUserProfileFragment?.also {
         show(it)
      }
   }
}
