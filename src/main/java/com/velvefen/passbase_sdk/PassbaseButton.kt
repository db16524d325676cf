/*
 * A custom button whose background and text colors, typeface and color-change callbacks live in
 * the companion object, so they are shared across instances. Each constructor inflates the layout,
 * takes its colors from the shared values or else from XML attributes, and then replaces the
 * shared callbacks with lambdas bound to its own views. Later onChangeColor and onChangeTypeface
 * calls therefore reach only the most recently built button. A tap briefly disables the button and
 * clears its loading image after three seconds.
 */
package com.velvefen.passbase_sdk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.velvefen.passbase_sdk.data.APILog

/**
 * Customizable Passbase button.
 */
internal class PassbaseButton : LinearLayout {
    private lateinit var view: View

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, set: AttributeSet) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, inflate returns the root, so view is this button itself;
        // the child views are found through it.
        view = inflater.inflate(R.layout.passbase_button_passbase, this, true)
        val attributes = context.theme.obtainStyledAttributes(
            set,
            R.styleable.PassbaseButton, 0, 0
        )
        try {
            val backgroundColor: ColorStateList
            val textColor: ColorStateList
            // Color.rgb(255, 255, 255) packs to 0xFFFFFFFF, which is -1 as an Int. So -1 means the
            // shared background is still the white default, and the XML attribute or white is used
            // instead.
            if (colorBg != -1) {
                backgroundColor = ColorStateList.valueOf(colorBg)
            } else
                backgroundColor = attributes.getColorStateList(R.styleable.PassbaseButton_backgroundColor)
                    ?: ColorStateList.valueOf(Color.WHITE)

            // Here -1 means the shared text color is white; only then does the XML textColor or
            // the dark-blue default apply.
            if (colorTxt != -1) {
                textColor = ColorStateList.valueOf(colorTxt)
            } else
                textColor = attributes.getColorStateList(R.styleable.PassbaseButton_textColor)
                    ?: ColorStateList.valueOf(Color.rgb(21, 44, 78))

            // These lookups throw if the layout lacks these ids, and the finally block still
            // recycles the TypedArray.
            view.findViewById<CardView>(R.id.passbase_button_background)!!
                .setCardBackgroundColor(backgroundColor)
            view.findViewById<TextView>(R.id.passbase_button_text)!!.setTextColor(textColor)
        } finally {
            attributes.recycle()
        }
        // Stores the new colors in shared state before restyling, so buttons built later start
        // with them.
        onChangeColor = { bgColor, txtColor ->
            colorBg = bgColor
            colorTxt = txtColor
            val bg = view.findViewById<CardView>(R.id.passbase_button_background)!!
            val txt = view.findViewById<TextView>(R.id.passbase_button_text)!!
            val log = view.findViewById<ImageView>(R.id.passbase_button_logo_img)!!
            val logTxt = view.findViewById<TextView>(R.id.passbase_button_logo_txt)!!
            // A white background restores the default look: elevated card, untinted logo
            if (bgColor == Color.WHITE) {
                try {
                    bg.setCardBackgroundColor(ColorStateList.valueOf(Color.WHITE))
                    bg.cardElevation = 4f
                    txt.setTextColor(Color.rgb(21, 44, 78))
                    log.imageTintList = null
                    logTxt.setTextColor(Color.BLACK)
                    APILog().addToFileLog(
                        "PBButton onChangeColor bg:WHITE, textColor${Color.rgb(21, 44, 78)}, logoTextColor:BLACK"
                    )
                } catch (e: Exception) {
                    APILog().sendMessage(
                        "PassbaseButton method onChangeColor ${e.message}",
                        APILog.APILogType.ERROR
                    )
                }
            } else {
                try {
                    // A non-white background removes the elevation and tints the logo image and
                    // logo text with the text color.
                    bg.setCardBackgroundColor(ColorStateList.valueOf(colorBg))
                    bg.cardElevation = 0f
                    txt.setTextColor(colorTxt)
                    log.imageTintList = ColorStateList.valueOf(colorTxt)
                    logTxt.setTextColor(colorTxt)
                    APILog().addToFileLog(
                        "PBButton onChangeColor bg:$colorBg, textColor:$colorTxt, logoTextColor:$colorTxt"
                    )
                } catch (e: Exception) {
                    APILog().sendMessage(
                        "PassbaseButton method onChangeColor ${e.message}",
                        APILog.APILogType.ERROR
                    )
                }
            }
        }
        // Applies the shared colors right away, so this button matches any earlier change;
        // a still-white shared background keeps the colors set above from the XML attributes.
        if (colorBg != Color.WHITE) onChangeColor.invoke(colorBg, colorTxt)
        // Stores the typeface in shared state so later buttons pick it up, then applies it to this
        // button.
        onChangeTypeface = {
            customTypeface = it
            setTypeface(customTypeface)
        }
        // Applies the shared typeface, or the fallback font if none has been set.
        onChangeTypeface.invoke(customTypeface)
    }

    private fun setTypeface(tf: Typeface?) {
        val textView = view.findViewById<TextView>(R.id.passbase_button_text)!!
        // A null typeface falls back to the bundled arial font; the style is always forced to
        // bold.
        val curTf = tf ?: ResourcesCompat.getFont(textView.context, R.font.arial)
        textView.setTypeface(curTf, Typeface.BOLD)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        APILog().addToFileLog("PBButton onTouchEvent tag:${event?.action}")
        // On release, the button is disabled after 10 ms and re-enabled after 3000 ms, with the
        // loading image cleared at that point. Both Handlers use the current thread's looper.
        if (event?.action == MotionEvent.ACTION_UP) {
            val imgView = view.findViewById<ImageView>(R.id.passbase_button_load)!!
            Handler().postDelayed({
                view.isEnabled = false
            }, 10)
            Handler().postDelayed({
                imgView.setImageBitmap(null)
                view.isEnabled = true
            }, 3000)
        }
        // Returning the superclass result keeps the normal click handling for every action.
        return super.onTouchEvent(event)
    }

    /**
     * Colors only the card, not the LinearLayout's own background, and leaves its elevation
     * unchanged. The value is also written to shared state for buttons created later.
     */
    override fun setBackgroundColor(color: Int) {
        try {
            colorBg = color
            val bg = this.view.findViewById<CardView>(R.id.passbase_button_background)
            bg!!.setCardBackgroundColor(color)
        } catch (e: Exception) {
            APILog().sendMessage(
                "PassbaseButton method setBackgroundColor ${e.message}",
                APILog.APILogType.ERROR
            )
        }
    }

    /**
     * Recolors only the button text, not the logo, and stores the color in shared state.
     */
    fun setTextColor(color: Int) {
        try {
            colorTxt = color
            val txt = this.view.findViewById<TextView>(R.id.passbase_button_text)
            txt!!.setTextColor(color)
        } catch (e: Exception) {
            APILog().sendMessage(
                "PassbaseButton method setTextColor ${e.message}",
                APILog.APILogType.ERROR
            )
        }
    }

    companion object {
        internal val COLOR_BG = Color.rgb(255, 255, 255)
        internal val COLOR_TXT = Color.rgb(21, 44, 78)
        internal var customTypeface: Typeface? = null
        /**
         * A no-op until a button is initialized; only this class can replace it.
         */
        internal var onChangeColor = { x: Int, y: Int -> }
            private set
        internal var onChangeTypeface: (tf: Typeface?) -> Unit = {}
            private set
        /**
         * Starts at COLOR_BG, which the constructor reads as -1, so the XML attributes win until a
         * color is set.
         */
        internal var colorBg: Int = COLOR_BG
        internal var colorTxt: Int = COLOR_TXT
    }
}
