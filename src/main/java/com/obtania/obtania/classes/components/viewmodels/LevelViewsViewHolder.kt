/*
 * Looks up and holds the views of a level display inside a parent view, so callers can set values,
 * level text, icons and progress without searching again. All lookups happen once in the
 * constructor. The next-level icon text and image are searched inside their container rather than
 * the whole parent. The level text switcher gets a factory and in/out animations only when it has
 * no first child yet.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

class LevelViewsViewHolder(parent: View) {

    val currentValueTextView: ObtaniaTextView
    val valueChangeTextView: ObtaniaTextView

    val currentLevelTextSwitcher: TextSwitcher
    val currentLevelIconImageView: ObtaniaImageView
    val currentLevelProgressBar: ContentLoadingProgressBar

    val nextLevelIconContainer: ConstraintLayout
    val nextLevelIconTextView: ObtaniaTextView
    val nextLevelIconImageView: ObtaniaImageView
    val nextLevelTextView: ObtaniaTextView

    val nextValueTextView: ObtaniaTextView

    val progressBarBackgroundKnob: View

    init {
        // Each lookup's type comes from the property it is assigned to. If an id is absent,
        // findViewById returns null, and assigning that to these non-null properties throws.
        currentValueTextView = parent.findViewById(R.id.value_textView)
        valueChangeTextView = parent.findViewById(R.id.value_change_textView)
        currentLevelTextSwitcher = parent.findViewById(R.id.current_level_textSwitcher)
        currentLevelIconImageView = parent.findViewById(R.id.current_level_icon_imageView)
        currentLevelProgressBar = parent.findViewById(R.id.current_level_progressBar)
        nextLevelIconContainer = parent.findViewById(R.id.next_level_icon_constraintLayout)
        nextLevelIconTextView = nextLevelIconContainer.findViewById(R.id.next_level_icon_textView)
        nextLevelIconImageView = nextLevelIconContainer.findViewById(R.id.next_level_icon_imageView)
        nextLevelTextView = parent.findViewById(R.id.next_level_textView)
        nextValueTextView = parent.findViewById(R.id.next_value_textView)
        progressBarBackgroundKnob = parent.findViewById(R.id.next_level_background_view)

        //Set factory to default view
        if (currentLevelTextSwitcher.getChildAt(0) == null) {
            val context = parent.context
            // setFactory builds the switcher's two child views through this lambda. A ViewSwitcher
            // refuses a third child, so the guard above skips this when the layout already
            // supplies children.
            currentLevelTextSwitcher.setFactory {ObtaniaTextView(context)}
            currentLevelTextSwitcher.inAnimation = AnimationUtils.loadAnimation(context,R.anim.text_switcher_in)
            currentLevelTextSwitcher.outAnimation = AnimationUtils.loadAnimation(context,R.anim.text_switcher_out)
        }
    }
}
