/*
 * Runs the upload-summary screen of the verification flow. On create it builds an
 * UploadingPresenter, hands it this activity's lifecycle, calls init, and only then sets the
 * layout and registers itself with the shared router. The presenter drives the screen back through
 * the UploadingView callbacks: customization, screen setup, tips, the progress bar and the
 * uploading overlay. The one piece of local state, canGoBack, is shared between showUploading and
 * onBackPressed so that back navigation is blocked while an upload is shown.
 */
package com.velvefen.passbase_sdk.ui.uploading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.documents
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setNewProgress
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.extension.show
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.model.getName
import com.velvefen.passbase_sdk.ui.Customizer

internal class UploadingScreen : AppCompatActivity(), UploadingView {
    /**
     * Set to false by showUploading(true) and back to true by showUploading(false).
     */
    private var canGoBack = true

    override fun onBackPressed() {
        APILog().addToFileLog("UpdateScreen onBackPressed called")
        // Both the router and canGoBack must allow it; otherwise the press is swallowed and super
        // is never called, so the activity stays open.
        if (router.getTryOnBackPressed() && canGoBack) {
            // The router is told that the "uploading" step was left before the activity itself is
            // finished.
            router.backStep("uploading")
            super.onBackPressed()
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
        }
    }

    /**
     * Registers this activity with the router so it can be closed along with the rest of the flow;
     * called once from onCreate.
     */
    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    companion object {
        fun start(context: Context?) {
            // With a null context nothing is started.
            context?.let {
                context.startActivity(Intent(context, UploadingScreen::class.java))
            }
        }
    }

