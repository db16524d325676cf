/*
 * Runs the consent step of a verification flow: the user must tick a checkbox, or tap the footer
 * text beside it, before the action button is enabled. The footer shows terms and privacy links
 * and can switch the language. ConsentPresenter is created in onCreate and given the lifecycle
 * before init(). It drives the screen back through the ConsentView callbacks (initScreen,
 * setCustomization, setActionBtnEnable, setProgressValue, setLanguageList). Shared state lives in
 * the globals router, apiData, availableLanguages and globalLanguage. Changing the language
 * restarts this activity with the same intent, and the isRefresh and isCheck extras carry the
 * refresh flag and the checkbox state into the new instance.
 */
package com.velvefen.passbase_sdk.ui.consent_screen

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.availableLanguages
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.extension.dpToPx
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setNewProgress
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.ActionButton
import com.velvefen.passbase_sdk.ui.Customizer
import com.velvefen.passbase_sdk.ui.start_screen.StartScreen

class ConsentScreen : AppCompatActivity(), ConsentView {

    internal lateinit var presenter: ConsentPresenter
    /**
     * True only when this instance was relaunched after a language change; it is passed to
     * Customizer and suppresses the entry animation in setCustomization.
     */
    private var isRefresh: Boolean = false
    /**
     * The consent string wraps link text in these pseudo-tags, and initScreen swaps them for real
     * anchors; CLOSE_TAG replaces both closing tags.
     */
    private val TERMS_TAG = Pair("<terms>", "</terms>")
    private val PRIVACY_TAG = Pair("<privacy>", "</privacy>")
    private val CLOSE_TAG = "</a>"
    private val ORGANIZATION_TAG = "{organization}"
    private val TERMS_URL = "<a href=\"https://docs.example/privacy-and-terms/\">"
    private val PRIVACY_URL =
        "<a href=\"https://docs.example/privacy-and-terms/privacy-policy-services/\">"

    private fun logStartScreen(){
        APILog().logStartScreen("terms")
    }

