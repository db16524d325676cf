/*
 * Lets the user choose a recipient and transfer one print to them. The caller passes the print
 * through startMeWithLauncher, and onCreate shows SearchUserFragment, then waits for its
 * "user_selected_result" fragment result. A chosen user opens a confirmation dialog whose confirm
 * button asks the view model to transfer. transferEvent then shows either an error dialog, or
 * RESULT_OK and a success dialog that finishes the activity.
 */
package com.obtania.obtania.classes.viewcontrollers.users.transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.classes.viewcontrollers.users.search.SearchUserFragment
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.hideSoftKeyboard
import com.obtania.obtania.databinding.DialogReviewTradeBinding
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaSmallChipComponent
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImage

class TransferPrintActivity : ObtaniaRootActivity() {

    companion object {
        /**
         * Launching through the caller's ActivityResultLauncher lets the caller learn of a
         * completed transfer through RESULT_OK; the print goes in the "print" extra, which
         * onCreate requires.
         */
        fun startMeWithLauncher(
            context: Context,
            activityLauncher: ActivityResultLauncher<Intent>,
            obtaniaPrint: ObtaniaPrint,
        ) {
            val intent = Intent(context, TransferPrintActivity::class.java)
            intent.putExtra("print", obtaniaPrint)
            activityLauncher.launch(intent)
        }
    }

    private val viewModel by viewModels<TransferPrintViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws IllegalStateException when the "print" extra is missing, so the activity works
        // only when opened with a print, as startMeWithLauncher provides.
        @Suppress("DEPRECATION")
        val initObtaniaPrint = intent.getParcelableExtra<ObtaniaPrint>(
            "print"
        ) ?: throw IllegalStateException("no")

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.fade_in,
                R.anim.slide_out_full_to_left,
                R.anim.slide_in_full_from_left,
                android.R.anim.fade_out
            )
            .replace(
                R.id.fragment_container,
                SearchUserFragment.newInstance(R.string.Add_Transfer_Recipient),
                "FollowTabFrag"
            )
            .commit()

        // Bound to this activity's lifecycle, so results arrive only while it is at least started,
        // and the listener is dropped on destroy.
        @Suppress("DEPRECATION")
        supportFragmentManager.setFragmentResultListener(
            "user_selected_result",
            this
        ) { _, bundle ->
            val user = bundle.getParcelable<User>("user")
            // Bundle.getInt yields 0 when the key is absent, and that value is passed on as the
            // sender id.
            val localUserId = bundle.getInt("local_user_id")

            // With no user in the bundle, the keyboard is hidden and the activity finishes without
            // setting a result, so the caller receives RESULT_CANCELED.
            if (user == null) {
                hideSoftKeyboard()
                finish()
            } else {
                showTransferConfirmationDialog(this, initObtaniaPrint, user, localUserId)
            }

        }

        viewModel.transferEvent.observe(this) { event ->
            val response = event.contentIfNotHandled ?: return@observe

            // A null results field counts as failure, and its error message is shown; the activity
            // stays open, so another recipient can still be confirmed.
            if (response.results == null) {
                // show error
                MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.error_please_try_again)
                    .setMessage(response.error.message)
                    .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            } else {
                // Set before the dialog, so the caller receives RESULT_OK even if the activity
                // closes without OK being tapped.
                setResult(Activity.RESULT_OK)

                // show success, then finish()
                MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.SUCCESS)
                    .setMessage(R.string.Transfer_Successful)
                    .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ ->
                        dialog.dismiss()
                        hideSoftKeyboard()
                        finish()
                    }
                    .show()
            }
        }
    }

    private fun showTransferConfirmationDialog(
        context: Context,
        obtaniaPrint: ObtaniaPrint,
        user: User, localUserId: Int
    ) {
        // The custom layout is inflated only when the dialog is shown, so show() must come before
        // findViewById and binding; if nested_scroll_view is not found, return leaves the dialog
        // shown but unbound.
        MaterialAlertDialogBuilder(context)
            .setView(R.layout.dialog_review_trade)
            .show()
            .also { alertDialog ->
                val contentView = alertDialog.findViewById<View>(R.id.nested_scroll_view)
                    ?: return

                val binding = DialogReviewTradeBinding.bind(contentView)

                binding.imageView.loadObtaniaThumbnailImage(obtaniaPrint.obtania)
                binding.obtaniaTitleTextView.text = obtaniaPrint.obtania.title
                binding.obtaniaStatisticsTextView.text = R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
                    this,
                    obtaniaPrint.edition.asOrdinalString(),
                    obtaniaPrint.printNumber.asCommaString(),
                    obtaniaPrint.obtania.countTotalPrints.asCommaString(),
                )
                // Uses safe calls down to the channel, so a missing set or channel leaves this
                // text empty.
                binding.obtaniaChannelTextView.text = obtaniaPrint.obtania?.obtaniaSet?.channel?.title

                binding.transferToTextView.text = R.string.Transfer_To.asString(
                    context,
                    user.username
                )

                ObtaniaSmallChipComponent(contentView)
                    .bind(obtaniaPrint)

                binding.cancelButton.setOnClickListener { alertDialog.dismiss() }
                binding.confirmButton.setOnClickListener {
                    // The sender is the local user id from the fragment result, and the recipient
                    // is the chosen user.
                    viewModel.transferPrint(
                        printId = obtaniaPrint.identifier,
                        userToId = user.identifier,
                        userFromId = localUserId
                    )
                    // Closes at once without waiting for the call; the outcome arrives later
                    // through transferEvent.
                    alertDialog.dismiss()
                }
            }
    }
}