    private lateinit var presenter: UploadingPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = UploadingPresenter(this)
        // The lifecycle must be set before init so the presenter has it from the start.
        presenter.lifecycle = this.lifecycle
        presenter.init()
        setContentView(R.layout.activity_securely_data_transfer_passbase)
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        addActivityToFinishFlow()
    }

    override fun onStart() {
        super.onStart()
        logStartScreen()
    }

    override fun setCustomization() {
        APILog().addToFileLog("UploadingScreen setCustomization")
        Customizer.setCustomize(this)
        // The router animates the view with this id after the start animation.
        router.showAnimationAfterStartAnimation(this, R.id.passbase_congrats_done_parent)
    }

    override fun initScreen() {
        // Each info button passes its fixed index (1 to 5) to the presenter; the screen shows the
        // tip through showTip with the same index.
        findViewById<View>(R.id.passbase_securely_data_transfer_image2)!!.setOnClickListener {
            APILog().addToFileLog("UploadingScreen click on info button with index 1")
            presenter.showTip(1)
        }
        findViewById<View>(R.id.passbase_securely_data_transfer_image3)!!.setOnClickListener {
            APILog().addToFileLog("UploadingScreen click on info button with index 2")
            presenter.showTip(2)
        }
        findViewById<View>(R.id.passbase_securely_data_transfer_image4)!!.setOnClickListener {
            APILog().addToFileLog("UploadingScreen click on info button with index 3")
            presenter.showTip(3)
        }
        findViewById<View>(R.id.passbase_securely_data_transfer_image5)!!.setOnClickListener {
            APILog().addToFileLog("UploadingScreen click on info button with index 4")
            presenter.showTip(4)
        }
        findViewById<View>(R.id.passbase_securely_data_transfer_image6)!!.setOnClickListener {
            APILog().addToFileLog("UploadingScreen click on info button with index 5")
            presenter.showTip(5)
        }
        // Tapping anywhere on the background closes every open tip.
        findViewById<View>(R.id.passbase_securely_data_transfer_parent)!!.setOnClick(0L) {
            APILog().addToFileLog("UploadingScreen click on data transfer parent")
            hideTips()
        }
        findViewById<View>(R.id.passbase_securely_data_transfer_action)!!.setOnClick {
            APILog().addToFileLog("UploadingScreen click on data transfer action")
            presenter.uploadData()
        }
        // Finishing also closes any tip left open.
        findViewById<View>(R.id.passbase_securely_data_transfer_finish)!!.setOnClick {
            APILog().addToFileLog("UploadingScreen click on finish")
            presenter.finish()
            hideTips()
        }
        findViewById<View>(R.id.passbase_securely_data_transfer_back)!!.setOnClick {
            APILog().addToFileLog("UploadingScreen click on back")
            onBackPressed()
        }
        findViewById<TextView>(R.id.passbase_securely_data_transfer_text3)!!.apply {
            // If there is no selected document, or it yields no name, the text is hidden instead
            // of left blank.
            apiData.selectedDoc?.name(this@UploadingScreen)?.let {
                text = it
            } ?: run {
                visibility = View.GONE
            }

        }
        findViewById<TextView>(R.id.passbase_securely_data_transfer_text6)!!.text =
            documents.getName(this, apiData.getAddDocId)

        // Each row's text and its info button use the same router check, so a row never shows
        // without its button or the reverse.
        findViewById<View>(R.id.passbase_securely_data_transfer_text2)!!
            .show(router.checkVideoSelfieForUploadScreen())
        findViewById<View>(R.id.passbase_securely_data_transfer_image2)!!
            .show(router.checkVideoSelfieForUploadScreen())

        findViewById<View>(R.id.passbase_securely_data_transfer_text3)!!
            .show(router.checkMainDocumentForUploadScreen())
        findViewById<View>(R.id.passbase_securely_data_transfer_image3)!!
            .show(router.checkMainDocumentForUploadScreen())
        findViewById<View>(R.id.passbase_securely_data_transfer_text6)!!
            .show(router.checkAddDocumentForUploadScreen())
        findViewById<View>(R.id.passbase_securely_data_transfer_image6)!!
            .show(router.checkAddDocumentForUploadScreen())

        openPassbaseLink(R.id.passbase_securely_data_transfer_title)

        // The router decides whether the back button appears on this screen.
        router.showBackBtnOnScreen(this, R.id.passbase_securely_data_transfer_back)
    }

    override fun showUploading(show: Boolean) {
        // Back is blocked as soon as the overlay is requested, before the delay runs.
        canGoBack = !show
        APILog().addToFileLog("UploadingScreen showUploading $show")
        // Showing happens at once (0 ms); hiding waits 1000 ms. canGoBack is already true during
        // that second, so back can be pressed while the overlay is still visible.
        delay(if (show) 0 else 1000) {
            if (show) {
                router.showUploadScreen(this, true)
            } else {
                router.hideUploadScreen()
            }
        }
    }

    /**
     * Hides all five tips together with their five images, whichever one was open.
     */
    override fun hideTips() {
        APILog().addToFileLog("UploadingScreen hide tips")
        findViewById<View>(R.id.passbase_securely_data_transfer_tip1)!!
            .visibility = View.GONE
        findViewById<View>(R.id.passbase_securely_data_transfer_tip2)!!
            .visibility = View.GONE
        findViewById<View>(R.id.passbase_securely_data_transfer_tip3)!!
            .visibility = View.GONE
        findViewById<View>(R.id.passbase_securely_data_transfer_tip4)!!
            .visibility = View.GONE
        findViewById<View>(R.id.passbase_securely_data_transfer_tip5)!!
            .visibility = View.GONE
        findViewById<View>(R.id.passbase_securely_data_transfer_img_1)!!
            .visibility = View.GONE
        findViewById<View>(R.id.passbase_securely_data_transfer_img_2)!!
            .visibility = View.GONE
        findViewById<View>(R.id.passbase_securely_data_transfer_img_3)!!
            .visibility = View.GONE
        findViewById<View>(R.id.passbase_securely_data_transfer_img_4)!!
            .visibility = View.GONE
        findViewById<View>(R.id.passbase_securely_data_transfer_img_5)!!
            .visibility = View.GONE
    }

    override fun showTip(index: Int) {
        APILog().addToFileLog("UploadingScreen show tip $index")
        // Only indexes 1 to 5 do anything; any other value is logged and ignored. Showing one tip
        // does not hide another that is already open.
        when (index) {
            1 -> {
                findViewById<View>(R.id.passbase_securely_data_transfer_tip1)!!
                    .visibility = View.VISIBLE
                findViewById<View>(R.id.passbase_securely_data_transfer_img_1)!!
                    .visibility = View.VISIBLE
            }
            2 -> {
                findViewById<View>(R.id.passbase_securely_data_transfer_tip2)!!
                    .visibility = View.VISIBLE
                findViewById<View>(R.id.passbase_securely_data_transfer_img_2)!!
                    .visibility = View.VISIBLE
            }
            3 -> {
                findViewById<View>(R.id.passbase_securely_data_transfer_tip3)!!
                    .visibility = View.VISIBLE
                findViewById<View>(R.id.passbase_securely_data_transfer_img_3)!!
                    .visibility = View.VISIBLE
            }
            4 -> {
                findViewById<View>(R.id.passbase_securely_data_transfer_tip4)!!
                    .visibility = View.VISIBLE
                findViewById<View>(R.id.passbase_securely_data_transfer_img_4)!!
                    .visibility = View.VISIBLE
            }
            5 -> {
                findViewById<View>(R.id.passbase_securely_data_transfer_tip5)!!
                    .visibility = View.VISIBLE
                findViewById<View>(R.id.passbase_securely_data_transfer_img_5)!!
                    .visibility = View.VISIBLE
            }
        }
    }

    override fun setProgressValue(from: Int?, to: Int?) {
        APILog().addToFileLog("UploadingScreen setProgressValue from $from to $to")
        // Both bounds are nullable and are passed to setNewProgress unchanged.
        findViewById<ProgressBar>(R.id.passbase_securely_data_transfer_progress)!!.setNewProgress(
            from,
            to
        )
    }

    private fun logStartScreen() {
        // Called from onStart, so it is logged again each time the screen returns to the
        // foreground.
        APILog().logStartScreen("uploading")
    }

    override fun setGlobalLanguage() {
        // Applies the flow-wide globalLanguage to this activity.
        Translate.setLocale(
            this,
            globalLanguage
        )
    }
}
