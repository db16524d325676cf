/*
 * Shows the final success screen in one of two versions. The normal version has a done button.
 * When INTENT_KEY_FINISH_EXTRA is set, a compact logged-in version ends the flow by itself.
 * onCreate reads that flag before FinishPresenter.init, which captures it for its ON_CREATE
 * callback; that callback later drives setProgressValue, initScreen, setCustomization and the show
 * methods here. Every exit goes through router.finish(null), and the back key only logs.
 */
package com.velvefen.passbase_sdk.ui.finish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isInvisible
import com.airbnb.lottie.LottieAnimationView
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setNewProgress
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.Customizer

class FinishScreen : AppCompatActivity(), FinishView {

    /**
     * Timeline: the animation slides up from 1000 to 2000 ms; the title, button and progress fade
     * in from 1000 to 1600 ms; both texts fade in from 1500 to 2100 ms.
     */
    private val ANIM_DELAY = 1000L
    private val ANIM_TEXT_DELAY = ANIM_DELAY + 500L
    private val ANIM_DURATION = 600L

    private var isExtraFinish = false

    private lateinit var presenter: FinishPresenter

    companion object {
        fun start(context: Context?, isExtraFinish: Boolean) {
            context?.apply {
                val intent = Intent(this, FinishScreen::class.java)
                intent.putExtra("INTENT_KEY_FINISH_EXTRA", isExtraFinish)
                startActivity(intent)
            }
        }
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be read before presenter.init, which takes the value, and before setCustomization
        // reads the field.
        isExtraFinish = intent.getBooleanExtra("INTENT_KEY_FINISH_EXTRA", false)

        presenter = FinishPresenter(this).also {
            it.setLifecycle(lifecycle)
            it.init(isExtraFinish)
        }

        setContentView(R.layout.activity_congrats_done)
        addActivityToFinishFlow()
    }

    override fun onStart() {
        super.onStart()
        logStartScreen()
    }

    private fun logStartScreen() {
        APILog().logStartScreen("finish")
    }

    override fun initScreen() {
        findViewById<View>(R.id.passbase_congrats_done_action)!!.apply {
            setOnClick {
                APILog().addToFileLog("FinishScreen click on congrats done action")
                presenter.goToNextScreen()
            }
        }

        openPassbaseLink(R.id.passbase_congrats_done_title)
    }

    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    override fun setCustomization() {
        APILog().addToFileLog("FinishScreen setCustomization")
        Customizer.setCustomize(this)
        // Extra mode asks for fade-in and fade-out transition animations.
        if (isExtraFinish) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * super is not called, so back neither closes this screen nor ends the flow.
     */
    override fun onBackPressed() {
        APILog().addToFileLog("FinishScreen onBackPressed called")
    }

    override fun setProgressValue(last: Int?, new: Int?) {
        APILog().addToFileLog("FinishScreen setProgressValue from $last to $new")
        findViewById<ProgressBar>(R.id.passbase_congrats_done_progress)!!.setNewProgress(last, new)
    }

    override fun successFinish() {
        // Ends the flow with no tap; the block runs once the delay extension's wait of 3600 is
        // over.
        delay(3600) {
            router.finish(null)
        }
    }

    /**
     * Alpha is set to 0 at once so the view stays hidden until its delayed fade starts; visibility
     * is not touched.
     */
    private fun showView(viewId: Int, delay: Long, duration: Long) {
        findViewById<View>(viewId)!!.apply {
            alpha = 0F
            animate()
                .setDuration(duration)
                .alpha(1F)
                .setStartDelay(delay)
                .start()
        }
    }

    /**
     * Hides the other views with INVISIBLE, which keeps their layout space, leaving the centred
     * logged-in text and a one-time animation.
     */
    override fun showExtraFinishView() {
        findViewById<View>(R.id.passbase_congrats_done_text2)!!.apply {
            isInvisible = true
        }
        findViewById<View>(R.id.passbase_congrats_done_title)!!.apply {
            isInvisible = true
        }
        findViewById<View>(R.id.passbase_congrats_done_action)!!.apply {
            isInvisible = true
        }
        findViewById<View>(R.id.passbase_congrats_done_progress)!!.apply {
            isInvisible = true
        }
        findViewById<TextView>(R.id.passbase_congrats_done_text1)!!.apply {
            gravity = Gravity.CENTER
            setText(R.string.loggedIn)
        }
        findViewById<LottieAnimationView>(R.id.passbase_congrats_done_animation)!!.apply {
            setAnimation(R.raw.le_verified_liveness)
            playAnimation()
            repeatCount = 0
        }

    }

    /**
     * The animation starts 300 px low and rises into place. In extra mode this still runs, but
     * views hidden earlier stay invisible, since only alpha changes.
     */
    override fun showCommonView() {
        findViewById<LottieAnimationView>(R.id.passbase_congrats_done_animation)!!.apply {
            translationY = 300F
            animate()
                .setDuration(ANIM_DELAY)
                .translationY(0F)
                .setStartDelay(ANIM_DELAY)
                .start()
        }
        showView(R.id.passbase_congrats_done_title, ANIM_DELAY, ANIM_DURATION)
        showView(R.id.passbase_congrats_done_text1, ANIM_TEXT_DELAY, ANIM_DURATION)
        showView(R.id.passbase_congrats_done_text2, ANIM_TEXT_DELAY, ANIM_DURATION)
        showView(R.id.passbase_congrats_done_action, ANIM_DELAY, ANIM_DURATION)
        showView(R.id.passbase_congrats_done_progress, ANIM_DELAY, ANIM_DURATION)
    }

}
