/*
 * Shows one full-screen ImageView whose background is a rounded-rectangle drawable with a
 * gold-on-white shimmer, which onCreate builds from a highlight builder and sets as the whole
 * content view.
 */
package com.obtania.obtania.classes.viewcontrollers

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaShimmer
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ShimmerRoundedRectangleDrawable

class TestingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Gold highlight over a white base, both fully opaque, repeating with a pause between
        // passes.
        val builder = ObtaniaShimmer.ColorHighlightBuilder().apply {
            setHighlightColor(R.color.metallic_gold.asColor())
            setAutoStart(true)
            setDuration(2000)
            setHighlightAlpha(1f)
            setRepeatDelay(500)
            setBaseColor(R.color.white_100_100.asColor())
            setBaseAlpha(1F)
        }
        val shimmer = builder.build()
        val drawable = ShimmerRoundedRectangleDrawable(
            resources,
            4,
            8,
            Color.WHITE,
            shimmer
        )
        val view = ImageView(this).apply {
            // Draws the view through a hardware layer while the shimmer background animates.
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            background = drawable
        }
        setContentView(view)
    }
}