    /**
     * If router.getTryOnBackPressed() returns false, the press is swallowed and the screen stays;
     * otherwise the router steps back from "terms" before the activity finishes with the reverse
     * slide animation.
     */
    override fun onBackPressed() {
        APILog().addToFileLog("ConsentScreen onBackPressed called")
        if (router.getTryOnBackPressed()) {
            router.backStep("terms")
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRefresh = intent.getBooleanExtra("isRefresh", false)
        presenter =
            ConsentPresenter(this)
        presenter.lifecycle = lifecycle
        presenter.init()
        setContentView(R.layout.activity_prepare_your_verifacation)
        if (!isRefresh) {
            overridePendingTransition(0, 0)
        } else {
            overridePendingTransition(0, 0)
        }
        // Registers this activity with the router, so the router holds a reference to it for the
        // rest of the flow.
        addActivityToFinishFlow()
    }

    fun addActivityToFinishFlow(){
        router.addActivity(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning from the background logs the screen again.
        logStartScreen()
    }

    override fun initScreen() {
        // The isCheck extra is written by onSetLang before a relaunch, so the tick survives a
        // language change.
        val isCheck = intent.getBooleanExtra("isCheck", false)
        // The trailing apply syncs the button with the restored state, because the click listener
        // only runs on user taps. The accept time is saved only when a tap leaves the box checked.
        val checkBox = findViewById<CheckBox>(R.id.passbase_prepare_verification_check)!!.apply {
            isChecked = isCheck
            setOnClickListener {
                APILog().addToFileLog("ConsentScreen click on checkbox checked $isChecked")
                presenter.setActionBtnEnable(isChecked)
                if (isChecked) {
                    presenter.saveAcceptTime()
                }
            }
        }.apply { presenter.setActionBtnEnable(isChecked) }
        findViewById<View>(R.id.passbase_prepare_verification_action)!!.setOnClick {
            APILog().addToFileLog("ConsentScreen click on continue")
            presenter.goToNextScreen(checkBox.isChecked)
            // One second after continuing, setLanguageList(true) collapses the language list if it
            // is open, or otherwise rebuilds it.
            Handler().postDelayed({ setLanguageList(true) }, 1000)
        }
        findViewById<TextView>(
            R.id.passbase_prepare_verification_check_text
        )!!.apply {
            var text = getString(R.string.consentSecurityFooter)
            text = text.replace(TERMS_TAG.first, TERMS_URL)
                .replace(TERMS_TAG.second, CLOSE_TAG)
                .replace(PRIVACY_TAG.first, PRIVACY_URL)
                .replace(PRIVACY_TAG.second, CLOSE_TAG)
                .replace(ORGANIZATION_TAG, apiData.organization ?: "") + "<br>"
            this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // LinkMovementMethod makes the anchors tappable as links, separate from the whole-view
            // click set below.
            this.movementMethod = LinkMovementMethod.getInstance()
            // Tapping the footer text toggles the checkbox and, like the checkbox listener, saves
            // the accept time when it becomes checked.
            this.setOnClick(0) {
                APILog().addToFileLog("ConsentScreen click on prepare verification check")
                checkBox.isChecked = !checkBox.isChecked
                presenter.setActionBtnEnable(checkBox.isChecked)
                if (checkBox.isChecked) {
                    presenter.saveAcceptTime()
                }
            }
        }
        findViewById<View>(R.id.passbase_prepare_verification_finish)!!.setOnClick {
            APILog().addToFileLog("ConsentScreen click on finish")
            presenter.finish()
        }
        findViewById<View>(R.id.passbase_prepare_verification_back)!!.apply {
            setOnClick {
                APILog().addToFileLog("ConsentScreen click on back")
                onBackPressed()
            }
        }
        findViewById<View>(R.id.passbase_prepare_verification_parent)!!.apply {
            setOnClickListener {
                APILog().addToFileLog("ConsentScreen click on prepare verification parent")
                // Tapping anywhere on the background asks for the language list to close.
                setLanguageList(true)
            }
        }
        openPassbaseLink(R.id.passbase_prepare_verification_title)
        router.showBackBtnOnScreen(this, R.id.passbase_prepare_verification_back)
    }

    override fun setActionBtnEnable(isEnable: Boolean) {
        findViewById<ActionButton>(
            R.id.passbase_prepare_verification_action
        )!!.setEnable(isEnable)
    }

    override fun setCustomization() {
        APILog().addToFileLog("ConsentScreen setCustomization")
        Customizer.setCustomize(this, isRefresh)
        if (!isRefresh) {
            router.showAnimationAfterStartAnimation(
                this,
                R.id.passbase_prepare_verification_parent
            )
        }
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

    /**
     * A true argument means "close if open": when the list is expanded (height not 0), it
     * collapses and returns. In every other case, the shared language list is reordered so the
     * current language comes first, and the rows are rebuilt. Each call also creates a fresh
     * open/closed flag and replaces the selector's click listener.
     */
    override fun setLanguageList(boolean: Boolean) {
        if(boolean){
            APILog().addToFileLog("ConsentScreen close language list")
        } else {
            APILog().addToFileLog("ConsentScreen open language list")
        }
        // The flag is local to this call and starts false, so only the listener set by the latest
        // call tracks the open state.
        var isOpen = false
        val onShowDialog = { show: Boolean ->
            isOpen = show
            //arrow
            findViewById<View>(R.id.passbase_item_select_lang_open_arrow)!!
                .animate()
                .setDuration(300)
                .alpha(if (show) 0f else 1f)
                .start()
            val select = findViewById<View>(R.id.passbase_item_select_lang_scroll)!!
            fun getAnimator(show: Boolean): ValueAnimator {
                // The list expands from 0 to 320dp, or back, over 300 ms; a height of exactly 0 is
                // what the collapsed check above relies on.
                val targetValue = this.dpToPx(320)
                return if (show)
                    ValueAnimator.ofInt(0, targetValue)
                else
                    ValueAnimator.ofInt(targetValue, 0)
            }

            val animator = getAnimator(show)
            animator.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                val layoutParams = select.layoutParams
                layoutParams.height = value
                select.layoutParams = layoutParams
            }
            animator.duration = 300
            animator.start()
            findViewById<View>(R.id.passbase_item_select_lang_icon)!!
                .animate()
                .setDuration(300)
                .alpha(if (show) 0f else 1f)
                .start()
            findViewById<View>(R.id.passbase_item_select_lang_txt)!!
                .animate()
                .setDuration(300)
                .alpha(if (!show) 1f else 0f)
                .start()
        }
        findViewById<View>(R.id.passbase_item_select_lang_parent)!!.apply {
            setOnClickListener {
                APILog().addToFileLog("ConsentScreen click on item select language parent")
                onShowDialog.invoke(!isOpen)
            }
        }
        if(boolean && findViewById<View>(R.id.passbase_item_select_lang_scroll)!!.layoutParams.height != 0){
            onShowDialog(false)
            return
        }
        val selectMap = availableLanguages
        val selection = globalLanguage
        var currentItemIndex = 0
        // Each entry is read as (label, icon resource, codes). The entry whose codes contain
        // globalLanguage becomes current, and globalLanguage is normalized to that entry's first
        // code; for example, codes [x, y] with globalLanguage y gives x. With no match, index 0 is
        // used.
        selectMap.forEachIndexed { index, triple ->
            triple.third.forEach {
                if (selection.equals(it)) {
                    currentItemIndex = index
                    globalLanguage = triple.third[0]
                }
            }
        }
        val elem = selectMap[currentItemIndex]
        // The move happens in place on the shared availableLanguages list, so the new order
        // persists beyond this screen; an empty list would throw here.
        selectMap.removeAt(currentItemIndex)
        selectMap.add(0, elem)
        currentItemIndex = 0

        val icon = findViewById<ImageView>(R.id.passbase_item_select_lang_icon)!!
        val iconTxt = findViewById<TextView>(R.id.passbase_item_select_lang_txt)!!
        // Picking a language updates the header, sets globalLanguage to the entry's first code and
        // notifies StartScreen. It then restarts this screen: the extras go into this activity's
        // own intent, the new instance starts at once, and the current one finishes after the
        // delay. A negative index does nothing, and failures are only logged.
        val onSetLang = { currentIndex: Int ->
            currentItemIndex = currentIndex
            if (currentIndex >= 0) {
                try {
                    icon.setImageResource(selectMap[currentIndex].second)
                    iconTxt.text = selectMap[currentItemIndex].first
                    globalLanguage =
                        selectMap[currentItemIndex].third[0]
                    StartScreen.tryChangeLang.invoke()
                    with(intent) {
                        putExtra("isRefresh", true)
                        putExtra(
                            "isCheck",
                            findViewById<CheckBox>(R.id.passbase_prepare_verification_check)!!.isChecked
                        )
                    }
                    delay {
                        // presenter.isRefresh is set before finish() so the presenter can tell
                        // this close is a relaunch.
                        presenter.isRefresh = true
                        finish()
                        overridePendingTransition(0, 0)
                    }

                    startActivity(intent)
                } catch (e: Exception) {
                    APILog().sendMessage(
                        "${this.localClassName} initLanguageList() Message: ${e.message}",
                        APILog.APILogType.ERROR
                    )
                }
            }
        }
        // populate list
        val scroll = findViewById<ScrollView>(R.id.passbase_item_select_lang_scroll)!!
        val listLayout = findViewById<LinearLayout>(R.id.passbase_item_select_lang_parent_list)!!
        // Cleared first so repeated calls do not stack duplicate rows.
        listLayout.removeAllViews()
        val inflater =
            baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        try {
            selectMap.forEachIndexed { index, triple ->
                @SuppressLint("InflateParams") val viewItem =
                    inflater.inflate(R.layout.country_item_passbase, null)
                listLayout.addView(viewItem)
                val itemIcon = viewItem.findViewById<ImageView>(R.id.passbase_country_item_icon)!!
                val itemIconTxt =
                    viewItem.findViewById<TextView>(R.id.passbase_country_item_text)!!
                itemIcon.setImageResource(selectMap[index].second)
                itemIconTxt.text = selectMap[index].first
                // A tapped row applies its language, collapses the list and moves itself to the
                // top. The scroll reset is posted so it runs after the new layout.
                viewItem.setOnClickListener { view ->
                    APILog().addToFileLog("ConsentScreen click on language item ${selectMap[index].first}")
                    onSetLang.invoke(index)
                    onShowDialog.invoke(false)
                    listLayout.removeView(view)
                    listLayout.addView(view, 0)
                    scroll.post {
                        scroll.scrollTo(0, 0)
                    }
                }
            }
        } catch (e: Exception) {
            APILog().sendMessage(
                "${this.localClassName} initLanguageList() Message: ${e.message}",
                APILog.APILogType.ERROR
            )
        }
        // After the reorder, index 0 is the current language, so the header always shows it.
        icon.setImageResource(selectMap[currentItemIndex].second)
        iconTxt.text = selectMap[currentItemIndex].first
    }

    /**
     * Both bounds may be null; they are passed unchanged to setNewProgress.
     */
    override fun setProgressValue(from: Int?, to: Int?) {
        APILog().addToFileLog("ConsentScreen set progress from $from to $to")
        findViewById<ProgressBar>(
            R.id.passbase_prepare_verification_progress
        )!!.setNewProgress(from, to)
    }

    companion object {
        /**
         * A null context starts nothing, and no extras are added, so isRefresh and isCheck both
         * read as false.
         */
        fun start(context: Context?) {
            context?.startActivity(
                Intent(
                    context, ConsentScreen::class.java
                )
            )
        }
    }
}
