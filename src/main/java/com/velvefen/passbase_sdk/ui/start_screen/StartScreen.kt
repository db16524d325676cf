/*
 * Runs the SDK's start screen as an activity with a start action, a finish action and a
 * collapsible language picker. It creates a StartPresenter tied to its lifecycle, forwards clicks
 * to it, and implements the StartView callbacks the presenter can call. A language is changed by
 * writing the shared globalLanguage and restarting this activity with the "isRefresh" extra, so
 * setCustomization skips the entry animation. The picker reads and reorders the shared
 * availableLanguages list in place. The companion's tryChangeLang hook lets other code rebuild the
 * picker and texts on the live screen.
 */
package com.velvefen.passbase_sdk.ui.start_screen

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.availableLanguages
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.extension.dpToPx
import com.velvefen.passbase_sdk.extension.getCurrentThemeName
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setNewProgress
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.ActionButton
import com.velvefen.passbase_sdk.ui.Customizer

/**
 *
 * <h1>Start-View</h1>
 * View with a start action, a finish action and a language list
 *
 * @see com.velvefen.passbase_sdk.ui
 * */
class StartScreen : AppCompatActivity(), StartView {

    /**
     * Assigned in onCreate; any StartView callback reached before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: StartPresenter
    /**
     * True after a language restart or a tryChangeLang call; setCustomization reads it to decide
     * whether to run the entry animation.
     */
    var isRefresh: Boolean = false

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        APILog().addToFileLog("StartScreen current theme is ${this.getCurrentThemeName()}")
        // Read before the presenter is created, so a restarted instance knows it is a refresh
        // before any customization runs.
        isRefresh = intent.getBooleanExtra("isRefresh", false)
        presenter = StartPresenter(this)
        presenter.lifecycle = lifecycle
        presenter.init()
        setContentView(R.layout.activity_start_screen_passbase)
        overridePendingTransition(0, 0)
        // Points the companion hook at this instance: after 500 ms it marks a refresh on the UI
        // thread, rebuilds the picker with fromClick false (a full rebuild, never just a collapse)
        // and reapplies the translated texts.
        tryChangeLang = {
            delay(500) {
                this.runOnUiThread {
                    isRefresh = true
                    setLanguageList(false)
                    updateAllText()
                }
            }
        }
        // Hands this activity to router.addActivity.
        addActivityToFinishFlow()
    }

    private fun logStartScreen() {
        APILog().logStartScreen("start")
    }

    @SuppressLint("SetTextI18n")
    override fun initScreen() {
        // After the presenter moves on, a delayed setLanguageList(true) collapses the picker if it
        // was left open.
        findViewById<View>(R.id.passbase_start_screen_action)!!.setOnClick {
            APILog().addToFileLog("StartScreen click on start action")
            presenter.goToNextView()
            delay {
                setLanguageList(true)
            }
        }
        findViewById<View>(R.id.passbase_start_screen_finish)!!.setOnClick {
            APILog().addToFileLog("StartScreen click on finish")
            presenter.finish()
        }
        // A tap anywhere on the screen background also collapses an open picker.
        findViewById<View>(R.id.passbase_start_screen_parent)!!.setOnClickListener {
            APILog().addToFileLog("StartScreen click on language list parent")
            setLanguageList(true)
        }
        openPassbaseLink(R.id.passbase_start_screen_title)
    }

    override fun setProgressValue(from: Int?, to: Int?) {
        APILog().addToFileLog("StartScreen setProgressValue from $from to $to")
        // Both bounds are passed to setNewProgress unchanged, nulls included.
        val progress = findViewById<View>(R.id.passbase_start_screen_progress) as ProgressBar
        progress.setNewProgress(from, to)
    }

    /**
     * super.onBackPressed is not called, so back only does what presenter.finish does.
     */
    override fun onBackPressed() {
        APILog().addToFileLog("StartScreen onBackPressed called")
        presenter.finish()
    }

    override fun onStart() {
        super.onStart()
        // Runs on each onStart, so every restart after a language change logs the screen again.
        logStartScreen()
    }

    override fun setCustomization() {
        APILog().addToFileLog("StartScreen setCustomization")
        Customizer.setCustomize(this@StartScreen, isRefresh)
        overridePendingTransition(0, 0)
        // A refreshed instance appears without the start animation, so a language switch looks
        // like an in-place update.
        if (!isRefresh)
            router.showAnimationAfterStartAnimation(this, R.id.passbase_start_screen_parent)
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

    override fun updateAllText() {
        findViewById<TextView>(R.id.passbase_start_screen_text1)!!.setText(R.string.startInfoExplanationTitle)
        findViewById<TextView>(R.id.passbase_start_screen_text2)!!.setText(R.string.startInfoExplanationSubtitle)
        findViewById<ActionButton>(R.id.passbase_start_screen_action)!!.setText(R.string.start)
    }

    @SuppressLint("SetTextI18n")
    override fun setLanguageList(fromClick: Boolean) {
        if (fromClick) APILog().addToFileLog("StartScreen close language list")
        else APILog().addToFileLog("StartScreen open language list")
        // Local to each call, so every rebuild starts with the list counted as closed; the header
        // toggle and row clicks share this captured flag.
        var isLangListOpen = false
        // Animates the scroll height between 0 and 320 dp over 300 ms; on opening, the arrow, flag
        // and name in the header all fade to 0, and on closing they fade back to 1.
        val onShowDialog: (show: Boolean) -> Unit = {
            isLangListOpen = it
            findViewById<View>(R.id.passbase_item_select_lang_open_arrow)!!.animate()
                .setDuration(300)
                .alpha(if (it) 0f else 1f)
                .start()
            val view = findViewById<View>(R.id.passbase_item_select_lang_scroll)!!
            val dialogHeight = dpToPx(320)

            val animator: ValueAnimator = if (it)
                ValueAnimator.ofInt(0, dialogHeight)
            else
                ValueAnimator.ofInt(dialogHeight, 0)
            animator.duration = 300
            animator.addUpdateListener { anim ->
                val value = anim.animatedValue as Int
                // The params are reassigned on every frame so the view relays out at each new
                // height.
                val params = view.layoutParams
                params.height = value
                view.layoutParams = params
            }

            animator.start()

            findViewById<View>(R.id.passbase_item_select_lang_icon)!!.animate()
                .setDuration(300)
                .alpha(if (it) 0f else 1f)
                .start()
            findViewById<View>(R.id.passbase_item_select_lang_txt)!!.animate()
                .setDuration(300)
                .alpha(if (!it) 1f else 0f)
                .start()
        }

        findViewById<View>(R.id.passbase_item_select_lang_parent)!!.setOnClickListener {
            APILog().addToFileLog("StartScreen click on language list lang parent")
            onShowDialog(!isLangListOpen)
        }
        val scroll = findViewById<View>(R.id.passbase_item_select_lang_scroll)!!
        // A non-zero height means the list is open or still animating.
        if (fromClick && scroll.layoutParams.height != 0) {
            onShowDialog(false)
        } else {
            val langList = availableLanguages
            var langListIndex = 0
            val cur = globalLanguage
            // Example: with groups ("English", flagA, ["en","en-US"]) and ("Deutsch", flagB,
            // ["de"]) and a current value of "en-US", the index becomes 0 and globalLanguage
            // becomes "en". With no match the index stays 0 and globalLanguage is unchanged. If
            // several groups match, the last one wins.
            langList.forEachIndexed { index, triple ->
                triple.third.forEach { lang ->
                    if (cur == lang) {
                        langListIndex = index
                        globalLanguage = triple.third[0]
                    }
                }
            }
            // An empty availableLanguages throws here.
            val element = langList[langListIndex]
            // This mutates the shared list, so the current group stays first for later rebuilds
            // and instances.
            langList.removeAt(langListIndex)
            langList.add(0, element)
            langListIndex = 0

            val langFlagView = findViewById<ImageView>(R.id.passbase_item_select_lang_icon)!!
            val langTextView = findViewById<TextView>(R.id.passbase_item_select_lang_txt)!!

            // Shows the chosen group, stores its first code as globalLanguage, then relaunches
            // this activity with isRefresh set; the old instance finishes after the delay with no
            // transition. Negative indexes are ignored, and failures are logged as errors.
            val onSetLang: (Int) -> Unit = {
                langListIndex = it
                if (langListIndex >= 0) {
                    try {
                        langFlagView.setImageResource(langList[langListIndex].second)
                        langTextView.text = langList[langListIndex].first
                        globalLanguage = langList[langListIndex].third[0]
                        intent.putExtra("isRefresh", true)
                        delay {
                            presenter.isRefresh = true
                            finish()
                            overridePendingTransition(0, 0)
                        }
                        // Runs before the delayed finish, so the new instance is launched first.
                        startActivity(intent)
                    }catch (e: Exception) {
                        APILog().sendMessage("StartScreen setLanguageList onSetLang ${e.message}", APILog.APILogType.ERROR)
                    }
                }
            }

            val scrollContent =
                findViewById<ScrollView>(R.id.passbase_item_select_lang_scroll) as ScrollView
            val langListLayout =
                findViewById<LinearLayout>(R.id.passbase_item_select_lang_parent_list) as LinearLayout

            langListLayout.removeAllViews()

            // Rows are inflated without a parent, so the LinearLayout gives them its default
            // layout params when they are added.
            val inflater = baseContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            try {
                // Each row captures its listIndex. Clicks only move row views, not the list, so
                // the index still points at the right group.
                for (listIndex in langList.indices) {
                    val rowView = inflater.inflate(R.layout.country_item_passbase, null)
                    langListLayout.addView(rowView)
                    rowView.findViewById<ImageView>(R.id.passbase_country_item_icon)!!
                        .setImageResource(langList[listIndex].second)
                    rowView.findViewById<TextView>(R.id.passbase_country_item_text)!!.text =
                        langList[listIndex].first
                    rowView.setOnClickListener {
                        APILog().addToFileLog("StartScreen click on language item ${langList[listIndex].first}")
                        onSetLang.invoke(listIndex)
                        onShowDialog.invoke(false)
                        // Moves the clicked row to the top; the scroll is posted so it happens
                        // after the new layout.
                        langListLayout.removeView(rowView)
                        langListLayout.addView(rowView, 0)
                        scrollContent.post {
                            scrollContent.scrollTo(0, 0)
                        }
                    }
                }
            }catch (e: Exception) {
                // A failure here is logged and stops the loop, so the rows after it are not added.
                APILog().sendMessage("StartScreen setLanguageList add item views ${e.message}", APILog.APILogType.ERROR)
            }

            // The header shows the front group, which is the current language after the reorder
            // above.
            langFlagView.setImageResource(langList[langListIndex].second)
            langTextView.text = langList[langListIndex].first
        }
    }

    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, StartScreen::class.java))
        }

        /**
         * A no-op until onCreate sets it; the private setter keeps other code from assigning it.
         */
        internal var tryChangeLang: () -> Unit = {}
            private set
    }

    /**
     * Called from onCreate so every instance, including restarts, is passed to the router.
     */
    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

}
