/*
 * Activity that shows one additional document, taken from the first entry of the string array
 * passed under INTENT_KEY_ADDRESS_DOC, and lets the user scan it or leave. onCreate builds the
 * presenter, and the presenter's ON_CREATE observer then calls setProgressValue, initScreen and
 * setCustomization on this activity. If the array or its first ID is missing, or no entry in
 * documents has that ID, the screen closes itself and advances the router instead. Back navigation
 * and the finish button both defer to the router.
 */
package com.velvefen.passbase_sdk.ui.additional_document_verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.documents
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setNewProgress
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.ActionButton
import com.velvefen.passbase_sdk.ui.Customizer
import com.velvefen.passbase_sdk.ui.microblink.Microbl

class AdditionalDocumentVerificationScreen : AppCompatActivity(), AdditionalDocumentVerificationView {
    private lateinit var presenter: AdditionalDocumentVerificationPresenter

    /**
     * Only the first document ID is forwarded to the scanning activity, under INTENT_KEY_DOC_ID. A
     * missing array yields a null extra.
     */
    private fun goToMicroblink () {
        val docArray = intent.getStringArrayExtra("INTENT_KEY_ADDRESS_DOC")
        val docID = docArray?.get(0)

        val intentBl = Intent(this, Microbl::class.java)
        intentBl.putExtra("INTENT_KEY_DOC_ID", docID)
        startActivity(intentBl)
    }

    private fun logStartScreen() {
        val docArray = intent.getStringArrayExtra("INTENT_KEY_ADDRESS_DOC")
        // firstOrNull keeps an empty array from throwing, and the ID is then logged as null.
        val docID = docArray?.firstOrNull()
        APILog().logStartScreen("address_verification", docID)
    }

    fun addActivityToFinishFlow () { router.addActivity(this) }

    override fun initScreen() {
        val docArray = intent.getStringArrayExtra("INTENT_KEY_ADDRESS_DOC")
        // For example, an array of [""] or no extra at all skips this document: the activity
        // finishes and the router moves on to its next step.
        if (docArray.isNullOrEmpty() || docArray[0].isNullOrEmpty()) {
            APILog().addToFileLog("AdditionalDocumentVerificationScreen initScreen docArray is Empy or Null - $docArray")
            finish()
            router.nextStep()
            return
        }
        val docIDFromIntent = docArray[0] ?: ""
        val doc = documents.firstOrNull { it.id == docIDFromIntent }
        if (doc == null) {
            APILog().addToFileLog("AdditionalDocumentVerificationScreen initScreen doc not found - $doc")
            finish()
            router.nextStep()
            return
        }
        findViewById<LottieAnimationView>(R.id.passbase_scan_front_document_animation)!!.setAnimation(doc.iconResDropdown)
        findViewById<ActionButton>(R.id.passbase_scan_front_document_action)!!.apply {
            // Document data is cleared through the presenter before the scanner opens.
            setOnClick {
                presenter.removeAddDocs()
                goToMicroblink()
            }
        }

        val text1 = findViewById<TextView>(R.id.passbase_scan_front_document_text1)!!
        // Without a title for the document the rest of the screen stays unset
        val titleTextRes = Translate.getDocTitleString(doc.id, true) ?: return
        text1.text = getString(titleTextRes)
        findViewById<View>(R.id.passbase_scan_front_document_finish)!!.apply {
            setOnClick {
                presenter.finish()
            }
        }

        findViewById<View>(R.id.passbase_scan_front_document_back)!!.apply {
            setOnClick {
                onBackPressed()
            }
        }
        openPassbaseLink(R.id.passbase_scan_front_document_title)
        router.showBackBtnOnScreen(
            this,
            R.id.passbase_scan_front_document_back
        )
    }

    override fun onBackPressed() {
        // When the router declines, the press is swallowed and the screen stays. Otherwise the
        // router step is rolled back before the activity closes, and the slide-back animation
        // replaces the default transition.
        if (router.getTryOnBackPressed()) {
            router.backStep("address_verification")
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = AdditionalDocumentVerificationPresenter(this)
        // The lifecycle is handed over before init, because init attaches its observer to whatever
        // lifecycle is stored at that moment.
        presenter.setLifecycle(lifecycle)
        presenter.init()
        // The layout is set after init. The observer's ON_CREATE work is delivered only once
        // onCreate has returned, so the views it looks up exist by then.
        setContentView(R.layout.activity_scan_front_document_passbase)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        addActivityToFinishFlow()
    }

    override fun onStart() {
        super.onStart()
        logStartScreen()
    }

    override fun setCustomization() {
        Customizer.setCustomize(this)
        router.showAnimationAfterStartAnimation(this, R.id.passbase_scan_front_document_parent)
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

    override fun setProgressValue(
        previousProgress: Int?,
        currentProgress: Int?
    ) {
        val progressBar = findViewById<ProgressBar>(R.id.passbase_scan_front_document_progress)!!
        progressBar.setNewProgress(previousProgress, currentProgress)
    }

    companion object {
        /**
         * A null context starts nothing. The array is passed whole, but the screen reads only its
         * first element.
         */
        fun start(context: Context?, intentValue: Array<String>) {
            context ?: return
            val starter = Intent(context, AdditionalDocumentVerificationScreen::class.java)
            starter.putExtra("INTENT_KEY_ADDRESS_DOC", intentValue)
            context?.startActivity(starter)
        }
    }
}
