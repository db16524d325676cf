/*
 * Turns short input steps into a string and runs the callback registered for that exact string.
 * Volume keys add "^" or "v", touches on views passed to addTappableView add "." or "-" through
 * PatternTouchListener, and a long press adds "_". Each step posts a check that runs after 500 ms
 * with no further step. The check looks up the whole string, invokes any match and resets the
 * string. Callers cancel the pending check before each new step, so a pattern is judged only once
 * input pauses.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent.patternrecognizer

import android.os.Handler
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaAppComponent
import com.obtania.obtania.quiddcore.sources.utils.VibrationUtils

class PatternRecognizerComponent : ObtaniaAppComponent()
{

    // region class objects

    companion object
    {
        // Key codes missing from this table give null from get, which onKeyDown uses to ignore
        // them.
        private var keyCodeStrings: SparseArray<String>

        init {
            val kcStrings = SparseArray<String>().apply {
                put(KeyEvent.KEYCODE_VOLUME_UP, "^")
                put(KeyEvent.KEYCODE_VOLUME_DOWN, "v")
            }

            keyCodeStrings = kcStrings
        }
    }

    // endregion

    // region vars

    private val patterns: HashMap<String, () -> Unit> = hashMapOf()

    /**
     * Holds the steps gathered since the last check and goes back to empty after every check,
     * matched or not.
     */
    private var activePattern: String = ""
    private val maxMillisecondsBetweenPatternSteps = 500L
    private val patternHandler = Handler()
    /**
     * Only a full-string match fires: with "..-" registered, "..-" runs its callback, but "..",
     * "..-." and "..-_" do not.
     */
    private val checkPatternRunnable = Runnable {
        ObtaniaLog.debugOnly("Checking pattern $activePattern")
        patterns[activePattern]?.invoke()
        activePattern = ""
    }

    // endregion

    // region helper methods

    fun addPattern(builder: PatternBuilder, patternCallback: () -> Unit)
    {
        // Building the same string again replaces the earlier callback.
        patterns[builder.build()] = patternCallback
    }

    fun addTappableView(view: View)
    {
        view.setOnTouchListener(PatternTouchListener(view, this))
    }

    /**
     * Dropping the pending check lets the next step extend the current pattern instead of ending
     * it.
     */
    fun cancelPatternCheck() = patternHandler.removeCallbacks(checkPatternRunnable)


    /**
     * Ends the pattern at once: after "..", a long press checks "..\_" without waiting.
     */
    fun longPress()
    {
        activePattern += "_"
        cancelPatternCheck()
        checkPatternRunnable.run()
        VibrationUtils.provideShortHapticFeedback()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent)
    {
        cancelPatternCheck()
        // Keys other than volume up and down stop here and add no step.
        val keyCodeString = keyCodeStrings[keyCode] ?: return
        updateActivePattern(keyCodeString)
        ObtaniaLog.debugOnly("keyCode accepted: $keyCodeString")
     }

    fun updateActivePattern(action: String)
    {
        activePattern += action
        // Callers cancel first (onKeyDown here, ACTION_DOWN in the touch listener), so each step
        // restarts the 500 ms window.
        patternHandler.postDelayed(checkPatternRunnable, maxMillisecondsBetweenPatternSteps)
    }

    // endregion

    // region class

    class PatternBuilder
    {
        private var pattern: String = ""
        // Joins the parts in call order: add("^", "^").add(".") gives "^^.".
        fun add(vararg keyCodes: String): PatternBuilder {
            for (keyCode in keyCodes)
            {
                pattern += keyCode
            }
            return  this
        }
        fun build(): String {
            // Stops an empty string from ever being registered as a pattern.
            if (pattern.isEmpty())
                throw RuntimeException("Pattern must not be empty!")

            return pattern
        }
    }

    // endregion
}
